// Stand-in for the promotion server that MainMenu's slider asks (not the real one): a small HTTP
// server on 127.0.0.1. GET /android_ads/api.php?dev=NAME answers the entries of NAME.json in its
// folder, with {host} in them made this server's address, or [] for a publisher it doesn't know;
// any other path serves the file of that name from the folder.
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PromoServer {

	private final File folder;
	private final HttpServer server;

	/** Starts serving folder on a free port. */
	public PromoServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	/** The url that the publisher's name completes, as MainMenu.sliderUrl takes it. */
	public String url() {
		return host() + "/android_ads/api.php?dev=";
	}

	public void stop() {
		server.stop(0);
	}

	private String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		byte[] body;
		if (path.equals("/android_ads/api.php")) {
			String dev = query != null && query.startsWith("dev=") ? query.substring(4) : "";
			File entries = new File(folder, dev + ".json");
			String json = entries.isFile() ? new String(Files.readAllBytes(entries.toPath()), StandardCharsets.UTF_8) : "[]";
			body = json.replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(folder, new File(path).getName());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
