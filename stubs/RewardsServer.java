// Stand-in for the EvdaVex rewards server, an ad service that cannot be had here: a plain
// stand-in, not a rebuild. It listens on 127.0.0.1:80 (stubs/hosts points the SDK's host here),
// answers GET /engage_android.php with one deal line, the fields of stubs/deal.txt followed by an
// end time an hour after the request, serves the thumbnail that the deal names from stubs/, and
// prints each request line it gets.
// Run from the project's root: java stubs/RewardsServer.java

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class RewardsServer {
	public static void main(String[] args) throws Exception {
		Path stubs = Path.of("stubs");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// points|thumbnailUrl|appName|desc|title1|offerName|title2|unitsLeftTag|unitsLeftCount|dealUrl
			String deal = Files.readString(stubs.resolve("deal.txt")).trim();
			String path = exchange.getRequestURI().getPath();
			byte[] body = null;
			if (path.equals("/engage_android.php")) {
				body = (deal + "|" + (System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals(URI.create(deal.split("\\|")[1]).getPath())) {
				body = Files.readAllBytes(stubs.resolve(path.substring(1)));
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		System.out.println("RewardsServer listening on 127.0.0.1:80");
	}
}
