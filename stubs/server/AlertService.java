/*
 * Stand-in for the app's web service, which can't be had here (see README). An HTTPS server on
 * 127.0.0.1:443 that does the service's work for the two calls the app makes:
 *   POST /smokeland/Device       form fields of a device; keeps the device it registers.
 *   POST /smokeland/DeviceAlert  the alert as JSON; keeps it and answers with the latest app
 *                                version, the setting -Dlatest.version (default 1.0).
 * Each request it takes is printed and appended to the log file named as its second argument.
 * Run by stubs/server/serve: java AlertService.java KEYSTORE LOG
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AlertService {

	static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
	static final List<String> alerts = new ArrayList<>();
	static Path log;

	public static void main(String[] args) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[0])) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		log = Path.of(args[1]);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/smokeland/Device", AlertService::device);
		server.createContext("/smokeland/DeviceAlert", AlertService::alert);
		server.start();
		System.out.println("AlertService listening on https://127.0.0.1:443");
	}

	static void device(HttpExchange exchange) throws IOException {
		String body = body(exchange);
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		if (!fields.containsKey("DeviceID")) {
			answer(exchange, 400, "DeviceID missing");
			return;
		}
		devices.put(fields.get("DeviceID"), fields);
		record("Device " + fields);
		answer(exchange, 200, "OK");
	}

	static void alert(HttpExchange exchange) throws IOException {
		String body = body(exchange);
		synchronized (alerts) {
			alerts.add(body);
		}
		record("DeviceAlert " + body);
		answer(exchange, 200, System.getProperty("latest.version", "1.0"));
	}

	static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static synchronized void record(String line) throws IOException {
		System.out.println(line);
		Files.writeString(log, line + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}

	static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
