/*
 * Stand-in for the UCSC genome browser's DAS server (https://genome.ucsc.edu/cgi-bin/das/...),
 * which lorleVan.function.getDNA_SEQ reads. It answers
 *   GET {any base path}/{hg}/dna?segment=chr{N}:{start},{end}
 * from {folder}/{hg}.fa (FASTA records named like ">chr1") with DAS DNA XML holding bases
 * start..end, 1-based and inclusive. Unknown assembly or chromosome, or a range outside the
 * chromosome, gives HTTP 404.
 * Run: java -cp <classes> genome.DasServer <port> <folder>   (binds 127.0.0.1)
 */
package genome;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DasServer {
	private static final Pattern PATH = Pattern.compile(".*/([A-Za-z0-9_]+)/dna");
	private static final Pattern SEGMENT = Pattern.compile("segment=([A-Za-z0-9_]+):(\\d+),(\\d+)");

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java genome.DasServer <port> <folder>");
			System.exit(2);
		}
		File folder = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> answer(ex, folder));
		server.start();
		System.out.println("DasServer listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	private static void answer(HttpExchange ex, File folder) throws IOException {
		Matcher p = PATH.matcher(ex.getRequestURI().getPath());
		String query = ex.getRequestURI().getQuery();
		Matcher s = SEGMENT.matcher(query == null ? "" : query);
		String chrom = null;
		if (ex.getRequestMethod().equals("GET") && p.matches() && s.find())
			chrom = readFasta(new File(folder, p.group(1) + ".fa")).get(s.group(1));
		long start = chrom == null ? 0 : Long.parseLong(s.group(2));
		long end = chrom == null ? 0 : Long.parseLong(s.group(3));
		if (chrom == null || start < 1 || end < start || end > chrom.length()) {
			send(ex, 404, "text/plain", "not found\n");
			return;
		}
		String bases = chrom.substring((int) start - 1, (int) end);
		send(ex, 200, "text/xml", "<?xml version=\"1.0\" standalone=\"no\"?>\n<DASDNA><SEQUENCE id=\"" + s.group(1)
				+ "\" start=\"" + start + "\" stop=\"" + end + "\" version=\"1.00\"><DNA length=\"" + bases.length()
				+ "\">\n" + bases.toLowerCase() + "\n</DNA></SEQUENCE></DASDNA>\n");
	}

	/** The records of a FASTA file by name (first word after '>'); empty when there is no file. */
	private static Map<String, String> readFasta(File fa) throws IOException {
		Map<String, String> records = new HashMap<String, String>();
		if (!fa.isFile())
			return records;
		try (BufferedReader in = Files.newBufferedReader(fa.toPath(), StandardCharsets.US_ASCII)) {
			String name = null, line;
			StringBuilder seq = new StringBuilder();
			while ((line = in.readLine()) != null) {
				if (line.startsWith(">")) {
					if (name != null)
						records.put(name, seq.toString());
					String[] words = line.substring(1).trim().split("\\s+");
					name = words[0];
					seq.setLength(0);
				} else {
					seq.append(line.trim());
				}
			}
			if (name != null)
				records.put(name, seq.toString());
		}
		return records;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
