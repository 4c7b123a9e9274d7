package com.soldevik.dmrc;

import android.util.Log;

import com.soldevik.dmrc.database.DbHelper;
import com.soldevik.dmrc.utility.IConstants;
import com.turbomanage.httpclient.BasicHttpClient;
import com.turbomanage.httpclient.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Holds the helper read by IConstants' "Splash"/"Update1" branches (nothing sets it) and fetches
 * the current metro map when none has been downloaded yet.
 */
public class IbmsLogin {

	public static DbHelper helper;

	private static final String MAP_PATH = "/data/data/com.soldevik.dmrc/databases/metromap.png";

	/**
	 * On a worker thread, asks the server's metromap service for the map's URL and saves that
	 * image as databases/metromap.png, the file the map screen reads. The file appears only once
	 * complete; any failure is logged and leaves things as they were.
	 */
	public static void Updatemap() {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpResponse resp = new BasicHttpClient().get(IConstants.serverUrl("http://metro-api.example/api/service/metromap"), null);
					URL url = new URL(IConstants.metromapResponse(resp.getBodyAsString()));
					File part = new File(MAP_PATH + ".part");
					InputStream in = url.openStream();
					FileOutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[1024];
					int length;
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
					out.close();
					in.close();
					part.renameTo(new File(MAP_PATH));
				} catch (Exception e) {
					Log.e("IbmsLogin", "Updatemap: " + e);
				}
			}
		}).start();
	}

}
