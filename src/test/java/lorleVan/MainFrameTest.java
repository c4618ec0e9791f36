package lorleVan;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The window's work, done through MainFrame's own controls under Xvfb. */
public class MainFrameTest {

	static MainFrame f;
	static fmPic fm;
	static JTextArea seqBox, lowBox;
	static String seq1;
	static List<String> cache;

	@BeforeClass
	public static void open() throws Exception {
		// as main does: exepath first, and the static frame before it is shown
		field(MainFrame.class, "exepath").set(null, System.getProperty("user.dir"));
		edt(() -> {
			MainFrame.frame = new MainFrame();
			MainFrame.frame.setVisible(true);
		});
		f = MainFrame.frame;
		fm = get(f, "fm");
		seqBox = get(f, "txtAseq");
		lowBox = get(MainFrame.class, "txtAseq2");
		seq1 = function.getCircRNASeq("hsa_circ_0000001");
		// the clicks cache annotations into circrna: start each test uncached, put it back at the end
		cache = column("select concat_ws(char(1),circRNA,Exon_Intron_Function,Parent_CDS_in_circ) from circrna");
		uncache();
	}

	@AfterClass
	public static void close() throws Exception {
		edt(() -> {
			fm.dispose();
			f.dispose();
		});
		try (Connection c = DriverManager.getConnection(function.DB_URL, function.USER, function.PASS)) {
			PreparedStatement p = c.prepareStatement("update circrna set Exon_Intron_Function=?, Parent_CDS_in_circ=? where circRNA=?");
			for (String row : cache) {
				String[] v = row.split("\u0001", -1);
				p.setString(1, v[1]);
				p.setString(2, v[2]);
				p.setString(3, v[0]);
				p.executeUpdate();
			}
		}
	}

	@After
	public void reset() throws Exception {
		uncache();
		edt(() -> fm.setVisible(false));
	}

	static void uncache() throws Exception {
		sql("update circrna set Exon_Intron_Function='', Parent_CDS_in_circ=''");
	}

	@Test
	public void startFillsListsAndGoesOnPastAddlog() throws Exception {
		assertTrue(f.isShowing());
		assertEquals("lorleVan 2.0", f.getTitle());
		JComboBox<?> org = get(f, "cbxOrganism"), gtf = get(MainFrame.class, "cbxGTF");
		assertEquals("[Homo Sapiens, Mus Musculus]", items(org));
		assertEquals("[GRCh37.87]", items(gtf));
		edt(() -> org.setSelectedIndex(1));
		assertEquals("[GRCm37.67]", items(gtf));
		edt(() -> org.setSelectedIndex(0));
		assertEquals("[GRCh37.87]", items(gtf));

		// addlog counts the start where the host has a MAC; on loopback it reports and returns
		NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
		boolean mac = ni != null && ni.getHardwareAddress() != null;
		List<String> rows = column("select concat_ws('|',cpu,mac,usedate,count) from log");
		String today = "select coalesce(sum(count),0) from log where usedate='"
				+ new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "'";
		int before = count(today);
		function.addlog();
		assertEquals(before + (mac ? 1 : 0), count(today));
		if (mac) {
			sql("delete from log");
			for (String r : rows)
				sql("insert into log values('" + r.replace("|", "','") + "')");
		}

		// the empty version table changes nothing
		MainFrame.checkNewVersion(f.getTitle());
		assertTrue(MainFrameTest.<JButton>get(MainFrame.class, "btnAnnotate").isEnabled());
		assertNull(openDialog());
	}

