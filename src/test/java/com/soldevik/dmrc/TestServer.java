package com.soldevik.dmrc;

import com.soldevik.dmrc.stub.StubServer;
import com.soldevik.dmrc.utility.IConstants;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Starts the stand-in server once on loopback with the bundled data, points the app at it and
 * removes the database and map that an earlier test installed.
 */
public final class TestServer {
	static HttpServer server;
	static File dataDir;

	private TestServer() {
	}

	public static synchronized File start() throws Exception {
		if (server == null) {
			dataDir = Files.createTempDirectory("dmrc-server").toFile();
			copy(new File(assets(), "dmrcSqlite.sqlite"), "dmrcSqlite.sqlite");
			copy(new File(assets(), "metromap.png"), "metromap.png");
			copy(new File("stubs/gazetteer.txt"), "gazetteer.txt");
			server = StubServer.start(0, dataDir);
		}
		// the app installs its database and map at this fixed path: each test starts from the bundled ones
		for (String name : new String[] {"dmrcSqlite.sqlite", "metromap.png"}) {
			new File("/data/data/com.soldevik.dmrc/databases", name).delete();
		}
		IConstants.SERVER_ADDRESS = "http://127.0.0.1:" + server.getAddress().getPort();
		IConstants.GEOCODER_ADDRESS = IConstants.SERVER_ADDRESS;
		return dataDir;
	}

	/** The assets folder the build packs (bundled database included). */
	public static File assets() throws Exception {
		Properties p = new Properties();
		try (InputStream in = TestServer.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
			p.load(in);
		}
		return new File(p.getProperty("android_merged_assets"));
	}

	private static void copy(File from, String name) throws Exception {
		Files.copy(from.toPath(), new File(dataDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
