/*
 * Handles each incoming intent in turn on the IntentService worker thread. It sends a broadcast
 * with action PROCESS_RESPONSE in the default category, carrying a fixed message under
 * myResponseMessage. It then stores the intent's type, name and date extras in fields.
 */
package com.soldevik.dmrc;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.soldevik.dmrc.database.DataBaseAdaptor;
import com.soldevik.dmrc.database.DbHelper;
import com.soldevik.dmrc.pojo.TrainTimieVO;

import java.util.ArrayList;

public class UpdateWebUrlService extends IntentService {
    public static DbHelper helper;
    public static SQLiteDatabase db;
    ArrayList<TrainTimieVO>tourinfo,tourinfo1;
    DataBaseAdaptor mydatabase;
    String funcType, urls, date1, values;
    private static final String PARAM_OUT_MSG = "myResponseMessage";

    public UpdateWebUrlService() {
        super(UpdateWebUrlService.class.getName());

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The broadcast goes out before the extras are read, so it carries nothing taken from the
        // incoming intent.
        Intent localIntent = new Intent();
        localIntent.setAction("com.soldevik.dmrc.intent.action.PROCESS_RESPONSE");
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.putExtra(PARAM_OUT_MSG, "Boom");
        sendBroadcast(localIntent);
        funcType = intent.getStringExtra("type");
        urls=intent.getStringExtra("name");
        date1=intent.getStringExtra("date");
    }

}
