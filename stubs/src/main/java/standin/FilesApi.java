/* Stand-in for the ServerMods files API that EagleEye's ApiUpdate asks: a loopback HTTP server
 * answering GET /servermods/files?projectIds=ID with that project's files, oldest first, as one JSON
 * line, or [] for an unknown id. The files come from a JSON data file, read at each request:
 *   {"ID": [{"name": ..., "downloadUrl": ..., "releaseType": ..., "fileName": ..., "gameVersion": ...}, ...]}
 * Usage: FilesApi DATA_FILE [PORT] (8077 by default; 0 takes a free one). */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpServer;

public class FilesApi {

	public static HttpServer start(final File data, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/servermods/files", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String id = query != null && query.startsWith("projectIds=") ? query.substring("projectIds=".length()) : "";
			JSONObject projects = (JSONObject) JSONValue.parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
			Object files = projects.get(id);
			byte[] body = ((files == null ? "[]" : JSONValue.toJSONString(files)) + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8077);
		System.out.println("ServerMods files API stand-in at http://127.0.0.1:" + server.getAddress().getPort());
	}
}
