package lorleVan;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MainFrame.main with ORF, OI and IRES arguments, on a FASTA file the test writes. */
public class CommandLineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes fasta, runs main with args + in + out, and returns the output's lines split on tabs. */
	private List<String[]> run(String fasta, String... args) throws Exception {
		// TemporaryFolder is new for each test, so run may be called only once per test, as
		// newFile fails on an existing name.
		File in = tmp.newFile("in.fa"), out = new File(tmp.getRoot(), "out.tsv");
		Files.write(in.toPath(), fasta.getBytes(StandardCharsets.UTF_8));
		List<String> a = new ArrayList<String>(Arrays.asList(args));
		a.add(in.getPath());
		a.add(out.getPath());
		MainFrame.main(a.toArray(new String[0]));
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(out.toPath(), StandardCharsets.UTF_8))
			rows.add(line.split("\t", -1));
		return rows;
	}

	@Test
	public void orfModeWritesEachCircleOrfs() throws Exception {
		// a: ATG at 3..5, in-frame TGA at 36..38; the ATG at 40 closes at 43..45 (6 nt, under 30).
		String a = "CCATG" + "GCC".repeat(10) + "TGACATGTAA";
		// b: no stop in any frame, L=20 (not a multiple of 3), so the ORF runs three laps.
		String b = "ATG" + "GCC".repeat(5) + "GC";
		// c: L=20, the ATG at 2 reaches its TAA on the second lap, ending at 2L: the stop shows as 20
		String c = "CATGGCCGCCGCCGCCGTAA";
		List<String[]> rows = run(">a\n" + a + "\n>b\n" + b + "\n>c\n" + c + "\n", "ORF", "30");
		assertEquals("name Label Frame Start Stop length ORF_SEQ AA_SEQ", String.join(" ", rows.get(0)));
		// The header and one row per sequence; a's second ORF is under 30 nt and is not listed.
		assertEquals(4, rows.size());
		// 36 nt includes the TGA; the 11 amino acids are M plus ten A, with the stop left out.
		assertEquals(Arrays.asList("a", "ORF1", "3", "3", "38", "36|11", "ATG" + "GCC".repeat(10) + "TGA", "MAAAAAAAAAA"),
				Arrays.asList(rows.get(1)));
		// Three laps of 20 nt are 60 nt and 20 codons, both marked ×n since the ORF never stops.
		assertEquals(Arrays.asList("b", "ORF1", "1", "1", "20", "60×n|20×n", b + b + b, "MAAAAAAWPPPPPHGRRRRR"),
				Arrays.asList(rows.get(2)));
		assertEquals(Arrays.asList("c", "ORF1", "2", "2", "20", "39|12"), Arrays.asList(rows.get(3)).subList(0, 6));
	}

	@Test
	public void oiModeGivesEachOrfTheNearestUpstreamIres() throws Exception {
		String s1 = function.getCircRNASeq("hsa_circ_0000001"), s2 = function.getCircRNASeq("hsa_circ_0000002");
		List<String[]> rows = run(">c1\n" + s1 + "\n>c4\n" + function.getCircRNASeq("hsa_circ_0000004") + "\n>c2\n"
				+ s2 + "\n", "OI", "30", "20", "174");
		assertEquals("IRES", rows.get(0)[8]);
		assertEquals("IRES_SEQ", rows.get(0)[9]);
		// c1: the model passes all ten 174-base windows (step 20); each ORF takes the one ending
		// closest before its start. ORF2 crosses the junction: its stop is folded back to 62.
		String[][] want = { { "c1", "ORF1", "1", "31", "72", "42|13", "41-14" },
				{ "c1", "ORF2", "2", "41", "62", "222|73", "61-34" },
				{ "c1", "ORF3", "3", "123", "155", "33|10", "141-114" },
				{ "c4", "ORF1", "2", "5", "40", "36|11", "None" }, { "c4", "ORF2", "1", "58", "126", "69|22", "None" } };
		// The header, five c1 and c4 rows and four c2 rows.
		assertEquals(want.length + 5, rows.size());
		for (int i = 0; i < want.length; i++) {
			String[] r = rows.get(i + 1);
			assertEquals(Arrays.asList(want[i]), Arrays.asList(r[0], r[1], r[2], r[3], r[4], r[5], r[8]));
		}
		// "41-14" on the 200-base c1 is 160 + 14 = 174 bases, read from the doubled sequence.
		assertEquals((s1 + s1).substring(40, 214), rows.get(1)[9]);
		assertEquals("MTHPGLHQMTVELDYVRRARES", rows.get(5)[7]);
		assertEquals("", rows.get(5)[9]);
		// c2 (150 bases, under the window) has one IRES, the whole circle, shared by its four ORFs
		for (int i = 6; i < 10; i++)
			assertEquals(Arrays.asList("c2", "ORF" + (i - 5), "1-150", s2),
					Arrays.asList(rows.get(i)[0], rows.get(i)[1], rows.get(i)[8], rows.get(i)[9]));
	}

	@Test
	public void iresModeListsWindowsOverHalf() throws Exception {
		String s2 = function.getCircRNASeq("hsa_circ_0000002"), s3 = function.getCircRNASeq("hsa_circ_0000003");
		// an unknown base (N) in c4 is read, not a failure
		List<String[]> rows = run(">c3\n" + s3 + "\n>c2\n" + s2 + "\n>c4\nN" + function.getCircRNASeq("hsa_circ_0000004"),
				"IRES", "20", "174");
		assertEquals("name IRES IRES_SEQ", String.join(" ", rows.get(0)));
		// c3 (400 bases): 9 of its 20 windows score over 0.5; "301-74" wraps the junction.
		List<String> c3 = new ArrayList<String>();
		for (String[] r : rows)
			if (r[0].equals("c3"))
				c3.add(r[1]);
		// Windows start every 20 bases, from 1 to 381, so there are 20 on the 400-base c3.
		assertEquals(Arrays.asList("1-174", "21-194", "41-214", "61-234", "301-74", "321-94", "341-114", "361-134",
				"381-154"), c3);
		// "301-74" is 100 + 74 = 174 bases across the junction.
		assertEquals((s3 + s3).substring(300, 474), rows.get(5)[2]);
		// c2 is shorter than the window: one window, the whole circle. c4 has none over 0.5.
		assertEquals(Arrays.asList("c2", "1-150", s2), Arrays.asList(rows.get(10)));
		assertEquals(Arrays.asList("c4", "None"), Arrays.asList(rows.get(11)));
		// The header, nine c3 rows, one c2 row and one c4 row.
		assertEquals(12, rows.size());
	}
}
