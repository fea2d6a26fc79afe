// Stand-in for the game's score server, which can't be had here. It listens on 127.0.0.1 port 80,
// takes the result screen's POST to /NineteenGame/receiveScore.php, keeps and prints each score
// decoded from the form, and answers OK. Alone: java stubs/server/scores/ScoreServer.java
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScoreServer {

	public final List<Map<String, String>> scores = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public ScoreServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/NineteenGame/receiveScore.php", this::receive);
		server.start();
	}

	private void receive(HttpExchange exchange) throws IOException {
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> score = new LinkedHashMap<>();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String field : form.split("&")) {
				String[] pair = field.split("=", 2);
				score.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
						pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
			scores.add(score);
			System.out.println("score received: " + score);
		}
		byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new ScoreServer();
		System.out.println("score server listening on 127.0.0.1:80");
	}
}
