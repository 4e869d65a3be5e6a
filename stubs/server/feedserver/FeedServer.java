// Replacement for the promo feed server (a server that can't be had): a plain static file server
// for stubs/feeds on 127.0.0.1:8093, where R.string.My_Exit_link and My_Free_link point. The
// start (StartApp) and the tests start it in their JVM; a missing file answers 404.
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedServer {

	private static HttpServer server;

	/** Starts the server once per JVM. */
	public static synchronized void start() throws IOException {
		// A second call in the same JVM returns here, so tests can call start() every time without
		// binding port 8093 twice.
		if (server != null) {
			return;
		}
		// Resolved against the working directory, so the JVM must run from the folder that holds
		// stubs.
		Path root = Paths.get("stubs/feeds").toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8093), 0);
		server.createContext("/", exchange -> {
			// The leading slash is cut and the path is normalised. A path that leaves root through
			// "..", or that names no regular file, such as /icons/missing.png, answers 404.
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			boolean found = file.startsWith(root) && Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : new byte[0];
			// A length of -1 means no body, so writing the empty array adds nothing.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}
}
