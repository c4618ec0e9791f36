package lorleVan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The rules the program rests on: ORFs, CDS laps, primers, exon/intron entries, IRES windows, input forms. */
public class RulesTest {

	private static List<Integer> list(Integer... v) {
		return new ArrayList<Integer>(Arrays.asList(v));
	}

	private static List<Object> row(DefaultTableModel m, int r, int... cols) {
		List<Object> l = new ArrayList<Object>();
		for (int c : cols)
			l.add(m.getValueAt(r, c));
		return l;
	}

	@Test
	public void orfRules() {
		// each start takes the first later stop of its frame (index % 3); none gives -1
		assertEquals(list(1, -1, 5, 8), function.getORF(list(5, 1), list(11, 8, 2), 30));
		assertEquals(list(4, -1), function.getORF(list(4), list(), 30));
		// ORFs sharing a stop merge into the longest (smallest start); open-ended ones follow
		assertArrayEquals(new int[][] { { 4, 40 }, { 7, 22 }, { 13, -1 } }, function.getORF(list(10, 40, 13, -1, 4, 40, 7, 22)));

		String model = function.getTGBoostModel();
		// table form: a stop-less ORF on L=18 (a multiple of 3) runs one lap, L nt
		String b = "ATG" + "GCC".repeat(5);
		DefaultTableModel t = function.getORF(function.getORF(function.getORF(b)), b, 30, model, function.getKmers(), null);
		assertEquals(1, t.getRowCount());
		assertEquals(Arrays.asList("ORF1", "1", "1", "18", "18×n|6×n", b, "MAAAAA"), row(t, 0, 0, 1, 2, 3, 4, 5, 6));
		// a stop past the junction is folded back into 1..L (ORF2 of hsa_circ_0000001: 41..262 on L=200)
		String s1 = function.getCircRNASeq("hsa_circ_0000001");
		t = function.getORF(function.getORF(function.getORF(s1)), s1, 30, model, function.getKmers(), null);
		// 262 - 41 + 1 = 222 nt: 74 codons with the stop, 73 residues.
		assertEquals(Arrays.asList("ORF2", "41", "62", "222|73"), row(t, 1, 0, 2, 3, 4));
		// a stop ending at 2L shows as L, not 0
		b = "CATGGCCGCCGCCGCCGTAA";
		t = function.getORF(function.getORF(function.getORF(b)), b, 30, model, function.getKmers(), null);
		// ATG at 2 on L=20 reads over the wrap until TAA ends at 40: 39 nt, 13 codons, 12
		// residues.
		assertEquals(Arrays.asList("ORF1", "2", "20", "39|12"), row(t, 0, 0, 2, 3, 4));
	}

	/**
	 * A lap entry reads "start end codon count,". In the L=300 case, base 50 of lap 2 is ORF nt 51
	 * + 50 = 101, which is codon 34, and 50..80 holds 31 nt, 10 whole codons.
	 */
	@Test
	public void cdsOverlapLaps() {
		// linear ORF 10..60 in the CDS frame overlaps CDS 30..100; another frame does not
		assertArrayEquals(new String[] { "1", "30 60 10 10" }, function.getCdsStr(300, 10, 60, 1, 30, 100, 1));
		assertArrayEquals(new String[] { "0", "" }, function.getCdsStr(300, 10, 60, 2, 30, 100, 1));
		// L=300: ORF 250..(300+80) keeps its frame; lap 1 gives 250..280 (codon 1), lap 2 50..80 (codon 34)
		assertArrayEquals(new String[] { "1", "250 280 1 10,50 80 34 10," },
				function.getCdsStr(300, 250, 80, 1, 50, 280, 1));
		// a lap that misses the CDS adds nothing: lap 1 (250..300) lies past CDS 10..100
		assertArrayEquals(new String[] { "1", "10 80 21 23," }, function.getCdsStr(300, 250, 80, 1, 10, 100, 1));
		// L=100: ORF 90..320 reads frame 3, then 2 (102..200), then 1 (201..299): each lap meets its CDS frame
		assertArrayEquals(new String[] { "1", "2 100 5 33," }, function.getCdsStr(100, 90, 20, 3, 1, 100, 2));
		// Lap 3 begins at position 201, which is ORF nt 201 - 90 + 1 = 112, codon 38; bases 1..99
		// hold 33 codons.
		assertArrayEquals(new String[] { "1", "1 99 38 33," }, function.getCdsStr(100, 90, 20, 3, 1, 100, 1));
		// laps 1 (90..98) and 4 (bases 3..20) share the CDS frame but miss its bases 30..60: no overlap
		assertArrayEquals(new String[] { "0", "" }, function.getCdsStr(100, 90, 20, 3, 30, 60, 3));
	}

