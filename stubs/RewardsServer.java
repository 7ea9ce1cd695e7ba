// Stand-in for the EvdaVex rewards server, an ad service that cannot be had here: a plain
// stand-in, not a rebuild. It listens for HTTPS on 127.0.0.1:443 (stubs/hosts points the SDK's
// host here) with the self-signed certificate in stubs/rewards.p12, password "stand-in", answers
// GET /engage_android.php with one deal line, the fields of stubs/deal.txt followed by an end time
// an hour after the request, serves the thumbnail that the deal names from stubs/, and prints each
// request line it gets.
// Run from the project's root: java stubs/RewardsServer.java

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RewardsServer {
	public static void main(String[] args) throws Exception {
		Path stubs = Path.of("stubs");
		char[] password = "stand-in".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(stubs.resolve("rewards.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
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
		System.out.println("RewardsServer listening on 127.0.0.1:443");
	}
}
