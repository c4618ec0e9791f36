/*
 * Runs function's upkeep calls against the database and the working folder, then checks what they
 * stored by reading circrna rows over JDBC or by capturing what they print. Each test writes its
 * inputs, runs one call, asserts, and undoes its changes in a finally block, so the seeded rows
 * and the folder look the same for the next test. The helpers open a fresh connection per call and
 * share nothing but function's connection settings.
 */
package lorleVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;

/** The upkeep calls of function. Files land in the working folder (target/test-work). */
public class UpkeepTest {

	/**
	 * Only the circRNA value is bound; the column names are joined into the SQL text, so they must
	 * be literal column names. The row must exist, because the result of rs.next() is not checked.
	 */
	private static String[] row(String circRNA, String... cols) throws Exception {
		try (Connection c = DriverManager.getConnection(function.DB_URL, function.USER, function.PASS);
				PreparedStatement ps = c.prepareStatement(
						"select " + String.join(",", cols) + " from circrna where circRNA=?")) {
			ps.setString(1, circRNA);
			ResultSet rs = ps.executeQuery();
			rs.next();
			String[] r = new String[cols.length];
			for (int i = 0; i < cols.length; i++)
				r[i] = rs.getString(i + 1);
			return r;
		}
	}

	/**
	 * Each parameter is bound as a string to placeholders 1..n in the order given.
	 */
	private static void sql(String sql, String... params) throws Exception {
		try (Connection c = DriverManager.getConnection(function.DB_URL, function.USER, function.PASS);
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			ps.executeUpdate();
		}
	}

	/** Runs r and returns what it printed to System.out. */
	private static String stdout(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush sends each print straight to buf, and UTF-8 matches the decoding at the
		// return, so the Chinese text in tgb's output survives the round trip.
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			r.run();
		} finally {
			// Restoring in finally keeps System.out working for later tests even when r throws.
			System.setOut(old);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	private static void delete(String... names) throws IOException {
		for (String n : names) {
			Path p = new File(n).toPath();
			// A missing name is skipped, so cleanup still runs when a test failed before creating
			// its files.
			if (!Files.exists(p))
				continue;
			// Files.walk lists a folder before its contents; reverse order puts a child such as
			// F:/U盘/java after... before its parent F:/U盘, so every folder is empty by the time it
			// is deleted.
			try (Stream<Path> s = Files.walk(p)) {
				for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator)
					Files.delete(q);
			}
		}
	}

	@Test
	public void annotationCacheIsFilledForHumanCircles() throws Exception {
		try {
			function.update_all_Exon_Intron_Function();
			function.update_all_Parent_CDS_in_circ();
			// exon2 + exon3 of ENST0000001, wholly CDS; the CDS frame puts the first full codon at 2.
			assertEquals(Arrays.asList("GENEA#+#ENSG0000001#ENST0000001#exon2 100;exon3 100;#1201 1300;1401 1500;#200"
					+ "~CDS 1201 1300 [];CDS 1401 1500 [];", "2;1 200"),
					Arrays.asList(row("hsa_circ_0000001", "Exon_Intron_Function", "Parent_CDS_in_circ")));
			// the same start, ending inside intron 2: the CDS covers the exon part, bases 1..100
			assertEquals("2;1 100", row("hsa_circ_0000002", "Parent_CDS_in_circ")[0]);
			// A human circle left without annotation stores "None", while the mmu row below keeps
			// the '' written by the reset.
			assertEquals(Arrays.asList("None", "None"),
					Arrays.asList(row("hsa_circ_0000004", "Exon_Intron_Function", "Parent_CDS_in_circ")));
			// only hsa rows are filled
			assertEquals(Arrays.asList("", ""),
					Arrays.asList(row("mmu_circ_0000001", "Exon_Intron_Function", "Parent_CDS_in_circ")));
		} finally {
			// Blanks both columns in every row, which is also the state the mmu assertion expects
			// on the next run.
			sql("update circrna set Exon_Intron_Function='', Parent_CDS_in_circ=''");
		}
	}

	@Test
	public void homologsAreCopiedFromTongyuan() throws Exception {
		try {
			// Clearing the seeded value first means the assertion can only pass if
			// updateHomeotic_Gene wrote it again.
			sql("update circrna set Homeotic_Gene='' where circRNA='mmu_circ_0000001'");
			function.updateHomeotic_Gene();
			assertEquals("hsa_circ_0000001", row("mmu_circ_0000001", "Homeotic_Gene")[0]);
			// each row's update gives its connection back
			MainFrameTest.assertEachCallClosesItsConnection(() -> function.updateHomeotic_Gene("mmu_circ_0000001", "hsa_circ_0000001"));
		} finally {
			sql("update circrna set Homeotic_Gene='hsa_circ_0000001' where circRNA='mmu_circ_0000001'");
		}
	}

