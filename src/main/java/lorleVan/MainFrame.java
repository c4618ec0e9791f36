/*
 * Builds and runs a Swing window for finding circRNAs, annotating them against a chosen reference
 * gene table, checking primer pairs, preparing primer templates and exporting the three result
 * tables. The constructor wires everything together. The organism combo refills the refGene combo,
 * and the Search, Annotate and Check buttons each fill one table in the tabbed pane. Selecting a
 * row in any table reads that row's hidden columns by name and passes the data to fm, either from
 * cached column values or through annotateCircRNA and showCircRNA. Slow work mostly runs on newly
 * started threads that write straight into shared components such as txtAseq2 and progressBar.
 * Static fields such as frame, exepath and cbxGTF are shared by instance code, static helpers and
 * main, so main assigns exepath before the frame is built.
 */
package lorleVan;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField txtCircRNA;
	private JTable jtbSearchRZ;
	private JTextField txtF;
	private JTextField txtR;
	private JScrollPane scrollPaneSearch;
	private JScrollPane scrollPanePrimer;
	private JTable jtbPrimer;
	private fmPic fm = new fmPic();
	private JProgressBar pgbSearch;
	private JPanel panel;
	private JComboBox cbxOrganism;
	private JLabel lblSpecies;
	/**
	 * Static so that the static gethg helper can scan it. Its entries are Item objects added by
	 * init_cbxGTF for the organism currently chosen in cbxOrganism.
	 */
	private static JComboBox cbxGTF;
	private JRadioButton rbtMultipleCircrnas;
	private JRadioButton rbtSingle;
	private JTextArea txtAcircRNAs;
	private JScrollPane scpTxtArea;
	/**
	 * Directory into which every export menu writes its files. main sets it to the working
	 * directory, and each export path is this value plus the platform file separator plus a
	 * timestamped name.
	 */
	private static String exepath;
	private static JButton btnCircbase;
	private static JButton btnAnnotate;
	private JScrollPane scrollPane_1;
	private JScrollPane scrollPane_2;
	private JScrollPane scrollPaneAnnotate;
	private JPanel panel_1;
	private JLabel lblF;
	private JLabel lblR;
	private JPanel panel_2;
	private JCheckBox cbxAnnotate;
	private JLabel lblSearchCount;
	private static JPanel panel_right;
	private JScrollPane scrollPaneSeq2;
	private JLabel lblCircrnaSequence;
	private static JTabbedPane tabbedPane;
	static MainFrame frame;
	private JTextArea txtAseq;
	private static JTextArea txtAseq2;
	private JScrollPane scrollPaneSeq1;
	private JTable jtbAnnotate;
	private JScrollPane scrollPane_3;
	private JPanel panel_3;
	JRadioButton rdbtnShowRna;
	JRadioButton rdbtnShowDna;
	private JLabel lblInputLineCount;
	private JLabel label;
	private JLabel lblNewLabel;
	private static JProgressBar progressBar;
	private JLabel lblDesinged;
	private JLabel lblFL;
	private JLabel lblRL;
	private JLabel lblPrimerColunt;
	private JLabel lblhelp;
	private JPanel panel_help;
	private JTextPane txtpnInputHelp;
	private JLabel lblLength;
	private JPanel panel_4;
	private JPanel panel_5;
	private JRadioButton rbtPrimer1;
	private JRadioButton rbtPrimer2;
	private JButton btnTemplate;
	private JLabel lblPrimer3;
	/**
	 * Opened by a click on lblDownloadNewVer. checkNewVersion replaces it with a value from the
	 * version information before it shows that label.
	 */
	private static String NEW_VER_URL = "http://downloads.example/";
	private static JLabel lblDownloadNewVer;
	/**
	 * Static so the primer worker thread can reach it as MainFrame.Check, and so checkNewVersion
	 * can disable it.
	 */
	private static JButton Check;
	private JPopupMenu popupMenuAnnotate;
	private JPopupMenu popupMenuSearch;
	private JPopupMenu popupMenuPimer;
	/**
	 * The constructor replaces this with a hidden label. checkNewVersion sends its text to
	 * getVersionInf and parses it with Integer.valueOf, so the text must stay an integer.
	 */
	private static JLabel lblversion2 = new JLabel("0");
	private JProgressBar pgbAnnotated;
	private JProgressBar pgbPrimer;

	public MainFrame() {
		
		setTitle("lorleVan 2.0");

		// Each resize recomputes bounds by hand, because the content pane has a null layout. All
		// three helpers read the static frame field for the current window size.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent arg0) {
				resize_tabpanel();
				resize_panel_left();
				resize_panel_right();
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent arg0) {
				MainFrame.this.repaint();
			}
		});

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 1251, 703);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every child is placed by setBounds with fixed pixel values, and only
		// the resize helpers move them later.
		contentPane.setLayout(null);

		scrollPaneAnnotate = new JScrollPane();
		scrollPaneAnnotate.setBounds(10, 60, 361, 195);

		// Two-column model shown until the first Annotate run. Annotate replaces it with a
		// 16-column model whose hidden columns carry the data that the selection handler below
		// reads.
		DefaultTableModel model1 = new DefaultTableModel();
		model1.addColumn("chr");
		model1.addColumn("Symbol");
		jtbAnnotate = new JTable(model1);

		// Runs on the event thread when a row of the annotated table is picked. The selection is
		// cleared at the end, so clicking the same row again fires this handler again. The clear
		// itself fires a second event whose row index is -1, and that event only hides the
		// progress bar.
		jtbAnnotate.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				pgbAnnotated.setVisible(true);
				final int rowi = jtbAnnotate.getSelectedRow();
				if (rowi == -1)
					{
					pgbAnnotated.setVisible(false);
					return;
				}
				// getValueAt returns an empty string for a column the model lacks, so on the
				// two-column model every lookup except chr and Symbol yields "". The homolog
				// branch is then skipped.
				String Homeotic_Gene = getValueAt(jtbAnnotate, rowi, "Homeotic_Gene");
				String circRNA = getValueAt(jtbAnnotate, rowi, "circRNA");
				String seq = getValueAt(jtbAnnotate, rowi, "Seq");
				// A row whose Homeotic_Gene cell is not empty gets its sequence aligned with that
				// gene's sequence, and the alignment text goes to the lower text area. Otherwise
				// the lower area is cleared.
				if (Homeotic_Gene.length() > 0) {
					String Homeotic_Gene_Seq = function.getCircRNASeq(Homeotic_Gene);
					String s = function.clustalw2(circRNA, seq, Homeotic_Gene, Homeotic_Gene_Seq);
					txtAseq2.setText(s);
				} else {
					txtAseq2.setText("");
				}
				String circStructure = getValueAt(jtbAnnotate, rowi, "circStructure");
				String Function_Str = getValueAt(jtbAnnotate, rowi, "Function_Str");
				String Symbol = getValueAt(jtbAnnotate, rowi, "Symbol");
				String DNA_SEQ = getValueAt(jtbAnnotate, rowi, "DNA_SEQ");
				String RNA_SEQ = getValueAt(jtbAnnotate, rowi, "RNA_SEQ");
				String m6a = getValueAt(jtbAnnotate, rowi, "m6a");
				String chr = getValueAt(jtbAnnotate, rowi, "chr");
				String Parent_CDS_in_circ = getValueAt(jtbAnnotate, rowi, "Parent_CDS_in_circ");
				
				// The annotated model stores a missing parent CDS as an empty string, while fm is
				// given null in that case. The search and primer handlers convert the cached
				// marker "None" in the same way.
				if(Parent_CDS_in_circ.equals("")) {
					Parent_CDS_in_circ=null;}
				
				// getChrList splits a coordinate string. Index 0 is the chromosome number, and
				// indexes 1 and 2 are the start and end, as the bottomLeftInf strings built later
				// in this class show.
				String[] chrLst = function.getChrList(chr);
				String chrNo = chrLst[0];

				String strand = getValueAt(jtbAnnotate, rowi, "strand");

				// The radio pair decides which sequence fills the upper text area. The circle
				// length passed to fm further down always comes from RNA_SEQ.
				if (rdbtnShowRna.isSelected () )
					txtAseq.setText(RNA_SEQ);
				else
					txtAseq.setText(DNA_SEQ);

				// The four-line header is built only when the row has a circRNA ID. Example: ID X,
				// SymbolcircBase S, chr chr1:10-20, NM N and Length 11 give "X
				// S\nchr1:10-20\nN\n11".
				String topLeftStr = circRNA;
				if (topLeftStr.length() > 0) {
					topLeftStr += " " + getValueAt(jtbAnnotate, rowi, "SymbolcircBase") + "\n";
					topLeftStr += getValueAt(jtbAnnotate, rowi, "chr") + "\n";
					topLeftStr += getValueAt(jtbAnnotate, rowi, "NM") + "\n";
					topLeftStr += getValueAt(jtbAnnotate, rowi, "Length");
				}
				String bottomLeftInf = getValueAt(jtbAnnotate, rowi, "bottomLeftInf");
				
				// fm is hidden while all of its setters run and shown again at the end. The same
				// pattern appears in every place in this class that feeds fm.
				fm.setVisible(false);
				fm.setFirstPaint(true);
				fm.setParent_CDS_in_circ(Parent_CDS_in_circ);
				fm.setChrNo(chrNo);
				fm.setStrand(strand);
				fm.setCbxMindex(-1);
				fm.setLorleVanInf(null);
				fm.setCircLen(RNA_SEQ.length());
				fm.setTopLeftInf(topLeftStr);
				fm.setBottomLeftInf(bottomLeftInf);
				fm.setCircStructure(circStructure);
				fm.setCircFuntion(Function_Str);
				fm.setCirc_m6a_str(m6a);
				fm.setCircSymbol(Symbol);
				fm.setSeq(RNA_SEQ);
				fm.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				fm.panelLeft.repaint();
				fm.setVisible(true);
				
				pgbAnnotated.setVisible(false);
				jtbAnnotate.getSelectionModel().clearSelection();
			}
		});

		// Only a right-button click opens the export menu. A left click only changes the
		// selection.
		jtbAnnotate.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					popupMenuAnnotate.show(jtbAnnotate, e.getX(), e.getY());
				}
			}
		});

		TableColumn C1 = jtbAnnotate.getColumnModel().getColumn(0);
		C1.setPreferredWidth(170);

		scrollPaneAnnotate.setViewportView(jtbAnnotate);

		popupMenuAnnotate = new JPopupMenu();
		JMenuItem menuItemAnnotateTxt = new JMenuItem("Export as text");
		menuItemAnnotateTxt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text export writes these seven columns, tab-separated. The timestamp's
				// colons are turned into hyphens because many file systems reject colons in file
				// names.
				String[] colNames = { "circRNA", "chr", "strand", "Symbol", "NM", "DNA_SEQ", "RNA_SEQ" };
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fname = "Annotated Results " + df.format(System.currentTimeMillis()).replace(":", "-");
				String filePath = exepath + File.separator + fname + ".txt";
				writeTXT(filePath, jtbAnnotate, colNames, "\t");
			}
		});
		popupMenuAnnotate.add(menuItemAnnotateTxt);

		JMenuItem menuItemAnnotateCsv = new JMenuItem("Export as csv");
		menuItemAnnotateCsv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String[] colNames = { "circRNA", "chr", "strand", "Symbol", "NM", "RNA_SEQ" };
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fname = "Annotated Results " + df.format(System.currentTimeMillis()).replace(":", "-");
				String filePath = exepath + File.separator + fname + ".csv";
				writeTXT(filePath, jtbAnnotate, colNames, ",");
			}
		});
		popupMenuAnnotate.add(menuItemAnnotateCsv);

		JMenuItem menuItemAnnotateFastaRNA = new JMenuItem("Export RNA Seq. as Fasta Format");
		menuItemAnnotateFastaRNA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The Fasta export uses the chr coordinate as the record name and RNA_SEQ as the
				// record body.
				String[] colNames = { "chr", "RNA_SEQ" };
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fname = "Annotated Results RNA Seq. Fasta "
						+ df.format(System.currentTimeMillis()).replace(":", "-");
				String filePath = exepath + File.separator + fname + ".txt";
				writeFasta(filePath, jtbAnnotate, colNames);
			}
		});
		popupMenuAnnotate.add(menuItemAnnotateFastaRNA);

		JMenuItem menuItemAnnotateFastaDNA = new JMenuItem("Export DNA Seq. as Fasta Format");
		menuItemAnnotateFastaDNA.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				String[] colNames = { "chr", "DNA_SEQ" };

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fname = "Annotated Results DNA Seq. Fasta "
						+ df.format(System.currentTimeMillis()).replace(":", "-");
				String filePath = exepath + File.separator + fname + ".txt";
				writeFasta(filePath, jtbAnnotate, colNames);
			}
		});
		popupMenuAnnotate.add(menuItemAnnotateFastaDNA);

		scrollPaneAnnotate.add(popupMenuAnnotate);

		scrollPaneSearch = new JScrollPane();
		scrollPaneSearch.setBounds(10, 60, 361, 195);
		// Three-column model shown until the first search. The Search button installs the model
		// returned by function.searchCircRNA.
		DefaultTableModel model0 = new DefaultTableModel();
		model0.addColumn("circRNA");
		model0.addColumn("chr");
		model0.addColumn("Symbol");
		jtbSearchRZ = new JTable(model0);

		TableColumn Column1 = jtbSearchRZ.getColumnModel().getColumn(0);
		Column1.setPreferredWidth(110);
		TableColumn Column2 = jtbSearchRZ.getColumnModel().getColumn(1);
		Column2.setPreferredWidth(170);

		// Handles a pick in the search table. The handler starts a new thread so that alignment
		// and annotation do not run inside the listener. The thread reads the row by column name,
		// fills both text areas, and then annotates only when the checkbox is ticked.
		jtbSearchRZ.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				Thread thread = new Thread() {
					@Override
					public void run() {
						pgbSearch.setVisible(true);
						final int rowi = jtbSearchRZ.getSelectedRow();
						if (rowi == -1)
							{
							pgbSearch.setVisible(false);
							return;
						}
						String seq = getValueAt(jtbSearchRZ, rowi, "seq");
						txtAseq.setText(seq);

						String Homeotic_Gene = getValueAt(jtbSearchRZ, rowi, "Homeotic_Gene");
						String circRNA = getValueAt(jtbSearchRZ, rowi, "circRNA");
						if (Homeotic_Gene.length() > 0) {
							String Homeotic_Gene_Seq = function.getCircRNASeq(Homeotic_Gene);
							String s = function.clustalw2(circRNA, seq, Homeotic_Gene, Homeotic_Gene_Seq);
							txtAseq2.setText(s);
						} else {
							txtAseq2.setText("");
						}

						// With annotation turned off, a pick only shows the sequence and the
						// alignment.
						if (cbxAnnotate.isSelected() == false) {
							pgbSearch.setVisible(false);
							return;
						}

						String org = getValueAt(jtbSearchRZ, rowi, "org");
						String chrStr = getValueAt(jtbSearchRZ, rowi, "chr");
						String refGene = "";
						// The org cell drives the organism combo. Changing that combo makes its
						// item listener rebuild cbxGTF, so index 0 below is the first refGene of
						// the new organism. An org value other than "hsa" or "mmu" leaves the
						// organism as it was.
						if (org.equals("hsa")) {
							setCbxItem(cbxOrganism, "Homo Sapiens");
						}
						if (org.equals("mmu")) {
							setCbxItem(cbxOrganism, "Mus Musculus");
						}

						cbxGTF.setSelectedIndex(0);
						Item item = (Item) cbxGTF.getSelectedItem();
						refGene = item.getrefGene();

						// Same four-line header as the annotated table, but always built, even
						// when the circRNA ID is empty.
						String topLeftStr = circRNA + " ";
						topLeftStr += getValueAt(jtbSearchRZ, rowi, "Symbol") + "\n";
						topLeftStr += getValueAt(jtbSearchRZ, rowi, "chr") + "\n";
						topLeftStr += getValueAt(jtbSearchRZ, rowi, "NM") + "\n";
						topLeftStr += getValueAt(jtbSearchRZ, rowi, "Length");

						String Exon_Intron_Function = getValueAt(jtbSearchRZ, rowi, "Exon_Intron_Function");
						String Parent_CDS_in_circ = getValueAt(jtbSearchRZ, rowi, "Parent_CDS_in_circ");

						// Annotate from scratch unless cached annotation data is present
						if (Parent_CDS_in_circ.equals("") |Exon_Intron_Function.equals("")) 
						{
							annotateCircRNA(circRNA, chrStr, refGene, null, topLeftStr, seq);
						}
						else 
						{
							// "None" is the marker that annotateCircRNA stores when no parent CDS
							// was found. It is turned back into null before reaching fm.
							if(Parent_CDS_in_circ.equals("None")) {
								Parent_CDS_in_circ=null;} 
							
							showCircRNA(chrStr, refGene, null, topLeftStr, seq, Exon_Intron_Function,Parent_CDS_in_circ);
						}
						
						pgbSearch.setVisible(false);
						jtbSearchRZ.getSelectionModel().clearSelection();
					}
				};
				thread.start();
			}
		});

		jtbSearchRZ.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					popupMenuSearch.show(jtbSearchRZ, e.getX(), e.getY());
				}
			}
		});

		scrollPaneSearch.setViewportView(jtbSearchRZ);

		popupMenuSearch = new JPopupMenu();
		JMenuItem menuItemSearchTxt = new JMenuItem("Export as text");
		menuItemSearchTxt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String[] colNames = { "circRNA", "chr", "Symbol", "NM", "Length", "seq" };
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fname = "Search Results " + df.format(System.currentTimeMillis()).replace(":", "-");
				String filePath = exepath + File.separator + fname + ".txt";
				writeTXT(filePath, jtbSearchRZ, colNames, "\t");
			}
		});
		popupMenuSearch.add(menuItemSearchTxt);

		JMenuItem menuItemSearchCsv = new JMenuItem("Export as csv");
		menuItemSearchCsv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String[] colNames = { "circRNA", "chr", "Symbol", "NM", "Length", "seq" };
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fname = "Search Results " + df.format(System.currentTimeMillis()).replace(":", "-");
				String filePath = exepath + File.separator + fname + ".csv";
				writeTXT(filePath, jtbSearchRZ, colNames, ",");
			}
		});
		popupMenuSearch.add(menuItemSearchCsv);

		JMenuItem menuItemSearchFasta = new JMenuItem("Export as Fasta Format");
		menuItemSearchFasta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				String[] colNames = { "circRNA", "seq" };

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fname = "Search Results Fasta " + df.format(System.currentTimeMillis()).replace(":", "-");
				String filePath = exepath + File.separator + fname + ".txt";
				writeFasta(filePath, jtbSearchRZ, colNames);
			}
		});
		popupMenuSearch.add(menuItemSearchFasta);

		scrollPaneSearch.add(popupMenuSearch);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// Clicking a tab clears all three selections, so the first pick in any table afterwards
		// always fires a selection event.
		tabbedPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				jtbSearchRZ.getSelectionModel().clearSelection();
				jtbPrimer.getSelectionModel().clearSelection();
				jtbAnnotate.getSelectionModel().clearSelection();
			}
		});
		tabbedPane.setBounds(343, 10, 390, 644);
		contentPane.add(tabbedPane);

		scrollPane_2 = new JScrollPane();
		tabbedPane.addTab("Check Primer", null, scrollPane_2, null);

		panel_1 = new JPanel();
		scrollPane_2.setViewportView(panel_1);
		panel_1.setLayout(null);

		Check = new JButton("Check");
		Check.setBounds(278, 12, 90, 25);
		panel_1.add(Check);

		txtF = new JTextField();
		txtF.setBounds(30, 14, 212, 21);
		panel_1.add(txtF);
		txtF.setColumns(10);

		// Keeps the digit label beside the F field equal to the trimmed primer length. For
		// example, " ACGT " shows 4. The R field below does the same.
		txtF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent event) {
				lblFL.setText(String.valueOf(txtF.getText().trim().length()));
			}

			public void removeUpdate(DocumentEvent event) {
				lblFL.setText(String.valueOf(txtF.getText().trim().length()));
			}

			public void insertUpdate(DocumentEvent event) {
				lblFL.setText(String.valueOf(txtF.getText().trim().length()));
			}
		});

		txtR = new JTextField();
		txtR.setBounds(30, 45, 212, 21);
		panel_1.add(txtR);
		txtR.setColumns(10);

		txtR.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent event) {
				lblRL.setText(String.valueOf(txtR.getText().trim().length()));
			}

			public void removeUpdate(DocumentEvent event) {
				lblRL.setText(String.valueOf(txtR.getText().trim().length()));
			}

			public void insertUpdate(DocumentEvent event) {
				lblRL.setText(String.valueOf(txtR.getText().trim().length()));
			}
		});

		lblF = new JLabel("F:");
		lblF.setBounds(10, 17, 27, 15);
		panel_1.add(lblF);

		lblR = new JLabel("R:");
		lblR.setBounds(10, 48, 27, 15);
		panel_1.add(lblR);

		lblFL = new JLabel("0");
		lblFL.setBounds(248, 17, 30, 15);
		panel_1.add(lblFL);

		lblRL = new JLabel("0");
		lblRL.setBounds(248, 48, 30, 15);
		panel_1.add(lblRL);

		lblPrimerColunt = new JLabel("Record Count: 0");
		lblPrimerColunt.setBounds(278, 48, 110, 15);
		panel_1.add(lblPrimerColunt);

		// Both primers must be non-empty after trimming, or nothing happens. The non-short-circuit
		// | only means both lengths are always computed.
		Check.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				String F = txtF.getText();
				String R = txtR.getText();
				if (F.trim().length() == 0 | R.trim().length() == 0) {
					return;
				}

				Thread thread = new Thread() {
					@Override
					public void run() {

						// The organism code comes from the selected Items entry, for example the
						// value stored beside the display name by init_cbxOrganism. The button
						// stays disabled until the table is rebuilt.
						pgbPrimer.setVisible(true);
						String org = "";
						Items items = (Items) cbxOrganism.getSelectedItem();
						org = items.getValue();
						MainFrame.Check.setEnabled(false);
						DefaultTableModel model = function.checkPrimer(org, F, R);
						jtbPrimer.setModel(function.checkPrimer(org, F, R));
						lblPrimerColunt.setText("Record Count: " + String.valueOf(model.getRowCount()));

						// Hide the detail columns
						TableColumnModel columnModel = jtbPrimer.getColumnModel();
						TableColumn tableColumn = columnModel.getColumn(6);
						tableColumn.setMaxWidth(0);
						tableColumn.setMinWidth(0);
						tableColumn.setPreferredWidth(0);

						tableColumn = columnModel.getColumn(5);
						tableColumn.setMaxWidth(0);
						tableColumn.setMinWidth(0);
						tableColumn.setPreferredWidth(0);

						tableColumn = columnModel.getColumn(4);
						tableColumn.setMaxWidth(0);
						tableColumn.setMinWidth(0);
						tableColumn.setPreferredWidth(0);

						// Columns from index 7 on are hidden as well. After this, only columns 0
						// to 3 keep a visible width. Hidden columns stay in the column model, so
						// getValueAt can still read them by name.
						for (int i = 7; i < columnModel.getColumnCount(); i++) {
							tableColumn = columnModel.getColumn(i);
							tableColumn.setMaxWidth(0);
							tableColumn.setMinWidth(0);
							tableColumn.setPreferredWidth(0);
						}

						TableColumn Column1 = jtbPrimer.getColumnModel().getColumn(0);
						Column1.setPreferredWidth(110);
						DefaultTableCellRenderer render = new DefaultTableCellRenderer();
						render.setHorizontalAlignment(JLabel.LEFT);
						Column1.setCellRenderer(render);

						TableColumn Column2 = jtbPrimer.getColumnModel().getColumn(1);
						Column2.setPreferredWidth(80);

						TableColumn Column3 = jtbPrimer.getColumnModel().getColumn(2);
						Column3.setPreferredWidth(80);

						scrollPanePrimer.setViewportView(jtbPrimer);
						MainFrame.Check.setEnabled(true);

						// Column 7 decides the row colour. Any row with a non-empty value there is
						// drawn in red.
						makeFace(jtbPrimer, 7);

						pgbPrimer.setVisible(false);

					}
				};

				thread.start();

			}
		});

		scrollPane_1 = new JScrollPane();
		tabbedPane.addTab("Search Results", null, scrollPane_1, null);
		panel_2 = new JPanel();
		scrollPane_1.setViewportView(panel_2);
		panel_2.setLayout(null);

		// Ticked by default, so a pick in the search table runs the full annotation unless the
		// user unticks it.
		cbxAnnotate = new JCheckBox("Annotate circRNA when click");
		cbxAnnotate.setSelected(true);
		cbxAnnotate.setBounds(10, 16, 208, 23);
		panel_2.add(cbxAnnotate);

		lblSearchCount = new JLabel("0");
		lblSearchCount.setBounds(307, 20, 54, 15);
		panel_2.add(lblSearchCount);

		label = new JLabel("Record Count:");
		label.setBounds(224, 20, 83, 15);
		panel_2.add(label);

		panel_2.add(scrollPaneSearch);

		pgbSearch = new JProgressBar();
		pgbSearch.setVisible(false);
		pgbSearch.setBounds(10, 45, 361, 14);
		pgbSearch.setIndeterminate(true);
		panel_2.add(pgbSearch);

		scrollPane_3 = new JScrollPane();
		tabbedPane.addTab("Annotated Results", null, scrollPane_3, null);

		panel_3 = new JPanel();
		scrollPane_3.setViewportView(panel_3);
		panel_3.setLayout(null);

		JLabel lbl_annotated_count = new JLabel("0");
		lbl_annotated_count.setBounds(105, 22, 50, 15);
		panel_3.add(lbl_annotated_count);

		JLabel lblRowCount = new JLabel("Record Count:");
		lblRowCount.setBounds(22, 22, 83, 15);
		panel_3.add(lblRowCount);

		// The two radio buttons share no ButtonGroup, so each click handler sets the partner to
		// the opposite state. Clicking an already selected button deselects it, and the handler
		// then selects the other one, so exactly one stays on.
		rdbtnShowRna = new JRadioButton("Show RNA");
		rdbtnShowRna.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (rdbtnShowRna.isSelected() )
					rdbtnShowDna.setSelected(false);
				else
					rdbtnShowDna.setSelected(true);
			}
		});
		rdbtnShowRna.setSelected(true);
		rdbtnShowRna.setBounds(162, 18, 88, 23);
		panel_3.add(rdbtnShowRna);
		panel_3.add(scrollPaneAnnotate);

		rdbtnShowDna = new JRadioButton("Show DNA");
		// Fires on every state change of the DNA button, including changes made by the RNA
		// button's click handler, and rewrites the upper text area from the selected annotated
		// row. It does nothing when no row is selected.
		rdbtnShowDna.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				final int rowi = jtbAnnotate.getSelectedRow();
				if (rowi == -1)
					return;

				String DNA_SEQ = getValueAt(jtbAnnotate, rowi, "DNA_SEQ");
				String RNA_SEQ = getValueAt(jtbAnnotate, rowi, "RNA_SEQ");
				if (rdbtnShowRna.isSelected())
					txtAseq.setText(RNA_SEQ);
				if (rdbtnShowDna.isSelected())
					txtAseq.setText(DNA_SEQ);
			}
		});
		rdbtnShowDna.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (rdbtnShowDna.isSelected())
					rdbtnShowRna.setSelected(false);
				else
					rdbtnShowRna.setSelected(true);
			}
		});
		rdbtnShowDna.setBounds(252, 18, 88, 23);
		panel_3.add(rdbtnShowDna);
		
		pgbAnnotated = new JProgressBar();
		pgbAnnotated.setVisible(false);
		pgbAnnotated.setBounds(10, 46, 361, 14);
		pgbAnnotated.setIndeterminate(true);
		panel_3.add(pgbAnnotated);

		scrollPanePrimer = new JScrollPane();
		scrollPanePrimer.setBounds(10, 80, 361, 195);
		panel_1.add(scrollPanePrimer);
		// Four-column model shown until the first primer check. Check replaces it with the model
		// from function.checkPrimer.
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("circRNA");
		model.addColumn("Symbol");
		model.addColumn("Length");
		model.addColumn("F0R");
		jtbPrimer = new JTable(model);

		TableColumn Column11 = jtbPrimer.getColumnModel().getColumn(0);
		Column11.setPreferredWidth(110);
		TableColumn Column22 = jtbPrimer.getColumnModel().getColumn(1);
		Column22.setPreferredWidth(80);

		// Handles a pick in the primer table on a new thread. A refGene must be selected first.
		// Otherwise a message is shown and the refGene list is opened.
		jtbPrimer.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				Thread thread = new Thread() {
					@Override
					public void run() {

						pgbPrimer.setVisible(true);
						
						if (cbxGTF.getSelectedIndex() == -1) {
							pgbPrimer.setVisible(false);
							JOptionPane.showMessageDialog(null, "Please select refGene!", "Message",
									JOptionPane.PLAIN_MESSAGE);
							cbxGTF.requestFocus();
							cbxGTF.showPopup();
							return;
						}

						final int rowi = jtbPrimer.getSelectedRow();
						if (rowi == -1)
							{
							pgbPrimer.setVisible(false);
							return;
						}
						String circRNA = getValueAt(jtbPrimer, rowi, "circRNA");
						String Homeotic_Gene = getValueAt(jtbPrimer, rowi, "Homeotic_Gene");
						String seq = getValueAt(jtbPrimer, rowi, "seq");
						if (Homeotic_Gene.length() > 0) {
							String Homeotic_Gene_Seq = function.getCircRNASeq(Homeotic_Gene);
							String s = function.clustalw2(circRNA, seq, Homeotic_Gene, Homeotic_Gene_Seq);
							txtAseq2.setText(s);
						} else {
							txtAseq2.setText("");
						}

						String chrStr = getValueAt(jtbPrimer, rowi, "chr");
						String lorleVanInf = getValueAt(jtbPrimer, rowi, "primerInf");

						// The organism comes from the first three characters of the circRNA ID.
						// For example, "hsa_circ_0000002" gives "hsa", which selects Homo Sapiens.
						String org = circRNA.substring(0, 3);
						String refGene = "";
						if (org.equals("hsa")) {
							setCbxItem(cbxOrganism, "Homo Sapiens");
						}
						if (org.equals("mmu")) {
							setCbxItem(cbxOrganism, "Mus Musculus");
						}

						cbxGTF.setSelectedIndex(0);
						Item item = (Item) cbxGTF.getSelectedItem();
						refGene = item.getrefGene();

						// Unlike the other tables, the last header line here is the length of the
						// seq cell, not a Length column.
						String topLeftStr = circRNA + " ";
						topLeftStr += getValueAt(jtbPrimer, rowi, "Symbol") + "\n";
						topLeftStr += getValueAt(jtbPrimer, rowi, "chr") + "\n";
						topLeftStr += getValueAt(jtbPrimer, rowi, "NM") + "\n";
						topLeftStr += getValueAt(jtbPrimer, rowi, "seq").length();

						String Exon_Intron_Function = getValueAt(jtbPrimer, rowi, "Exon_Intron_Function");
						String Parent_CDS_in_circ = getValueAt(jtbPrimer, rowi, "Parent_CDS_in_circ");
						
						if (Parent_CDS_in_circ.equals("") |Exon_Intron_Function.equals("")) 
						{
							// primerInf is passed on, so annotateCircRNA and showCircRNA skip
							// their "No parental gene" dialog for primer rows.
							annotateCircRNA(circRNA, chrStr, refGene, lorleVanInf, topLeftStr, seq);
						}
						else
						{
							if(Parent_CDS_in_circ.equals("None")) {
								Parent_CDS_in_circ=null;} 
							
							showCircRNA(chrStr, refGene, lorleVanInf, topLeftStr, seq, Exon_Intron_Function,Parent_CDS_in_circ);
						}
						pgbPrimer.setVisible(false);
						jtbPrimer.getSelectionModel().clearSelection();
					}
				};
				thread.start();
			}
		});

		jtbPrimer.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					popupMenuPimer.show(jtbPrimer, e.getX(), e.getY());
				}
			}
		});

		scrollPanePrimer.setViewportView(jtbPrimer);

		popupMenuPimer = new JPopupMenu();
		JMenuItem menuItemPrimerTxt = new JMenuItem("Export as text");
		menuItemPrimerTxt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String[] colNames = { "circRNA", "chr", "Symbol", "NM", "Length", "F0R" };
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fname = "Primer " + df.format(System.currentTimeMillis()).replace(":", "-");
				String filePath = exepath + File.separator + fname + ".txt";
				writeTXT(filePath, jtbPrimer, colNames, "\t");
			}
		});
		popupMenuPimer.add(menuItemPrimerTxt);

		JMenuItem menuItemPrimerCsv = new JMenuItem("Export as csv");
		menuItemPrimerCsv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String[] colNames = { "circRNA", "chr", "Symbol", "NM", "Length", "F0R" };
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fname = "Primer " + df.format(System.currentTimeMillis()).replace(":", "-");
				String filePath = exepath + File.separator + fname + ".csv";
				writeTXT(filePath, jtbPrimer, colNames, ",");
			}
		});
		popupMenuPimer.add(menuItemPrimerCsv);

		scrollPanePrimer.add(popupMenuPimer);

		pgbPrimer = new JProgressBar();
		pgbPrimer.setBounds(10, 67, 361, 14);
		pgbPrimer.setVisible(false);
		pgbPrimer.setIndeterminate(true);
		panel_1.add(pgbPrimer);

		panel = new JPanel();
		panel.setBounds(10, 10, 323, 644);
		panel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		contentPane.add(panel);
		panel.setLayout(null);

		lblSpecies = new JLabel("Organism:");
		lblSpecies.setBounds(10, 24, 69, 15);
		panel.add(lblSpecies);

		// init_cbxOrganism runs before the listener is attached, so the initial fill does not
		// trigger refGene reloads. A JComboBox sends both a deselect and a select event on each
		// change, so init_cbxGTF runs twice per change and rebuilds the same list.
		cbxOrganism = new JComboBox();
		init_cbxOrganism();
		cbxOrganism.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				String Organism = cbxOrganism.getSelectedItem().toString();
				init_cbxGTF(Organism);
			}
		});
		cbxOrganism.setBounds(84, 21, 222, 21);
		panel.add(cbxOrganism);

		cbxGTF = new JComboBox();

		// The first item added to an empty JComboBox becomes its selection, so this loads the
		// refGene list for the first organism in the list.
		String Organism = cbxOrganism.getSelectedItem().toString();
		init_cbxGTF(Organism);
		cbxGTF.setBounds(84, 55, 222, 23);
		panel.add(cbxGTF);

		rbtMultipleCircrnas = new JRadioButton("Multiple circRNAs");
		// Any state change of the mode button re-lays out the left panel. That swaps the
		// single-line field for the multi-line area and moves the buttons.
		rbtMultipleCircrnas.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				resize_panel_left();
			}
		});
		rbtMultipleCircrnas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (rbtMultipleCircrnas.isSelected())
					rbtSingle.setSelected(false);

				else
					rbtSingle.setSelected(true);
			}
		});
		rbtMultipleCircrnas.setBounds(162, 85, 144, 23);
		panel.add(rbtMultipleCircrnas);

		rbtSingle = new JRadioButton("Single circRNA");
		rbtSingle.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				if (rbtSingle.isSelected())
					rbtMultipleCircrnas.setSelected(false);

				else
					rbtMultipleCircrnas.setSelected(true);

			}
		});
		rbtSingle.setSelected(true);
		rbtSingle.setBounds(10, 85, 121, 23);
		panel.add(rbtSingle);

		txtCircRNA = new JTextField();
		txtCircRNA.setBounds(10, 120, 296, 21);
		panel.add(txtCircRNA);
		txtCircRNA.setColumns(10);

		btnCircbase = new JButton("Search");
		btnCircbase.setBounds(110, 300, 90, 25);
		btnCircbase.setToolTipText("Search circBase");
		panel.add(btnCircbase);

		// The multi-line area occupies the same bounds as the single-line field. resize_panel_left
		// shows exactly one of them, depending on the mode.
		scpTxtArea = new JScrollPane();
		scpTxtArea.setBounds(10, 120, 296, 260);
		panel.add(scpTxtArea);
		scpTxtArea.setVisible(false);

		txtAcircRNAs = new JTextArea();
		// The row count shown is the number of parts from split on newline, which drops trailing
		// empty strings. For example, "a\nb\n" shows 2, and an empty area shows 1, because
		// splitting "" yields one empty part.
		txtAcircRNAs.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent event) {
				String[] line = txtAcircRNAs.getText().split("\n");
				lblInputLineCount.setText(String.valueOf(line.length));
			}

			public void removeUpdate(DocumentEvent event) {
				String[] line = txtAcircRNAs.getText().split("\n");
				lblInputLineCount.setText(String.valueOf(line.length));
			}

			public void insertUpdate(DocumentEvent event) {
				String[] line = txtAcircRNAs.getText().split("\n");
				lblInputLineCount.setText(String.valueOf(line.length));
			}
		});
		scpTxtArea.setViewportView(txtAcircRNAs);

		btnAnnotate = new JButton("Annotate");
		btnAnnotate.setBounds(10, 400, 90, 25);
		panel.add(btnAnnotate);

		JLabel lblRefgene = new JLabel("RefGene:");
		lblRefgene.setBounds(10, 59, 69, 15);
		panel.add(lblRefgene);

		lblInputLineCount = new JLabel("0");
		lblInputLineCount.setBounds(255, 405, 54, 15);
		panel.add(lblInputLineCount);

		// Shared by batch annotation and both export helpers. Whichever worker runs last sets its
		// range and value.
		progressBar = new JProgressBar();
		progressBar.setBounds(10, 620, 296, 14);
		panel.add(progressBar);

		lblNewLabel = new JLabel("Row Count:");
		lblNewLabel.setBounds(188, 405, 69, 15);
		panel.add(lblNewLabel);

		panel_help = new JPanel();
		panel_help.setBounds(10, 495, 296, 115);
		panel.add(panel_help);
		panel_help.setLayout(null);

		lblhelp = new JLabel("<html><u>Help</u><html>");
		lblhelp.setBounds(0, 54, 28, 15);
		panel_help.add(lblhelp);
		lblhelp.setForeground(Color.BLUE);

		lblDesinged = new JLabel("Designed by Jordan Sample");
		lblDesinged.setBounds(0, 74, 197, 21);
		panel_help.add(lblDesinged);
		lblDesinged.setForeground(Color.BLUE);

		JLabel lblEmail = new JLabel("Email: contact@mail.example");
		lblEmail.setForeground(Color.BLUE);
		lblEmail.setBounds(0, 94, 197, 21);
		panel_help.add(lblEmail);

		// Hidden until checkNewVersion finds a newer or blocking version. A click opens
		// NEW_VER_URL in the default browser.
		lblDownloadNewVer = new JLabel("<html><u>A new version is available!</u><html>");
		lblDownloadNewVer.setForeground(Color.RED);
		lblDownloadNewVer.setVisible(false);
		lblDownloadNewVer.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				Desktop desktop = Desktop.getDesktop();
				URI uri = null;

				try {
					uri = new URI(NEW_VER_URL);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				try {
					desktop.browse(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		lblDownloadNewVer.setBounds(0, 34, 182, 15);
		panel_help.add(lblDownloadNewVer);

		// The text set here is replaced with mode-specific input help whenever resize_panel_left
		// runs.
		txtpnInputHelp = new JTextPane();
		txtpnInputHelp.setEditable(false);
		txtpnInputHelp.setText("wew");
		txtpnInputHelp.setBackground(UIManager.getColor("Button.background"));
		txtpnInputHelp.setBounds(10, 435, 296, 76);
		panel.add(txtpnInputHelp);

		// Replaces the label created in the static initializer. checkNewVersion reads the text of
		// this hidden label as the local build number.
		lblversion2 = new JLabel("6");
		lblversion2.setBounds(10, -1, 54, 15);
		lblversion2.setVisible(false);
		panel.add(lblversion2);

		lblhelp.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				Desktop desktop = Desktop.getDesktop();
				URI uri = null;

				try {
					uri = new URI("http://help.example");
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				try {
					desktop.browse(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});

		panel_right = new JPanel();
		panel_right.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		panel_right.setBounds(743, 10, 482, 644);
		contentPane.add(panel_right);
		panel_right.setLayout(null);

		scrollPaneSeq1 = new JScrollPane();
		scrollPaneSeq1.setBounds(10, 33, 462, 221);
		panel_right.add(scrollPaneSeq1);

		txtAseq = new JTextArea();
		txtAseq.setLineWrap(true);
		scrollPaneSeq1.setViewportView(txtAseq);

		// The context menu sends the text of the upper area, trimmed and upper-cased, to fm with
		// all annotation fields set to null, so any pasted sequence can be analysed without a
		// table row.
		final JPopupMenu popupMenutxtAseq = new JPopupMenu();

		JMenuItem menuItemProtein = new JMenuItem("Predict ORF and IRES with this Sequence");
		menuItemProtein.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (txtAseq.getText().trim().length() == 0)
					return;

				fm.setVisible(false);
				fm.setFirstPaint(true);
				fm.setCircLen(txtAseq.getText().trim().length());
				fm.setCbxMindex(2);
				fm.setTopLeftInf(null);
				fm.setBottomLeftInf(null);
				fm.setCircStructure(null);
				fm.setParent_CDS_in_circ(null);
				fm.setCircFuntion(null);
				fm.setCirc_m6a_str(null);
				fm.setCircSymbol(null);
				fm.setSeq(txtAseq.getText().trim().toUpperCase());
				fm.setLorleVanInf(null);
				fm.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				fm.panelLeft.repaint();
				fm.setVisible(true);

			}
		});
		popupMenutxtAseq.add(menuItemProtein);

		txtAseq.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					popupMenutxtAseq.show(txtAseq, e.getX(), e.getY());
				}
			}
		});
		// Counts the raw text length, including spaces and line breaks, so it can differ from the
		// trimmed length used by the menu action.
		txtAseq.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent event) {
				lblLength.setText("Length: " + String.valueOf(txtAseq.getText().length()));
			}

			public void removeUpdate(DocumentEvent event) {
				lblLength.setText("Length: " + String.valueOf(txtAseq.getText().length()));
			}

			public void insertUpdate(DocumentEvent event) {
				lblLength.setText("Length: " + String.valueOf(txtAseq.getText().length()));
			}
		});

		scrollPaneSeq2 = new JScrollPane();
		scrollPaneSeq2.setBounds(10, 291, 462, 319);
		panel_right.add(scrollPaneSeq2);

		txtAseq2 = new JTextArea();
		txtAseq2.setLineWrap(true);
		// A monospaced font keeps character columns lined up in the multi-line text written here,
		// such as the alignment and the batch log.
		txtAseq2.setFont(new Font("monospaced", Font.PLAIN, 14));
		scrollPaneSeq2.setViewportView(txtAseq2);

		lblCircrnaSequence = new JLabel("circRNA Sequence");
		lblCircrnaSequence.setBounds(10, 10, 114, 15);
		panel_right.add(lblCircrnaSequence);

		lblLength = new JLabel("Length: 0");
		lblLength.setBounds(200, 10, 124, 15);
		panel_right.add(lblLength);

		panel_4 = new JPanel();
		panel_4.setBounds(134, 10, 299, 30);
		panel_right.add(panel_4);
		panel_4.setLayout(null);

		// Each sequence tool reads the upper area and writes its result to the lower area, leaving
		// the upper area unchanged.
		JButton btnComplement = new JButton("Complement");
		btnComplement.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				txtAseq2.setText(function.complement(txtAseq.getText()));
			}
		});
		btnComplement.setBounds(0, 5, 93, 23);
		panel_4.add(btnComplement);
		btnComplement.setMargin(new Insets(0, 0, 0, 0));

		JButton btnReverse = new JButton("Reverse");
		btnReverse.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				txtAseq2.setText(function.reverse(txtAseq.getText()));
			}
		});
		btnReverse.setBounds(103, 5, 93, 23);
		panel_4.add(btnReverse);
		btnReverse.setMargin(new Insets(0, 0, 0, 0));

		JButton btnRevComp = new JButton("Rev. Comp.");
		btnRevComp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent arg0) {
				txtAseq2.setText(function.reverse_complement(txtAseq.getText()));
			}
		});
		btnRevComp.setBounds(206, 5, 93, 23);
		panel_4.add(btnRevComp);
		btnRevComp.setMargin(new Insets(0, 0, 0, 0));

		panel_5 = new JPanel();
		panel_5.setBounds(10, 255, 465, 30);
		panel_right.add(panel_5);
		panel_5.setLayout(null);

		// The primer mode pair uses the same manual mutual exclusion as the RNA/DNA pair.
		rbtPrimer1 = new JRadioButton("Divergent primer");
		rbtPrimer1.setSelected(true);
		rbtPrimer1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (rbtPrimer1.isSelected())
					rbtPrimer2.setSelected(false);
				else
					rbtPrimer2.setSelected(true);
			}
		});
		rbtPrimer1.setBounds(0, 6, 124, 23);
		panel_5.add(rbtPrimer1);

		rbtPrimer2 = new JRadioButton("One primer spanning junction");
		rbtPrimer2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (rbtPrimer2.isSelected())
					rbtPrimer1.setSelected(false);
				else
					rbtPrimer1.setSelected(true);
			}
		});
		rbtPrimer2.setBounds(120, 6, 193, 23);
		panel_5.add(rbtPrimer2);

		btnTemplate = new JButton("Template");
		btnTemplate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String buf = function.FormatSeq(txtAseq.getText());

				int l = buf.length();
				// FormatSeq output shorter than 30 characters is rejected with a message. Longer
				// input is split at l / 2. For example, l = 31 gives headL 15 and tailL 16.
				if (l < 30) {
					txtAseq2.setText("The circRNA sequence is too short to disign primer!\n");
					return;
				}
				// Swap the halves so the back-splice junction sits in the middle of the template
				int headL = l / 2;
				int tailL = l - headL;
				String head = buf.substring(0, headL);
				String tail = buf.substring(headL, l);

				if (rbtPrimer1.isSelected()) {
					// Divergent mode puts square brackets around the last base of the tail and the
					// first base of the head, the two bases on either side of the join. For
					// example, head "ACG" and tail "TTAC" give "TTA[CA]CG". The template is also
					// copied to the system clipboard.
					String b = tail.substring(0, tailL - 1) + "[" + tail.substring(tailL - 1, tailL) + head.substring(0, 1) + "]" + head.substring(1, headL);
					txtAseq2.setText("Click the link of 'Primer3' and paste the template into Primer3，then click 'Pick Primers' in Primer3\n\n" + b);
					Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
					Transferable tText = new StringSelection(b);
					clip.setContents(tText, null);
				} else {
					// Spanning mode joins the halves with a dash at the junction. The same example
					// gives "TTAC-ACG".
					String b = tail + "-" + head;
					txtAseq2.setText("Click the link of 'Primer3' and paste the template into Primer3，then click 'Pick Primers' in Primer3\n\n" + b);
					Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
					Transferable tText = new StringSelection(b);
					clip.setContents(tText, null);
				}
			}
		});
		btnTemplate.setBounds(369, 5, 93, 23);
		panel_5.add(btnTemplate);

		lblPrimer3 = new JLabel("<html><u>Primer3</u><html>");
		lblPrimer3.setForeground(new Color(0, 0, 255));
		lblPrimer3.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				Desktop desktop = Desktop.getDesktop();
				URI uri = null;

				try {
					uri = new URI("https://primer3.ut.ee/");
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				try {
					desktop.browse(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		lblPrimer3.setBounds(316, 7, 54, 15);
		panel_5.add(lblPrimer3);

		// Created hidden, and nothing in this class makes it visible. Its action starts a thread
		// that runs the no-argument update_all_Parent_CDS_in_circ.
		JButton btnUpdateAllParentCDS = new JButton("New button");
		btnUpdateAllParentCDS.setVisible(false);
		btnUpdateAllParentCDS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				Thread thread = new Thread() {
					@Override
					public void run() {
						function.update_all_Parent_CDS_in_circ();
					}
				};
				thread.start();
			}
		});
		btnUpdateAllParentCDS.setBounds(403, 0, 93, 23);
		panel_right.add(btnUpdateAllParentCDS);
		btnAnnotate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				// A refGene must be chosen, because its Item supplies both the refGene name and
				// the hg value for every lookup below.
				if (cbxGTF.getSelectedIndex() == -1) {
					JOptionPane.showMessageDialog(null, "Please select refGene!", "Message",
							JOptionPane.PLAIN_MESSAGE);
					cbxGTF.requestFocus();
					cbxGTF.showPopup();
					return;
				}
				lbl_annotated_count.setText("0");
				Item item = (Item) cbxGTF.getSelectedItem();

				// Column order matters. Columns 3 to 15 are hidden by index after the thread
				// starts, makeFace keys on index 13 (Homeotic_Gene), and addRow fills the cells by
				// position.
				DefaultTableModel model1 = new DefaultTableModel();
				model1.addColumn("circRNA");
				model1.addColumn("chr");
				model1.addColumn("Symbol");
				model1.addColumn("DNA_SEQ");
				model1.addColumn("RNA_SEQ");
				model1.addColumn("Function_Str");
				model1.addColumn("circStructure");
				model1.addColumn("strand");
				model1.addColumn("NM");
				model1.addColumn("SymbolcircBase");
				model1.addColumn("Length");
				model1.addColumn("Seq");
				model1.addColumn("bottomLeftInf");
				model1.addColumn("Homeotic_Gene");
				model1.addColumn("m6a");
				model1.addColumn("Parent_CDS_in_circ");

				if (rbtSingle.isSelected())
				{
					final String txtinput = txtCircRNA.getText().trim();

					if (txtinput.length() == 0 )
						return;

					// Input must contain "chr" or "_circ_". Anything else is ignored without a
					// message.
					if (txtinput.indexOf("chr") == -1 & txtinput.indexOf("_circ_") == -1)
						return;

					Thread thread = new Thread() {
						@Override
						public void run() {
							btnAnnotate.setEnabled(false);
							pgbAnnotated.setVisible(true);
							
							// When the input is not found, a seven-field array is built with the
							// formatted coordinate in field 0 and blanks elsewhere, so the row
							// still gets a chr value and annotation can go ahead.
							String[] result = function.getCircRNAFromInput(txtinput, item.getrefGene());

							if (result == null) {
								result = new String[7];

								result[0] = function.FormatChr(txtinput);
								result[1] = "";
								result[2] = "";
								result[3] = "";
								result[4] = "";
								result[5] = "";
								result[6] = "";
							}

							// The Item overload returns null when getBestTranscript finds no
							// transcript. That case shows a dialog and adds no row.
							String[] rz = annotateCircRNA(item, result[0]);

							if (rz == null) {

								JOptionPane.showMessageDialog(null, "No parental gene was found for '" + txtinput + "'",
										"Message", JOptionPane.PLAIN_MESSAGE);
								btnAnnotate.setEnabled(true);
								pgbAnnotated.setVisible(false);
								return;
							}

							// Cells map to columns in order: result[1] circRNA, result[0] chr,
							// rz[0] Symbol, rz[4] DNA_SEQ, rz[5] RNA_SEQ, rz[3] Function_Str,
							// rz[2] circStructure, rz[1] strand, result[2..5] NM to Seq, rz[6]
							// bottomLeftInf, result[6] Homeotic_Gene, rz[7] m6a, rz[8]
							// Parent_CDS_in_circ.
							model1.addRow(new Object[] { result[1], result[0], rz[0], rz[4], rz[5], rz[3], rz[2],
									rz[1], result[2], result[3], result[4], result[5], rz[6], result[6], rz[7], rz[8] });
							makeFace(jtbAnnotate, 13);
							
							btnAnnotate.setEnabled(true);
							pgbAnnotated.setVisible(false);
							lbl_annotated_count.setText("1");
						}
					};

					thread.start();

				} else
				{
					// Batch mode annotates one trimmed line at a time. It keeps a running log that
					// is shown in the lower text area and counts failures.
					Thread thread = new Thread() {
						@Override
						public void run() {

							btnAnnotate.setEnabled(false);
							pgbAnnotated.setVisible(true);
							try {
								String[] line = txtAcircRNAs.getText().split("\n");
								progressBar.setVisible(true);
								progressBar.setMinimum(0);
								// The maximum is the raw line count, blank lines included. A blank
								// line skips its own progress step, and the next line sets the
								// value to its index plus one. For lines "a", "", "b" the values
								// are 1 and then 3.
								progressBar.setMaximum(line.length);
								String inf = "";
								int failedCount = 0;

								progressBar.setValue(0);
								for (int i = 0; i < line.length; i++)
								{
									String circRNA = line[i].trim();

									if (circRNA.length() == 0)
										continue;

									// Lines without "chr" or "_circ_" are counted as failed before
									// any lookup is made.
									if (circRNA.indexOf("chr") == -1 & circRNA.indexOf("_circ_") == -1) {
										inf += "Unable to annotate '" + line[i].trim() + "'\n";
										
										failedCount++;
										continue;
									}

									try {
										String[] result = function.getCircRNAFromInput(circRNA, item.getrefGene());

										if (result == null) {
											result = new String[7];

											result[0] = function.FormatChr(circRNA);
											result[1] = "";
											result[2] = "";
											result[3] = "";
											result[4] = "";
											result[5] = "";
											result[6] = "";
										}
										inf += "Annotating " + circRNA + "\n";
										txtAseq2.setText(inf);

										String[] rz = annotateCircRNA(item, result[0]);

										if (rz == null) {

											inf += "No parental gene was found for '" + line[i].trim() + "'\n";

											failedCount++;										
										} else {
											model1.addRow(new Object[] { result[1], result[0], rz[0], rz[4], rz[5], rz[3],
													rz[2], rz[1], result[2], result[3], result[4], result[5], rz[6],
													result[6], rz[7], rz[8] });
											// The success count is taken from the model's row
											// count, so the summary below reads it back from this
											// label.
											lbl_annotated_count.setText(String.valueOf(model1.getRowCount()));
										}
									} catch (Exception ex) {
										// A line that cannot be read, such as "chr1:1200", is
										// counted as failed and the batch goes on.
										inf += "Unable to annotate '" + line[i].trim() + "'\n";
										failedCount++;
									}
									progressBar.setValue(i + 1);
								}

								progressBar.setVisible(false);
								makeFace(jtbAnnotate, 13);
								inf += "Done." + "\n";
								inf += "Successed: " + lbl_annotated_count.getText() + "   "
										+ "Failed:" + String.valueOf(failedCount) + "\n";

								txtAseq2.setText(inf);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							btnAnnotate.setEnabled(true);
							pgbAnnotated.setVisible(false);
						}
					};

					thread.start();
				}

				// This block runs right after the worker thread is started, not after it finishes.
				// The model is installed while rows may still be arriving, so the count set here
				// can be 0 for a single entry. The worker updates the count again as rows are
				// added, and marks the rows with a homolog once they are there.
				jtbAnnotate.setModel(model1);
				// After hiding columns 3 to 15, only circRNA, chr and Symbol can stay visible.
				// Hidden columns stay in the model, so getValueAt still finds them by name.
				TableColumnModel columnModel = jtbAnnotate.getColumnModel();
				TableColumn tableColumn = null;
				TableColumn C1 = null;
				for (int i = 3; i < 16; i++) {
					tableColumn = columnModel.getColumn(i);
					tableColumn.setMaxWidth(0);
					tableColumn.setMinWidth(0);
					tableColumn.setPreferredWidth(0);
				}

				// For hg19 and mm9 the circRNA ID column stays visible. For any other assembly,
				// column 0 is hidden, leaving only chr and Symbol on screen.
				if (item.gethg().equals("hg19") | item.gethg().equals("mm9")) {
					C1 = jtbAnnotate.getColumnModel().getColumn(0);
					C1.setPreferredWidth(110);
					C1 = jtbAnnotate.getColumnModel().getColumn(1);
					C1.setPreferredWidth(170);
				} else {
					C1 = jtbAnnotate.getColumnModel().getColumn(0);
					C1.setPreferredWidth(170);
					tableColumn = columnModel.getColumn(0);
					tableColumn.setMaxWidth(0);
					tableColumn.setMinWidth(0);
					tableColumn.setPreferredWidth(0);
				}

				scrollPaneAnnotate.setViewportView(jtbAnnotate);
				lbl_annotated_count.setText(String.valueOf(model1.getRowCount()));
				// Tab index 2 is Annotated Results, because the tabs were added in the order Check
				// Primer, Search Results, Annotated Results.
				tabbedPane.setSelectedIndex(2);

				makeFace(jtbAnnotate, 13);
			}
		});

		btnCircbase.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				Thread thread = new Thread() {
					@Override
					public void run() {
						// The search itself runs on the event thread through invokeLater. The
						// outer thread only posts it. A null model returns early, with the button
						// enabled again and the progress bar hidden.
						Runnable runnable = new Runnable() {
							public void run() {

								pgbSearch.setVisible(true);
								btnCircbase.setEnabled(false);
								String s = txtCircRNA.getText().trim();
								DefaultTableModel model = new DefaultTableModel();

								// The input type is chosen in order. Anything containing "_circ_"
								// after hyphens become underscores is a circBase ID, so
								// "hsa-circ-0000002" is searched as "hsa_circ_0000002". Otherwise,
								// text starting with "chr" is a coordinate, and all else, such as
								// "SDF4", is a gene symbol.
								if (s.replace("-", "_").indexOf("_circ_") != -1) {
									model = function.searchCircRNA(s.replace("-", "_"), "circbaseID");
								} else if (s.indexOf("chr") == 0) {
									model = function.searchCircRNA(s, "chr");
								} else {
									model = function.searchCircRNA(s, "symbol");
								}

								if (model == null) {
									btnCircbase.setEnabled(true);
									pgbSearch.setVisible(false);
									return;
								}
								
								jtbSearchRZ.setModel(model);

								TableColumnModel columnModel = jtbSearchRZ.getColumnModel();
								// Column 2 and every column from index 4 on are hidden, so columns
								// 0, 1 and 3 remain visible.
								TableColumn tableColumn = columnModel.getColumn(2);
								tableColumn.setMaxWidth(0);
								tableColumn.setMinWidth(0);
								tableColumn.setPreferredWidth(0);

								for (int i = 4; i < columnModel.getColumnCount(); i++) {
									tableColumn = columnModel.getColumn(i);
									tableColumn.setMaxWidth(0);
									tableColumn.setMinWidth(0);
									tableColumn.setPreferredWidth(0);
								}

								TableColumn Column1 = jtbSearchRZ.getColumnModel().getColumn(0);
								Column1.setPreferredWidth(116);
								TableColumn Column2 = jtbSearchRZ.getColumnModel().getColumn(1);
								Column2.setPreferredWidth(170);

								scrollPaneSearch.setViewportView(jtbSearchRZ);
								lblSearchCount.setText(String.valueOf(model.getRowCount()));
								// Tab index 1 is Search Results.
								tabbedPane.setSelectedIndex(1);
								btnCircbase.setEnabled(true);
								makeFace(jtbSearchRZ, 7);
								pgbSearch.setVisible(false);
							}
						};

						SwingUtilities.invokeLater(runnable);
					}
				};

				thread.start();

			}
		});

	}

	/**
	 * Attaches a listener that opens the popup on the platform's popup trigger, checked on both
	 * press and release, because platforms differ in which of the two reports the trigger.
	 */
	private static void addPopup(Component component, final JPopupMenu popup) {
		component.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			private void showMenu(MouseEvent e) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	public static void main(String[] args) {

		// A failure in addlog is only printed, and startup goes on.
		try {
			function.addlog();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// With arguments, run the ORF/IRES prediction without the GUI
		if (args.length > 0) {
			function.comORF_IRES(args);
			return;
		}

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {

					// exepath must be set before the frame is built, because every export path is
					// built from it with the platform's file separator.
					exepath = System.getProperty("user.dir");
					frame = new MainFrame();
					// The minimum size equals the initial bounds, so the fixed pixel layout is
					// never squeezed below its design size before the window is maximized.
					frame.setMinimumSize(new Dimension(1251, 703));
					frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
					frame.setVisible(true);
					// Runs after the window is visible, so any dialog it shows appears over the
					// main window.
					checkNewVersion(frame.getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Installs one shared renderer on every column. It colours a whole row from a single column.
	 * It does nothing for a null or empty table, so a call made before any rows exist leaves the
	 * old renderers in place.
	 */
	public static void makeFace(final JTable table, final int columnI) {
		if (table == null) {
			return;
		}
		if (table.getRowCount() == 0) {
			return;
		}
		try {
			// Rows with a value in column columnI are drawn in red
			DefaultTableCellRenderer tcr = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {

					// columnI is a view index, and columns hidden with zero width still count. For
					// example, makeFace(jtbAnnotate, 13) tests Homeotic_Gene. The toString call
					// requires a non-null value in that column.
					if (table.getValueAt(row, columnI).toString().equals("")) {
						setForeground(Color.BLACK);
					} else {
						setForeground(Color.red);
					}
					return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				}
			};

			for (int i = 0; i < table.getColumnCount(); i++) {
				table.getColumn(table.getColumnName(i)).setCellRenderer(tcr);
			}
			// Rows already on screen are drawn again with the new renderer.
			table.repaint();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the named columns of a table to a delimited file on a new thread, logging progress in
	 * the lower text area. A column name that the table lacks gives empty fields, because
	 * getValueAt returns "".
	 */
	public static void writeTXT(final String filePath, final JTable jtb, final String[] colNames, final String Split) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					progressBar.setVisible(true);
					progressBar.setMinimum(0);
					progressBar.setMaximum(jtb.getRowCount());

					String inf = txtAseq2.getText();

					progressBar.setValue(0);
					File file = new File(filePath);

					if (!file.exists()) {
						file.createNewFile();
					}

					// FileWriter without the append flag replaces any earlier contents of the
					// file.
					FileWriter fileWritter = new FileWriter(file.getAbsoluteFile());
					BufferedWriter bw = new BufferedWriter(fileWritter);

					String title = "";
					for (int j = 0; j < colNames.length; j++) {
						title += colNames[j] + Split;
					}
					// trim removes leading and trailing whitespace from the header, such as the
					// final tab in text mode. Data rows keep a separator after their last field.
					bw.write(title.trim() + "\n");

					for (int i = 0; i < jtb.getRowCount(); i++) {

						String l = "";
						inf +="Exporting ";
						for (int j = 0; j < colNames.length; j++) {
							l += getValueAt(jtb, i, colNames[j]).trim() + Split;
							bw.write(getValueAt(jtb, i, colNames[j]).trim() + Split);
							
							// After the second column, the first two values are added to the log
							// with separators turned into spaces. For example, "id\tchr1:1-9\t" is
							// logged as "Exporting id chr1:1-9 ".
							if (j==1) {
								inf += l.replace(Split, " ")+"\n" ;
								}
						}

						txtAseq2.setText(inf);
						bw.write("\n");
						progressBar.setValue(i + 1);

					}

					bw.close();
					inf += "Done." + "\n";
					inf += "The output file could be found at: " + filePath +"\n" ;
					txtAseq2.setText(inf);
					progressBar.setVisible(false);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		};
		thread.start();
	}

	/**
	 * Writes one Fasta record per row: a ">" line with the value of the first named column, then
	 * the value of the second named column on one line.
	 */
	public static void writeFasta(final String filePath, final JTable jtb, final String[] colNames) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					progressBar.setVisible(true);
					progressBar.setMinimum(0);
					progressBar.setMaximum(jtb.getRowCount());

					String inf = txtAseq2.getText();
					
					progressBar.setValue(0);
					File file = new File(filePath);

					if (!file.exists()) {
						file.createNewFile();
					}

					FileWriter fileWritter = new FileWriter(file.getAbsoluteFile());
					BufferedWriter bw = new BufferedWriter(fileWritter);

					for (int i = 0; i < jtb.getRowCount(); i++) {
						String name = getValueAt(jtb, i, colNames[0]);
						String seq = getValueAt(jtb, i, colNames[1]);

						inf += "Exporting "+name+"\n";
						txtAseq2.setText(inf);

						bw.write(">" + name + "\n");
						bw.write(seq + "\n");

						progressBar.setValue(i + 1);
					}

					bw.close();
					inf += "Done." + "\n";
					inf += "The output file could be found at: " + filePath +"\n" ;
					txtAseq2.setText(inf);
					progressBar.setVisible(false);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		};
		thread.start();

	}

	/**
	 * Compares the version in the window title and the hidden build label with the version
	 * information returned by getVersionInf. A newer release opens its page in the browser.
	 */
	public static void checkNewVersion(String title) {
		String s[] = title.split(" ");

		// The title must contain at least two space-separated words, for example "lorleVan 2.0".
		// The first word is sent as the program name and the second as the version.
		String inf[][] = function.getVersionInf(s[0], s[1], lblversion2.getText());

		// A "0" status disables the main functions
		if (inf[0][1].equals("0"))
		{
			// A blocked version loses Annotate, Search and Check, and the user is shown a message
			// and the download link.
			btnAnnotate.setEnabled(false);
			btnCircbase.setEnabled(false);
			Check.setEnabled(false);
			panel_right.setEnabled(false);
			JOptionPane.showMessageDialog(null, inf[0][2], "Message", JOptionPane.PLAIN_MESSAGE);
			NEW_VER_URL = inf[0][3];
			lblDownloadNewVer.setVisible(true);
		}

		// An empty version field in the second row means no newer release is listed, and the
		// method stops.
		if (inf[1][0].equals("")) {
			return;
		}

		// The versions are compared as doubles. Local 2.0 against listed 2.1 goes on to the
		// message. Listed 1.9 returns here. Because the comparison is numeric, "2.10" parses as
		// 2.1.
		double v1 = Double.valueOf(s[1]);
		double dbv1 = Double.valueOf(inf[1][0]);

		if (v1 > dbv1)
			return;

		int v2 = Integer.valueOf(lblversion2.getText());
		int dbv2 = Integer.valueOf(inf[1][4]);

		// With equal versions, the integer build numbers decide. A local build equal to or above
		// inf[1][4] means no message.
		if (v1 == dbv1 & v2 >= dbv2) {
			return;
		}

		JOptionPane.showMessageDialog(null, inf[1][2], "Message", JOptionPane.PLAIN_MESSAGE);

		NEW_VER_URL = inf[1][3];

		Desktop desktop = Desktop.getDesktop();
		URI uri = null;

		try {
			uri = new URI(NEW_VER_URL);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		try {
			desktop.browse(uri);
		} catch (IOException e) {
			e.printStackTrace();
		}

		lblDownloadNewVer.setVisible(true);
	}

	/**
	 * Runs a search like the Search button, but first treats the input as a file path when such a
	 * file exists. The file check uses the untrimmed string, and the search uses the trimmed one.
	 */
	public void checkCircRNAInput(String CircRNAInput) {

		String s = CircRNAInput.trim();

		File file = new File(CircRNAInput);

		if (file.exists()) {
			function.searchCircRNA(s, "path");
		} else {
			if (s.replace("-", "_").indexOf("_circ_") != -1) {
				function.searchCircRNA(s.replace("-", "_"), "circbaseID");
			} else if (s.indexOf("chr") == 0) {
				function.searchCircRNA(s, "chr");
			} else {
				function.searchCircRNA(s, "symbol");
			}
		}

	}

	/**
	 * Selects the first entry whose toString equals the given text. For Items, that text is the
	 * organism name. No match leaves the selection unchanged.
	 */
	public void setCbxItem(JComboBox cbx, String itemString) {
		for (int i = 0; i < cbx.getItemCount(); i++) {
			if (itemString.equals(cbx.getItemAt(i).toString())) {

				cbx.setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * Shows a circRNA from cached annotation values instead of recomputing the transcript. The
	 * value "None" means no parent gene was cached. The dialog in that case is skipped when
	 * primerInf is set, and only the sequence and header reach fm.
	 */
	public void showCircRNA(String chr,String refGene,String primerInf,String topLeftStr,String seq,String Exon_Intron_Function,String Parent_CDS_in_circ){

		if (Exon_Intron_Function.equals("None")) {

			if (primerInf == null)
				JOptionPane.showMessageDialog(null, "No parental gene was found for " + chr, "Message",
						JOptionPane.PLAIN_MESSAGE);

			fm.setVisible(false);
			fm.setFirstPaint(true);

			fm.setCbxMindex(-1);
			fm.setCircLen(seq.length());
			fm.setTopLeftInf(topLeftStr);

			fm.setBottomLeftInf(null);
			fm.setCircStructure(null);
			fm.setCircFuntion(null);
			fm.setCirc_m6a_str(null);
			fm.setParent_CDS_in_circ(null);
			fm.setCircSymbol(null);
			fm.setSeq(seq);
			fm.setLorleVanInf(primerInf);
			fm.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			fm.setVisible(true);
			return;
		}
		
		String[] chrLst = function.getChrList(chr);
		String chrNo = chrLst[0];
		// The start and end are parsed as integers, so a coordinate string whose parts are not
		// numbers throws here.
		int start = Integer.valueOf(chrLst[1]);
		int end = Integer.valueOf(chrLst[2]);

		// Cached value has the form "<Circ_Exon_Intron>~<circFuntion>"
		String[] EIFs = Exon_Intron_Function.split("~");

		String Circ_Exon_Intron = EIFs[0];
		
		if(Circ_Exon_Intron.equals("null")) {
			Circ_Exon_Intron =null;}
		
		String circFuntion = null;
		if (EIFs.length >1 ) {
			circFuntion = EIFs[1];
			}
		if(circFuntion.equals("null")) {
			circFuntion =null;}
		
		// The cached structure string is read by position. bufs[0] is the symbol, [1] the strand,
		// [4] the structure, [5] is passed to getRNA_SEQ, and [6] is parsed as the circle length,
		// so at least seven "#"-separated parts must be present.
		String[] bufs = Circ_Exon_Intron.split("#");

		String circStructure = bufs[4];

		String Function_Str = function.getCirc_Function_Str(Circ_Exon_Intron, circFuntion);

		// Example: with chrNo "1", start 100, end 200 and strand "+", the last line reads
		// "chr1:100-200+".
		String bottomLeftInf = bufs[6] + "\n" + bufs[0] + "\n" + bufs[3] + "\n" + "chr" + chrNo + ":" + chrLst[1] + "-" + chrLst[2] + bufs[1];
		// The m6a lookup uses the organism combo's current value, which is why the row handlers
		// select the matching organism before calling here.
		Items items = (Items) cbxOrganism.getSelectedItem();
		String org = items.getValue();

		// An empty string results when no cbxGTF entry has this refGene name.
		String hg = gethg(refGene);

		String[] positions = function.getCirc_m6a(org, chrNo, start, end, bufs[1], hg);

		String Circ_m6a_str = function.getCirc_m6a_str(Circ_Exon_Intron, positions);
		String RNA_SEQ = function.getRNA_SEQ(hg, chrNo, chrLst[1], chrLst[2], bufs[1], bufs[5]);
		
		fm.setVisible(false);
		fm.setFirstPaint(true);
		fm.setChrNo(chrNo);
		fm.setStrand(bufs[1]);
		fm.setCbxMindex(-1);
		fm.setParent_CDS_in_circ(Parent_CDS_in_circ);
		fm.setCircLen(Integer.valueOf(bufs[6]));
		fm.setTopLeftInf(topLeftStr);
		fm.setBottomLeftInf(bottomLeftInf);
		fm.setCircStructure(circStructure);
		fm.setCircFuntion(Function_Str);
		fm.setCirc_m6a_str(Circ_m6a_str);
		fm.setCircSymbol(bufs[0]);
		fm.setSeq(RNA_SEQ);
		fm.setLorleVanInf(primerInf);
		fm.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		fm.setVisible(true);

	}
	
	/**
	 * Annotates a circRNA from scratch, passes the results to fm, and writes the results back
	 * through the update calls. The cached strings it stores are the ones the row handlers later
	 * pass to showCircRNA.
	 */
	public void annotateCircRNA(String circRNA,String chr,String refGene,String primerInf,String topLeftStr,String seq){
		
		String[] chrLst = function.getChrList(chr);
		
	    String chrNo = chrLst[0];
	        
	    int start = Integer.valueOf(chrLst[1]);
	    int end = Integer.valueOf(chrLst[2]);
	    
	    DefaultTableModel model = function.getBestTranscript(refGene, chrNo, String.valueOf(start), String.valueOf(end));
	    if (model == null) {
	    	
	    	if (primerInf == null)
				JOptionPane.showMessageDialog(null, "No parental gene was found for " + chr, "Message",
						JOptionPane.PLAIN_MESSAGE);
	    	fm.setVisible(false);
			fm.setFirstPaint(true);
			fm.setParent_CDS_in_circ(null);
			fm.setCbxMindex(-1);
			fm.setCircLen(seq.length());
			fm.setTopLeftInf(topLeftStr);
			fm.setBottomLeftInf(null);
			fm.setCircStructure(null);
			fm.setCircFuntion(null);
			fm.setCirc_m6a_str(null);
			fm.setCircSymbol(null);
			fm.setSeq(seq);
			fm.setLorleVanInf(primerInf);
			fm.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			fm.setVisible(true);
			// Stores "None" as the cached structure, so the next pick of this circRNA goes to
			// showCircRNA's no-parent branch without another transcript lookup.
			function.update_Exon_Intron_Function(circRNA, "None");
			return;
	    	}

	    String[][] Exon_Intron = function.getExon_Intron(model, start, end);
	    String Circ_Exon_Intron = function.getCirc_Exon_Intron(start, end, Exon_Intron);
	    String[] bufs = Circ_Exon_Intron.split("#");
	    
	    String circStructure = bufs[4];
	    
	    String circFuntion = function.getCirc_Function(model, start, end);
	    String Function_Str = function.getCirc_Function_Str( Circ_Exon_Intron, circFuntion);
	    
	    String bottomLeftInf = bufs[6] + "\n" + bufs[0] + "\n" +
				bufs[3] + "\n" + "chr" + chrNo + ":" + chrLst[1] + "-" + chrLst[2] + bufs[1];
	    
	    Items items = (Items) cbxOrganism.getSelectedItem();
		String org = items.getValue();
	    
	    String hg=gethg(refGene);
	    
	    String[] positions = function.getCirc_m6a(org, chrNo, start, end, bufs[1],hg);
	    
	    String Circ_m6a_str = function.getCirc_m6a_str(Circ_Exon_Intron, positions);
	    
	    String RNA_SEQ=function.getRNA_SEQ( hg, chrNo, chrLst[1], chrLst[2], bufs[1],bufs[5]);
	    
		String Parent_SEQ = function.getParent_SEQ( model,  Circ_Exon_Intron + "~" + circFuntion);

		String Parent_CDS_in_circ = function.getParent_CDS_in_circ(RNA_SEQ, Parent_SEQ, Circ_Exon_Intron);

	    fm.setVisible(false);
	    fm.setFirstPaint(true);
	    fm.setChrNo(chrNo);
	    // fm receives the parent CDS before the null-to-"None" change below, so fm gets null while
	    // the stored value is the "None" marker.
	    fm.setParent_CDS_in_circ(Parent_CDS_in_circ);
	    
	    if (Parent_CDS_in_circ == null) {
	    	Parent_CDS_in_circ="None";
	    }
	    
	    function.update_all_Parent_CDS_in_circ(circRNA, Parent_CDS_in_circ);
	    
	    fm.setStrand(bufs[1]);
	    fm.setCbxMindex(-1);
	    fm.setCircLen(Integer.valueOf(bufs[6]));
	    fm.setTopLeftInf(topLeftStr);
	    fm.setBottomLeftInf(bottomLeftInf);
	    fm.setCircStructure(circStructure);
	    fm.setCircFuntion(Function_Str);
	    fm.setCirc_m6a_str(Circ_m6a_str);
	    fm.setCircSymbol(bufs[0]);
	    fm.setSeq(RNA_SEQ);
	    fm.setLorleVanInf(primerInf);
	    fm.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    fm.setVisible(true);
	    
	    // Stores the value in the "structure~function" form that showCircRNA splits on "~".
	    function.update_Exon_Intron_Function(circRNA, Circ_Exon_Intron+"~"+circFuntion);
	    
	}
	
	/**
	 * Annotates one coordinate with the refGene and hg from the given Item, without touching fm or
	 * any stored values. It returns null when no transcript is found. Otherwise it returns nine
	 * strings: symbol, strand, structure, function text, DNA, RNA, bottom-left text, m6a and
	 * parent CDS.
	 */
	public String[] annotateCircRNA(Item item, String chr) {

		String[] chrLst = function.getChrList(chr);

		String chrNo = chrLst[0];

		int start = Integer.valueOf(chrLst[1]);
		int end = Integer.valueOf(chrLst[2]);

		String refGene = item.getrefGene();
		String hg = item.gethg();

		DefaultTableModel model = function.getBestTranscript(refGene, chrNo, String.valueOf(start), String.valueOf(end));

		if (model == null)
			return null;

		String[][] Exon_Intron = function.getExon_Intron(model, start, end);
		String Circ_Exon_Intron = function.getCirc_Exon_Intron(start, end, Exon_Intron);
		String[] bufs = Circ_Exon_Intron.split("#");

		String circStructure = bufs[4];
		String circFuntion = function.getCirc_Function(model, start, end);
		String Function_Str = function.getCirc_Function_Str(Circ_Exon_Intron, circFuntion);

		Items items = (Items) cbxOrganism.getSelectedItem();
		String org = items.getValue();

		// This overload takes hg from the Item directly instead of looking it up in cbxGTF through
		// gethg.
		String[] positions = function.getCirc_m6a(org, chrNo, start, end, bufs[1], hg);
		String Circ_m6a_str = function.getCirc_m6a_str(Circ_Exon_Intron, positions);

		String DNA_SEQ = function.getDNA_SEQ(hg, chrNo, chrLst[1], chrLst[2], bufs[1]);

		String RNA_SEQ = function.getRNA_SEQ(hg, chrNo, chrLst[1], chrLst[2], bufs[1], bufs[5]);

		String Parent_SEQ = function.getParent_SEQ(model, Circ_Exon_Intron + "~" + circFuntion);

		String Parent_CDS_in_circ = function.getParent_CDS_in_circ(RNA_SEQ, Parent_SEQ, Circ_Exon_Intron);

		String[] rz = new String[9];
		rz[0] = bufs[0];
		rz[1] = bufs[1];
		rz[2] = circStructure;
		rz[3] = Function_Str;

		rz[4] = DNA_SEQ;
		rz[5] = RNA_SEQ;

		// Example: chrNo "1", start 100, end 200 and strand "+" make the last line
		// "chr1:100-200+". The first three lines are the length, the symbol and bufs[3].
		rz[6] = bufs[6] + "\n" + bufs[0] + "\n" + bufs[3] + "\n" + "chr" + chrNo + ":" + chrLst[1] + "-" + chrLst[2] + bufs[1];

		rz[7] = Circ_m6a_str;
		rz[8] = Parent_CDS_in_circ;

		return rz;
	}

	/**
	 * Returns the hg of the first cbxGTF entry whose refGene equals the argument, or "" when none
	 * matches.
	 */
	private static String gethg(String refGene) {
		String hg = "";
		for (int i = 0; i < cbxGTF.getItemCount(); i++) {
			Item item = (Item) cbxGTF.getItemAt(i);
			if (item.getrefGene().equals(refGene)) {
				hg = item.gethg();
				break;
			}
		}
		return hg;
	}

	/**
	 * Matches column names exactly and returns the first match, or -1 when there is none.
	 */
	private static int getColumnByName(final JTable table, final String name) {

		for (int i = 0; i < table.getColumnCount(); i++) {
			if (table.getColumnName(i).equals(name))
				return i;
		}
		return -1;
	}

	/**
	 * Reads a cell by column name. It returns "" for an empty table, an unknown column or a null
	 * cell, so callers can test the result with equals or length without null checks.
	 */
	public static String getValueAt(final JTable jt, final int rowi, final String colname) {

		if (jt.getRowCount() == 0) {
			return "";
		}

		String rz = "";

		int j = getColumnByName(jt, colname);
		if (j == -1)
			return "";

		if (jt.getValueAt(rowi, j) != null) {
			rz = jt.getValueAt(rowi, j).toString();
		}

		return rz;
	}

	/**
	 * Adds one Items entry per distinct Organism value in the GTF list, keeping the first Org code
	 * seen. Two rows for the same organism name give a single combo entry.
	 */
	private void init_cbxOrganism() {
		DefaultTableModel model = function.getGTF_LIST();

		JTable tb = new JTable(model);
		cbxOrganism.removeAllItems();

		for (int i = 0; i < model.getRowCount(); i++) {

			String Organism = getValueAt(tb, i, "Organism");
			String Org = getValueAt(tb, i, "Org");

			Items items = new Items(Organism, Org);
			boolean exists = false;

			for (int index = 0; index < cbxOrganism.getItemCount() && !exists; index++) {
				if (Organism.equals(cbxOrganism.getItemAt(index).toString())) {
					exists = true;
				}
			}
			if (exists == false)
				cbxOrganism.addItem(items);
		}
	}

	/**
	 * Fills cbxGTF with one Item per GTF row whose Organism equals the given name. The combo shows
	 * the GTF field through Item.toString.
	 */
	private void init_cbxGTF(String Organism) {

		DefaultTableModel model = function.getGTF_LIST();
		JTable tb = new JTable(model);
		cbxGTF.removeAllItems();

		for (int i = 0; i < model.getRowCount(); i++) {

			String Organism2 = getValueAt(tb, i, "Organism");
			if (Organism2.equals(Organism)) {
				String hg = getValueAt(tb, i, "hg");
				String GTF = getValueAt(tb, i, "GTF");
				String refGene = getValueAt(tb, i, "refGene");

				Item item = new Item(GTF, hg, refGene);
				cbxGTF.addItem(item);
			}
		}
	}

	/**
	 * Lays out the left panel for the current input mode. It also keeps rbtSingle in step, because
	 * the mode buttons have no ButtonGroup.
	 */
	private void resize_panel_left() {

		if (rbtMultipleCircrnas.isSelected()) {
			rbtSingle.setSelected(false);
			scpTxtArea.setVisible(true);
			txtCircRNA.setVisible(false);
			btnCircbase.setVisible(false);
			// In multi-line mode, Annotate sits 20 pixels below the text area, at 120 + 260 + 20 =
			// 400 with the initial bounds.
			btnAnnotate.setBounds(btnAnnotate.getX(), scpTxtArea.getY() + scpTxtArea.getHeight() + 20, btnAnnotate.getWidth(),
					btnAnnotate.getHeight());
			lblNewLabel.setVisible(true);
			lblInputLineCount.setVisible(true);
			txtpnInputHelp.setText(
					"One circRNA per line. \n" + "Accepted data:circBase ID (e.g. hsa_circ_0000002) and chr (e.g. chr1:1158623-1159348)");
		} else {
			progressBar.setVisible(false);
			rbtSingle.setSelected(true);
			scpTxtArea.setVisible(false);
			txtCircRNA.setVisible(true);
			btnCircbase.setVisible(true);
			// In single mode, both buttons sit 20 pixels below the field, at 120 + 21 + 20 = 161,
			// and the help text goes 35 pixels below them, at 196.
			btnAnnotate.setBounds(btnAnnotate.getX(), txtCircRNA.getY() + txtCircRNA.getHeight() + 20, btnAnnotate.getWidth(),
					btnAnnotate.getHeight());
			btnCircbase.setBounds(btnCircbase.getX(), txtCircRNA.getY() + txtCircRNA.getHeight() + 20, btnCircbase.getWidth(),
					btnCircbase.getHeight());
			lblNewLabel.setVisible(false);
			lblInputLineCount.setVisible(false);
			txtpnInputHelp.setText(
					"CircBase ID (e.g. hsa_circ_0000002) and chr (e.g. chr1:1158623-1159348) can be input for annotating, and circBase ID, chr and gene symbol (e.g. SDF4) for searching circRNA in circBase.");
		}

		// The panel height follows the frame, and the progress bar and help panel are pinned 25
		// and 30 pixels above its bottom edge.
		panel.setBounds(panel.getX(), panel.getY(), panel.getWidth(), frame.getHeight() - 60);
		progressBar.setBounds(10, panel.getHeight() - 25, 296, 14);
		panel_help.setBounds(panel_help.getX(), panel.getHeight() - 30 - panel_help.getHeight(), panel_help.getWidth(),
				panel_help.getHeight());
		txtpnInputHelp.setBounds(txtpnInputHelp.getX(), btnAnnotate.getY() + 35, txtpnInputHelp.getWidth(), txtpnInputHelp.getHeight());
	}

	private void resize_tabpanel() {
		// Only heights change. For a frame 703 pixels tall, the tabs get 643, the primer table
		// 523, and the search and annotated tables 543.
		tabbedPane.setBounds(tabbedPane.getX(), tabbedPane.getY(), tabbedPane.getWidth(), frame.getHeight() - 60);
		scrollPanePrimer.setBounds(10, 80, scrollPanePrimer.getWidth(), tabbedPane.getHeight() - 120);

		scrollPaneSearch.setBounds(10, 60, scrollPaneSearch.getWidth(), tabbedPane.getHeight() - 100);
		scrollPaneAnnotate.setBounds(10, 60, scrollPaneAnnotate.getWidth(), tabbedPane.getHeight() - 100);
	}

	private void resize_panel_right() {

		// The right panel takes the width left over. At a width of 1251 this is 1251 - 390 - 323 -
		// 55 = 483.
		panel_right.setBounds(panel_right.getX(), panel_right.getY(),
				frame.getWidth() - tabbedPane.getWidth() - panel.getWidth() - 55, frame.getHeight() - 60);

		scrollPaneSeq1.setBounds(scrollPaneSeq1.getX(), scrollPaneSeq1.getY(), panel_right.getWidth() - 20,
				scrollPaneSeq1.getHeight());
		scrollPaneSeq2.setBounds(scrollPaneSeq2.getX(), scrollPaneSeq2.getY(), panel_right.getWidth() - 20,
				panel_right.getHeight() - scrollPaneSeq1.getHeight() - 80);
		scrollPaneSeq1.setViewportView(txtAseq);
		scrollPaneSeq2.setViewportView(txtAseq2);

		// Show the sequence tool buttons only when there is room for them
		if (scrollPaneSeq2.getWidth() > panel_4.getWidth() + panel_5.getWidth()) {
			panel_4.setVisible(true);
		} else {
			panel_4.setVisible(false);
		}

		// Moves the tool buttons onto panel_5's row, aligned to the right. A lower area 463 pixels
		// wide puts them at x = 463 - 299 + 8 = 172.
		panel_4.setBounds(scrollPaneSeq2.getWidth() - panel_4.getWidth() + 8, panel_5.getY(), panel_4.getWidth(), panel_4.getHeight());
	}

	/**
	 * Combo entry for an organism. toString gives the display name that setCbxItem matches, and
	 * getValue gives the code passed to checkPrimer and getCirc_m6a.
	 */
	public class Items {
		private String item;
		private String value;

		public Items(String item, String value) {
			this.item = item;
			this.value = value;
		}

		public void setKey(String item) {
			this.item = item;
		}

		public String getItem() {
			return item;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public String toString() {
			return item;
		}
	}

	/**
	 * Combo entry for one reference gene table. toString shows the GTF name, while hg and refGene
	 * drive sequence, m6a and transcript lookups.
	 */
	public class Item {
		private String hg;
		private String refGene;
		private String GTF;

		public Item(String GTF, String hg, String refGene) {
			this.refGene = refGene;
			this.GTF = GTF;
			this.hg = hg;
		}

		public void sethg(String hg) {
			this.hg = hg;
		}

		public String gethg() {
			return hg;
		}

		public void setGTF(String GTF) {
			this.GTF = GTF;
		}

		public String getGTF() {
			return GTF;
		}

		public void setrefGene(String refGene) {
			this.refGene = refGene;
		}

		public String getrefGene() {
			return refGene;
		}

		public String toString() {
			return GTF;
		}
	}
}
