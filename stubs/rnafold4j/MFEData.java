/*
 * Stand-in for rnafold4j.MFEData, the result of RNAFoldAPI.getMFE (rnafold4j is not in any
 * registry). Written from its caller lorleVan.function.RNAFold, which prints these two fields.
 */
package rnafold4j;

public class MFEData {
	/** Dot-bracket structure, one byte per base. */
	public byte[] structure;
	/** Energy of the structure (negative or zero). */
	public float mfe;

	public MFEData(byte[] structure, float mfe) {
		this.structure = structure;
		this.mfe = mfe;
	}
}