	@Test
	public void versionCheckDisablesAndAnnouncesNewer() throws Exception {
		JButton ann = get(MainFrame.class, "btnAnnotate"), search = get(MainFrame.class, "btnCircbase"),
				check = get(MainFrame.class, "Check");
		JLabel link = get(MainFrame.class, "lblDownloadNewVer");
		Field url = field(MainFrame.class, "NEW_VER_URL");
		Object oldUrl = url.get(null);
		Throwable[] err = new Throwable[1];
		try {
			sql("insert into version (name,version,version2,Enabled,information,url) values"
					+ "('lorleVan',2.0,6,0,'This version is closed','http://test-closed/')");
			Thread t = start(() -> MainFrame.checkNewVersion(f.getTitle()), err);
			assertEquals("This version is closed", dialog());
			t.join(20000);
			assertFalse(ann.isEnabled() || search.isEnabled() || check.isEnabled());
			assertTrue(link.isVisible());
			assertEquals("http://test-closed/", url.get(null));

			// a newer build: its message shows, then its link goes to the browser (none here)
			enable(ann, search, check, link);
			sql("update version set Enabled=1 where url='http://test-closed/'");
			sql("insert into version (name,version,version2,Enabled,information,url) values"
					+ "('lorleVan',2.0,7,1,'Build 7 is out','http://test-new/')");
			t = start(() -> MainFrame.checkNewVersion(f.getTitle()), err);
			assertEquals("Build 7 is out", dialog());
			t.join(20000);
			assertTrue(ann.isEnabled() && search.isEnabled() && check.isEnabled());
			assertEquals("http://test-new/", url.get(null));
			assertTrue(String.valueOf(err[0]), fromDesktop(err[0]));
		} finally {
			sql("delete from version where url like 'http://test-%'");
			enable(ann, search, check, link);
			url.set(null, oldUrl);
		}
	}

	@Test
	public void searchByIdPositionOrSymbol() throws Exception {
		JTable t = search("hsa-circ-0000001");
		assertEquals("hsa_circ_0000001", t.getValueAt(0, 0));
		assertEquals("1", MainFrameTest.<JLabel>get(f, "lblSearchCount").getText());
		assertEquals(1, search("chr1:1200-1500").getRowCount());
		assertEquals(1, search("chr1:1200-1500+").getRowCount());
		assertEquals(0, search("chr1:1200-1500-").getRowCount());
		t = search("GENEA");
		assertEquals(2, t.getRowCount());
		assertEquals("2", MainFrameTest.<JLabel>get(f, "lblSearchCount").getText());
		assertEquals(Color.BLACK, foreground(t, 0));
		t = search("Genem");
		assertEquals("mmu_circ_0000001", t.getValueAt(0, 0));
		assertEquals(Color.RED, foreground(t, 0));
		// each search gives its connection back
		assertEachCallClosesItsConnection(() -> function.searchCircRNA("GENEA", "symbol"));
	}

	@Test
	public void clickSearchResultAnnotatesAndCaches() throws Exception {
		JCheckBox annotate = get(f, "cbxAnnotate");
		// a homolog: its alignment below, and no annotation when the box is cleared
		edt(() -> annotate.setSelected(false));
		try {
			JTable t = search("mmu_circ_0000001");
			setText(lowBox, "");
			select(t, 0);
			waitFor("alignment", () -> lowBox.getText().contains("Identity"));
			assertEquals(function.getCircRNASeq("mmu_circ_0000001"), seqBox.getText());
			assertTrue(lowBox.getText(), lowBox.getText().contains("# Identity: 98.00%(196/200)"));
			assertTrue(lowBox.getText().contains("hsa_circ_0000001"));
			assertFalse(fm.isVisible());
			edt(() -> t.clearSelection());
		} finally {
			edt(() -> annotate.setSelected(true));
		}

		// annotated afresh, and the annotation cached back
		clickAndWait(search("hsa_circ_0000001"));
		assertTrue(fm.isVisible());
		assertEquals(seq1, seqBox.getText());
		assertTrue(db("hsa_circ_0000001", "Exon_Intron_Function").contains("~"));
		// fault: the parent CDS was looked up without the functions and cached as "None"
		assertEquals("2;1 200", db("hsa_circ_0000001", "Parent_CDS_in_circ"));
		String fresh = state();
		assertTrue(fresh, fresh.contains("GENEA"));
		assertTrue(fresh, fresh.contains("\nchr1:1200-1500+\nchrNo="));

		// read back from the cache, the window shows the same
		edt(() -> fm.setVisible(false));
		JTable t = search("hsa_circ_0000001");
		assertEquals("2;1 200", MainFrame.getValueAt(t, 0, "Parent_CDS_in_circ"));
		clickAndWait(t);
		assertTrue(fm.isVisible());
		assertEquals(fresh, state());

		// no transcript covers hsa_circ_0000004
		edt(() -> fm.setVisible(false));
		JTable t4 = search("hsa_circ_0000004");
		select(t4, 0);
		assertEquals("No parental gene was found for chr1:3000-3150+", dialog());
		waitFor("click done", () -> t4.getSelectedRow() == -1);
		assertTrue(fm.isVisible());
		assertEquals("None", db("hsa_circ_0000004", "Exon_Intron_Function"));
		assertNull(get(fm, "circ_m6a_str"));

		// cached as the upkeep leaves it, no m6A sites are left from the circRNA before either
		sql("update circrna set Parent_CDS_in_circ='None' where circRNA='hsa_circ_0000004'");
		clickAndWait(search("hsa_circ_0000001"));
		assertNotNull(get(fm, "circ_m6a_str"));
		JTable t5 = search("hsa_circ_0000004");
		select(t5, 0);
		assertEquals("No parental gene was found for chr1:3000-3150+", dialog());
		waitFor("click done", () -> t5.getSelectedRow() == -1);
		assertNull(get(fm, "circ_m6a_str"));
	}