	/** A k-mer table: header of the 340 k-mer names + label, then one row a {A frequency, label}. */
	private static void kmerTable(String path, String... rows) throws IOException {
		List<String> names = function.getKmers();
		StringBuilder sb = new StringBuilder(String.join(",", names) + ",label\n");
		for (String r : rows) {
			// "0.5 1" becomes "0.5,0,...,0,1": only the first k-mer column varies, the other
			// names.size()-1 columns are 0, and the label goes last.
			String[] v = r.split(" ");
			sb.append(v[0]).append(String.join("", Collections.nCopies(names.size() - 1, ",0"))).append(',')
					.append(v[1]).append('\n');
		}
		Files.write(new File(path).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void tgbScoresTheModelOnBothTables() throws Exception {
		try {
			new File("F:/U盘/java/ires").mkdirs();
			// A over 0.3 scores 0.88 (positive), under it 0.12 (negative).
			Files.write(new File("file_model").toPath(), "tree\n0 split A 0.3 1 2\n1 leaf -2\n2 leaf 2\n".getBytes());
			kmerTable("F:/U盘/java/ires/dtest2.csv", "0.5 1", "0.1 0", "0.5 0");
			kmerTable("F:/U盘/java/ires/dtrain2.csv", "0.5 1", "0.1 1");
			String out = stdout(function::tgb);
			// test table: TN 1, FN 0 / FP 1, TP 1; train table: TN 0, FN 1 / FP 0, TP 1
			int t = out.indexOf("Ref\n1\t0\n1\t1\n正确度0.666667\n");
			// The test table's block must be printed before the train table's.
			assertTrue(out, t >= 0 && out.indexOf("Ref\n0\t1\n0\t1\n正确度0.500000\n") > t);
		} finally {
			delete("F:", "file_model", "output.csv");
		}
	}

	@Test
	public void fileCSVAppendsKmerFrequenciesOfBases19To192() throws Exception {
		String in = "F:\\u盘\\java\\IRES\\irespredictor_data.txt", dir = "C:\\Users\\admin\\Desktop\\irespredictor\\data";
		try {
			new File(dir).mkdirs();
			// 18 + 174 = 192, so bases 19..192 are exactly the A's, and the G's on either side
			// fall outside the window.
			String seq = "G".repeat(18) + "A".repeat(174) + "GGGG";
			Files.write(new File(in).toPath(), ("id\tname\tSequence\nx1\tn1\t" + seq + "\n").getBytes(StandardCharsets.UTF_8));
			function.fileCSV();
			List<String> lines = Files.readAllLines(new File(dir, "out.tab").toPath(), StandardCharsets.UTF_8);
			assertEquals(2, lines.size());
			String[] head = lines.get(0).split("\t"), row = lines.get(1).split("\t");
			// 343 columns are the 3 input columns followed by the 340 k-mers.
			assertEquals(343, head.length);
			assertEquals(function.getKmers(), Arrays.asList(head).subList(3, 343));
			assertEquals(Arrays.asList("x1", "n1", seq), Arrays.asList(row).subList(0, 3));
			// the window holds only the 174 A's: A = 1, AA = 173/174, G = 0
			assertEquals("1.0", row[3]);
			// AA occurs 173 times in 174 A's, and the count is divided by the window length, 174.
			assertEquals(173f / 174, Float.parseFloat(row[3 + function.getKmers().indexOf("AA")]), 1e-6);
			assertEquals("0.0", row[3 + function.getKmers().indexOf("G")]);
		} finally {
			delete(in, dir);
		}
	}

	@Test
	public void rnaFoldPrintsABalancedStructure() {
		String[] lines = stdout(function::RNAFold).split("\n");
		String seq = lines[0].replace("Sequence:", "").trim(), st = lines[1].replace("Structure:", "").trim();
		assertEquals("GUGACGUGUGCAAAUGUGACGUGUGCAAAUGUGACGUGUGCAAAU", seq);
		assertEquals(seq.length(), st.length());
		// Depth never goes below 0 and ends at 0, and every character is one of "().", so the
		// output is a balanced dot-bracket string with at least one pair.
		int depth = 0;
		for (char ch : st.toCharArray()) {
			depth += ch == '(' ? 1 : ch == ')' ? -1 : 0;
			assertTrue(st, depth >= 0 && "().".indexOf(ch) >= 0);
		}
		assertEquals(0, depth);
		assertTrue(st, st.contains("("));
		assertTrue(lines[2], lines[2].startsWith("MFE:") && Float.parseFloat(lines[2].substring(4).trim()) < 0);
	}
}
