/*
 * Draws one circRNA as a ring on a custom-painted panel, with a combo box and table beside it. The
 * setters only store the annotation strings. Each paint of panelLeft reruns drawCirc, which parses
 * those strings afresh and sets cx, cy, R and L. drawArc, px and py then turn base offsets into
 * angles from that shared geometry. Picking a combo entry rebuilds the table through fillTable,
 * and selecting a table row stores selRow and repaints, so drawRow can mark that row on the ring.
 * Callers set the fields, then setFirstPaint(true) and setCbxMindex, then setVisible(true).
 */
package lorleVan;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Arc2D;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Draws one circRNA (structure, functional regions, m6A sites and primers) and lists its m6A
 * sites, m6A motifs or ORFs with IRES beside the drawing. MainFrame fills it through the setters
 * and shows it again for every circRNA.
 */
public class fmPic extends JFrame {

	private static final long serialVersionUID = 1L;
	// Bases shown on each side of an m6A site in the tables.
	static final int M6AUPSEQLEN = 10;
	// The shortest ORF (nt, stop codon included) listed under "ORF and IRES".
	static final int MINORFLEN = 60;

	JPanel panelLeft;
	private JPanel contentPane;
	private JComboBox<String> cbxM;
	private JScrollPane scrollPaneTable;
	private JTable jtb;

	/**
	 * While true, the next setVisible(true) runs freshStart, which clears it, so showing the
	 * window again without setting it keeps the current combo choice and table.
	 */
	private boolean firstPaint = true;
	/**
	 * Zero or less makes drawCirc take seq's length as the circle length instead.
	 */
	private int circLen = 0;
	private int cbxMindex = -1;
	/**
	 * Row of jtb marked on the ring; -1 marks none.
	 */
	private int selRow = -1;
	private String seq;
	private String topLeftInf;
	private String bottomLeftInf;
	private String circSymbol;
	private String circStructure;
	private String circFuntion;
	private String circ_m6a_str;
	private String LorleVanInf;
	private String Parent_CDS_in_circ;
	private String chrNo;
	private String strand;

	// Centre and radius of the circle of the current paint.
	private double cx, cy, R;
	/**
	 * Bases round the circle for the current paint; every angle divides by it, so at 0 drawCirc
	 * stops after the bare ring.
	 */
	private int L;