	@Test
	public void annotateOne() throws Exception {
		JTable a = annotate("hsa_circ_0000001");
		assertEquals("hsa_circ_0000001", MainFrame.getValueAt(a, 0, "circRNA"));
		assertEquals("chr1:1200-1500+", MainFrame.getValueAt(a, 0, "chr"));
		assertEquals("GENEA", MainFrame.getValueAt(a, 0, "Symbol"));
		assertEquals(seq1, MainFrame.getValueAt(a, 0, "RNA_SEQ"));
		assertEquals(300, MainFrame.getValueAt(a, 0, "DNA_SEQ").length());
		assertEquals("2;1 200", MainFrame.getValueAt(a, 0, "Parent_CDS_in_circ"));
		assertEquals("200;m6A 50 50,m6A 160 160;50 160;1250-1250 1460-1460", MainFrame.getValueAt(a, 0, "m6a"));

		a = annotate("chr1:2500-3000-");
		assertEquals("hsa_circ_0000003", MainFrame.getValueAt(a, 0, "circRNA"));
		assertEquals("GENEB", MainFrame.getValueAt(a, 0, "Symbol"));
		assertEquals(function.getCircRNASeq("hsa_circ_0000003"), MainFrame.getValueAt(a, 0, "RNA_SEQ"));

		JButton b = get(MainFrame.class, "btnAnnotate");
		clickAnnotate("chr1:3000-3150");
		assertEquals("No parental gene was found for 'chr1:3000-3150'", dialog());
		waitFor("annotate done", b::isEnabled);
		assertEquals(0, a.getRowCount());

		Object model = a.getModel();
		clickAnnotate("GENEA");
		assertSame(model, a.getModel());
	}

	@Test
	public void annotateMany() throws Exception {
		JRadioButton many = get(f, "rbtMultipleCircrnas");
		JTextArea lines = get(f, "txtAcircRNAs");
		JProgressBar bar = get(MainFrame.class, "progressBar");
		JTable a = get(f, "jtbAnnotate");
		try {
			edt(() -> many.setSelected(true));
			setText(lines, "hsa_circ_0000001\nfoo\nchr1:1200\nchr1:3000-3150+\nchr1:2500-3000-\n");
			assertEquals("5", MainFrameTest.<JLabel>get(f, "lblInputLineCount").getText());
			setText(lowBox, "");
			edt(MainFrameTest.<JButton>get(MainFrame.class, "btnAnnotate")::doClick);
			waitFor("log", () -> lowBox.getText().contains("Successed"));
			String log = lowBox.getText();
			assertTrue(log, log.contains("Successed: 2   Failed:3"));
			assertTrue(log.contains("Unable to annotate 'foo'"));
			// a line without an end position fails alone, and the batch goes on
			assertTrue(log.contains("Unable to annotate 'chr1:1200'"));
			assertTrue(log.contains("No parental gene was found for 'chr1:3000-3150+'"));
			assertEquals(2, a.getRowCount());
			assertEquals("hsa_circ_0000003", MainFrame.getValueAt(a, 1, "circRNA"));
			assertEquals(5, bar.getMaximum());
			assertEquals(5, bar.getValue());
			assertFalse(bar.isVisible());
		} finally {
			edt(() -> many.setSelected(false));
		}
	}

