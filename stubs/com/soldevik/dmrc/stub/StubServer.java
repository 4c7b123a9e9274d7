// Stand-in for the app's own server and for the geocoder it calls: a small HTTP server on
// loopback that computes each reply from the files of its data folder and the request.
//   <server>/api/service/checkstatus  {"status":"ok","datetime":"yyyy-MM-dd HH:mm:ss"} = time the
//                                     data folder's dmrcSqlite.sqlite was last changed ("false"
//                                     when it is missing)
//   <server>/api/service/metromap     {"list":"<URL of metromap.png on this server>"}
//   <server>/api/service/getarchive   {"archive":"<URL of dmrc_archive.zip on this server>"}
//   <server>/dmrc_archive.zip         a zip made on the fly holding dmrcSqlite.sqlite at its root
//   <server>/api/service/getdevices   with regId, deviceId (android id) and lines (comma list)
//                                     as query parameters: appends the registration to
//                                     devices.txt (regId, deviceId and lines, tab-separated)
//   <server>/maps/api/geocode/json?address=<text>  looks the text up in gazetteer.txt
//   <server>/<path>                   any other file of the data folder (metromap.png, images/...)
// Started with StubServer.start(port, data folder).
package com.soldevik.dmrc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

	/** Starts the server on loopback; port 0 takes a free one (server.getAddress().getPort()). */
	public static HttpServer start(int port, final File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange, dataDir);
				} catch (RuntimeException e) {
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					exchange.close();
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, File dataDir) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		File data = new File(dataDir, "dmrcSqlite.sqlite");
		Map<String, String> params = params(exchange);
		if (path.equals("/api/service/checkstatus")) {
			String datetime = data.isFile()
					? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(data.lastModified())) : "";
			json(exchange, "{\"status\":" + quote(data.isFile() ? "ok" : "false") + ",\"datetime\":" + quote(datetime) + "}");
		} else if (path.equals("/api/service/metromap")) {
			json(exchange, "{\"list\":" + quote(base + "/metromap.png") + "}");
		} else if (path.equals("/api/service/getarchive")) {
			json(exchange, "{\"archive\":" + quote(base + "/dmrc_archive.zip") + "}");
		} else if (path.equals("/dmrc_archive.zip") && data.isFile()) {
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(zip);
			out.putNextEntry(new ZipEntry(data.getName()));
			Files.copy(data.toPath(), out);
			out.close();
			send(exchange, 200, "application/zip", zip.toByteArray());
		} else if (path.equals("/api/service/getdevices")) {
			json(exchange, register(params, dataDir));
		} else if (path.equals("/maps/api/geocode/json")) {
			json(exchange, geocode(params.get("address"), new File(dataDir, "gazetteer.txt")));
		} else {
			File file = new File(dataDir, path).getCanonicalFile();
			if (file.isFile() && file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
				send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
			}
		}
	}

	private static synchronized String register(Map<String, String> params, File dataDir) throws IOException {
		Writer log = new FileWriter(new File(dataDir, "devices.txt"), true);
		log.write(params.getOrDefault("regId", "") + "\t" + params.getOrDefault("deviceId", "") + "\t"
				+ params.getOrDefault("lines", "") + "\n");
		log.close();
		return "{\"status\":\"ok\"}";
	}

	/**
	 * The place whose name is in the address (the longest such name), else the first place whose
	 * name holds the address; case and runs of white space do not matter.
	 */
	private static String geocode(String address, File gazetteer) throws IOException {
		String text = address == null ? "" : address.trim().replaceAll("\\s+", " ").toLowerCase(Locale.US);
		String[] best = null, partial = null;
		for (String line : Files.readAllLines(gazetteer.toPath(), StandardCharsets.UTF_8)) {
			String[] place = line.split("\t");
			if (line.startsWith("#") || place.length < 3 || text.isEmpty())
				continue;
			String name = place[0].toLowerCase(Locale.US);
			if (text.contains(name) && (best == null || name.length() > best[0].length()))
				best = place;
			else if (partial == null && name.contains(text))
				partial = place;
		}
		String[] found = best != null ? best : partial;
		if (found == null)
			return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
		return "{\"results\":[{\"geometry\":{\"location\":{\"lat\":"
				+ Double.parseDouble(found[1]) + ",\"lng\":" + Double.parseDouble(found[2]) + "}}}],\"status\":\"OK\"}";
	}

	/** The query parameters. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String part : (query == null ? "" : query).split("&")) {
			int eq = part.indexOf('=');
			if (!part.isEmpty())
				params.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static void json(HttpExchange exchange, String json) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				quoted.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				quoted.append(String.format("\\u%04x", (int) c));
			else
				quoted.append(c);
		}
		return quoted.append('"').toString();
	}
}
