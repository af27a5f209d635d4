/*
 * Stand-in for a Solr server, for the tests and for manual runs on machines where no Solr can be
 * had. It takes the javabin update requests that SolrJ's ConcurrentUpdateSolrClient posts to
 * /solr/<collection>/update, keeps each document under its collection, prints one line for it and
 * answers 200. It does no searching, committing or schema checking.
 */
package solrstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.solr.client.solrj.request.JavaBinUpdateRequestCodec;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.common.util.FastInputStream;

public class SolrServerStandIn {

	private final Map<String, List<SolrInputDocument>> collections = new ConcurrentHashMap<>();

	public SolrServerStandIn(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/solr/", this::update);
		server.start();
	}

	private void update(HttpExchange exchange) throws IOException {
		// The path is /solr/<collection>/update.
		String[] path = exchange.getRequestURI().getPath().split("/");
		int status = 404;
		if ("POST".equals(exchange.getRequestMethod()) && path.length == 4 && "update".equals(path[3])) {
			String collection = path[2];
			try {
				// One body may hold several update requests back to back.
				FastInputStream in = FastInputStream.wrap(exchange.getRequestBody());
				while (in.peek() != -1) {
					new JavaBinUpdateRequestCodec().unmarshal(in, (doc, request, commitWithin, overwrite) -> {
						collections.computeIfAbsent(collection, c -> new CopyOnWriteArrayList<>()).add(doc);
						System.out.println(collection + " " + doc);
					});
				}
				status = 200;
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
				status = 400;
			}
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	public List<SolrInputDocument> documents(String collection) {
		return new ArrayList<>(collections.getOrDefault(collection, List.of()));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8983;
		new SolrServerStandIn(port);
		System.out.println("Solr stand-in listening on http://localhost:" + port + "/solr");
	}
}