	@Test
	public void clickAnnotatedRowShowsRnaOrDna() throws Exception {
		JTable a = annotate("hsa_circ_0000001");
		String dna = MainFrame.getValueAt(a, 0, "DNA_SEQ");
		// the choice is made first, then the row is clicked (a click clears the selection)
		click(f.rdbtnShowDna);
		assertFalse(f.rdbtnShowRna.isSelected());
		select(a, 0);
		assertEquals(dna, seqBox.getText());
		assertTrue(fm.isVisible());
		assertEquals("2;1 200", get(fm, "Parent_CDS_in_circ"));
		assertEquals(seq1, get(fm, "seq"));
		click(f.rdbtnShowRna);
		assertFalse(f.rdbtnShowDna.isSelected());
		select(a, 0);
		assertEquals(seq1, seqBox.getText());
	}

	@Test
	public void checkPrimer() throws Exception {
		JTable p = get(f, "jtbPrimer");
		JLabel count = get(f, "lblPrimerColunt");
		String fw = seq1.substring(150, 170), rv = function.reverse_complement(seq1.substring(30, 50));
		Object model = p.getModel();
		setText(get(f, "txtF"), fw);
		setText(get(f, "txtR"), " ");
		edt(MainFrameTest.<JButton>get(MainFrame.class, "Check")::doClick);
		Thread.sleep(500);
		assertSame(model, p.getModel());

		primers(fw, rv);
		assertEquals("Record Count: 1", count.getText());
		assertEquals("hsa_circ_0000001", p.getValueAt(0, 0));
		assertEquals("100", String.valueOf(MainFrame.getValueAt(p, 0, "Length")));
		assertEquals("0", MainFrame.getValueAt(p, 0, "F0R"));
		clickAndWait(p);
		assertTrue(fm.isVisible());
		assertEquals("200;F 151 170;R 31 50", get(fm, "LorleVanInf"));
		BufferedImage img = paint();
		assertTrue(has(img, new Color(220, 20, 60)) && has(img, new Color(30, 90, 200)));
	}

	@Test
	public void exportsWriteInTheWorkingFolder() throws Exception {
		search("hsa_circ_0000001");
		JTable a = annotate("hsa_circ_0000001");
		String dna = MainFrame.getValueAt(a, 0, "DNA_SEQ");
		primers(seq1.substring(150, 170), function.reverse_complement(seq1.substring(30, 50)));
		String row = "hsa_circ_0000001\tchr1:1200-1500+\t";
		String[][] cases = {
				{ "popupMenuSearch", "Export as text", "circRNA\tchr\tSymbol\tNM\tLength\tseq", row + "GENEA\tNM_000001\t200\t" + seq1 + "\t" },
				{ "popupMenuSearch", "Export as csv", "circRNA,chr,Symbol,NM,Length,seq,", "hsa_circ_0000001,chr1:1200-1500+,GENEA,NM_000001,200," + seq1 + "," },
				{ "popupMenuSearch", "Export as Fasta Format", ">hsa_circ_0000001", seq1 },
				{ "popupMenuAnnotate", "Export as text", "circRNA\tchr\tstrand\tSymbol\tNM\tDNA_SEQ\tRNA_SEQ", row + "+\tGENEA\tNM_000001\t" + dna + "\t" + seq1 + "\t" },
				{ "popupMenuAnnotate", "Export as csv", "circRNA,chr,strand,Symbol,NM,RNA_SEQ,", "hsa_circ_0000001,chr1:1200-1500+,+,GENEA,NM_000001," + seq1 + "," },
				{ "popupMenuAnnotate", "Export RNA Seq. as Fasta Format", ">chr1:1200-1500+", seq1 },
				{ "popupMenuAnnotate", "Export DNA Seq. as Fasta Format", ">chr1:1200-1500+", dna },
				{ "popupMenuPimer", "Export as text", "circRNA\tchr\tSymbol\tNM\tLength\tF0R", row + "GENEA\tNM_000001\t100\t0\t" },
				{ "popupMenuPimer", "Export as csv", "circRNA,chr,Symbol,NM,Length,F0R,", "hsa_circ_0000001,chr1:1200-1500+,GENEA,NM_000001,100,0," } };
		File work = new File(System.getProperty("user.dir")).getCanonicalFile();
		String said = "The output file could be found at: ";
		for (String[] c : cases) {
			JMenuItem item = find(MainFrameTest.<JPopupMenu>get(f, c[0]), JMenuItem.class, c[1]);
			setText(lowBox, "");
			edt(item::doClick);
			waitFor(c[1], () -> lowBox.getText().contains(said));
			File out = new File(lowBox.getText().split(said)[1].trim());
			try {
				assertEquals(c[1], work, out.getCanonicalFile().getParentFile());
				assertEquals(Arrays.asList(c[2], c[3]), Files.readAllLines(out.toPath()).subList(0, 2));
			} finally {
				out.delete();
			}
		}
	}

