/*
 * Stand-in for rnafold4j.RNAFoldAPI, a Java binding of ViennaRNA's RNAfold (not in any registry).
 * Written from its caller lorleVan.function.RNAFold. It does not use ViennaRNA's energy model: it
 * folds by a Nussinov dynamic programme over the pairs A-U, G-C and G-U (T read as U, case
 * ignored) with hairpin loops of at least 3 unpaired bases, scoring each pair -3 (GC), -2 (AU)
 * or -1 (GU) and keeping the structure whose summed score is lowest. That sum is the "mfe".
 */
package rnafold4j;

public class RNAFoldAPI {

	private static final int MIN_LOOP = 3;

	public RNAFoldAPI() {
	}

	public MFEData getMFE(byte[] seq) {
		int[] pairTo = fold(seq);
		byte[] structure = new byte[seq.length];
		float mfe = 0;
		for (int i = 0; i < seq.length; i++) {
			if (pairTo[i] < 0) {
				structure[i] = '.';
			} else if (pairTo[i] > i) {
				structure[i] = '(';
				mfe += pairScore(seq[i], seq[pairTo[i]]);
			} else {
				structure[i] = ')';
			}
		}
		return new MFEData(structure, mfe);
	}

	/** The 0/1 pair matrix of the fold: m[i][j] = m[j][i] = 1 when bases i and j pair. */
	public double[][] getBppm(byte[] seq) {
		// ViennaRNA fills this matrix with pair probabilities from its partition function, but
		// this stub puts 1 only at the pairs of its single fold and 0 elsewhere.
		int[] pairTo = fold(seq);
		double[][] m = new double[seq.length][seq.length];
		for (int i = 0; i < seq.length; i++)
			if (pairTo[i] >= 0)
				m[i][pairTo[i]] = 1;
		return m;
	}

	/** Score of the pair a-b, or 0 when the two bases cannot pair. */
	private static int pairScore(byte a, byte b) {
		String p = "" + base(a) + base(b);
		if (p.equals("GC") || p.equals("CG"))
			return -3;
		if (p.equals("AU") || p.equals("UA"))
			return -2;
		if (p.equals("GU") || p.equals("UG"))
			return -1;
		return 0;
	}

	private static char base(byte b) {
		char c = Character.toUpperCase((char) b);
		return c == 'T' ? 'U' : c;
	}

	/** pairTo[i] is the partner of base i, or -1 when unpaired. */
	private static int[] fold(byte[] seq) {
		int n = seq.length;
		int[][] e = new int[n + 1][n + 1]; // e[i][j]: lowest score of seq[i..j-1]
		for (int len = MIN_LOOP + 2; len <= n; len++) {
			for (int i = 0; i + len <= n; i++) {
				int j = i + len;
				int best = e[i][j - 1]; // base j-1 unpaired
				for (int k = i; k < j - 1 - MIN_LOOP; k++) { // base j-1 pairs with k
					int s = pairScore(seq[k], seq[j - 1]);
					if (s < 0)
						best = Math.min(best, e[i][k] + s + e[k + 1][j - 1]);
				}
				e[i][j] = best;
			}
		}
		int[] pairTo = new int[n];
		java.util.Arrays.fill(pairTo, -1);
		trace(seq, e, 0, n, pairTo);
		return pairTo;
	}

	private static void trace(byte[] seq, int[][] e, int i, int j, int[] pairTo) {
		while (j - i >= MIN_LOOP + 2) {
			if (e[i][j] == e[i][j - 1]) {
				j--;
				continue;
			}
			for (int k = i; k < j - 1 - MIN_LOOP; k++) {
				int s = pairScore(seq[k], seq[j - 1]);
				if (s < 0 && e[i][j] == e[i][k] + s + e[k + 1][j - 1]) {
					pairTo[k] = j - 1;
					pairTo[j - 1] = k;
					trace(seq, e, k + 1, j - 1, pairTo);
					j = k;
					break;
				}
			}
		}
	}
}
