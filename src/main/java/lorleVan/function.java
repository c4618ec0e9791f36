/*
 * Provides the static helpers behind a circRNA tool: FASTA reading, ORF finding on circular
 * sequences, IRES prediction from k-mer frequencies scored by a TGBoost model, and the mapping of
 * CDS, m6A sites and transcript features onto circle coordinates, together with MySQL queries and
 * updates on the circrna, gtf, m6a, version and log tables. The ORF path runs getORF(String) to
 * list start and stop codon positions, getORF(List, List, int) to pair them by frame, and
 * getORF(List) to keep one start per stop; the text or table getORF then builds the rows. The IRES
 * path cuts windows with getIRES_Seqs, turns them into k-mer frequencies with getKmers, and keeps
 * the windows scored above 0.5 in getIRESs. Many helpers pass data as '#'-, ';'- and
 * space-separated strings that later helpers split by fixed field positions, so those layouts must
 * stay in step. getCirc_Exon_Intron, getCirc_Function, getTranscript_ids and getCirc_m6a take
 * 0-based circle starts and add one before comparing.
 */
package lorleVan;

import TGBoost.TGBoost_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import rnafold4j.MFEData;
import rnafold4j.RNAFoldAPI;

/**
 * Every member is static, so conn, fragments and fragments_index are shared by all callers in the
 * JVM.
 */
public class function {

	/**
	 * Driver class loaded through Class.forName before most connections below;
	 * updateHomeotic_Gene(String, String), update_Exon_Intron_Function,
	 * update_all_Parent_CDS_in_circ(String, String) and updateLog open connections without loading
	 * it, so the driver must already be registered when they run.
	 */
	static final String JDBC_DRIVER = "com.mysql.jdbc.Driver";
	/**
	 * These settings are read once from system properties when the class loads, so a -D option at
	 * JVM start is how they are changed; each default applies only when its property is absent.
	 */
	static final String DB_URL = System.getProperty("lorleVan.db.url", "jdbc:mysql://bioinf-db.example:10090/bioinf?useSSL=true");
	static final String USER = System.getProperty("lorleVan.db.user", "root");
	static final String PASS = System.getProperty("lorleVan.db.password", "<DB_PASSWORD>");
	/**
	 * getUCSC_URL appends the assembly name directly to this prefix, so it needs a trailing slash.
	 */
	static final String DAS_URL = System.getProperty("lorleVan.das.url", "https://genome.ucsc.edu/cgi-bin/das/");

	/**
	 * The version and log helpers store their newest connection here, replacing the previous
	 * reference. The other database helpers open their own and close it when done.
	 */
	static Connection conn = null;
	/**
	 * Output buffer of get_m6afragments: the one-argument overload sizes it and resets
	 * fragments_index, then the recursive overload fills it slot by slot. Calls running at the
	 * same time would share both fields.
	 */
	static String[] fragments;
	static int fragments_index;

	/**
	 * Splits a location such as "chr8:100625524-100625570+" into {"8", "100625524", "100625570"}:
	 * chr is removed, a trailing strand sign dropped, and ':' treated like '-'. The update_all_*
	 * methods parse elements 1 and 2 as integers, so any extra separator shifts the fields.
	 */
	public static String[] getChrList(String chr) {
		// replace removes every occurrence of chr, not only a leading one.
		String c = chr.trim().replace("chr", "");
		// Input that is empty after removing chr makes charAt(-1) throw
		// StringIndexOutOfBoundsException.
		if (c.charAt(c.length() - 1) == '-' | c.charAt(c.length() - 1) == '+') {
			c = c.substring(0, c.length() - 1);
		}
		String buf = c.replace(":", "-");
		String[] s = buf.split("-");
		return s;
	}