	@Test
	public void checkPrimerJunctionCases() {
		String s = function.getCircRNASeq("hsa_circ_0000001"); // 200 bases
		String[][] cases = { // F from, F to, R from, R to (R taken on s+s and reverse-complemented), length, F0R
				{ "155", "175", "15", "35", "80", "0" }, // amplicon runs around the junction
				{ "190", "210", "50", "70", "80", "F 10" }, // F's last 10 bases are past the junction
				{ "100", "120", "190", "210", "110", "R 10" }, // R found only across the junction
				{ "20", "40", "100", "120", "100", "1" } }; // R after F, no junction needed
		for (String[] c : cases) {
			int[] p = Arrays.stream(c, 0, 4).mapToInt(Integer::parseInt).toArray();
			// On s+s, a 0-based substring from 155 to 175 is bases 156..175, the 1-based form
			// checkPrimer reports. Pieces past 200 run across the junction.
			String f = (s + s).substring(p[0], p[1]), r = function.reverse_complement((s + s).substring(p[2], p[3]));
			DefaultTableModel m = function.checkPrimer("hsa", f.toLowerCase(), r);
			assertEquals(c[5], 1, m.getRowCount());
			assertEquals(Arrays.asList("hsa_circ_0000001", Integer.parseInt(c[4]), c[5],
					"200;F " + (p[0] + 1) + " " + p[1] + ";R " + (p[2] + 1) + " " + p[3]), row(m, 0, 0, 2, 3, 6));
		}
		// mmu_circ_0000001 differs from it at bases 18 and 171, inside the first pair
		assertEquals(0, function.checkPrimer("mmu", s.substring(155, 175),
				function.reverse_complement(s.substring(15, 35))).getRowCount());
	}

	@Test
	public void circExonIntronEntries() {
		// Start is exclusive and end inclusive: 1150..1500 covers bases 1151..1500, 250 nt. Only
		// the first row's last field, H, heads the result, even when that row is not covered.
		String[][] ei = { { "1001", "1100", "1", "exon", "H" }, { "1101", "1200", "1", "intron", null },
				{ "1201", "1300", "2", "exon", null }, { "1301", "1400", "2", "intron", null },
				{ "1401", "1500", "3", "exon", null } };
		// starts inside intron 1 (i1), exon2 wholly inside, intron 2 skipped, end on exon3's end
		assertEquals("H#i1 50;exon2 100;exon3 100;#1151 1200;1201 1300;1401 1500;#250",
				function.getCirc_Exon_Intron(1150, 1500, ei));
		// start on exon2's start (full name), end cutting exon3 (e3)
		assertEquals("H#exon2 100;e3 50;#1201 1300;1401 1450;#150", function.getCirc_Exon_Intron(1200, 1450, ei));
		// wholly inside one feature: one entry, full name only when it is the whole feature
		assertEquals("H#e2 60;#1221 1280;#60", function.getCirc_Exon_Intron(1220, 1280, ei));
		assertEquals("H#exon2 100;#1201 1300;#100", function.getCirc_Exon_Intron(1200, 1300, ei));
	}

	@Test
	public void iresWindows() {
		String seq = "A".repeat(25) + "C".repeat(25);
		List<String> w = function.getIRES_Seqs(seq, 10, 30);
		// Windows start every 10 bases (1, 11, 21, 31, 41) and run 30 long; 41 + 29 = 70 folds to
		// 20.
		assertEquals(5, w.size());
		assertEquals("1,30," + seq.substring(0, 30), w.get(0));
		// the window from 31 runs over the junction; its end is folded back to 10
		assertEquals("31,10," + "C".repeat(20) + "A".repeat(10), w.get(3));
		assertEquals("41,20," + "C".repeat(10) + "A".repeat(20), w.get(4));
		assertEquals(Arrays.asList("1,4,ACGU"), function.getIRES_Seqs("ACGU", 10, 30));
		// the CLI reads a wrapped window across the junction; none gives "None"
		assertEquals(Arrays.asList("31-10\t" + "C".repeat(20) + "A".repeat(10)),
				function.getCMD_IRES(seq, Arrays.asList("0.700|31-10")));
		assertEquals(Arrays.asList("None"), function.getCMD_IRES(seq, new ArrayList<String>()));
		// an ORF at 15 takes the IRES ending closest upstream, around the circle
		assertEquals("0.700|31-10", function.getBestIRES(Arrays.asList("0.600|1-30", "0.700|31-10"), 15, 50));
	}

	@Test
	public void formatChrAndComplement() {
		// Tabs, spaces, a full-width colon and a long dash all work as separators. A trailing
		// strand sign is kept after the end.
		assertEquals("chr8:100625524-100625570-", function.FormatChr("chr8\t100625524 100625570 -"));
		assertEquals("chr8:100-200+", function.FormatChr("chr8：100—200+"));
		assertEquals("chr8:100-200", function.FormatChr(" chr8 100 200 "));
		assertEquals("chr8:100", function.FormatChr("chr8:100"));
		// other characters keep their place
		assertEquals("TNG", function.complement("ANC"));
		assertEquals("TG\nCA", function.complement("AC\nGT"));
	}
}
