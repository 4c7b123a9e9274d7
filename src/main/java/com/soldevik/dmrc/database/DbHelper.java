package com.soldevik.dmrc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the prebuilt database in the app's databases folder, the same path the updaters write
 * to. createDataBase() copies the bundled asset there only when no file exists yet, so a
 * downloaded database is never overwritten. The schema belongs to the shipped file, so onCreate
 * and onUpgrade leave its tables alone.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_PATH = "/data/data/com.soldevik.dmrc/databases/";
	private static final String DB_NAME = "dmrcSqlite.sqlite";

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DbHelper(Context context) {
		super(context, DB_PATH + DB_NAME, null, 1);
		mContext = context;
	}

	public void createDataBase() throws IOException {
		File dbFile = new File(DB_PATH + DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		InputStream in = mContext.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.flush();
		out.close();
		in.close();
	}

	public void openDataBase() {
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