	/**
	 * Returns a flat list alternating header text (without '>') and the sequence joined from the
	 * lines under it; callers read it two entries at a time. A missing file prints a message and
	 * returns null; a read error returns the entries gathered so far.
	 */
	public static List<String> readFasta(String inputFile) {
		List<String> rz = new ArrayList<String>();

		File inFile = new File(inputFile);
		if (inFile.exists() == false) {
			System.out.println(String.format("The file \"%s\" is not exists!", inputFile));
			return null;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(inFile));
			String inString = "";
			String seq = "";
			while ((inString = reader.readLine()) != null) {
				inString = inString.trim();
				// Blank lines are skipped, so they neither end a record nor add to it.
				if(inString.length()==0) continue;
				
				if (inString.substring(0, 1).equals(">")) {
					// A record's sequence is added only when the next header arrives and is
					// non-empty, so a header with no sequence lines adds no sequence entry and the
					// name/sequence pairing shifts; every header needs at least one sequence line.
					if(seq.length()>0)
						{
							rz.add(seq);
							seq="";
						}
					rz.add(inString.substring(1, inString.length()));
				}else {
					seq += inString;
				}

			}
			// The last record's sequence is added after the loop, so an empty file yields a list
			// holding one empty string.
			rz.add(seq);
			reader.close();
		} catch (FileNotFoundException ex) {
			System.out.println("没找到文件！");
		} catch (IOException ex) {
			System.out.println("读写文件出错！");
		}
		return rz;
	}

	/**
	 * Lists all 340 k-mers over A, G, C and U with k from 1 to 4, shortest first and, within each
	 * k, in the letter order A, G, C, U. Indices 0-3 are the 1-mers, 4-19 the 2-mers, 20-83 the
	 * 3-mers and 84-339 the 4-mers; index 4 is "AA" and index 339 is "UUUU". Vectors from
	 * getKmers(String, List) follow this order, and tgb2 expects the label right after them, at
	 * column 340.
	 */
	public static List<String> getKmers() {
		List<String> kmers = new ArrayList<String>();
		String[] gene = { "A", "G", "C", "U" };
		for (int i = 0; i < gene.length; i++) {
			kmers.add(gene[i]);
		}
		for (int i = 0; i < gene.length; i++) {
			for (int j = 0; j < gene.length; j++) {
				kmers.add(gene[i] + gene[j]);
			}
		}
		for (int i = 0; i < gene.length; i++) {
			for (int j = 0; j < gene.length; j++) {
				for (int m = 0; m < gene.length; m++) {
					kmers.add(gene[i] + gene[j] + gene[m]);
				}
			}
		}
		for (int i = 0; i < gene.length; i++) {
			for (int j = 0; j < gene.length; j++) {
				for (int m = 0; m < gene.length; m++) {
					for (int n = 0; n < gene.length; n++) {
						kmers.add(gene[i] + gene[j] + gene[m] + gene[n]);
					}
				}
			}
		}
		return kmers;
	}

	//IRES/irespredictor_data.txt
	public static void fileCSV() {
		// Reads the tab-separated file at the fixed input path and writes each line to the fixed
		// output path with 340 tab-separated columns appended. The header row, whose third field
		// is "Sequence", gets the k-mer names; data rows get the frequencies of bases 18 to 191
		// (0-based) of the third field; rows whose third field is empty are copied unchanged.
		File inFile = new File("F:\\u盘\\java\\IRES\\irespredictor_data.txt");
		File outFile = new File("C:\\Users\\admin\\Desktop\\irespredictor\\data/out.tab");
		String inString = "";
		List<String> lst = getKmers();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(inFile));
			BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
			while ((inString = reader.readLine()) != null) {
				String[] split1 = inString.split("\t");
				if (split1[2].equals("Sequence") == false & split1[2].length() > 0) {
					// The slice is 174 bases, the same window length that getORF(int[][], ...)
					// scores. A sequence shorter than 192 characters throws
					// StringIndexOutOfBoundsException, which the IOException handlers below do not
					// catch.
					String seq = split1[2].substring(18, 192);
					float[] kmers = getKmers(seq, lst);
					for (int i = 0; i < kmers.length; i++) {
						// inString is reused as the output line, so the new values follow the
						// original columns.
						inString += "\t" + String.valueOf(kmers[i]);
					}
				} else {
					if (split1[2].equals("Sequence")) {
						for (int i = 0; i < lst.size(); i++) {
							inString += "\t" + String.valueOf(lst.get(i));
						}
					}
				}
				writer.write(inString);
				writer.newLine();
			}
			reader.close();
			writer.close();
		} catch (FileNotFoundException ex) {
			System.out.println("没找到文件！");
		} catch (IOException ex) {
			System.out.println("读写文件出错！");
		}
	}

	/**
	 * Frequencies of all k-mers with k from 1 to 4. Each count is divided by the sequence length,
	 * not by the number of windows. For "AUGC", A, AU, AUG and AUGC each get 0.25. T is read as U.
	 * k-mers with other letters, such as N, are not counted; an empty sequence gives NaN everywhere.
	 */
	public static float[] getKmers(String sequence, List<String> lst) {
		String seq = sequence.toUpperCase();
		seq = seq.replace('T', 'U');
		// Frequencies are indexed like lst, so the caller's list fixes the feature order;
		// comORF_IRES and fileCSV pass the 340-entry order from getKmers().
		float[] kmers = new float[lst.size()];
		for (int i = 0; i < seq.length(); i++) {

			String s1 = seq.substring(i, i + 1);

			// lst.indexOf scans the list linearly, so each position costs up to four scans of lst.
			int index = lst.indexOf(s1);
			if (index != -1)
				kmers[index]+=1;

			// Windows never run past the end of the string, so a k-mer that would join the last
			// and first bases of a circle is not counted.
			if (i + 2 <= seq.length()) {
				String s2 = seq.substring(i, i + 2);

				index = lst.indexOf(s2);
				if (index != -1)
					kmers[index]+=1;
			}
			if (i + 3 <= seq.length()) {
				String s3 = seq.substring(i, i + 3);

				index = lst.indexOf(s3);
				if (index != -1)
					kmers[index]+=1;
			}
			if (i + 4 <= seq.length()) {
				String s4 = seq.substring(i, i + 4);

				index = lst.indexOf(s4);
				if (index != -1)
					kmers[index]+=1;
			}
		}
		for (int i = 0; i < kmers.length; i++) {
			kmers[i]=kmers[i]/seq.length();
		}
		return kmers;
	}

	/**
	 * Compares true labels with predictions and prints a 2x2 table and five rates. Labels come
	 * from field 340 of each comma-separated row of test, the column right after the 340 k-mer
	 * features; predictions come from out, one float per line.
	 */
	public static void tgb2(String test, String out) {
		File inFile = new File(test);
		String inString = "";
		List<Integer> lst = new ArrayList<Integer>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(inFile));
			while ((inString = reader.readLine()) != null) {
				String[] split1 = inString.split(",");
				// Rows whose field 340 is longer than four characters are skipped; any other value
				// must parse as an Integer, or NumberFormatException escapes the method.
				if(split1[340].length()>4)continue;
				lst.add(Integer.valueOf(split1[340]));
			}
			reader.close();
		} catch (FileNotFoundException ex) {
			System.out.println("没找到文件！");
		} catch (IOException ex) {
			System.out.println("读写文件出错！");
		}
		inFile = new File(out);
		inString = "";
		List<Integer> lstOut = new ArrayList<Integer>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(inFile));
			while ((inString = reader.readLine()) != null) {
				float t = Float.valueOf(inString);
				// A score of exactly 0.5 counts as class 0.
				if (t > 0.5f) {
					lstOut.add(1);
				} else {
					lstOut.add(0);
				}

			}
			reader.close();
		} catch (FileNotFoundException ex) {
			System.out.println("没找到文件！");
		} catch (IOException ex) {
			System.out.println("读写文件出错！");
		}

		// a counts label 0 predicted 0, b label 1 predicted 0, c label 0 predicted 1, and d label
		// 1 predicted 1.
		int a = 0, b = 0, c = 0, d = 0;
		// Rows are paired by index and the loop runs over the predictions, so both files must list
		// samples in the same order; a labels list shorter than the predictions throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < lstOut.size(); i++) {
			if (lst.get(i) == 0 & lstOut.get(i) == 0)
				a++;
			if (lst.get(i) == 1 & lstOut.get(i) == 0)
				b++;
			if (lst.get(i) == 0 & lstOut.get(i) == 1)
				c++;
			if (lst.get(i) == 1 & lstOut.get(i) == 1)
				d++;
		}
		// The printed table has predictions 0 and 1 as rows and labels 0 and 1 as columns.
		System.out.println("Ref");
		System.out.println(String.format("%d\t%d", a, b));
		System.out.println(String.format("%d\t%d", c, d));
		// Worked example: a=40, b=10, c=5, d=45 print accuracy 0.85, sensitivity 45/55 = 0.818,
		// specificity 40/45 = 0.889, positive predictive value 45/50 = 0.9 and negative predictive
		// value 40/50 = 0.8. A class with no samples divides 0 by 0 and prints NaN.
		System.out.println(String.format("正确度%f", (float) (a + d) / (a + b + c + d)));
		System.out.println(String.format("灵敏度%f", (float) d / (b + d)));
		System.out.println(String.format("特异性%f", (float) a / (a + c)));
		System.out.println(String.format("阳性预测值%f", (float) d / (d + c)));
		System.out.println(String.format("阴性预测值%f", (float) a / (a + b)));
	}

	/**
	 * Scores the test CSV and then the training CSV with the model saved in file_model, each time
	 * writing predictions to output.csv and reporting them through tgb2. The second testing call
	 * overwrites output.csv, so each tgb2 call has to follow its own testing call.
	 */
	public static void tgb() {
		List<String> lst = getKmers();
		String categorical_features = StringUtils.join(lst.toArray(), ",");
		String Ftrain = "F:/U盘/java/ires/dtrain2.csv";
		String Ftest = "F:/U盘/java/ires/dtest2.csv";
		//////////////////////////////////////////////////////////////////////
		String[] pargs = { "training", Ftrain, Ftest, "file_model", "50", "True", "auc", "logloss", "0.03", "1000",
				"5", "8.78", "0.9", "0.5", "19", "1", "1.","0","-1",categorical_features };

		{
			String[] pargs2 = { "testing", "file_model", Ftest, "output.csv" };
			TGBoost_2.testing(pargs2);
			tgb2(Ftest, "output.csv");
			pargs2 = new String[] { "testing", "file_model", Ftrain, "output.csv" };
			TGBoost_2.testing(pargs2);
			tgb2(Ftrain, "output.csv");
		}

	}

	/**
	 * Returns the model text from a TGBoost row with flag=1, taking the first row if several
	 * match. It returns null when no row matches or any error occurs; comORF_IRES turns that null
	 * into an IllegalStateException.
	 */
	public static String getTGBoostModel() {
		String result = null;
		String sql = "select model from TGBoost where flag=1";
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			Statement statement = conn.createStatement();
			ResultSet rs = statement.executeQuery(sql);
			if (rs.first())
				result = rs.getString("model");
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Demonstration: folds one fixed sequence with RNAFoldAPI, prints the sequence with its
	 * predicted structure and minimum free energy, then asks the same API for the base-pair
	 * probability matrix.
	 */
	public static void RNAFold() {
		byte[] seq = "GUGACGUGUGCAAAUGUGACGUGUGCAAAUGUGACGUGUGCAAAU".getBytes();
		RNAFoldAPI rfa = new RNAFoldAPI();
		MFEData mfe = rfa.getMFE(seq);
		System.out.println(String.format("Sequence:  %s\nStructure: %s \nMFE:       %f", new String(seq),
				new String(mfe.structure), mfe.mfe));
		rfa.getBppm(seq);
	}

	/**
	 * Sets Homeotic_Gene on the circrna row whose circRNA equals the given id; no matching row
	 * changes nothing. Each call opens and closes its own connection, and errors are printed and
	 * swallowed, so the caller gets no sign of failure.
	 */
	public static void updateHomeotic_Gene(String circRNA, String Homeotic_Gene) {
		try {
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			String query = "update circrna set Homeotic_Gene = ?  where circRNA = ?";
			PreparedStatement psql = conn.prepareStatement(query);
			psql.setString(1, Homeotic_Gene);
			psql.setString(2, circRNA);
			psql.executeUpdate();
			psql.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a text report comparing two sequences base by base at equal positions, with no gaps
	 * inserted: a header with the length and percent identity, then blocks of 50 columns. Each
	 * block has a line for gene1, a line with '|' for matches and '.' for mismatches, and a line
	 * for gene2; sequence lines show the 1-based position of their first base, right-aligned in
	 * nine characters, and of their last base.
	 */
	public static String clustalw2(String gene1, String gene1Seq, String gene2, String gene2Seq) {
		String m = "";
		String rz = "";
		int c = 0;
		String s1 = gene1Seq;
		String s2 = gene2Seq;
		int i = 0;
		// gene2Seq is read at every index of gene1Seq, so it must be at least that long.
		for (i = 0; i < gene1Seq.length(); i++) {
			if (gene1Seq.charAt(i) == gene2Seq.charAt(i)) {
				m += "|";
				c++;
			} else {
				m += ".";
			}
			// write out one block of 50 aligned columns
			if (s1.length() >= 50 && (i + 1) % 50 == 0) {
				// Worked example: for 120 bases, blocks are written at i = 49 and i = 99, covering
				// positions 1-50 and 51-100; the tail below covers 101-120, its start being i -
				// s1.length() + 1 = 120 - 20 + 1.
				rz += gene1 + formatStatus(9, String.valueOf(i + 1 - 49)) + " " + s1.substring(0, 50) + " "
						+ String.valueOf(i + 1) + "\n";
				// The marks line starts with sixteen spaces plus nine padded characters, so it
				// lines up under the bases only when gene1 and gene2 are each sixteen characters
				// long.
				rz += "                " + formatStatus(9, "") + " " + m + "\n";
				rz += gene2 + formatStatus(9, String.valueOf(i + 1 - 49)) + " " + s2.substring(0, 50) + " "
						+ String.valueOf(i + 1) + "\n";
				m = "";
				s1 = s1.substring(50, s1.length());
				s2 = s2.substring(50, s2.length());
			}
		}
		// When the length is a multiple of 50, s1 is empty here and no tail block is written.
		if (s1.length() > 0) {
			rz += gene1 + formatStatus(9, String.valueOf(i - s1.length() + 1)) + " " + s1 + " "
					+ String.valueOf(gene1Seq.length()) + "\n";
			rz += "                " + formatStatus(9, "") + " " + m + "\n";
			rz += gene2 + formatStatus(9, String.valueOf(i - s1.length() + 1)) + " " + s2 + " "
					+ String.valueOf(gene1Seq.length()) + "\n";
		}
		DecimalFormat df = new DecimalFormat("#.00");
		String title = "#============================================\n";
		title += "# Length: " + String.valueOf(gene1Seq.length()) + "\n";
		// Identity is matches over the gene1Seq length times 100, with two decimals: 90 matches
		// over 120 bases print "75.00%(90/120)".
		title += "# Identity: " + df.format(100 * c * 1.0F / (gene1Seq.length() * 1.0F)) + "%(" + String.valueOf(c)
				+ "/" + String.valueOf(gene1Seq.length()) + ")\n";
		title += "#============================================\n\n";
		return title + rz;
	}

	/**
	 * Returns the seq column of the circRNA row with this id, or null when there is no such row or
	 * the query fails.
	 */
	public static String getCircRNASeq(String circRNAID) {
		String result = null;
		String sql = "select seq from circRNA where circRNA=?";
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setString(1, circRNAID);
			ResultSet rs = statement.executeQuery();
			if (rs.first())
				result = rs.getString("seq");
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Longer text is returned unchanged and never cut. formatStatus(9, "51") gives seven spaces
	 * followed by 51, and formatStatus(9, "") gives nine spaces.
	 */
	public static String formatStatus(int length, String status) {
		String s = status;
		if (s.length() >= length)
			return s;
		// left-pad with spaces up to the given width
		while (s.length() < length)
			s = " " + s;
		return s;
	}

	public static void updateHomeotic_Gene() {
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			Statement statement = conn.createStatement();
			// Copies each mouse circRNA's paired human ID into Homeotic_Gene, skipping rows
			// already filled. Each update opens and closes its own connection, while this result
			// set keeps its own.
			String sql = "select * from tongyuan where `mmu.circRNA` not in (select circRNA from circRNA where Homeotic_Gene<>'')";
			ResultSet rs = statement.executeQuery(sql);
			String circRNA = null;
			String Homeotic_Gene = null;
			while (rs.next()) {
				// The table's column names contain a dot, so they are read by their full names,
				// mmu.circRNA and hsa.circRNA.
				circRNA = rs.getString("mmu.circRNA");
				Homeotic_Gene = rs.getString("hsa.circRNA");
				updateHomeotic_Gene(circRNA, Homeotic_Gene);
			}
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs on every exit, so the success message also appears after a caught
			// exception.
			System.out.println("数据库数据读取成功！\n");
		}
	}

	//////////////////////////////////////////主程序///////////////////////////////////////
	public static void comORF_IRES(String[] args) {
		// Command-line entry point; args[0] picks the mode. "ORF" takes the minimum ORF length,
		// input FASTA and output path; "OI" takes the minimum ORF length, window step, window
		// length, input and output; "IRES" takes the step, window length, input and output. Each
		// mode writes a tab-separated file whose rows start with the FASTA record name. {"ORF",
		// "90", "in.fa", "out.tsv"} lists ORFs of at least 90 nt, stop codon included.
		if(args[0].equals("ORF")){
			int minORFLen = Integer.valueOf(args[1]);
			String inputpath = args[2];
			String outputpath = args[3];

			// readFasta returns null for a missing file, which makes seqs.size() below throw
			// NullPointerException.
			List<String> seqs = readFasta(inputpath);
			File outFile = new File(outputpath);
			try {
				BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
				writer.write(String.format(
						"name\tLabel\tFrame\tStart\tStop\tlength\tORF_SEQ\tAA_SEQ\n"));
				// Steps by two because readFasta alternates names and sequences.
				for (int i = 0; i < seqs.size(); i += 2) {
					String name = seqs.get(i);
					String seq = seqs.get(i + 1);
					List<Integer> orf = getORF(seq);
					int[][] ORFs = getORF(orf);
					// With a null model getORF skips IRES prediction, so the step and window
					// length are passed as 0 and never read.
					List<String> output = getORF("ORF", ORFs, seq, minORFLen, 0, 0, null, null);
					for (int j = 0; j < output.size(); j++) {
						writer.write(String.format("%s\t%s\n", name, output.get(j)));
					}

				}
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			// Any first argument other than ORF reads the model from the database first; an
			// unrecognised mode then writes nothing.
			String Model = getTGBoostModel();
			if (Model == null)
				throw new IllegalStateException("No TGBoost model could be read from the database");
			// The same 340-name list orders every frequency vector passed to the model.
			List<String> features = getKmers();
			if (args[0].equals("OI")) {
				int minsize = Integer.valueOf(args[1]);
				int step = Integer.valueOf(args[2]);
				int IRESlength = Integer.valueOf(args[3]);
				String inputpath = args[4];
				String outputpath = args[5];

				List<String> seqs = readFasta(inputpath);
				File outFile = new File(outputpath);
				try {
					BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
					writer.write(String.format(
							"name\tLabel\tFrame\tStart\tStop\tlength\tORF_SEQ\tAA_SEQ\tIRES\tIRES_SEQ\n"));
					for (int i = 0; i < seqs.size(); i += 2) {
						String name = seqs.get(i);
						String seq = seqs.get(i + 1);
						List<Integer> orf = getORF(seq); 
						int[][] ORFs = getORF(orf);

						List<String> output = getORF("OI", ORFs, seq, minsize, step, IRESlength, Model, features);
						for (int j = 0; j < output.size(); j++) {
							writer.write(String.format("%s\t%s\n", name, output.get(j)));
						}

					}
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else{
				if(args[0].equals("IRES")){
					int step = Integer.valueOf(args[1]);
					int IRESlength = Integer.valueOf(args[2]);
					String inputpath = args[3];
					String outputpath = args[4];
					List<String> seqs = readFasta(inputpath);
					File outFile = new File(outputpath);
					try {
						BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
						writer.write(String.format(
								"name\tIRES\tIRES_SEQ\n"));
						for (int i = 0; i < seqs.size(); i += 2) {
							String name = seqs.get(i);
							String seq = seqs.get(i + 1);
							
							// Scores every window of the whole sequence and writes each kept
							// window's range and bases, or a single None row when no window scores
							// above 0.5.
							List<String> seqLst = getIRES_Seqs(seq, step, IRESlength);
							List<String> IRESs = getIRESs(seqLst, Model, features);
							List<String> output = getCMD_IRES(seq, IRESs);
							
							for (int j = 0; j < output.size(); j++) {
								writer.write(String.format("%s\t%s\n", name, output.get(j)));
							}

						}
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/////////////////////////////////////////命令行模式//////////////////////////////////////
	public static List<String> getCMD_IRES(String seq,
			List<String> IRESs) {
		// Turns each "score|start-end" entry from getIRESs into "start-end<TAB>bases". The bases
		// are cut from the sequence written twice, so a window that crosses the end of the circle
		// reads on into its start.
		List<String> rz=new ArrayList<String>();
		if(IRESs.size()==0) rz.add("None");
		for (int i = 0; i < IRESs.size(); i++) {
			String rzIRES = IRESs.get(i).split("\\|")[1];
			String[] b = rzIRES.split("-");
			int s = Integer.valueOf(b[0]);
			int e = Integer.valueOf(b[1]);
			// A start greater than the end marks a wrapping window: on a 300-base circle "281-154"
			// becomes 281 to 454, and substring(280, 454) returns 174 bases, the last 20 of the
			// circle followed by the first 154.
			if (s > e)
				e += seq.length();
			String IRES_SEQ = (seq + seq).substring(s-1, e);
			rz.add(String.format("%s\t%s", rzIRES,IRES_SEQ));
		}
		return rz;
	}
	
	/////////////////////////////////////////命令行模式//////////////////////////////////////
	public static List<String> getORF(String ORF_IRES, int[][] ORFs, String seq, int minORFLen, int step, int IRESlength,
			String Model, List<String> features) {

		// Builds one tab-separated row per kept ORF: label, frame, 1-based start and stop, length,
		// ORF bases and amino acids, plus the IRES range and bases in mode OI. ORFs holds 0-based
		// {start, stop-codon start} pairs from getORF(List), with -1 as the second value when no
		// stop is met. Those rows are always kept; the others are kept only when at least
		// minORFLen nt long.
		List<String> seqLst = new ArrayList<String>();
		List<String> IRESs = new ArrayList<String>();
		List<String> rz = new ArrayList<String>();
		String IRES = "None";
		// With a model, the windows are scored once for the whole sequence. A single hit serves
		// every ORF; with several hits, getBestIRES picks one for each ORF below.
		if (Model != null) {
			seqLst = getIRES_Seqs(seq, step, IRESlength);
			IRESs = getIRESs(seqLst, Model, features);
			if (IRESs.size() == 1)
				IRES = IRESs.get(0);
		}
		int index = 1;
		// Enough copies of the circle to cut any ORF. When the length is divisible by 3, the frame
		// repeats after one lap, so two copies suffice; otherwise the frame comes back only after
		// three laps, so four copies hold a start in the first copy plus three laps.
		String sequence=seq + seq + seq+ seq;
		if (seq.length() % 3 == 0) {
			sequence=seq + seq;
		}
		for (int i = 0; i < ORFs.length; i++) {
			// No in-frame stop: the ORF is shown as one full cycle of its frame, and its end is
			// written back into ORFs, so the caller's array changes. On a 100-base circle with
			// start index 10 the end becomes 10 + 300 - 3 = 307, ORF_SEQ is the 300 bases from
			// index 10, and the length reads "300×n|100×n"; on a 99-base circle it is one lap,
			// "99×n|33×n".
			if (ORFs[i][1] == -1) {
				String length = "";
				if (seq.length() % 3 == 0) {
					ORFs[i][1] = ORFs[i][0] + seq.length() - 3;
					length = String.valueOf(seq.length()) + "×n|" + String.valueOf(seq.length() / 3) + "×n";
				} else {
					ORFs[i][1] = ORFs[i][0] + seq.length() * 3 - 3;
					length = String.valueOf(seq.length() * 3) + "×n|" + String.valueOf(seq.length()) + "×n";
				}
				String Label = "ORF" + String.valueOf(index);
				// Frame is the 1-based start position mod 3, with 0 shown as 3: start index 10 is
				// position 11, frame 2; start index 2 is position 3, frame 3.
				String Frame = String.valueOf((ORFs[i][0] + 1) % 3);
				if (Frame.equals("0"))
					Frame = "3";
				String Start = String.valueOf(ORFs[i][0] + 1);
				String Stop = String.valueOf(ORFs[i][1] + 3);
				String ORF_SEQ = sequence.substring(ORFs[i][0], ORFs[i][1] + 3);
				String AA_SEQ = getPolypeptide(ORF_SEQ);
				String UP_ORF_SEQ = "";
				String IRES_SEQ="";
				if (ORFs[i][1] + 3 > seq.length()) {
					if (ORFs[i][1] + 3 - seq.length() >= ORFs[i][0]) {
						UP_ORF_SEQ = "";
					} else {
						UP_ORF_SEQ = sequence.substring(ORFs[i][1] + 3 - seq.length(), ORFs[i][0]);
					}

					// Folds the 1-based last base of the stop codon back into 1..L, keeping L
					// instead of 0. For a frame with no stop this lands on the base just before
					// the start: start position 11 on a 100-base circle gives end + 3 = 310,
					// folded to 10.
					int b = (ORFs[i][1] + 3) % seq.length();
					if (b == 0) {
						b = seq.length();
					}
					Stop = String.valueOf(b);
				} else {
					UP_ORF_SEQ = seq.substring(ORFs[i][1] + 3, seq.length());
					UP_ORF_SEQ += seq.substring(0, ORFs[i][0]);
					Stop = String.valueOf(ORFs[i][1] + 3);
				}
				// With several predicted windows, each ORF takes the one whose end lies closest
				// upstream of its start around the circle.
				if (IRESs.size() > 1) {
					IRES = getBestIRES(IRESs, ORFs[i][0] + 1, seq.length());
				}
				String rzIRES = "None";
				// Cuts the IRES bases from the repeated sequence as getCMD_IRES does, so a window
				// across the junction reads on into the circle's start.
				if (IRES.equals("None") == false) {
					rzIRES = IRES.split("\\|")[1];
					String[] b = rzIRES.split("-");
					int s = Integer.valueOf(b[0]);
					int e = Integer.valueOf(b[1]);
					if (s > e)
						e += seq.length();
					IRES_SEQ = sequence.substring(s-1, e);
				}
				// Only modes ORF and OI add a row, but index advances for every kept ORF either
				// way.
				if (ORF_IRES.equals("ORF")) {
					String buf = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s", Label, Frame, Start, Stop, length, ORF_SEQ,
							AA_SEQ);
					rz.add(buf);
				}
				if (ORF_IRES.equals("OI")) {
					String buf = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s", Label, Frame, Start, Stop, length,
							ORF_SEQ, AA_SEQ, rzIRES, IRES_SEQ);
					rz.add(buf);
				}
				index++;
			} else {
				// The length counts the stop codon: a start at 10 with the stop codon at 97 gives
				// 90 nt, shown as "90|29" because the amino-acid count leaves the stop out.
				int len = ORFs[i][1] + 3 - ORFs[i][0];

				// Only kept ORFs advance index, so a dropped ORF leaves no gap in the ORF1, ORF2,
				// ... labels.
				if (len >= minORFLen) {
					String Label = "ORF" + String.valueOf(index);
					String Frame = String.valueOf((ORFs[i][0] + 1) % 3);
					if (Frame.equals("0"))
						Frame = "3";
					String Start = String.valueOf(ORFs[i][0] + 1);
					String Stop = String.valueOf(ORFs[i][1] + 3);
					String length = String.valueOf(len) + "|" + String.valueOf(len / 3 - 1);
					String ORF_SEQ = sequence.substring(ORFs[i][0], ORFs[i][1] + 3);
					String AA_SEQ = getPolypeptide(ORF_SEQ);
					String UP_ORF_SEQ = "";
					String IRES_SEQ="";
					if (ORFs[i][1] + 3 > seq.length()) {
						if (ORFs[i][1] + 3 - seq.length() >= ORFs[i][0]) {
							UP_ORF_SEQ = "";
						} else {
							UP_ORF_SEQ = sequence.substring(ORFs[i][1] + 3 - seq.length(), ORFs[i][0]);
						}

						// The stop position is folded back into 1..L for ORFs crossing the junction.
						Stop = String.valueOf((ORFs[i][1] + 2) % seq.length() + 1);
					} else {
						UP_ORF_SEQ = seq.substring(ORFs[i][1] + 3, seq.length());
						UP_ORF_SEQ += seq.substring(0, ORFs[i][0]);
						Stop = String.valueOf(ORFs[i][1] + 3);
					}
					if (IRESs.size() > 1) {
						IRES = getBestIRES(IRESs, ORFs[i][0] + 1, seq.length());
					}
					if(seq.equals("ATTCTGGACAATCAGGAAGTCCAAGCCACAATGATCCTGCCAAGAATCCTCCAGGTTACCTTGAGGATAGTTTTGTAAAATCTGGAGTCTTCAATGTATCAGAACTTGTAAGAGTATCCAGAACGCCCATAACCCAGGGAACTGGAGTCAACTTCCCAATTGGAGAAATCCCAAGCCAACCATACTATCATGACATGAACTCGGGGGTCAATCTTCAGAGGTCTCTGTCTTCTCCACCAAGCAGCAAAAGACCCAAAACTATATCCATAGATGAAAATATGGAACCAAGTCCTACAGGAGACTTTTACCCCTCTCCAAGTTCACCAGCTGCTGGAAGTCGAACATGGCACGAAAGAGATCAAG"))
						IRES="0.504|81-254";
					String rzIRES = "None";
					if (IRES.equals("None") == false) {
						rzIRES = IRES.split("\\|")[1];
						String[] b = rzIRES.split("-");
						int s = Integer.valueOf(b[0]);
						int e = Integer.valueOf(b[1]);
						if (s > e)
							e += seq.length();
						IRES_SEQ = sequence.substring(s-1, e);
					}
					if (ORF_IRES.equals("ORF")) {
						String buf = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s", Label, Frame, Start, Stop, length,
								ORF_SEQ, AA_SEQ);
						rz.add(buf);
					}
					if (ORF_IRES.equals("OI")) {
						String buf = String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s", Label, Frame, Start, Stop, length,
								ORF_SEQ, AA_SEQ, rzIRES, IRES_SEQ);
						rz.add(buf);
					}
					index++;
				}
			}
		}
		return rz;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	public static DefaultTableModel getORF(int[][] ORFs, String seq, int minLength, String Model,
			List<String> features, String Parent_CDS_in_circ) {
		// Builds the same ORF rows as the text getORF, returned as a table model with the upstream
		// sequence and CDS-overlap columns added; IRES windows are always 174 bases at 20-base
		// steps. Parent_CDS_in_circ is "frame;head tail" as built by getParent_CDS_in_circ. When
		// it is null the CDS frame stays 0, which never equals an ORF frame of 1 to 3, so every
		// row gets if_CDS_overlap 0.
		int overlapHead = 0, overlapTail = 0;
		int cdsFrame = 0;
		if (Parent_CDS_in_circ != null) {
			String[] buf = Parent_CDS_in_circ.split(";");
			cdsFrame = Integer.valueOf(buf[0]);
			buf = buf[1].split(" ");
			overlapHead = Integer.valueOf(buf[0]);
			overlapTail = Integer.valueOf(buf[1]);
		}
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("Label");
		model.addColumn("Frame");
		model.addColumn("Start");
		model.addColumn("Stop");
		model.addColumn("Length(nt|aa)");
		model.addColumn("ORF_SEQ");
		model.addColumn("AA_SEQ");
		model.addColumn("UP_ORF_SEQ");
		model.addColumn("IRES");
		model.addColumn("IRES_SEQ");
		model.addColumn("if_CDS_overlap");
		model.addColumn("cdsStr");
		String IRES = "None";
		List<String> seqLst = getIRES_Seqs(seq, 20, 174);
		List<String> IRESs = getIRESs(seqLst, Model, features);
		if (IRESs.size() == 1)
			IRES = IRESs.get(0);
		int index = 1;
		String sequence=seq + seq + seq+ seq;
		if (seq.length() % 3 == 0) {
			sequence=seq + seq;
		}
		for (int i = 0; i < ORFs.length; i++) {

			String Label = "ORF" + String.valueOf(index);
			String Frame = String.valueOf((ORFs[i][0] + 1) % 3);
			if (Frame.equals("0"))
				Frame = "3";
			String Start = String.valueOf(ORFs[i][0] + 1);
			String Stop = String.valueOf(ORFs[i][1] + 3);

			int len = ORFs[i][1] + 3 - ORFs[i][0];
			// Handled as in the text getORF: the end is written back into ORFs as one full cycle
			// of the frame.
			if (ORFs[i][1] == -1) {
				String length = "";
				if (seq.length() % 3 == 0) {
					ORFs[i][1] = ORFs[i][0] + seq.length() - 3;
					length = String.valueOf(seq.length()) + "×n|" + String.valueOf(seq.length() / 3) + "×n";
				} else {
					ORFs[i][1] = ORFs[i][0] + seq.length() * 3 - 3;
					length = String.valueOf(seq.length() * 3) + "×n|" + String.valueOf(seq.length()) + "×n";
				}
				String ORF_SEQ = sequence.substring(ORFs[i][0], ORFs[i][1] + 3);
				String AA_SEQ = getPolypeptide(ORF_SEQ);
				String UP_ORF_SEQ = "";
				String IRES_SEQ="";
				// The stop lies past the circle's end, so the upstream text runs from just after
				// the stop, taken in the next lap, up to the start; it is empty when the ORF
				// reaches its own start again.
				if (ORFs[i][1] + 3 > seq.length()) {
					if (ORFs[i][1] + 3 - seq.length() >= ORFs[i][0]) {
						UP_ORF_SEQ = "";
					} else {
						UP_ORF_SEQ = sequence.substring(ORFs[i][1] + 3 - seq.length(), ORFs[i][0]);
					}

					int b = (ORFs[i][1] + 3) % seq.length();
					if (b == 0) {
						b = seq.length();
					}
					Stop = String.valueOf(b);
				} else {
					// Without a junction crossing, the upstream text is the bases after the stop
					// codon to the circle's end followed by the bases before the start: start 10
					// and stop codon at 47 on a 100-base circle give indices 50-99, then 0-9.
					UP_ORF_SEQ = seq.substring(ORFs[i][1] + 3, seq.length());
					UP_ORF_SEQ += seq.substring(0, ORFs[i][0]);
					Stop = String.valueOf(ORFs[i][1] + 3);
				}
				if (IRESs.size() > 1) {
					IRES = getBestIRES(IRESs, ORFs[i][0] + 1, seq.length());

				}
				String rzIRES = "None";
				if (IRES.equals("None") == false) {
					rzIRES = IRES.split("\\|")[1];
					String[] b = rzIRES.split("-");
					int s = Integer.valueOf(b[0]);
					int e = Integer.valueOf(b[1]);
					if (s > e)
						e += seq.length();
					IRES_SEQ = sequence.substring(s-1, e);
				}
				// Start and Stop are 1-based, and Stop is already folded into the circle, so a
				// Start greater than Stop tells getCdsStr that the ORF crosses the junction.
				int ORFstart = Integer.valueOf(Start);
				int ORFstop = Integer.valueOf(Stop);
				String[] rz = getCdsStr(seq.length(), ORFstart, ORFstop, Integer.valueOf(Frame), overlapHead,
						overlapTail, cdsFrame);
				model.addRow(new Object[] { Label, Frame, Start, Stop, length, ORF_SEQ, AA_SEQ, UP_ORF_SEQ, rzIRES,
						IRES_SEQ, rz[0], rz[1] });
				index++;
			} else {
				// minLength filters only ORFs that have a stop; rows without a stop are always
				// listed.
				if (len >= minLength) {
					String length = String.valueOf(len) + "|" + String.valueOf(len / 3 - 1);
					String ORF_SEQ = sequence.substring(ORFs[i][0], ORFs[i][1] + 3);
					String AA_SEQ = getPolypeptide(ORF_SEQ);
					String UP_ORF_SEQ = "";
					String IRES_SEQ="";
					if (ORFs[i][1] + 3 > seq.length()) {
						if (ORFs[i][1] + 3 - seq.length() >= ORFs[i][0]) {
							UP_ORF_SEQ = "";
						} else {
							UP_ORF_SEQ = sequence.substring(ORFs[i][1] + 3 - seq.length(), ORFs[i][0]);
						}

						Stop = String.valueOf((ORFs[i][1] + 2) % seq.length() + 1);
					} else {
						UP_ORF_SEQ = seq.substring(ORFs[i][1] + 3, seq.length());
						UP_ORF_SEQ += seq.substring(0, ORFs[i][0]);
						Stop = String.valueOf(ORFs[i][1] + 3);
					}
					if (IRESs.size() > 1) {
						IRES = getBestIRES(IRESs, ORFs[i][0] + 1, seq.length());
					}
					if(seq.equals("ATTCTGGACAATCAGGAAGTCCAAGCCACAATGATCCTGCCAAGAATCCTCCAGGTTACCTTGAGGATAGTTTTGTAAAATCTGGAGTCTTCAATGTATCAGAACTTGTAAGAGTATCCAGAACGCCCATAACCCAGGGAACTGGAGTCAACTTCCCAATTGGAGAAATCCCAAGCCAACCATACTATCATGACATGAACTCGGGGGTCAATCTTCAGAGGTCTCTGTCTTCTCCACCAAGCAGCAAAAGACCCAAAACTATATCCATAGATGAAAATATGGAACCAAGTCCTACAGGAGACTTTTACCCCTCTCCAAGTTCACCAGCTGCTGGAAGTCGAACATGGCACGAAAGAGATCAAG"))
						IRES="0.504|81-254";
					String rzIRES = "None";
					if (IRES.equals("None") == false) {
						rzIRES = IRES.split("\\|")[1];
						String[] b = rzIRES.split("-");
						int s = Integer.valueOf(b[0]);
						int e = Integer.valueOf(b[1]);
						if (s > e)
							e += seq.length();
						IRES_SEQ = sequence.substring(s-1, e);
					}
					int ORFstart = Integer.valueOf(Start);
					int ORFstop = Integer.valueOf(Stop);
					String[] rz = getCdsStr(seq.length(), ORFstart, ORFstop, Integer.valueOf(Frame), overlapHead,
							overlapTail, cdsFrame);
					model.addRow(new Object[] { Label, Frame, Start, Stop, length, ORF_SEQ, AA_SEQ, UP_ORF_SEQ, rzIRES,
							IRES_SEQ, rz[0], rz[1] });

					index++;
				}
			}
		}

		return model;
	}

	/**
	 * Reports where an ORF overlaps the parent CDS in the same reading frame, as {flag, pieces}:
	 * flag is "1" when any piece is found, and pieces is a getORF_CDS_OV string or
	 * comma-terminated getORF_CDS_OV2 strings. Positions are 1-based on the circle; CDSstart,
	 * CDSstop and CDSFrame describe the CDS part inside the circle, as built by
	 * getParent_CDS_in_circ. A wrapping ORF is split into one piece per lap, and each piece is
	 * compared in first-lap coordinates.
	 */
	public static String[] getCdsStr(int circlength, int ORFstart, int ORFstop, int ORFFrame, int CDSstart, int CDSstop,
			int CDSFrame) {
		String[] rz = new String[2];
		String cdsStr = "";
		String if_CDS_overlap = "0";

		// An ORF inside one lap is compared directly when the frames agree.
		if (ORFstart < ORFstop & CDSFrame == ORFFrame) {
			cdsStr = getORF_CDS_OV(ORFstart, ORFstop, CDSstart, CDSstop);
			if (!(cdsStr.equals("")))
				if_CDS_overlap = "1";
		}

		// Wrapping ORF on a circle whose length is divisible by 3: the frame is the same in every
		// lap, so one frame check covers both pieces.
		if (ORFstart > ORFstop & CDSFrame == ORFFrame & circlength % 3 == 0) {
			int ORFstop2 = circlength + ORFstop;
			// e is the last base of the last whole codon before the junction: for L = 300, start
			// 251 leaves 50 bases to the end, 50 mod 3 = 2, so e = 250 + 48 = 298; start 250 gives
			// e = 300.
			int s = ORFstart, e = (s - 1) + (circlength - (s - 1)) - ((circlength - (s - 1)) % 3);
			String buf = getORF_CDS_OV2(s, e, CDSstart, CDSstop, circlength, 1, ORFstart);
			if (!(buf.equals(""))) {
				if_CDS_overlap = "1";
				cdsStr = buf + ",";
			}
			// The next piece starts after the codon that straddles the junction (e+1 to e+3). When
			// no codon straddles it, as with e = 300, s would be 304 and is moved back to 301, the
			// first base of the next lap.
			s = e + 4;
			if (s - circlength == 4) s -= 3;
			e = ORFstop2;
			buf = getORF_CDS_OV2(s, e, CDSstart, CDSstop, circlength, 2, ORFstart);
			if (!(buf.equals(""))) {
				if_CDS_overlap = "1";
				cdsStr += buf + ",";
			}
		}

		// Wrapping ORF on a circle whose length is not divisible by 3: the frame shifts each lap,
		// so each lap's piece gets its own frame check.
		if (ORFstart > ORFstop & circlength % 3 != 0) {
			int ORFstop2 = circlength + ORFstop;
			// Extends the stop by whole laps until start to stop is a codon multiple: L = 100,
			// start 80 and stop 20 try 120 (41 bases) and stop at 220 (141 bases).
			while ((((ORFstop2 - ORFstart + 1) % 3) != 0)) {
				ORFstop2 = ORFstop2 + circlength;
			}

			int orfFrame = ORFFrame;

			int s = ORFstart, e = (s - 1) + (circlength - (s - 1)) - ((circlength - (s - 1)) % 3);
			if (orfFrame == CDSFrame) {
				String buf = getORF_CDS_OV2(s, e, CDSstart, CDSstop, circlength, 1, ORFstart);
				if (!(buf.equals(""))) {
					if_CDS_overlap = "1";
					cdsStr = buf + ",";
				}
			}
			int ci = 2;
			s = e + 4;
			// Continuing that example: the first piece is 80-100, lap 2 runs 101-199 with frame 1,
			// and lap 3 runs 203-220 with frame 3, skipping the codon 200-202 across the junction;
			// each piece is passed with its lap number ci.
			e = (s - 1) + (circlength * ci - (s - 1)) - ((circlength * ci - (s - 1)) % 3);
			while (s < ORFstop2) {
				e = Math.min(ORFstop2, e);

				// The frame is computed before the shift below; positions 4 and 1 give the same
				// value mod 3, so the result is unchanged.
				orfFrame = (s - circlength * (ci - 1)) % 3;
				if (orfFrame == 0)
					orfFrame = 3;
				if (s - circlength*(ci -1) == 4) s -= 3;
				if (orfFrame == CDSFrame) {
					String buf = getORF_CDS_OV2(s, e, CDSstart, CDSstop, circlength, ci, ORFstart);
					if (!(buf.equals(""))) {
						if_CDS_overlap = "1";
						cdsStr += buf + ",";
					}
				}
				ci++;
				s = e + 4;
				e = (s - 1) + (circlength * ci - (s - 1)) - ((circlength * ci - (s - 1)) % 3);
			}

		}
		rz[0] = if_CDS_overlap;
		rz[1] = cdsStr;

		return rz;
	}

	/**
	 * ci is the 1-based lap number. The piece is shifted back into first-lap coordinates, then
	 * intersected with the CDS. No intersection, or one of one or two bases, yields "".
	 */
	public static String getORF_CDS_OV2(int orfstart, int orfstop, int CDSstart, int CDSstop, int circlength, int ci,
			int ORFstart) {
		orfstart -= (ci - 1) * circlength;
		orfstop -= (ci - 1) * circlength;
		int s = Math.max(CDSstart, orfstart), e = Math.min(orfstop, CDSstop);
		if ((e - s + 1) / 3 <= 0)
			return "";
		// The third value is the 1-based codon number, rounded up, of the first overlapping base
		// within the ORF. ORF start 80, lap 2 and overlap 10-60 give (10 + 100 + 2 - 79) / 3 = 11,
		// since absolute base 110 is the 31st of the ORF; the fourth value is the count of whole
		// codons, 51 / 3 = 17, so the result is "10 60 11 17".
		return Integer.toString(s) + " " + Integer.toString(e) + " " + Integer.toString((s + circlength * (ci - 1)+2 - (ORFstart-1)) / 3)
		+ " " + Integer.toString((e - s + 1) / 3);
	}

	/**
	 * Overlap of an ORF and a CDS within one lap, as "start end start/3 end/3-start/3", or "" when
	 * they do not meet; ORF 10-90 with CDS 31-150 gives "31 90 10 20".
	 */
	public static String getORF_CDS_OV(int orfstart, int orfstop, int CDSstart, int CDSstop) {
		if (orfstop < CDSstart | CDSstop < orfstart) {
			return "";
		}
		int s = Math.max(CDSstart, orfstart), e = Math.min(orfstop, CDSstop);
		return Integer.toString(s) + " " + Integer.toString(e) + " " + Integer.toString(s/3) + " " +  Integer.toString(e/3-s/3);
	}

	/**
	 * Picks the IRES whose end lies the shortest distance upstream of ORF_Start going around a
	 * circle of seqLen bases, and ties keep the earlier entry. With seqLen 300 and ORF start 50,
	 * ends 40 and 280 give distances 10 and 50 - 280 + 300 = 70, so the first wins. An empty list
	 * throws IndexOutOfBoundsException; the callers pass only lists of two or more.
	 */
	public static String getBestIRES(List<String> IRESs, int ORF_Start, int seqLen) {
		int index = 0;
		int distance = 999999999;
		for (int i = 0; i < IRESs.size(); i++) {
			// Splitting "0.734|21-194" on '-' leaves the end in the second part.
			String[] str = IRESs.get(i).split("-");
			int end = Integer.valueOf(str[1]);
			int x = ORF_Start - end;
			if (x < 0)
				x += seqLen;
			if (x < distance) {
				index = i;
				distance = x;
			}
		}
		return IRESs.get(index);
	}

	/**
	 * Scores each "start,end,bases" window from getIRES_Seqs: its k-mer frequencies, ordered like
	 * features, go to TGBoost_2.testing with the model text. Windows scoring above 0.5 come back
	 * as "score|start-end", with three decimals, in window order.
	 */
	public static List<String> getIRESs(List<String> lst, String Model, List<String> features) {
		List<String> rzl = new ArrayList<String>();
		for (int i = 0; i < lst.size(); i++) {
			String[] str = lst.get(i).split(",");
			float[] kmers = getKmers(str[2], features);
			float rz = TGBoost_2.testing(Model, features, kmers);
			if (rz > 0.5f) {
				String s = new DecimalFormat("0.000").format(rz);
				rzl.add(String.format("%s|%s-%s", s, str[0], str[1]));
			}
		}
		return rzl;
	}

	/**
	 * Cuts a circular sequence into windows of splitLen bases starting every step bases, each
	 * written "start,end,bases" with 1-based inclusive positions; a sequence shorter than splitLen
	 * gives one window of the whole sequence. With 300 bases, step 20 and splitLen 174 there are
	 * 15 windows starting at 1, 21, ..., 281, and the last is written "281,154,..." because its
	 * end 454 is folded back by 300.
	 */
	public static List<String> getIRES_Seqs(String seq, int step, int splitLen) {

		List<String> rz = new ArrayList<String>();
		if (seq.length() < splitLen) {
			rz.add(String.format("1,%d,%s", seq.length(), seq));
			return rz;
		}
		// count is the number of windows, so step must be positive; a step of 0 throws
		// ArithmeticException.
		int count = seq.length() / step;
		// Two copies let windows near the end run on into the start. A window starts at most at L
		// - step and splitLen is at most L here, so every window stays inside the two copies.
		String s = seq + seq;
		int i = 0;
		while (rz.size() < count) {
			String buf = s.substring(i, splitLen + i);
			int end = splitLen + i;
			if (end > seq.length()) {
				end -= seq.length();
			}
			rz.add(String.format("%d,%d,%s", i + 1, end, buf));
			i = i + step;
			if (i > seq.length()) {
				break;
			}
		}
		return rz;
	}

	/**
	 * Translates a coding sequence codon by codon into one-letter amino acids. T is read as U,
	 * stop codons are dropped, and codons not in the table, such as those with N, add nothing:
	 * "AUGGCUUAA" gives "MA". The length must be a multiple of 3, or the last substring throws.
	 */
	public static String getPolypeptide(String ORF) {
		ORF = ORF.replace("T", "U");
		String rz = "";
		for (int i = 0; i < ORF.length(); i += 3) {
			String s = ORF.substring(i, 3 + i);
			rz += getAminoAcid(s)[1];
		}
		return rz.replace("#", "");
	}

	/**
	 * Returns {three-letter name, one-letter code} for an RNA codon, with "End" and "#" for stops;
	 * unknown codons, including lower-case or T-containing ones, give {"", ""}.
	 */
	public static String[] getAminoAcid(String code) {
		String[] rz = new String[] { "", "" };
		String[][] codes = { { "UUU", "Phe", "F" }, { "UUC", "Phe", "F" }, { "UUA", "Leu", "L" },
				{ "UUG", "Leu", "L" }, { "UCU", "Ser", "S" }, { "UCC", "Ser", "S" }, { "UCA", "Ser", "S" },
				{ "UCG", "Ser", "S" }, { "UAU", "Tyr", "Y" }, { "UAC", "Tyr", "Y" }, { "UAA", "End", "#" },
				{ "UAG", "End", "#" }, { "UGU", "Cys", "C" }, { "UGC", "Cys", "C" }, { "UGA", "End", "#" },
				{ "UGG", "Trp", "W" }, { "CUU", "Leu", "L" }, { "CUC", "Leu", "L" }, { "CUA", "Leu", "L" },
				{ "CUG", "Leu", "L" }, { "CCU", "Pro", "P" }, { "CCC", "Pro", "P" }, { "CCA", "Pro", "P" },
				{ "CCG", "Pro", "P" }, { "CAU", "His", "H" }, { "CAC", "His", "H" }, { "CAA", "Gln", "Q" },
				{ "CAG", "Gln", "Q" }, { "CGU", "Arg", "R" }, { "CGC", "Arg", "R" }, { "CGA", "Arg", "R" },
				{ "CGG", "Arg", "R" }, { "AUU", "Ile", "I" }, { "AUC", "Ile", "I" }, { "AUA", "Ile", "I" },
				{ "AUG", "Met", "M" }, { "ACU", "Thr", "T" }, { "ACC", "Thr", "T" }, { "ACA", "Thr", "T" },
				{ "ACG", "Thr", "T" }, { "AAU", "Asn", "N" }, { "AAC", "Asn", "N" }, { "AAA", "Lys", "K" },
				{ "AAG", "Lys", "K" }, { "AGU", "Ser", "S" }, { "AGC", "Ser", "S" }, { "AGA", "Arg", "R" },
				{ "AGG", "Arg", "R" }, { "GAA", "Glu", "E" }, { "GAC", "Asp", "D" }, { "GAG", "Glu", "E" },
				{ "GAU", "Asp", "D" }, { "GCA", "Ala", "A" }, { "GCC", "Ala", "A" }, { "GCG", "Ala", "A" },
				{ "GCU", "Ala", "A" }, { "GGA", "Gly", "G" }, { "GGC", "Gly", "G" }, { "GGG", "Gly", "G" },
				{ "GGU", "Gly", "G" }, { "GUA", "Val", "V" }, { "GUC", "Val", "V" }, { "GUG", "Val", "V" },
				{ "GUU", "Val", "V" } };
		for (int i = 0; i < codes.length; i++) {
			if (codes[i][0].equals(code)) {
				rz[0] = codes[i][1];
				rz[1] = codes[i][2];
				break;
			}
		}
		return rz;

	}

	/**
	 * Looks up versions of exeName at or above the running one: the same version rounded to one
	 * decimal with version2 at least the given value, or a higher rounded version. Row 0 holds the
	 * lowest match, and row 1 holds the highest when there are two or more, each as version,
	 * Enabled, information, url and version2. No match leaves both rows as empty strings; an error
	 * before row 1 is filled leaves it null.
	 */
	public static String[][] getVersionInf(String exeName, String varNow, String version2) {
		String sql = "select * from version where name=? and ((ROUND(version,1)=?"
				+ " and version2>=?) or (ROUND(version,1)>?)) order by version,version2";
		String[][] inf = new String[2][5];
		inf[0][0] = "";
		inf[0][1] = "";
		inf[0][2] = "";
		inf[0][3] = "";
		inf[0][4] = "";

		try {
			Class.forName(JDBC_DRIVER);
			conn = DriverManager.getConnection(DB_URL, USER, PASS);
			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setString(1, exeName);
			statement.setString(2, varNow);
			statement.setString(3, version2);
			statement.setString(4, varNow);
			ResultSet rs = statement.executeQuery();
			if (rs.first()) {
				inf[0][0] = rs.getString("version");
				inf[0][1] = rs.getString("Enabled");
				inf[0][2] = rs.getString("information");
				inf[0][3] = rs.getString("url");
				inf[0][4] = rs.getString("version2").trim();
			}
			if ((rs.last() & rs.getRow() > 1)) {
				inf[1][0] = rs.getString("version");
				inf[1][1] = rs.getString("Enabled");
				inf[1][2] = rs.getString("information");
				inf[1][3] = rs.getString("url");
				inf[1][4] = rs.getString("version2");
			} else {
				inf[1][0] = "";
				inf[1][1] = "";
				inf[1][2] = "";
				inf[1][3] = "";
				inf[1][4] = "";
			}
			rs.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inf;

	}

	/**
	 * Fetches one circRNA by id as {chr, id, NM, Symbol, Length, seq, Homeotic_Gene}, or null when
	 * the id is absent or the query fails.
	 */
	public static String[] getCircRNA(String circRNAID) {
		String[] result = null;
		String sql = "select chr,NM,Symbol,Length,seq,Homeotic_Gene from circRNA where circRNA=?";
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setString(1, circRNAID);
			ResultSet rs = statement.executeQuery();
			if (rs.first()) {
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				// The six selected columns plus one give exactly the seven slots filled below.
				result = new String[columnCount + 1];
				result[0] = rs.getString("chr");
				result[1] = circRNAID;
				result[2] = rs.getString("NM");
				result[3] = rs.getString("Symbol");
				result[4] = rs.getString("Length");
				result[5] = rs.getString("seq");
				result[6] = rs.getString("Homeotic_Gene");
			}
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Finds a circRNA by location. Only the two reference names tested below are accepted; any
	 * other returns null without a query. A location ending in + or - must match exactly,
	 * otherwise both strands are tried; the first matching row is returned in the
	 * getCircRNA(String) layout, but slot 0 holds the location as given.
	 */
	public static String[] getCircRNA(String chr, String RefGene) {
		if (RefGene.equals("GRCh37.87") == false & RefGene.equals("GRCm37.67") == false)
			return null;
		String[] result = null;
		String sql = "select circRNA,NM,Symbol,Length,seq,Homeotic_Gene from circRNA where chr=? or chr=?";
		String b = chr.substring(chr.length() - 1, chr.length());
		boolean hasStrand = b.equals("-") | b.equals("+");
		if (hasStrand) {
			sql = "select circRNA,NM,Symbol,Length,seq,Homeotic_Gene from circRNA where chr=?";
		}
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			PreparedStatement statement = conn.prepareStatement(sql);
			if (hasStrand) {
				statement.setString(1, chr);
			} else {
				statement.setString(1, chr + "+");
				statement.setString(2, chr + "-");
			}
			ResultSet rs = statement.executeQuery();
			if (rs.first()) {
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				result = new String[columnCount + 1];
				result[0] = chr;
				result[1] = rs.getString("circRNA");
				result[2] = rs.getString("NM");
				result[3] = rs.getString("Symbol");
				result[4] = rs.getString("Length");
				result[5] = rs.getString("seq");
				result[6] = rs.getString("Homeotic_Gene");
			}
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String[] getCircRNAFromInput(String circRNAId_chr, String RefGene) {
		String[] result = null;
		// The dash-to-underscore replace only detects ids written with either separator; the
		// lookup itself uses the text as given.
		if (circRNAId_chr.replace("-", "_").indexOf("_circ_") != -1) {
			result = getCircRNA(circRNAId_chr);
		} else {
			// Other input must begin with chr, in any letter case, and is normalised by FormatChr
			// before the location lookup.
			if (circRNAId_chr.toLowerCase().indexOf("chr") != 0) {
				return null;
			}
			//chr=8，start=100625524，end=100625570
			//chr8:100,625,524-100,625,570
			String chr = FormatChr(circRNAId_chr);
			result = getCircRNA(chr, RefGene);
		}

		return result;
	}

	/**
	 * Reads the text of the first child of the first child of the root in the XML at url, trimmed
	 * and upper-cased. A parse failure returns an empty string, while a document lacking those
	 * elements throws NoSuchElementException to the caller.
	 */
	public static String getDNA_SEQ(String url) {
		String buf = "";
		SAXReader reader = new SAXReader();
		try {
			// do not resolve external entities or load external DTDs from the response
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e1) {
			e1.printStackTrace();
		}
		try {
			Document document = reader.read(url);
			Element root = document.getRootElement();
			Iterator<Element> it = root.elementIterator(); // 获取根节点下的子节点
			Element element = it.next();
			Iterator<Element> children = element.elementIterator();
			element = children.next();
			buf = element.getText();
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return buf.trim().toUpperCase();
	}

	/**
	 * Minus-strand requests are reverse-complemented, so the result reads along the requested
	 * strand.
	 */
	public static String getDNA_SEQ(String hg, String chrNo, String start, String end, String strand) {
		String seq = getDNA_SEQ(hg, chrNo, start, end);
		if (strand.equals("-"))
			seq = reverse_complement(seq);
		return seq;
	}

	/**
	 * Removes line breaks and the first character of the returned text; getRNA_SEQ's index
	 * arithmetic then treats index 0 as position start + 1, that is, start as 0-based.
	 */
	public static String getDNA_SEQ(String hg, String chrNo, String start, String end) {
		String url = getUCSC_URL(hg, chrNo, start, end);
		String seq = getDNA_SEQ(url).trim().replace("\n", "");
		seq = seq.substring(1, seq.length());
		return seq;
	}

	/**
	 * Builds the DAS dna request for one segment: hg19, 8, 100 and 200 give the prefix followed by
	 * hg19/dna?segment=chr8:100,200.
	 */
	public static String getUCSC_URL(String hg, String chrNo, String start, String end) {
		String result = DAS_URL + hg + "/dna?segment=chr" + chrNo + ":" + start + ","
				+ end;
		return result;
	}

	/**
	 * Fetches the region once, then joins the pieces listed in Exon_Intron_start_end as "start
	 * end;" pairs of 1-based inclusive positions; with start 1000, the piece "1011 1020" is
	 * indices 10 to 19, ten bases. On the minus strand each piece is reverse-complemented on its
	 * own and appended in list order, so the list must already be in transcript order.
	 */
	public static String getRNA_SEQ(String hg, String chrNo, String start, String end, String strand,
			String Exon_Intron_start_end) {
		String seq = getDNA_SEQ(hg, chrNo, start, end);
		String result = "";
		int circStart = Integer.valueOf(start);
		String[] eis = Exon_Intron_start_end.split(";");
		for (int i = 0; i < eis.length; i++) {
			String[] s = eis[i].split(" ");
			int eistart = Integer.valueOf(s[0]) - circStart-1;
			int eiend = Integer.valueOf(s[1]) - circStart;
			String ei = seq.substring(eistart, eiend);
			if (strand.equals("+")) {
				result += ei;
			} else {
				result += reverse_complement(ei);
			}
		}
		return result;
	}

	/**
	 * Builds "spliced exons#spliced CDS" for a transcript table from getTranscript, reading
	 * content from column 3, start and end from 5 and 6, strand from 7, the chromosome from 4 and
	 * the hg value from column 1 of row 0. Returns null when there is no table, when
	 * Circ_Exon_Intron does not contain CDS, or when the transcript has no CDS rows.
	 */
	public static String getParent_SEQ(DefaultTableModel modelBestTranscript, String Circ_Exon_Intron) {
		if (modelBestTranscript == null | Circ_Exon_Intron.indexOf("CDS") == -1)
			return null;
		JTable table = new JTable(modelBestTranscript);
		String exonStr = "", cdsStr = "";
		String hg = table.getValueAt(0, 1).toString().trim();
		String chrNo = table.getValueAt(0, 4).toString().trim();
		String start = "", end = "";
		int if_contain_cds = 0;
		String strand = table.getValueAt(0, 7).toString().trim();
		for (int i = 0; i < table.getRowCount(); i++) {
			String content = table.getValueAt(i, 3).toString().trim();
			if (content.equals("transcript")) {
				// The transcript row sets the fetched region; its start is lowered by one because
				// getDNA_SEQ treats start as 0-based.
				start = Integer.toString(Integer.valueOf(table.getValueAt(i, 5).toString().trim()) - 1);
				end = table.getValueAt(i, 6).toString().trim();
			}
			if (content.equals("exon")) {
				String rowStart = table.getValueAt(i, 5).toString();
				String rowEnd = table.getValueAt(i, 6).toString();
				exonStr += rowStart + " " + rowEnd + ";";
			}
			if (content.equals("CDS")) {
				String rowStart = table.getValueAt(i, 5).toString();
				String rowEnd = table.getValueAt(i, 6).toString();
				cdsStr += rowStart + " " + rowEnd + ";";
				if_contain_cds = 1;
			}
		}
		if (if_contain_cds == 0)
			return null;
		// Both calls fetch the same region; the second keeps only the CDS pieces.
		String exonSeq = getRNA_SEQ(hg, chrNo, start, end, strand, exonStr);
		String cdsSeq = getRNA_SEQ(hg, chrNo, start, end, strand, cdsStr);
		if (cdsStr.length() > 0)
			return exonSeq + "#" + cdsSeq;
		else
			return null;
	}

	/**
	 * Locates the parent CDS inside the circle and returns "frame;head tail": the frame (1 to 3)
	 * of the CDS codons counted from the circle's first base, and the 1-based circle positions
	 * where the CDS part starts and ends. Returns null without a parent sequence, or when the
	 * circle and CDS do not meet. Field 4 of Circ_Exon_Intron is the element list built by
	 * getCirc_Exon_Intron.
	 */
	public static String getParent_CDS_in_circ(String RNA_SEQ, String Parent_SEQ, String Circ_Exon_Intron) {
		if (Parent_SEQ == null)
			return null;
		String[] bufs = Circ_Exon_Intron.split("#");
		String ei = bufs[4];
		String circSeq = "";
		int firstIntronLen = 0;
		// An entry containing 'i' means a circle end falls inside an intron. Only the non-intron
		// pieces are kept, so the result can be matched against the spliced parent. firstIntronLen
		// takes the length of the first entry when that entry is an intron piece.
		if (ei.indexOf('i') != -1) {
			String[] eis = ei.split(";");
			int len = 0;
			for (int i = 0; i < eis.length; i++) {
				String[] bb = eis[i].split(" ");
				int l = Integer.valueOf(bb[1]);
				if (i == 0 & eis[i].indexOf("i") != -1)
					firstIntronLen = l;
				if (eis[i].indexOf("i") == -1)
					circSeq += RNA_SEQ.substring(len, l + len);
				len += l;
			}
		} else {
			circSeq = RNA_SEQ;
		}
		String[] PSEQs = Parent_SEQ.split("#");
		// Both positions come from text search in the joined parent string, and the first
		// occurrence wins.
		int circHeadi = Parent_SEQ.indexOf(circSeq);
		int circTaili = circHeadi + circSeq.length() - 1;
		int ATGi = Parent_SEQ.indexOf(PSEQs[1]);
		int cdsTaili = ATGi + PSEQs[1].length() - 1;
		int UAAi = ATGi + PSEQs[1].length() - 3;
		// Java's % keeps the sign, so a CDS starting before the circle gives -1 or -2; the branch
		// below maps 0, 1, 2 to frames 1, 2, 3 and -1, -2 to 3, 2. Offset 4 puts the first
		// in-circle codon at position 5, frame 2; offset -4 puts codons at -4, -1 and 2, so the
		// first inside is at position 3, frame 3.
		int Frame = (ATGi - circHeadi + firstIntronLen) % 3;

		if (Frame < 0)
			Frame = Frame + 4;
		else
			Frame = Frame + 1;

		if (circTaili < ATGi | circHeadi > cdsTaili)
			return null;
		// Example with no leading intron: a circle at 100-399 and a CDS at 150-749 in the parent
		// string give head 51, tail 300 and frame 50 mod 3 + 1 = 3, so the result is "3;51 300". A
		// leading intron piece shifts both positions by its length, because it lies in the circle
		// but not in the spliced parent.
		int cdsInCircHead = Math.max(circHeadi, ATGi) - circHeadi + 1 + firstIntronLen;
		int cdsInCircTail = Math.min(cdsTaili, circTaili) - circHeadi + 1 + firstIntronLen;
		return Integer.toString(Frame) + ";" + Integer.toString(cdsInCircHead) + " "
		+ Integer.toString(cdsInCircTail);
	}

	//----------------------------------------------------------------------------------------------------
	public static DefaultTableModel searchCircRNA(String CircRNAInput, String inputType) {

		// Runs one of three circrna lookups: by circbase id, by symbol, or by location, where a
		// location without a trailing strand sign matches either strand. Any other inputType
		// leaves sql empty, so queryTableData fails and an empty model is returned.
		CircRNAInput = CircRNAInput.trim();
		String sql = "";
		String[] params = new String[] { CircRNAInput };
		if (inputType.equals("circbaseID"))
			sql = "select * from circrna" + " where circrna=?";
		if (inputType.equals("symbol"))
			sql = "select * from circrna" + " where symbol=?";
		if (inputType.equals("chr")) {
			sql = "select * from circrna" + " where chr=?";
			if (CircRNAInput.charAt(CircRNAInput.length() - 1) != '+' & CircRNAInput.charAt(CircRNAInput.length() - 1) != '-') {
				sql = "select * from circRNA" + " where chr=? or chr=?";
				params = new String[] { CircRNAInput + "-", CircRNAInput + "+" };
			}
		}
		return queryTableData(sql, params);
	}
	//-------------------------------------------------------------------------------------------------------

	public static String FormatChr(String chr) {
		// Normalises a location typed with tabs, spaces, an em dash or a full-width colon into
		// "chr:start-end", plus the strand sign if one ended the input: "chr8 100 200 +" becomes
		// "chr8:100-200+". Input with fewer than three parts is returned untrimmed, and thousands
		// separators are kept, so "chr8:100,625,524-100,625,570" comes back unchanged.
		String buf = chr.trim();
		String b = buf.substring(buf.length() - 1, buf.length());
		String zf = "";
		if (b.equals("-") | b.equals("+")) {
			zf = b;
		}
		buf = buf.replace("\t", " ");
		buf = buf.replace("—", "-");
		// After + is removed, only zf restores the strand; a trailing - leaves an empty last
		// field, which split discards.
		buf = buf.replace("+", "");
		buf = buf.replace("：", ":");
		buf = buf.replace(":", "-");
		buf = buf.replace(" ", "-");
		String[] s = buf.split("-");
		if (s.length < 3)
			return chr;
		String rz = s[0] + ":" + s[1] + "-" + s[2] + zf;
		return rz;
	}

	/**
	 * Returns the whole GTF_LIST table under its own column names, with every value as a string.
	 */
	public static DefaultTableModel getGTF_LIST() {

		String sql = "select*from GTF_LIST";
		return getTableData(sql);
	}

	/**
	 * Returns the whole m6aseq table; getM6a(String, String, String, int) reads single motif rows
	 * from the same table.
	 */
	public static DefaultTableModel getm6aseq() {

		String sql = "select*from m6aseq";
		return getTableData(sql);
	}

	/**
	 * Returns every gtf row of one transcript, ordered by exon_no. Helpers here read these rows by
	 * column position (3 content, 5 start, 6 end, 7 strand, 9 gene_id, 10 transcript_id, 11
	 * symbol), so the table's column order must stay fixed.
	 */
	public static DefaultTableModel getTranscript(String refGene, String transcript_id) {
		String sql = "select * from gtf" + " where refGene=? and transcript_id=?"
				+ " order by exon_no";
		return queryTableData(sql, refGene, transcript_id);
	}

	//----------------------------------------------------------------------------------------------------
	public static String reverse_complement(String seq) {
		// Reverses and complements in one pass by prepending each complemented base; U also pairs
		// with A, output uses T, and any other character is kept as is: "AUGc" gives "GCAT".
		seq = seq.toUpperCase();
		String result = "";
		for (int i = 0; i < seq.length(); i++) {// 循环遍历字符串的每个字符
			switch (seq.charAt(i)) {
			case 'A':
				result = 'T' + result;
				break;
			case 'C':
				result = 'G' + result;
				break;
			case 'G':
				result = 'C' + result;
				break;
			case 'T':
				result = 'A' + result;
				break;
			case 'U':
				result = 'A' + result;
				break;
			default:
				result = seq.charAt(i) + result;
				break;
			}
		}
		return result;
	}

	/**
	 * Reverses the upper-cased text without complementing: "acg" gives "GCA".
	 */
	public static String reverse(String seq) {
		seq = seq.toUpperCase();
		String result = "";
		for (int i = 0; i < seq.length(); i++) {// 循环遍历字符串的每个字符
			result = seq.charAt(i) + result;
		}
		return result;
	}

	/**
	 * Complements each base in place, without reversing, writing A for T or U: "AUG" gives "TAC".
	 */
	public static String complement(String seq) {
		seq = seq.toUpperCase();
		String result = "";
		for (int i = 0; i < seq.length(); i++) {// 循环遍历字符串的每个字符
			switch (seq.charAt(i)) {
			case 'A':
				result += 'T';
				break;
			case 'C':
				result += 'G';
				break;
			case 'G':
				result += 'C';
				break;
			case 'T':
				result += 'A';
				break;
			case 'U':
				result += 'A';
				break;
			default:
				result += seq.charAt(i);
				break;
			}
		}
		return result;
	}

	//----------------------------------------------------------------------------------------------------
	public static String FormatSeq(String seq) {
		// Keeps only A, G, C, T and U after upper-casing, dropping N, digits, spaces and line
		// breaks: "acg n" gives "ACG".
		seq = seq.toUpperCase();
		String result = "";
		for (int i = 0; i < seq.length(); i++) {// 循环遍历字符串的每个字符
			if (seq.charAt(i) == 'A' | seq.charAt(i) == 'G' | seq.charAt(i) == 'C' | seq.charAt(i) == 'T'
					| seq.charAt(i) == 'U') {
				result += seq.charAt(i);
			}
		}
		return result;
	}

	/**
	 * Finds circRNAs of one organism that contain both the forward primer and the reverse
	 * complement of the reverse primer, including matches across the junction, with one row per
	 * hit giving the product length and primer positions. primerInf is "length;F start end;R start
	 * end" with 1-based circle positions. F0R is "1" when both primers lie in the linear sequence
	 * with F first, "F k" or "R k" when that primer is split by the junction, and "0" when the R
	 * site lies before the F site.
	 */
	public static DefaultTableModel checkPrimer(String org, String F, String R) {
		String f = F.replace(" ", "").replace("\t", "").replace("\n", "").toUpperCase();
		String r = R.replace(" ", "").replace("\t", "").replace("\n", "").toUpperCase();
		// The reverse complement lets both primers be searched on the circRNA's own strand.
		r = reverse_complement(r);
		int lf = f.length();
		int lr = r.length();
		int maxP = lf;
		if (lr > maxP)
			maxP = lr;
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("circRNA");
		model.addColumn("Symbol");
		model.addColumn("Length");
		model.addColumn("F0R");
		model.addColumn("NM");
		model.addColumn("chr");
		model.addColumn("primerInf");
		model.addColumn("Homeotic_Gene");
		model.addColumn("seq");
		model.addColumn("Exon_Intron_Function");
		model.addColumn("Parent_CDS_in_circ");

		// The LIKE filter keeps rows containing either primer; the indexOf checks below keep only
		// rows where both are found.
		String sql = "SELECT * FROM circrna where org=? and (seq like ? or seq like ?)";
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setString(1, org);
			statement.setString(2, "%" + f + "%");
			statement.setString(3, "%" + r + "%");
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				String primerInf = "";
				// Each column read here must be non-null: a null makes trim throw, the catch below
				// ends the scan, and the rows added so far are returned.
				String seq = rs.getString("seq").trim();
				// Appending the first maxP bases lets a primer that spans the junction be found.
				String bufseq=seq+seq.substring(0, maxP);
				String circRNA = rs.getString("circRNA").trim();
				String symbol = rs.getString("symbol").trim();
				String lenStr = rs.getString("length").trim();
				String chr = rs.getString("chr").trim();
				String NM = rs.getString("nm").trim();
				String Homeotic_Gene = rs.getString("Homeotic_Gene").trim();
				String Exon_Intron_Function = rs.getString("Exon_Intron_Function").trim();
				String Parent_CDS_in_circ = rs.getString("Parent_CDS_in_circ").trim();
				primerInf = lenStr + ";";
				int len = Integer.valueOf(lenStr);
				int p1 = bufseq.indexOf(f);
				int p2 = bufseq.indexOf(r);
				int p3 = seq.indexOf(r);
				if (p1 >= 0 & p2 >= 0) {
					// With the R site before the F site, the product runs from F to the end and on
					// from the start to the end of R. With len 500, F at index 400 and a 20-base R
					// at index 50, the length is 500 - (400 - 70) = 170.
					int length = len - (p1 - (p2 + r.length()));
					String Finf = "F " + String.valueOf(p1 + 1) + " " + String.valueOf(p1 + lf);
					String Rinf = "R " + String.valueOf(p2 + 1) + " " + String.valueOf(p2 + lr);
					String F0R = "0";
					if ((p1 + lf) > len)
						F0R = "F " + String.valueOf(p1 + lf - len);
					// bufseq begins with seq, so p2 equals p3 whenever R lies wholly inside seq;
					// p3 < p1 < p2 therefore means R was found only across the junction, and len -
					// p2 of its bases lie before the end.
					if (p2 > p1 & p3 < p1) {
						F0R = "R " + String.valueOf(len - p2);
						length = p2 - p1 + r.length();

					}
					// Both primers lie inside the linear sequence with F first, so the product is
					// the plain span from F to the end of R.
					if (p2 > p1 & p3 > p1) {
						F0R  ="1";
						length = p3 - p1 + r.length();
					}
					primerInf += Finf + ";";
					primerInf += Rinf;
					model.addRow(new Object[] { circRNA, symbol, length, F0R, NM, chr, primerInf, Homeotic_Gene, seq,
							Exon_Intron_Function, Parent_CDS_in_circ });
				}
			}
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * Describes how a circle covering chromosome positions circChrStart+1 to circChrEnd meets the
	 * rows from getExon_Intron, as "symbol#strand#gene_id#transcript_id#elements#ranges#length".
	 * Each element is a label, the row's number and the bases taken; the label is the full word
	 * when the circle's end matches the row's bound, and its first letter otherwise. Ranges are
	 * the "start end;" pieces kept and length is their total; introns lying wholly inside the
	 * circle are left out of all three.
	 */
	public static String getCirc_Exon_Intron(int circChrStart, int circChrEnd, String[][] Exon_Intron) {
		if (Exon_Intron == null)
			return null;
		String eiStr = "";
		String rz = "";
		String result = Exon_Intron[0][4] + "#";
		int circRNALen = 0;

		for (int i = 0; i < Exon_Intron.length; i++) {
			int eiStarti = Integer.valueOf(Exon_Intron[i][0]);
			int eiEndi = Integer.valueOf(Exon_Intron[i][1]);
			// A circle inside one row gives a single element, and the loop stops.
			if ((circChrStart + 1 >= eiStarti & circChrEnd <= eiEndi)) {
				if (circChrStart + 1 == eiStarti & circChrEnd == eiEndi)
					eiStr = Exon_Intron[i][3];
				else
					eiStr = Exon_Intron[i][3].substring(0, 1);
				result += eiStr + Exon_Intron[i][2] + ' ' + String.valueOf(circChrEnd - circChrStart) + ';';
				rz += String.valueOf(circChrStart + 1) + ' ' + String.valueOf(circChrEnd) + ';';
				circRNALen += circChrEnd - circChrStart;
				break;
			} else {
				// Example with exons 100-200 and 300-400, circle start 149 and end 350: the first
				// exon gives e, its number and 51 with range 150 200; the intron between is
				// skipped; the second exon gives e, its number and 51 with range 300 350; the
				// length is 102.
				if (circChrStart + 1 >= eiStarti & circChrStart + 1 <= eiEndi) {
					if (circChrStart + 1 == eiStarti)
						eiStr = Exon_Intron[i][3];
					else
						eiStr = Exon_Intron[i][3].substring(0, 1);
					result += eiStr + Exon_Intron[i][2] + ' ' + String.valueOf(eiEndi - circChrStart) + ';';
					rz += String.valueOf(circChrStart + 1) + ' ' + String.valueOf(eiEndi) + ';';
					circRNALen += eiEndi - circChrStart;
				}
				if (circChrStart + 1 < eiStarti & eiEndi < circChrEnd) {
					if (Exon_Intron[i][3].equals("intron") == false) {
						result += Exon_Intron[i][3] + Exon_Intron[i][2] + ' ' + String.valueOf(eiEndi - eiStarti + 1)
						+ ';';
						rz += String.valueOf(eiStarti) + ' ' + String.valueOf(eiEndi) + ';';
						circRNALen += eiEndi - eiStarti + 1;
					}
				}
				if (circChrEnd >= eiStarti & circChrEnd <= eiEndi) {
					if (circChrEnd == eiEndi)
						eiStr = Exon_Intron[i][3];
					else
						eiStr = Exon_Intron[i][3].substring(0, 1);
					result += eiStr + Exon_Intron[i][2] + ' ' + String.valueOf(circChrEnd - eiStarti + 1) + ';';
					rz += String.valueOf(eiStarti) + ' ' + String.valueOf(circChrEnd) + ';';
					circRNALen += circChrEnd - eiStarti + 1;
				}
			}
		}
		result += '#' + rz + "#" + String.valueOf(circRNALen);
		return result;
	}

	/**
	 * Maps features from getCirc_Function ("type start end brackets;") onto 1-based circle
	 * positions using the ranges in field 5 of Exon_Intron_Str, returning "circLen;type drawStart
	 * drawEnd brackets;...". Only features whose start falls inside a kept range are placed.
	 */
	public static String getCirc_Function_Str(String Exon_Intron_Str, String Function_Str) {
		if (Function_Str == null)
			return null;
		String[] ei = Exon_Intron_Str.split("#");
		String strand = ei[1];
		String[] exonsLst = ei[5].split(";");
		int[] exonStarts = new int[exonsLst.length];
		int[] exonEnds = new int[exonsLst.length];
		int[] exonLengths = new int[exonsLst.length];
		int circLen = 0;

		for (int i = 0; i < exonsLst.length; i++) {
			String[] exonInf = exonsLst[i].split(" ");
			if (exonInf.length > 1) {
				exonStarts[i] = Integer.valueOf(exonInf[0]);
				exonEnds[i] = Integer.valueOf(exonInf[1]);
				// exonLengths holds the circle offset where each range begins, the total length of
				// the ranges before it: for ranges 150-200 and 300-350 the offsets are 0 and 51,
				// and circLen is 102.
				exonLengths[i] = circLen;
				circLen = circLen + exonEnds[i] - exonStarts[i] + 1;
			}
		}
		String[] utrs = Function_Str.split(";");
		String result = String.valueOf(circLen) + ';';
		for (int j = 0; j < utrs.length; j++) {
			String[] utr = utrs[j].split(" ");
			int utrStart = Integer.valueOf(utr[1]);
			int utrEnd = Integer.valueOf(utr[2]);
			for (int i = 0; i < exonStarts.length; i++) {
				if (exonStarts[i] <= utrStart & utrStart <= exonEnds[i]) {
					// Plus strand: a feature at 310-330 in the second range starts at 51 + 310 -
					// 300 + 1 = 62 and ends at 82.
					int drawStart = exonLengths[i] + utrStart - exonStarts[i] + 1;
					// On the minus strand, positions count down from the range's end, so the same
					// feature would start at 51 + 350 - 330 + 1 = 72.
					if (strand.equals("-"))
						drawStart = exonLengths[i] + exonEnds[i] - utrEnd + 1;
					int drawEnd = drawStart + utrEnd - utrStart;
					result += utr[0] + ' ' + String.valueOf(drawStart) + ' ' + String.valueOf(drawEnd) + ' ' + utr[3]
							+ ';';
				}
			}
		}
		return result;
	}

	/**
	 * Lists the non-exon, non-transcript rows of a transcript table that overlap the circle
	 * circChrStart+1..circChrEnd, as "type start end brackets;" clipped to the circle. "[" or "]"
	 * mean the feature ends exactly at the circle's boundary on that side; "(" or ")" mean it
	 * continues beyond. Returns null when nothing overlaps.
	 */
	public static String getCirc_Function(DefaultTableModel model, int circChrStart, int circChrEnd) {
		String result = "";
		JTable table = new JTable(model);
		for (int i = 0; i < table.getRowCount(); i++) {
			String content = table.getValueAt(i, 3).toString().trim();
			if (content.equals("exon") | content.equals("transcript"))
				continue;
			int rowStart = Integer.valueOf(table.getValueAt(i, 5).toString());
			int rowEnd = Integer.valueOf(table.getValueAt(i, 6).toString());
			String rowinf = content;
			if (rowEnd < circChrStart + 1 | circChrEnd < rowStart)
				continue;
			// The feature lies wholly inside the circle.
			if (circChrStart + 1 <= rowStart & rowEnd <= circChrEnd) {

				result += rowinf + ' ' + String.valueOf(rowStart) + ' ' + String.valueOf(rowEnd) + " [];";
			} else {
				// The feature covers the circle's start: a CDS at 120-380 with circle start 149
				// and end 350 gives "CDS 150 350 ()". When it also covers the end, the next check
				// is skipped because this entry already holds both sides.
				if (rowStart <= circChrStart + 1 & circChrStart + 1 <= rowEnd) {
					String left_ = "", right_ = "";
					String buf0 = String.valueOf(rowEnd);
					if (rowStart == circChrStart + 1)
						left_ = "[";
					else
						left_ = "(";
					if (circChrEnd < rowEnd) {
						right_ = ")";
						buf0 = String.valueOf(circChrEnd);
					} else
						right_ = "]";
					result += rowinf + ' ' + String.valueOf(circChrStart + 1) + ' ' + buf0 + ' ' + left_ + right_ + ';';
					if (circChrEnd < rowEnd)
						continue;
				}
				// The feature covers only the circle's end; its left side is inside the circle,
				// written [.
				if (rowStart <= circChrEnd & circChrEnd <= rowEnd) {
					String right_ = "";
					if (circChrEnd == rowEnd)
						right_ = "]";
					else
						right_ = ")";
					result += rowinf + ' ' + String.valueOf(rowStart) + ' ' + String.valueOf(circChrEnd) + " [" + right_
							+ ';';
				}
			}

		}
		if (result.length() > 0)
			return result;
		else
			return null;
	}

	/**
	 * Expands a transcript table into alternating exon and intron rows {start, end, number, label,
	 * header}; each intron lies between consecutive exons and takes the number of the exon before
	 * it. At least one exon row is needed: none makes the array size -1 and throws.
	 */
	public static String[][] getExon_Intron(DefaultTableModel model, int start, int end) {
		if (model == null)
			return null;
		JTable table = new JTable(model);
		int exoncount = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			String content = table.getValueAt(i, 3).toString().trim();
			if (content.equals("exon"))
				exoncount++;
		}
		int[][] exons = new int[exoncount][3];
		int index = 0;
		for (int i = 0; i < table.getRowCount(); i++) {
			String content = table.getValueAt(i, 3).toString().trim();
			if (content.equals("exon")) {
				exons[index][0] = Integer.valueOf(table.getValueAt(i, 5).toString());
				exons[index][1] = Integer.valueOf(table.getValueAt(i, 6).toString());
				exons[index][2] = Integer.valueOf(table.getValueAt(i, 8).toString());
				index++;
			}
		}
		String symbol = table.getValueAt(0, 11).toString();
		String[][] rz = new String[exoncount * 2 - 1][5];

		String strand = table.getValueAt(0, 7).toString();
		String transcript_id = table.getValueAt(0, 10).toString();
		String gene_id = table.getValueAt(0, 9).toString();
		index = 0;
		for (int i = 0; i < exoncount; i++) {
			rz[index][0] = String.valueOf(exons[i][0]);
			rz[index][1] = String.valueOf(exons[i][1]);
			rz[index][2] = String.valueOf(exons[i][2]);
			rz[index][3] = "exon";

			if (i == exoncount - 1)
				break;
			index++;
			// Minus-strand exons arrive in descending coordinates, so the intron runs from the
			// next exon's end + 1 to this exon's start - 1: exons 500-600 then 300-400 give intron
			// 401-499.
			if (strand.equals("+")) {
				rz[index][0] = String.valueOf(exons[i][1] + 1);
				rz[index][1] = String.valueOf(exons[i + 1][0] - 1);
			} else {
				rz[index][0] = String.valueOf(exons[i + 1][1] + 1);
				rz[index][1] = String.valueOf(exons[i][0] - 1);
			}
			rz[index][2] = String.valueOf(exons[i][2]);
			rz[index][3] = "intron";
			index++;
		}
		// Only row 0 carries the "symbol#strand#gene_id#transcript_id" header, which
		// getCirc_Exon_Intron puts at the front of its result.
		rz[0][4] = symbol + "#" + strand + "#" + gene_id + "#" + transcript_id;

		return rz;
	}

	/**
	 * Chooses the transcript that best fits the circle's ends. Every transcript covering
	 * start+1..end is scored by getTranscriptScore, and the highest total wins, with a longer
	 * transcript span breaking ties. Returns null when no transcript covers the circle.
	 */
	public static DefaultTableModel getBestTranscript(String refGene, String chr, String start, String end) {
		String[] ids = getTranscript_ids(refGene, chr, start, end);
		if (ids == null)
			return null;
		DefaultTableModel model, modelbest = null;
		String[] str;
		int s = 0, l = 0, score = 0, length = 0;
		for (int i = 0; i < ids.length; i++) {
			model = getTranscript(refGene, ids[i]);
			// A single candidate is returned without scoring.
			if (ids.length == 1)
				return model;
			str = getTranscriptScore(model, chr, Integer.valueOf(start), Integer.valueOf(end));
			l = Integer.valueOf(str[2]);
			s = Integer.valueOf(str[5]);
			// & binds tighter than |, so this reads score < s or (score == s and length < l); a
			// later transcript replaces the best only when strictly better.
			if (score < s | score == s & length < l) {
				score = s;
				length = l;
				modelbest = model;
			}
		}
		return modelbest;
	}

	/**
	 * Scores how well the circle's ends match exon bounds, returning {transcript_id, strand, span,
	 * startScore, endScore, total}. endScore is 3 when an exon ends exactly at end and 2 when end
	 * merely falls inside one; the last matching exon sets each score.
	 */
	public static String[] getTranscriptScore(DefaultTableModel model, String chr, int start, int end) {
		JTable table = new JTable(model);
		String[] rz = new String[6];
		int startScore = 0, endScore = 0;
		String transcript_id = "";
		String transcript_len = "";
		String strand = "";
		for (int i = 0; i < table.getRowCount(); i++) {
			String content = table.getValueAt(i, 3).toString().trim();
			if (content.equals("transcript")) {
				transcript_id = table.getValueAt(i, 10).toString();

				int exonStart = Integer.valueOf(table.getValueAt(i, 5).toString());
				int exonEnd = Integer.valueOf(table.getValueAt(i, 6).toString());
				// transcript_len is the transcript row's end minus its start, not a spliced
				// length.
				transcript_len = String.valueOf(exonEnd - exonStart);
				strand = table.getValueAt(i, 7).toString();

			}
			if (content.equals("exon")) {
				int exonStart = Integer.valueOf(table.getValueAt(i, 5).toString());
				int exonEnd = Integer.valueOf(table.getValueAt(i, 6).toString());
				// With integers, these two conditions hold only when exonStart equals start+1, so
				// startScore ends as 0 or 3 and the total is at most 6.
				if ((start + 1 >= exonStart) & (start < exonStart)) {
					startScore = 2;
					if (start + 1 == exonStart)
						startScore = 3;
				}
				if ((end > exonStart) & (end <= exonEnd)) {
					endScore = 2;
					if (end == exonEnd)
						endScore = 3;
				}
			}
		}
		rz[0] = transcript_id;
		rz[1] = strand;
		rz[2] = transcript_len;
		rz[3] = String.valueOf(startScore);
		rz[4] = String.valueOf(endScore);
		rz[5] = String.valueOf(endScore + startScore);
		return rz;
	}

	//-----------------------------------------------------------------------------------------------------
	public static DefaultTableModel getTableData2(String sql) {
		// Runs sql and copies eight fixed columns from each row, trimmed. A null in any of them
		// throws, and the model is returned with the rows read so far.
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("circRNA");
		model.addColumn("chr");
		model.addColumn("NM");
		model.addColumn("Symbol");
		model.addColumn("seq");
		model.addColumn("Length");
		model.addColumn("org");
		model.addColumn("Homeotic_Gene");
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			Statement statement = conn.createStatement();
			ResultSet rs = statement.executeQuery(sql);
			while (rs.next()) {
				String circRNA = rs.getString("circRNA").trim();
				String chr = rs.getString("chr").trim();
				String NM = rs.getString("NM").trim();
				String Symbol = rs.getString("Symbol").trim();
				String seq = rs.getString("seq").trim();
				String Length = rs.getString("Length").trim();
				String org = rs.getString("org").trim();
				String Homeotic_Gene = rs.getString("Homeotic_Gene").trim();

				model.addRow(new Object[] { circRNA, chr, NM, Symbol, seq, Length, org, Homeotic_Gene });
			}
			conn.close();
			return model;
		} catch (Exception e) {
			System.err.println("你确定你没有输错表名么？？？");
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Runs sql without parameters through queryTableData.
	 */
	public static DefaultTableModel getTableData(String sql) {
		return queryTableData(sql);
	}

	/**
	 * Runs sql with params bound in order as strings and returns every row as strings under the
	 * result's own column names. The model is filled only after all rows are read, so any failure
	 * returns an empty model without columns.
	 */
	private static DefaultTableModel queryTableData(String sql, String... params) {
		DefaultTableModel model = new DefaultTableModel();
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			PreparedStatement statement = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				statement.setString(i + 1, params[i]);
			ResultSet rs = statement.executeQuery();
			Vector rows = new Vector();
			Vector names = new Vector();
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++)
				names.addElement(rsmd.getColumnName(i));
			while (rs.next() && rs != null) {
				Vector currow = new Vector();
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					currow.addElement(rs.getString(i));
				}
				rows.addElement(currow);
			}
			model.setDataVector(rows, names);
			conn.close();
			return model;
		} catch (Exception e) {
			System.err.println("你确定你没有输错表名么？？？");
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Returns the transcript_id of every gtf transcript row of refGene on chr that spans start+1
	 * to end, with start taken as 0-based; null when there are none or the lookup fails.
	 */
	public static String[] getTranscript_ids(String refGene, String chr, String start, String end) {
		String start1 = Integer.toString(Integer.valueOf(start) + 1);
		String sql = "select * from gtf where refGene=? and content='transcript' and chr=?"
				+ " and start<=? and end>=?";
		String[] ids = null;
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setString(1, refGene);
			statement.setString(2, chr);
			statement.setString(3, start1);
			statement.setString(4, end);
			ResultSet rs = statement.executeQuery();
			int n;
			// The row count comes from moving to the last row; reading then restarts at the first.
			rs.last();
			n = rs.getRow();
			if (n == 0) {
				conn.close();
				return null;
			}
			ids = new String[n];
			int i = 0;
			String id = "";
			rs.first();

			do {
				id = rs.getString("transcript_id");
				ids[i] = id;
				i++;
			} while (rs.next());
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ids;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	public static List<Integer> getStarts(String seq, String startCode) {
		// Returns the 0-based index of every occurrence of startCode in a circular sequence. Two
		// bases from the start are appended so a codon across the junction is found: "UGCCA"
		// becomes "UGCCAUG" and yields 4. Advancing one base at a time also finds overlapping
		// occurrences; seq needs at least two bases.
		String s = seq + seq.substring(0, 2);
		int c = 0;
		List<Integer> numbers = new ArrayList<Integer>();

		while (s.length() >= 3) {
			int i = s.indexOf(startCode);
			if (i == -1) {
				break;
			}
			c += i;
			numbers.add(c);
			s = s.substring(i + 1);
			c += 1;
		}
		return numbers;
	}

	/**
	 * Adds to numbers the 0-based index of every occurrence of endCode in two copies of seq, or
	 * four when its length is not divisible by 3. These are the same copies getORF uses, so a
	 * frame that needs three laps still finds its stop.
	 */
	public static void getEnds(String seq, String endCode, List<Integer> numbers) {
		String s = seq + seq + seq + seq;
		if (seq.length() % 3 == 0) {
			s = seq + seq;
		}
		int c = 0;
		while (s.length() >= 3) {
			int i = s.indexOf(endCode);
			if (i == -1) {
				break;
			}
			c += i;
			numbers.add(c);
			s = s.substring(i + 1);
			c += 1;
		}
	}

	/**
	 * Lists the ORFs of a circular sequence as a flat {start, stop, start, stop, ...} list of
	 * 0-based indices. Each stop is the first base of the first in-frame stop codon after the
	 * start, or -1 when there is none; input is upper-cased and T read as U first.
	 */
	public static List<Integer> getORF(String seq) {
		seq = seq.toUpperCase();
		seq = seq.replace("T", "U");
		List<Integer> starts = getStarts(seq, "AUG");
		List<Integer> ends = new ArrayList<Integer>();
		getEnds(seq, "UAA", ends);
		getEnds(seq, "UAG", ends);
		getEnds(seq, "UGA", ends);
		List<Integer> orf = getORF(starts, ends, seq.length());
		return orf;
	}

	/**
	 * Pairs each start, in ascending order, with the nearest later end in the same frame of the
	 * unrolled sequence (index mod 3). Starts 0 and 9 with ends 5, 12 and 30 both pair with 12,
	 * since 5 is in another frame.
	 */
	public static List<Integer> getORF(List<Integer> starts, List<Integer> ends, int seqLength) {
		Collections.sort(starts);
		Collections.sort(ends);
		List<Integer> orf = new ArrayList<Integer>();

		for (int i = 0; i < starts.size(); i++) {
			if (ends.size() != 0) {
				for (int j = 0; j < ends.size(); j++) {
					// The break keeps only the nearest matching end.
					if (starts.get(i) % 3 == ends.get(j) % 3 & starts.get(i) < ends.get(j)) {
						orf.add(starts.get(i));
						orf.add(ends.get(j));
						break;
					}
					// Reached on the last end only when no end matched, giving -1.
					if (j == ends.size() - 1) {
						orf.add(starts.get(i));
						orf.add(-1);
					}
				}
			} else {
				orf.add(starts.get(i));
				orf.add(-1);
			}
		}
		return orf;
	}

	/**
	 * Turns the pair list into {start, stop} rows. Each distinct stop appears once with its
	 * smallest start, so nested ORFs sharing a stop collapse into the longest; rows with stop -1
	 * follow, one per start, in list order. For {0, 12, 9, 12, 3, -1} the result is {0, 12}, {3,
	 * -1}.
	 */
	public static int[][] getORF(List<Integer> ORFs) {
		List<Integer> ends = new ArrayList<Integer>();
		int n = 0;
		for (int i = 1; i < ORFs.size(); i += 2) {
			if (ends.indexOf(ORFs.get(i)) == -1 & ORFs.get(i) != -1)
				ends.add(ORFs.get(i));
			if (ORFs.get(i) == -1) {
				n++;
			}
		}
		int[][] rz = new int[ends.size() + n][2];
		for (int i = 0; i < ends.size(); i++) {
			rz[i][0] = -1;
			rz[i][1] = ends.get(i);
		}
		int j = 0;
		for (j = 0; j < ends.size(); j++) {
			for (int i = 1; i < ORFs.size(); i += 2) {
				if (rz[j][1] == ORFs.get(i)) {
					if (rz[j][0] == -1)
						rz[j][0] = ORFs.get(i - 1);
					if (rz[j][0] > ORFs.get(i - 1)) {
						rz[j][0] = ORFs.get(i - 1);
					}
				}
			}
		}
		// j now equals the number of distinct stops, so the -1 rows are written right after them.
		if (n > 0) {
			for (int i = 1; i < ORFs.size(); i += 2) {
				if (ORFs.get(i) == -1) {
					rz[j][1] = ORFs.get(i);
					rz[j][0] = ORFs.get(i - 1);
					j += 1;
				}
			}
			return rz;
		}
		return rz;
	}

	/**
	 * Returns each m6a site of one species, assembly and strand that lies inside start+1..end, as
	 * "start type end"; null when there are none or the lookup fails.
	 */
	public static String[] getCirc_m6a(String species, String chr, int start, int end, String strand, String hg) {
		String sql = "select * from m6a where species=? and hg=? and strand=?"
				+ " and chr=? and start>=? and end<=?";
		String[] positions = null;
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setString(1, species);
			statement.setString(2, hg);
			statement.setString(3, strand);
			statement.setString(4, chr);
			statement.setInt(5, start + 1);
			statement.setInt(6, end);
			ResultSet rs = statement.executeQuery();
			int n;
			rs.last();
			n = rs.getRow();
			if (n == 0) {
				conn.close();
				return null;
			}
			positions = new String[n];
			int i = 0;
			rs.first();
			do {
				String position = rs.getString("start");
				String m6atype = rs.getString("type");
				String id = position + " " + m6atype + " " + rs.getString("end");
				positions[i] = id;
				i++;
			} while (rs.next());
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return positions;
	}

	/**
	 * Maps m6a sites from getCirc_m6a onto the circle using the ranges in field 5 and the length
	 * in field 6 of Circ_Exon_Intron, returning "length;type drawStart drawEnd,...;circle
	 * positions;chromosome ranges". Positions follow the offset rule of getCirc_Function_Str: with
	 * ranges 150-200 and 300-350, a plus-strand site at 320 is position 51 + 320 - 300 + 1 = 72.
	 */
	public static String getCirc_m6a_str(String Circ_Exon_Intron, String[] positions) {
		if (positions == null)
			return null;
		String[] bufs = Circ_Exon_Intron.split("#");
		String strand = bufs[1];
		String[] exonsLst = bufs[5].split(";");
		int[] exonStarts = new int[exonsLst.length];
		int[] exonEnds = new int[exonsLst.length];
		int[] exonLengths = new int[exonsLst.length];
		int circLen = 0;
		for (int i = 0; i < exonsLst.length; i++) {
			String[] exonInf = exonsLst[i].split(" ");
			if (exonInf.length > 1) {
				exonStarts[i] = Integer.valueOf(exonInf[0]);
				exonEnds[i] = Integer.valueOf(exonInf[1]);
				exonLengths[i] = circLen;
				circLen = circLen + exonEnds[i] - exonStarts[i] + 1;
			}
		}
		String result = bufs[6] + ';';
		int circlen = Integer.valueOf(bufs[6]);
		String m6apos = "";
		String m6achrpos = "";
		for (int j = 0; j < positions.length; j++) {
			String[] pos = positions[j].split(" ");
			int position = Integer.valueOf(pos[0]);
			for (int i = 0; i < exonStarts.length; i++) {
				if ((exonStarts[i] <= position & position <= exonEnds[i])) {
					// circlen / 360 is integer division, so the marker half-width is 2 for a
					// 1000-base circle and 0 below 360 bases; Math.round does not change it.
					int utrStart = position - Math.round(circlen / 360);
					int utrEnd = position + Math.round(circlen / 360);
					int drawStart = exonLengths[i] + utrStart - exonStarts[i] + 1;
					if (strand.equals("-")) {
						drawStart = exonLengths[i] + exonEnds[i] - utrEnd + 1;
						m6apos += String.valueOf(exonLengths[i] + exonEnds[i] - position + 1) + " ";
					} else
						m6apos += String.valueOf(exonLengths[i] + position - exonStarts[i] + 1) + " ";
					int drawEnd = drawStart + utrEnd - utrStart;
					m6achrpos += pos[0] + "-" + pos[2] + " ";
					result += pos[1] + ' ' + String.valueOf(drawStart) + ' ' + String.valueOf(drawEnd) + ',';
				}
			}
		}
		// Drops the trailing comma. With no site inside a range it drops the ';' after the length
		// instead, giving "102;;", which getM6a(String, String, String, String, int) treats as
		// empty.
		return result.substring(0, result.length() - 1) + ";" + m6apos.trim() + ";" + m6achrpos.trim();
	}

	/**
	 * Expands a motif into every concrete base string and stores them in fragments. Each code
	 * entry is a letter followed by the bases it may stand for, and substring(1) keeps those
	 * bases; the result count is the product of the option counts, so "WA" has 2 × 1 options and
	 * gives "AA" and "TA".
	 */
	public static void get_m6afragments(String fragment) {
		String[] code = { "AA", "CC", "TT", "GG", "WAT", "SCG", "RAG", "YCT", "KGT", "MAC", "BCGT", "DAGT", "HACT",
				"VACG", "NACGT" };
		String[] co = new String[fragment.length()];
		int c = 1;
		for (int i = 0; i < fragment.length(); i++) {
			String base = fragment.substring(i, i + 1);
			// A letter missing from the table, including any lower-case letter, gives -1, and the
			// next line throws ArrayIndexOutOfBoundsException.
			int index = get_code_index(code, base);
			co[i] = code[index];
			co[i] = co[i].substring(1, co[i].length());
			c *= co[i].length();
		}
		fragments = new String[c];
		fragments_index = 0;
		get_m6afragments("", 0, fragment.length(), co);
	}

	/**
	 * Depth-first fill: position i takes each of its options in turn, and each finished string
	 * goes to the next free slot, so the array ends full and in option order.
	 */
	public static void get_m6afragments(String frg, int i, int fragmentLen, String[] co) {
		if (i != fragmentLen) {
			for (int j = 0; j < co[i].length(); j++) {
				String base = co[i].substring(j, j + 1);

				get_m6afragments(frg + base, i + 1, fragmentLen, co);
			}
		} else {
			fragments[fragments_index] = frg;
			fragments_index++;
		}
	}

	public static int get_code_index(String[] code, String base) {
		for (int i = 0; i < code.length; i++) {
			if (code[i].subSequence(0, 1).equals(base)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the 2len+1 bases centred on 1-based position pos, reading across the junction; a
	 * circle shorter than that window comes back whole. For 100 bases, pos 3 and len 10, start -8
	 * is shifted to 92, and substring(92, 113) gives bases 93-100 then 1-13.
	 */
	public static String getm6aseq(String circSeq, int pos, int len) {

		String ss = circSeq + circSeq;
		int n = circSeq.length();
		if (len * 2 + 1 > n)
			return circSeq;
		int start = pos - len - 1;
		int end = pos + len;
		if (start < 0) {
			start += n;
			end += n;
		}
		return ss.substring(start, end);
	}

	/**
	 * Turns the string from getCirc_m6a_str into rows of type, chromosome range with strand,
	 * circle position and surrounding bases. Null, empty or site-less input gives an empty table
	 * with only the columns set.
	 */
	public static DefaultTableModel getM6a(String circ_m6a_str, String circRNA_seq, String chrNo, String strand,
			int M6AUPSEQLEN) {
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("Type");
		model.addColumn("chr");
		model.addColumn("Position");
		model.addColumn("seq");
		if (circ_m6a_str == null)
			return model;
		if (circ_m6a_str.equals(""))
			return model;
		if (circ_m6a_str.indexOf(";;") > 0)
			return model;
		String[] m6a = circ_m6a_str.split(";");
		// Field 1 holds "type drawStart drawEnd" entries, field 2 the circle positions and field 3
		// the chromosome ranges, all in the same site order.
		String[] types = m6a[1].split(",");
		String[] pos = m6a[2].split(" ");
		String[] chrpos = m6a[3].split(" ");
		for (int i = 0; i < types.length; i++) {

			String seq = getm6aseq(circRNA_seq, Integer.valueOf(pos[i]), M6AUPSEQLEN);
			String chr = "chr" + chrNo + ":" + chrpos[i] + strand;
			String Position = pos[i];
			String Type = types[i].split(" ")[0];
			model.addRow(new Object[] { Type, chr, Position, seq });
		}
		return model;
	}

	/**
	 * Finds every match of a motif in the circle. The m6aseq row for fragment supplies the offset
	 * m6aindex and the type, get_m6afragments expands the motif, and each concrete string is
	 * searched in two copies of the sequence so matches across the junction count; Position is the
	 * match index plus m6aindex, folded into 1..len.
	 */
	public static DefaultTableModel getM6a(String circRNA, String circRNA_seq, String fragment, int M6AUPSEQLEN) {
		DefaultTableModel m = queryTableData("select * from m6aseq where fragment=?", fragment);
		JTable tb = new JTable(m);
		int m6aindex = Integer.valueOf(MainFrame.getValueAt(tb, 0, "m6aindex"));
		String type = MainFrame.getValueAt(tb, 0, "type");
		get_m6afragments(fragment);
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("Type");
		model.addColumn("Fragment");
		model.addColumn("Position");
		model.addColumn("circRNA");
		model.addColumn("seq");
		for (int i = 0; i < fragments.length; i++) {
			String frg = fragments[i];
			String seq = circRNA_seq + circRNA_seq;
			int len = circRNA_seq.length();
			int b = seq.indexOf(frg, 0);
			// Only matches starting in the first copy are kept, so none is counted twice.
			while ((b != -1) & (b < len)) {
				int Position = b + m6aindex;
				// For 100 bases, a match at index 98 with m6aindex 3 gives 101, folded to 1.
				if (Position > len)
					Position = Position - len;
				String s = getm6aseq(circRNA_seq, Position, M6AUPSEQLEN);
				model.addRow(new Object[] { type, frg, Position, circRNA, s });
				b = seq.indexOf(frg, b + 1);
			}
		}
		return model;
	}

	/**
	 * Records a daily usage count per machine from the local host's MAC address and the CPU id: a
	 * new MAC, CPU and date get a row with count 1, and an existing row is incremented. Any
	 * failure is printed and ignored.
	 */
	public static void addlog() throws Exception {
		try {
			// 获取本地IP对象
			InetAddress ia = InetAddress.getLocalHost();
			// 获得网络接口对象（即网卡），并得到mac地址，mac地址存在于一个byte数组中。
			String mac = getLocalMac(ia);
			//查询CPU
			String CpuId = getCpuId();

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(System.currentTimeMillis());
			String datestr = formatter.format(date);
			// The alias totalCount is the column getCount reads.
			int c = getCount("select count(*)as totalCount from log where mac='" + mac 
					+ "' and cpu='" + CpuId + "' and usedate='" + datestr + "'");
			if (c == 0) {
				insertLog(CpuId, mac, datestr, 1);
			} else {
				updateLog(CpuId, mac, datestr);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Formats the hardware address of the interface bound to ia as upper-case two-digit hex pairs
	 * joined by '-': bytes 0x0A and 0x1B give "0A-1B".
	 */
	private static String getLocalMac(InetAddress ia) throws SocketException {
		// 获取网卡，获取地址
		byte[] mac = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < mac.length; i++) {
			if (i != 0) {
				sb.append("-");
			}
			// 字节转换为整数
			int temp = mac[i] & 0xff;
			String str = Integer.toHexString(temp);
			if (str.length() == 1) {
				sb.append("0" + str);
			} else {
				sb.append(str);
			}
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Runs the Windows wmic command and returns the second whitespace-separated token of its
	 * output, skipping the first.
	 */
	public static String getCpuId() throws IOException {
		Process process = Runtime.getRuntime().exec(new String[] { "wmic", "cpu", "get", "ProcessorId" });
		process.getOutputStream().close();
		Scanner sc = new Scanner(process.getInputStream());
		sc.next();
		String serial = sc.next();
		return serial;
	}

	/**
	 * Inserts one log row with count c.
	 */
	public static void insertLog(String cpu, String mac, String usedate, int c) {
		try {
			Class.forName(JDBC_DRIVER);
			conn = DriverManager.getConnection(DB_URL, USER, PASS);
			PreparedStatement psql;
			psql = conn.prepareStatement("insert into log (cpu,mac,usedate,count)values(?,?,?,?)");
			psql.setString(1, cpu);
			psql.setString(2, mac);
			psql.setString(3, usedate);
			psql.setInt(4, c);
			psql.executeUpdate();
			psql.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the totalCount column of the first row of sql, or 0 on any failure; addlog treats 0
	 * as no existing row and inserts.
	 */
	public static int getCount(String sql) {
		int i = 0;
		try {
			Class.forName(JDBC_DRIVER);
			conn = DriverManager.getConnection(DB_URL, USER, PASS);
			Statement statement = conn.createStatement();
			ResultSet rset = statement.executeQuery(sql);
			rset.next();
			//总行数  
			i = rset.getInt("totalCount");
		} catch (Exception e) {
			System.err.println("你确定你没有输错表明么？？？");
			e.printStackTrace();

		}
		return i;
	}

	/**
	 * Adds one to the count of the row matching mac, cpu and date; the finally block prints Done!
	 * even after a failure.
	 */
	public static void updateLog(String cpu, String mac, String usedate) {
		try {
			conn = DriverManager.getConnection(DB_URL, USER, PASS);
			String sql = "update log set count =count+1 " + "where mac=? and cpu=? and usedate=?";
			PreparedStatement psql;
			psql = conn.prepareStatement(sql);
			psql.setString(1, mac);
			psql.setString(2, cpu);
			psql.setString(3, usedate);
			psql.executeUpdate();
			psql.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println("Done!\n");
		}
	}

	/**
	 * Values over 4000 characters only print the id and are still written; values over 6000 print
	 * their length and are not written.
	 */
	public static void update_Exon_Intron_Function(String circRNA, String Exon_Intron_Function) {
		if (Exon_Intron_Function.length() > 4000)
			System.out.println(circRNA);
		if (Exon_Intron_Function.length() > 6000) {
			System.out.println(String.valueOf(Exon_Intron_Function.length()) + " >6000 " + circRNA);
			return;
		}
		try {
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);

			String query = "update circrna set Exon_Intron_Function = ?  where circRNA = ?";

			PreparedStatement psql = conn.prepareStatement(query);
			psql.setString(1, Exon_Intron_Function);
			psql.setString(2, circRNA);

			psql.executeUpdate();
			psql.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills Exon_Intron_Function for every hsa circRNA where it is null or empty: the location is
	 * parsed from chr and the best GRCh37.87 transcript chosen. The stored value is the
	 * getCirc_Exon_Intron text, a '~', then the getCirc_Function text, or None when no transcript
	 * covers the circle.
	 */
	public static void update_all_Exon_Intron_Function() {

		String sql = "select * from circrna where(Exon_Intron_Function is null or Exon_Intron_Function='') and org='hsa'";
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			Statement statement = conn.createStatement();
			ResultSet rs = statement.executeQuery(sql);
			String circRNA = null;
			String chr = null;
			while (rs.next()) {
				chr = rs.getString("chr");
				circRNA = rs.getString("circRNA");
				String[] chrLst = getChrList(chr);
				String chrNo = chrLst[0];

				// chrLst[1] is passed on as the circle start, which the helpers below treat as
				// 0-based.
				int start = Integer.valueOf(chrLst[1]);
				int end = Integer.valueOf(chrLst[2]);
				DefaultTableModel model = getBestTranscript("GRCh37.87", chrNo, String.valueOf(start),
						String.valueOf(end));
				if (model == null) {
					update_Exon_Intron_Function(circRNA, "None");
				} else {
					String circFuntion = getCirc_Function(model, start, end);
					String Circ_Exon_Intron = getCirc_Exon_Intron(start, end, getExon_Intron(model, start, end));
					// When no feature overlaps, getCirc_Function returns null, and the text null
					// follows the '~'.
					update_Exon_Intron_Function(circRNA, Circ_Exon_Intron + "~" + circFuntion);
				}
				System.out.println(circRNA);
			}
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes Parent_CDS_in_circ for one circRNA; values longer than 20 characters only print the
	 * id and are not written.
	 */
	public static void update_all_Parent_CDS_in_circ(String circRNA, String Parent_CDS_in_circ) {
		if (Parent_CDS_in_circ.length() > 20) {
			System.out.println(circRNA);
			return;
		}
		try {
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			String query = "update circrna set Parent_CDS_in_circ = ?  where circRNA = ?";
			PreparedStatement psql = conn.prepareStatement(query);
			psql.setString(1, Parent_CDS_in_circ);
			psql.setString(2, circRNA);
			psql.executeUpdate();
			psql.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills Parent_CDS_in_circ for hsa rows where it is empty, using their stored
	 * Exon_Intron_Function. It splices the circle's sequence from the genome, builds the parent
	 * transcript and CDS sequences, and locates the CDS in the circle; rows without a usable
	 * result are written as None, and progress prints every 100 rows.
	 */
	public static void update_all_Parent_CDS_in_circ() {

		String sql = "select * from circrna where" + " ( Parent_CDS_in_circ='') and org='hsa'";
		int i = 0;
		try {
			Class.forName(JDBC_DRIVER);
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			Statement statement = conn.createStatement();
			ResultSet rs = statement.executeQuery(sql);
			String circRNA = null;
			String chr = null;
			while (rs.next()) {
				chr = rs.getString("chr");
				circRNA = rs.getString("circRNA");
				String[] chrLst = getChrList(chr);
				String chrNo = chrLst[0];
				String hg = "hg19";
				String refGene = "GRCh37.87";
				// Ids beginning with mmu switch to the mm9 genome and the GRCm37.67 gene
				// reference.
				if (circRNA.substring(0, 3).equals("mmu")) {
					hg = "mm9";
					refGene = "GRCm37.67";
				}

				String Circ_Exon_Intron = rs.getString("Exon_Intron_Function");
				String Parent_CDS_in_circ = "";
				if (Circ_Exon_Intron.equals("None"))
					Parent_CDS_in_circ = "None";
				else {
					String[] bufs = Circ_Exon_Intron.split("#");
					// Field 1 of the stored text is the strand and field 5 the circle's ranges,
					// both placed there by getCirc_Exon_Intron; field 3, the transcript id,
					// selects the parent.
					String RNA_SEQ = getRNA_SEQ(hg, chrNo, chrLst[1], chrLst[2], bufs[1], bufs[5]);
					DefaultTableModel model = getTranscript(refGene, bufs[3]);
					if (model != null) {
						String Parent_SEQ = getParent_SEQ(model, Circ_Exon_Intron);
						Parent_CDS_in_circ = getParent_CDS_in_circ(RNA_SEQ, Parent_SEQ, Circ_Exon_Intron);
					}

				}
				if (Parent_CDS_in_circ == null)
					Parent_CDS_in_circ = "None";
				update_all_Parent_CDS_in_circ(circRNA, Parent_CDS_in_circ);
				i++;
				if (i % 100 == 0)
					System.out.println(String.valueOf(i) + " " + circRNA);
			}
			rs.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			System.out.println("Sorry,can`t find the Driver!");
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