	public fmPic() {
		setTitle("circRNA");
		setBounds(120, 80, 1100, 700);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout: each component keeps the absolute bounds set below.
		contentPane.setLayout(null);

		panelLeft = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Nothing is cached between paints, so any setter change shows on the next
				// repaint.
				drawCirc((Graphics2D) g, getWidth(), getHeight());
			}
		};
		panelLeft.setBackground(Color.WHITE);
		panelLeft.setBounds(10, 10, 630, 640);
		contentPane.add(panelLeft);

		cbxM = new JComboBox<String>(new String[] { "m6A sites", "m6A motifs", "ORF and IRES" });
		// No entry is selected, so the table stays empty until freshStart or the user picks one.
		cbxM.setSelectedIndex(-1);
		cbxM.setBounds(650, 10, 200, 24);
		cbxM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fillTable(cbxM.getSelectedIndex());
			}
		});
		contentPane.add(cbxM);

		scrollPaneTable = new JScrollPane();
		scrollPaneTable.setBounds(650, 40, 425, 610);
		contentPane.add(scrollPaneTable);

		jtb = new JTable(new DefaultTableModel());
		// Columns keep their own widths, so wide sequence columns scroll sideways in
		// scrollPaneTable instead of being squeezed.
		jtb.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jtb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips the interim events of a drag, so the ring is redrawn once for the final
				// row.
				if (e.getValueIsAdjusting())
					return;
				// -1 when the selection is cleared, which makes drawRow draw nothing.
				selRow = jtb.getSelectedRow();
				panelLeft.repaint();
			}
		});
		scrollPaneTable.setViewportView(jtb);
	}

	/** Showing the window after setFirstPaint(true) starts the view afresh. */
	@Override
	public void setVisible(boolean b) {
		if (b && firstPaint)
			freshStart();
		super.setVisible(b);
	}

	/** cbxM takes cbxMindex (its listener refills or empties the table) and no row is drawn. */
	private void freshStart() {
		firstPaint = false;
		selRow = -1;
		int i = cbxMindex;
		// An out-of-range index falls back to -1, which leaves the combo and table empty.
		if (i < -1 || i >= cbxM.getItemCount())
			i = -1;
		// setSelectedIndex fires the action listener even when the index is unchanged.
		cbxM.setSelectedIndex(i);
		panelLeft.repaint();
	}

	/**
	 * Builds a new model for the chosen entry: 0 lists m6A sites, 1 merges motif hits over every
	 * fragment, and 2 lists ORFs with IRES. Any other index, including -1, or any exception gives
	 * an empty table.
	 */
	private void fillTable(int index) {
		DefaultTableModel model = new DefaultTableModel();
		try {
			if (index == 0) {
				model = function.getM6a(circ_m6a_str, seq, chrNo, strand, M6AUPSEQLEN);
			}
			if (index == 1 && seq != null && seq.length() > 0) {
				// The circRNA name is the first word of topLeftInf, split on a space or newline,
				// for example "circ1 GENEA\n..." gives "circ1".
				String circRNA = topLeftInf == null ? "" : topLeftInf.split("[ \n]", 2)[0];
				// Wrapping the model in a JTable lets MainFrame.getValueAt read the "fragment"
				// column by name.
				JTable frgs = new JTable(function.getm6aseq());
				DefaultTableModel all = null;
				for (int i = 0; i < frgs.getRowCount(); i++) {
					String fragment = MainFrame.getValueAt(frgs, i, "fragment");
					DefaultTableModel m;
					try {
						m = function.getM6a(circRNA, seq, fragment, M6AUPSEQLEN);
					} catch (Exception ex) {
						ex.printStackTrace();
						// A fragment that fails is skipped, and the others are still listed.
						continue;
					}
					// Column names come from the first fragment that succeeds. Rows of later
					// fragments are copied cell by cell in column order.
					if (all == null) {
						all = new DefaultTableModel();
						for (int c = 0; c < m.getColumnCount(); c++)
							all.addColumn(m.getColumnName(c));
					}
					for (int r = 0; r < m.getRowCount(); r++) {
						Object[] row = new Object[m.getColumnCount()];
						for (int c = 0; c < row.length; c++)
							row[c] = m.getValueAt(r, c);
						all.addRow(row);
					}
				}
				// If no fragment succeeded, the table stays empty.
				if (all != null)
					model = all;
			}
			if (index == 2 && seq != null && seq.length() > 0) {
				String cds = Parent_CDS_in_circ;
				// A blank or "None" parent CDS is passed to getORF as null.
				if (cds != null && (cds.trim().length() == 0 || cds.equals("None")))
					cds = null;
				model = function.getORF(function.getORF(function.getORF(seq)), seq, MINORFLEN,
						function.getTGBoostModel(), function.getKmers(), cds);
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = new DefaultTableModel();
		}
		// Cleared before the new model goes in, so drawRow never reads a row index taken from the
		// previous table.
		selRow = -1;
		jtb.setModel(model);
		panelLeft.repaint();
	}

	// ------------------------------------------------------------------------------ drawing
	private void drawCirc(Graphics2D g, int w, int h) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Font font = new Font("Dialog", Font.PLAIN, 12);
		g.setFont(font);
		g.setColor(Color.BLACK);
		drawLines(g, topLeftInf, 10, 18, true);
		// The bottom block grows upwards, so its last line sits 10 px above the panel's bottom
		// edge.
		drawLines(g, bottomLeftInf, 10, h - 10, false);

		cx = w / 2.0;
		cy = h / 2.0;
		// Leaves 115 px outside the ring for labels and primers, and never goes below 40. For
		// example, a 630 x 640 panel gives 315 - 115 = 200.
		R = Math.max(40, Math.min(w, h) / 2.0 - 115);
		L = circLen > 0 ? circLen : (seq == null ? 0 : seq.length());

		// The circle itself, with position 1 marked at the top.
		g.setStroke(new BasicStroke(1f));
		g.setColor(Color.GRAY);
		g.draw(new Arc2D.Double(cx - R, cy - R, 2 * R, 2 * R, 0, 360, Arc2D.OPEN));
		g.setColor(Color.BLACK);
		g.drawLine((int) cx, (int) (cy - R - 8), (int) cx, (int) (cy - R + 8));
		drawCentered(g, "1", cx + 7, cy - R + 18);

		if (circSymbol != null) {
			g.setFont(new Font("Dialog", Font.BOLD, 20));
			drawCentered(g, circSymbol, cx, cy - 8);
		}
		g.setFont(font);
		// Nothing further can be placed without a length, since every angle is a fraction of L.
		if (L <= 0)
			return;
		drawCentered(g, L + " nt", cx, cy + 16);

		drawStructure(g);
		String[] items;
		// Functional regions: "len;type s e brackets;..."
		if (circFuntion != null) {
			items = circFuntion.split(";");
			// Item 0 is the length and is skipped. Items that do not parse are dropped silently by
			// the empty catch.
			for (int i = 1; i < items.length; i++) {
				try {
					String[] b = items[i].trim().split(" ");
					int s = Integer.valueOf(b[1]), e = Integer.valueOf(b[2]);
					Color c = b[0].equals("CDS") ? new Color(46, 139, 87)
							: b[0].startsWith("five") ? new Color(255, 140, 0)
									: b[0].startsWith("three") ? new Color(147, 112, 219) : Color.DARK_GRAY;
					drawArc(g, s, span(s, e), R - 30, 7f, c);
					g.setColor(c);
					// the name is moved inwards by half its width where it lies across the radius
					double m = s - 1 + span(s, e) / 2.0;
					// For a 40 px label at m = L/4 (3 o'clock), sin is 1, so r = R - 44 - 20. At
					// the top, sin is 0 and r stays R - 44.
					double r = R - 44 - g.getFontMetrics().stringWidth(b[0]) / 2.0 * Math.abs(Math.sin(2 * Math.PI * m / L));
					drawCentered(g, b[0], px(m, r), py(m, r));
				} catch (Exception ex) {
				}
			}
		}
		// m6A sites: "len;type s e,type s e;positions;chr positions"
		if (circ_m6a_str != null) {
			items = circ_m6a_str.split(";");
			// The second field holds the comma-separated sites; an empty field means none are
			// drawn.
			if (items.length > 1 && items[1].trim().length() > 0) {
				for (String site : items[1].split(",")) {
					try {
						String[] b = site.trim().split(" ");
						int s = Integer.valueOf(b[1]), e = Integer.valueOf(b[2]);
						drawArc(g, s, span(s, e), R - 14, 3f, Color.RED);
						double m = s - 1 + span(s, e) / 2.0;
						g.fillOval((int) px(m, R - 14) - 3, (int) py(m, R - 14) - 3, 7, 7);
					} catch (Exception ex) {
					}
				}
			}
		}
		// Primers outside the circle: "len;F s e;R s e"
		if (LorleVanInf != null) {
			items = LorleVanInf.split(";");
			for (int i = 1; i < items.length; i++) {
				try {
					String[] b = items[i].trim().split(" ");
					int s = Integer.valueOf(b[1]), e = Integer.valueOf(b[2]);
					boolean f = b[0].equals("F");
					Color c = f ? new Color(220, 20, 60) : new Color(30, 90, 200);
					// The two primer kinds sit on separate rings, F at R + 38 and the others at R
					// + 50, so overlapping primers stay apart.
					double r = R + (f ? 38 : 50);
					drawArc(g, s, e - s + 1, r, 5f, c);
					g.setColor(c);
					g.setFont(new Font("Dialog", Font.BOLD, 13));
					double m = s - 1 + (e - s + 1) / 2.0;
					drawCentered(g, b[0], px(m, r + 16), py(m, r + 16));
					g.setFont(font);
				} catch (Exception ex) {
				}
			}
		}
		// Drawn last, so the selected row lies on top of everything else.
		drawRow(g, font);
	}

	// Structure: "exon2 100;i2 30;e3 50;" as arcs in proportion to their lengths.
	private void drawStructure(Graphics2D g) {
		if (circStructure == null)
			return;
		String[] items = circStructure.split(";");
		int[] lens = new int[items.length];
		int total = 0;
		for (int i = 0; i < items.length; i++) {
			try {
				String[] b = items[i].trim().split(" ");
				// Negative or unreadable lengths count as 0, and those items are not drawn.
				lens[i] = Math.max(0, Integer.valueOf(b[b.length - 1]));
			} catch (Exception ex) {
				lens[i] = 0;
			}
			total += lens[i];
		}
		if (total <= 0)
			return;
		double start = 0;
		for (int i = 0; i < items.length; i++) {
			if (lens[i] == 0)
				continue;
			String name = items[i].trim().split(" ")[0];
			boolean intron = name.startsWith("i");
			// s is an offset, so drawArc gets s + 1 as its 1-based base.
			double s = start * L / total, n = (double) lens[i] * L / total;
			drawArc(g, s + 1, n, R, intron ? 3f : 14f, intron ? Color.GRAY : new Color(70, 130, 180));
			g.setColor(intron ? Color.GRAY : new Color(25, 25, 112));
			drawCentered(g, name, px(s + n / 2, R + 20), py(s + n / 2, R + 20));
			start += lens[i];
		}
	}

	// The row chosen in the table: an ORF with its IRES, or an m6A site.
	private void drawRow(Graphics2D g, Font font) {
		// A row with a Position value is drawn as a site. Otherwise a row with a Start value is
		// drawn as an ORF.
		if (selRow < 0 || selRow >= jtb.getRowCount())
			return;
		String pos = MainFrame.getValueAt(jtb, selRow, "Position");
		if (pos.length() > 0) {
			try {
				int p = Integer.valueOf(pos.trim());
				// Base p spans offsets p - 1 to p, so p - 0.5 is its middle.
				double m = p - 0.5;
				g.setColor(Color.RED);
				// L/90 bases is always 4 degrees, so the pointer is 8 degrees wide on any circle
				// length.
				int[] xs = { (int) px(m, R - 4), (int) px(m - L / 90.0, R + 12), (int) px(m + L / 90.0, R + 12) };
				int[] ys = { (int) py(m, R - 4), (int) py(m - L / 90.0, R + 12), (int) py(m + L / 90.0, R + 12) };
				g.fillPolygon(xs, ys, 3);
				g.setFont(new Font("Dialog", Font.BOLD, 12));
				drawCentered(g, MainFrame.getValueAt(jtb, selRow, "Type") + " " + p, px(m, R + 28), py(m, R + 28));
				g.setFont(font);
			} catch (Exception ex) {
			}
			return;
		}
		String start = MainFrame.getValueAt(jtb, selRow, "Start");
		if (start.length() == 0)
			return;
		try {
			int s = Integer.valueOf(start.trim());
			int e = Integer.valueOf(MainFrame.getValueAt(jtb, selRow, "Stop").trim());
			String len = MainFrame.getValueAt(jtb, selRow, "Length(nt|aa)");
			// The nt length also covers ORFs running more than once round; "×n" ones never stop.
			double n = span(s, e);
			try {
				// The nt part before "|" overrides the span. For example, Start 41 and Stop 62
				// give a span of 22, but "222|73" gives 222, which on a 200 nt circle is at least
				// L and is drawn as a full ring.
				n = Integer.valueOf(len.split("\\|")[0].trim());
			} catch (Exception ex) {
			}
			if (len.indexOf("\u00d7n") >= 0)
				n = L;
			Color c = new Color(0, 128, 128);
			// The ORF ring lies inside the functional-region labels, and the IRES ring lies 14 px
			// further in.
			double r = R - 68;
			drawArc(g, s, n, r, 5f, c);
			// the start codon
			g.fillOval((int) px(s - 1, r) - 5, (int) py(s - 1, r) - 5, 10, 10);
			g.setFont(new Font("Dialog", Font.BOLD, 12));
			String lbl = MainFrame.getValueAt(jtb, selRow, "Label") + " " + s + "-" + e + (n >= L ? " (round the circle)" : "");
			drawCentered(g, lbl, cx, cy + 40);
			String ires = MainFrame.getValueAt(jtb, selRow, "IRES").trim();
			if (ires.length() > 0 && !ires.equals("None")) {
				// The IRES may cross position 1: "141-114" on L = 200 gives span 114 + 200 - 141 +
				// 1 = 174.
				String[] b = ires.split("-");
				int is = Integer.valueOf(b[0]), ie = Integer.valueOf(b[1]);
				Color ci = new Color(199, 21, 133);
				drawArc(g, is, span(is, ie), R - 82, 5f, ci);
				g.setColor(ci);
				drawCentered(g, "IRES " + ires, cx, cy + 58);
			}
			g.setFont(font);
		} catch (Exception ex) {
		}
	}

	// Bases from s to e inclusive, across position 1 when e < s.
	private int span(int s, int e) {
		// Equal ends give 1. For example, s = 190 and e = 10 on L = 200 give 10 + 200 - 190 + 1 =
		// 21.
		return e >= s ? e - s + 1 : e + L - s + 1;
	}

	// An arc from base s (1-based), n bases long, clockwise from the top.
	private void drawArc(Graphics2D g, double s, double n, double r, float width, Color c) {
		// Java2D angles run counterclockwise from 3 o'clock, so the arc starts at 90 degrees (the
		// top) and gets a negative extent to run clockwise. For s = 51 on L = 200 it starts at 0
		// degrees, the 3 o'clock point. The 0.5 degree minimum keeps a single base visible on a
		// long circle.
		double ext = n >= L ? 360 : 360.0 * n / L;
		g.setColor(c);
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g.draw(new Arc2D.Double(cx - r, cy - r, 2 * r, 2 * r, 90 - 360.0 * (s - 1) / L, -Math.max(ext, 0.5),
				Arc2D.OPEN));
		// Restores the 1 px stroke so later text and lines are unaffected.
		g.setStroke(new BasicStroke(1f));
	}

	// The point at offset p (bases before it) on radius r.
	private double px(double p, double r) {
		// Offset 0 is the top and L/4 is the right. Screen y grows downwards, so py subtracts the
		// cosine.
		return cx + r * Math.sin(2 * Math.PI * p / L);
	}

	private double py(double p, double r) {
		return cy - r * Math.cos(2 * Math.PI * p / L);
	}

	private void drawCentered(Graphics2D g, String s, double x, double y) {
		FontMetrics fm = g.getFontMetrics();
		// Centres the text horizontally and places its baseline about half an ascent below y.
		g.drawString(s, (int) (x - fm.stringWidth(s) / 2.0), (int) (y + fm.getAscent() / 2.0 - 2));
	}

	private void drawLines(Graphics2D g, String text, int x, int y, boolean down) {
		if (text == null)
			return;
		String[] lines = text.split("\n");
		int lh = g.getFontMetrics().getHeight();
		for (int i = 0; i < lines.length; i++) {
			// Downwards, line i is at y + i * lh. Upwards, the last line lands on y and earlier
			// lines rise above it.
			int yy = down ? y + i * lh : y - (lines.length - 1 - i) * lh;
			g.drawString(lines[i], x, yy);
		}
	}

	// ------------------------------------------------------------------------------ setters
	public void setFirstPaint(boolean firstPaint) {
		this.firstPaint = firstPaint;
	}

	/**
	 * Like the other setters, only stores the value; the drawing shows it on the next paint, and
	 * the table on the next fillTable.
	 */
	public void setCircLen(int circLen) {
		this.circLen = circLen;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setTopLeftInf(String topLeftInf) {
		this.topLeftInf = topLeftInf;
	}

	public void setBottomLeftInf(String bottomLeftInf) {
		this.bottomLeftInf = bottomLeftInf;
	}

	public void setCircSymbol(String circSymbol) {
		this.circSymbol = circSymbol;
	}

	public void setCircStructure(String circStructure) {
		this.circStructure = circStructure;
	}

	public void setCircFuntion(String circFuntion) {
		this.circFuntion = circFuntion;
	}

	public void setCirc_m6a_str(String circ_m6a_str) {
		this.circ_m6a_str = circ_m6a_str;
	}

	public void setLorleVanInf(String LorleVanInf) {
		this.LorleVanInf = LorleVanInf;
	}

	public void setParent_CDS_in_circ(String Parent_CDS_in_circ) {
		this.Parent_CDS_in_circ = Parent_CDS_in_circ;
	}

	public void setChrNo(String chrNo) {
		this.chrNo = chrNo;
	}

	public void setStrand(String strand) {
		this.strand = strand;
	}

	/** Taken by cbxM when the window is next shown with firstPaint set. */
	public void setCbxMindex(int cbxMindex) {
		this.cbxMindex = cbxMindex;
	}
}
