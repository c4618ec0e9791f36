/*
 * Stand-in for TGBoost_2, the boosted-tree scorer of the TGBoost library (not in any registry).
 * Written from its callers in lorleVan.function (getIRESs and tgb); the model text is this
 * stand-in's own format:
 *
 *   # comment lines start with '#'; blank lines ignored; tokens separated by whitespace
 *   tree                                              starts a new tree; its first node line is its root
 *   <id> split <feature> <threshold> <yes-id> <no-id>  go to yes-id when value < threshold, else no-id (NaN goes to no-id)
 *   <id> leaf <value>
 *
 * ids are integers unique within a tree. A row's score is the sum over trees of the leaf value it
 * reaches; the probability is 1/(1+exp(-sum)). A feature name missing from the features list (or
 * the csv header) has value NaN, so it goes to no-id.
 */
package TGBoost;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGBoost_2 {

	static class Node {
		boolean leaf;
		String feature;
		float threshold; // split threshold, or the leaf value
		int yes, no;
	}

	static class Tree {
		int root;
		Map<Integer, Node> nodes = new HashMap<Integer, Node>();
	}

	// The last parsed model, kept because getIRESs scores every window with the same model text.
	private static String lastText;
	private static List<Tree> lastTrees;

	/** The model's probability for one row whose values follow the order of features. */
	public static synchronized float testing(String model, List<String> features, float[] values) {
		if (!model.equals(lastText)) {
			lastTrees = parse(model);
			lastText = model;
		}
		Map<String, Float> row = new HashMap<String, Float>();
		for (int i = 0; i < features.size() && i < values.length; i++)
			row.put(features.get(i), values[i]);
		return score(lastTrees, row);
	}

	/** args: {"testing", model file, test csv, output file}; writes one probability a line. */
	public static void testing(String[] args) {
		try {
			List<Tree> trees = parse(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
			List<String> lines = Files.readAllLines(Paths.get(args[2]), StandardCharsets.UTF_8);
			String[] header = lines.get(0).split(",", -1);
			try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(args[3]), StandardCharsets.UTF_8))) {
				for (int r = 1; r < lines.size(); r++) {
					String[] cells = lines.get(r).split(",", -1);
					Map<String, Float> row = new HashMap<String, Float>();
					for (int i = 0; i < header.length && i < cells.length; i++)
						row.put(header[i].trim(), toFloat(cells[i]));
					out.println(score(trees, row));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static float toFloat(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	private static float score(List<Tree> trees, Map<String, Float> row) {
		double sum = 0;
		for (Tree t : trees) {
			Node n = t.nodes.get(t.root);
			while (!n.leaf) {
				Float v = row.get(n.feature);
				// NaN < threshold is false, so a missing value goes to no-id
				n = t.nodes.get(v != null && v < n.threshold ? n.yes : n.no);
			}
			sum += n.threshold;
		}
		return (float) (1.0 / (1.0 + Math.exp(-sum)));
	}

	static List<Tree> parse(String text) {
		List<Tree> trees = new ArrayList<Tree>();
		Tree tree = null;
		for (String line : text.split("\r?\n|\r")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] tok = line.split("\\s+");
			if (tok[0].equals("tree")) {
				tree = new Tree();
				trees.add(tree);
				continue;
			}
			Node n = new Node();
			int id = Integer.parseInt(tok[0]);
			if (tok[1].equals("leaf")) {
				n.leaf = true;
				n.threshold = Float.parseFloat(tok[2]);
			} else {
				n.feature = tok[2];
				n.threshold = Float.parseFloat(tok[3]);
				n.yes = Integer.parseInt(tok[4]);
				n.no = Integer.parseInt(tok[5]);
			}
			if (tree.nodes.isEmpty())
				tree.root = id;
			tree.nodes.put(id, n);
		}
		return trees;
	}
}
