/*
 * Stand-in backend for the three servers the app calls (devices.example, push-service.example and
 * www.bookingsite.example), which can't be had here. It listens on 127.0.0.1, over HTTP on the given
 * port and over HTTPS on 443 with the key of -Djavax.net.ssl.keyStore, and keeps its data in
 * files of DATADIR: devices.txt (reported device ids), notice.txt (the notice text),
 * group.properties (the current group visit) and reservations.txt (the bookings).
 * Run it on its own with: java -Djavax.net.ssl.keyStore=KEYSTORE -Djavax.net.ssl.keyStorePassword=PASSWORD
 * stubs/backend/StubBackend.java DATADIR
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class StubBackend {
	private static final String ACTION = "/p/lh/interface/action/";
	private static final Charset GB2312 = Charset.forName("gb2312");
	private static final String[] GROUP_KEYS = {"id", "groupname", "address", "describ", "begindate", "enddate", "isgroup"};

	private final Path mDataDir;
	private final HttpServer mServer;
	private final HttpsServer mTlsServer;

	public StubBackend(Path dataDir, int port) throws Exception {
		mDataDir = dataDir;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mTlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		mTlsServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		mTlsServer.createContext("/", this::handle);
	}

	public static void main(String[] args) throws Exception {
		new StubBackend(Paths.get(args[0]), 80).start();
		System.out.println("backend listening on 127.0.0.1:80 and :443, data in " + args[0]);
	}

	public void start() {
		mServer.start();
		mTlsServer.start();
	}

	public void stop() {
		mServer.stop(0);
		mTlsServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		if (request.equals("GET " + ACTION + "devicerecord.php")) {
			append("devices.txt", param(query, "devicetype"));
			reply(exchange, 200, "1", GB2312);
		} else if (request.equals("GET " + ACTION + "push.php")) {
			Path notice = mDataDir.resolve("notice.txt");
			String text = Files.exists(notice) ? Files.readString(notice, StandardCharsets.UTF_8).trim() : "";
			reply(exchange, 200, text.isEmpty() ? "-1" : text, GB2312);
		} else if (request.equals("GET " + ACTION + "group.php")) {
			reply(exchange, 200, group(), StandardCharsets.UTF_8);
		} else if (request.equals("POST " + ACTION + "dokf.php") && exchange instanceof HttpsExchange) {
			String booking = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean ok = !field(booking, "name").trim().isEmpty() && !field(booking, "phone").trim().isEmpty();
			if (ok) {
				append("reservations.txt", booking);
			}
			reply(exchange, 200, ok ? "1" : "0", StandardCharsets.UTF_8);
		} else {
			reply(exchange, 404, "not found", StandardCharsets.UTF_8);
		}
	}

	/** The visit of group.properties as one JSON object of quoted strings, or {} when there is none. */
	private String group() throws IOException {
		Path file = mDataDir.resolve("group.properties");
		if (!Files.exists(file)) {
			return "{}";
		}
		Properties group = new Properties();
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			group.load(reader);
		}
		StringBuilder json = new StringBuilder();
		for (String key : GROUP_KEYS) {
			if (group.getProperty(key) != null) {
				json.append(json.length() == 0 ? "{" : ",").append('"').append(key).append("\":\"")
						.append(group.getProperty(key).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
			}
		}
		return json.length() == 0 ? "{}" : json.append("}").toString();
	}

	private static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return "";
	}

	/** A string value of a flat JSON object, "" when it is missing or not a string. */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	private synchronized void append(String file, String line) throws IOException {
		Files.writeString(mDataDir.resolve(file), line + "\n", StandardCharsets.UTF_8,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static void reply(HttpExchange exchange, int status, String body, Charset charset) throws IOException {
		byte[] bytes = body.getBytes(charset);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=" + charset.name());
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