	@Test
	public void complementReverseRevComp() throws Exception {
		setText(seqBox, "acgTU");
		click(find(f, JButton.class, "Complement"));
		assertEquals("TGCAA", lowBox.getText());
		click(find(f, JButton.class, "Reverse"));
		assertEquals("UTGCA", lowBox.getText());
		click(find(f, JButton.class, "Rev. Comp."));
		assertEquals("AACGT", lowBox.getText());
	}

	@Test
	public void template() throws Exception {
		JButton template = find(f, JButton.class, "Template");
		JRadioButton one = get(f, "rbtPrimer1"), two = get(f, "rbtPrimer2");
		String s = seq1.substring(0, 41), head = s.substring(0, 20), tail = s.substring(20);
		setText(seqBox, s.toLowerCase() + "\n");
		click(template);
		String marked = tail.substring(0, 20) + "[" + tail.charAt(20) + head.charAt(0) + "]" + head.substring(1);
		assertTrue(lowBox.getText(), lowBox.getText().endsWith("\n\n" + marked));
		assertEquals(marked, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		try {
			click(two);
			assertFalse(one.isSelected());
			click(template);
			assertTrue(lowBox.getText().endsWith("\n\n" + tail + "-" + head));
			assertEquals(tail + "-" + head, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		} finally {
			click(one);
		}
		assertTrue(one.isSelected() && !two.isSelected());
		setText(seqBox, s.substring(0, 29));
		click(template);
		assertEquals("The circRNA sequence is too short to disign primer!\n", lowBox.getText());
	}

	@Test
	public void predictOrfAndIresWithThisSequence() throws Exception {
		setText(seqBox, "  " + seq1.toLowerCase() + "\n");
		edt(() -> seqBox.dispatchEvent(new MouseEvent(seqBox, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3)));
		JMenuItem item = null;
		for (Window w : Window.getWindows())
			if (item == null)
				item = find(w, JMenuItem.class, "Predict ORF and IRES with this Sequence");
		edt(item::doClick);
		assertTrue(fm.isVisible());
		assertEquals(seq1, get(fm, "seq"));
		assertNull(get(fm, "topLeftInf"));
		assertNull(get(fm, "circStructure"));
		assertEquals(2, MainFrameTest.<JComboBox<?>>get(fm, "cbxM").getSelectedIndex());
		JTable orfs = get(fm, "jtb");
		assertTrue(orfs.getRowCount() > 0);
		assertTrue(MainFrame.getValueAt(orfs, 0, "IRES").length() > 0);
	}

	@Test
	public void circRNAWindowDrawsAndLists() throws Exception {
		select(annotate("hsa_circ_0000001"), 0);
		assertTrue(fm.isVisible());
		assertTrue(MainFrameTest.<String>get(fm, "bottomLeftInf").endsWith("\nchr1:1200-1500+"));
		BufferedImage img = paint();
		// exons, the CDS and the m6A sites on the circle, and the text at the corners
		assertTrue(has(img, new Color(70, 130, 180)) && has(img, new Color(46, 139, 87)) && has(img, Color.RED));
		assertTrue(dark(img, 0, 0, 200, 30) && dark(img, 0, img.getHeight() - 30, 200, 30));

		JComboBox<?> list = get(fm, "cbxM");
		JTable t = get(fm, "jtb");
		edt(() -> list.setSelectedIndex(0));
		assertEquals(2, t.getRowCount());
		assertEquals("chr1:1250-1250+", MainFrame.getValueAt(t, 0, "chr"));
		assertEquals("chr1:1460-1460+", MainFrame.getValueAt(t, 1, "chr"));
		edt(() -> list.setSelectedIndex(1));
		assertTrue(t.getRowCount() > 0);
		assertEquals("m6A", MainFrame.getValueAt(t, 0, "Type"));
		edt(() -> list.setSelectedIndex(2));
		assertTrue(t.getRowCount() > 0);
		img = paint();
		edt(() -> t.setRowSelectionInterval(0, 0));
		assertFalse(same(img, paint()));
	}

	@Test
	public void linksGoToTheBrowser() throws Exception {
		for (String name : new String[] { "lblhelp", "lblPrimer3", "lblDownloadNewVer" }) {
			JLabel l = get(name.equals("lblDownloadNewVer") ? MainFrame.class : f, name);
			Throwable e = null;
			try {
				for (MouseListener m : l.getMouseListeners())
					m.mouseClicked(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			} catch (UnsupportedOperationException x) {
				e = x;
			}
			assertTrue(name, fromDesktop(e));
		}
	}

	// ------------------------------------------------------------------ helpers

	JTable search(String text) throws Exception {
		JLabel count = get(f, "lblSearchCount");
		setText(get(f, "txtCircRNA"), text);
		edt(() -> count.setText("-"));
		edt(MainFrameTest.<JButton>get(MainFrame.class, "btnCircbase")::doClick);
		waitFor("search " + text, () -> !count.getText().equals("-"));
		return get(f, "jtbSearchRZ");
	}

	void clickAnnotate(String text) throws Exception {
		setText(get(f, "txtCircRNA"), text);
		edt(MainFrameTest.<JButton>get(MainFrame.class, "btnAnnotate")::doClick);
	}

	JTable annotate(String text) throws Exception {
		JTable a = get(f, "jtbAnnotate");
		JButton b = get(MainFrame.class, "btnAnnotate");
		clickAnnotate(text);
		waitFor("annotate " + text, () -> a.getRowCount() == 1 && b.isEnabled());
		return a;
	}

	void primers(String fw, String rv) throws Exception {
		JLabel count = get(f, "lblPrimerColunt");
		JButton check = get(MainFrame.class, "Check");
		setText(get(f, "txtF"), fw);
		setText(get(f, "txtR"), rv);
		edt(() -> count.setText(""));
		edt(check::doClick);
		waitFor("check primer", () -> count.getText().length() > 0 && check.isEnabled());
	}

	/** Clicks row 0 of a table whose handler thread clears the selection when it is done. */
	static void clickAndWait(JTable t) throws Exception {
		select(t, 0);
		waitFor("row click done", () -> t.getSelectedRow() == -1);
	}

	static void select(JTable t, int row) throws Exception {
		edt(() -> t.setRowSelectionInterval(row, row));
	}

	/** The fmPic fields a drawing is made of. */
	static String state() throws Exception {
		String s = "";
		for (String n : new String[] { "seq", "circLen", "circSymbol", "circStructure", "circFuntion", "circ_m6a_str",
				"Parent_CDS_in_circ", "topLeftInf", "bottomLeftInf", "chrNo", "strand" })
			s += n + "=" + get(fm, n) + "\n";
		return s;
	}

	static BufferedImage paint() throws Exception {
		BufferedImage img = new BufferedImage(fm.panelLeft.getWidth(), fm.panelLeft.getHeight(), BufferedImage.TYPE_INT_RGB);
		edt(() -> {
			Graphics2D g = img.createGraphics();
			fm.panelLeft.paint(g);
			g.dispose();
		});
		return img;
	}

	static boolean has(BufferedImage img, Color c) {
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff))
					return true;
		return false;
	}

	static boolean dark(BufferedImage img, int x0, int y0, int w, int h) {
		for (int x = x0; x < x0 + w; x++)
			for (int y = y0; y < y0 + h; y++)
				if ((img.getRGB(x, y) & 0xff) < 128)
					return true;
		return false;
	}

	static boolean same(BufferedImage a, BufferedImage b) {
		for (int x = 0; x < a.getWidth(); x++)
			for (int y = 0; y < a.getHeight(); y++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					return false;
		return true;
	}

	static Color foreground(JTable t, int row) throws Exception {
		return edtGet(() -> t.prepareRenderer(t.getCellRenderer(row, 0), row, 0).getForeground());
	}

	static String items(JComboBox<?> c) {
		String s = "";
		for (int i = 0; i < c.getItemCount(); i++)
			s += (i > 0 ? ", " : "") + c.getItemAt(i);
		return "[" + s + "]";
	}

	static boolean fromDesktop(Throwable e) {
		if (e == null)
			return false;
		for (StackTraceElement s : e.getStackTrace())
			if (s.getClassName().equals("java.awt.Desktop"))
				return true;
		return false;
	}

	static void enable(JButton a, JButton b, JButton c, JLabel link) throws Exception {
		edt(() -> {
			a.setEnabled(true);
			b.setEnabled(true);
			c.setEnabled(true);
			link.setVisible(false);
		});
	}

	/** A press, release and click of the left button, as a user's click arrives. */
	static void click(Component c) throws Exception {
		edt(() -> {
			int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
			for (int id : ids)
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
						id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	static void setText(Object box, String s) throws Exception {
		edt(() -> {
			if (box instanceof JTextField)
				((JTextField) box).setText(s);
			else
				((JTextArea) box).setText(s);
		});
	}

	static Thread start(Runnable r, Throwable[] err) {
		err[0] = null;
		Thread t = new Thread(() -> {
			try {
				r.run();
			} catch (Throwable e) {
				err[0] = e;
			}
		});
		t.start();
		return t;
	}

	/** The message of the message box now showing (waiting up to 20 s for one), which is closed. */
	static String dialog() throws Exception {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			String m = openDialog();
			if (m != null)
				return m;
		}
		fail("no message box");
		return null;
	}

	static String openDialog() throws Exception {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isVisible()) {
				JOptionPane p = find(w, JOptionPane.class, null);
				if (p != null) {
					edt(w::dispose);
					return String.valueOf(p.getMessage());
				}
			}
		return null;
	}

	static void waitFor(String what, BooleanSupplier ok) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !ok.getAsBoolean(); Thread.sleep(50))
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container c, Class<T> k, String text) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x) && (text == null || text.equals(x instanceof AbstractButton ? ((AbstractButton) x).getText() : null)))
				return (T) x;
			if (x instanceof Container) {
				T t = find((Container) x, k, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static Field field(Class<?> c, String name) throws Exception {
		Field x = c.getDeclaredField(name);
		x.setAccessible(true);
		return x;
	}

	/** A field of a MainFrame or fmPic, or a static one when o is the class. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		return o instanceof Class ? (T) field((Class<?>) o, name).get(null) : (T) field(o.getClass(), name).get(o);
	}

	interface Edt {
		void run() throws Exception;
	}

	static void edt(Edt r) throws Exception {
		edtGet(() -> {
			r.run();
			return null;
		});
	}

	static <T> T edtGet(Callable<T> c) throws Exception {
		Object[] out = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			try {
				out[0] = c.call();
			} catch (Throwable e) {
				out[1] = e;
			}
		});
		if (out[1] instanceof Exception)
			throw (Exception) out[1];
		if (out[1] != null)
			throw (Error) out[1];
		@SuppressWarnings("unchecked")
		T t = (T) out[0];
		return t;
	}

	static void sql(String s) throws Exception {
		try (Connection c = DriverManager.getConnection(function.DB_URL, function.USER, function.PASS)) {
			c.createStatement().executeUpdate(s);
		}
	}

	static List<String> column(String q) throws Exception {
		List<String> l = new java.util.ArrayList<>();
		try (Connection c = DriverManager.getConnection(function.DB_URL, function.USER, function.PASS)) {
			ResultSet r = c.createStatement().executeQuery(q);
			while (r.next())
				l.add(r.getString(1));
		}
		return l;
	}

	static int count(String q) throws Exception {
		return Integer.parseInt(column(q).get(0));
	}

	/** 20 calls may leave fewer than 10 more connections open than there were before them. */
	static void assertEachCallClosesItsConnection(Runnable call) throws Exception {
		System.gc(); // what earlier calls left open is let go before counting
		Thread.sleep(500);
		String threads = "select variable_value from information_schema.global_status where variable_name='THREADS_CONNECTED'";
		int open = count(threads);
		for (int i = 0; i < 20; i++)
			call.run();
		assertTrue(count(threads) < open + 10);
	}

	static String db(String circ, String col) throws Exception {
		return column("select " + col + " from circrna where circRNA='" + circ + "'").get(0);
	}
}
