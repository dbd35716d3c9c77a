/*
 * Stand-in for the outside taxonomy server from which TaxonomyUpdateOperation downloads the
 * taxonomy dump (taxdmp.zip). It serves, on any path, a zip holding names.dmp and nodes.dmp, built
 * from the small sample in this module's resources (taxonomy/), in the dump's own format.
 * Start: java -cp stubs/target/classes org.briravio.bissap.stubs.TaxonomyDumpServer [port]
 * (default port 18099); the program then needs -Dbissap.taxonomy.url=http://localhost:PORT/taxdmp.zip
 */
package org.briravio.bissap.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpServer;

public final class TaxonomyDumpServer {

	private final HttpServer server;

	/** Starts serving on the given localhost port; 0 picks a free one. */
	public TaxonomyDumpServer(int port) throws IOException {
		final byte[] zip = buildZip();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/zip");
			exchange.sendResponseHeaders(200, zip.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(zip);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] buildZip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String name : new String[] { "names.dmp", "nodes.dmp" }) {
				zip.putNextEntry(new ZipEntry(name));
				try (InputStream in = TaxonomyDumpServer.class.getResourceAsStream("/taxonomy/" + name)) {
					in.transferTo(zip);
				}
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		TaxonomyDumpServer server = new TaxonomyDumpServer(args.length > 0 ? Integer.parseInt(args[0]) : 18099);
		System.out.println("Taxonomy dump at http://localhost:" + server.getPort() + "/taxdmp.zip");
	}
}
