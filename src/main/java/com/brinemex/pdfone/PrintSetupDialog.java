package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfCCITTCode;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.readers.T1PFBReader;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterJob;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class PrintSetupDialog extends JDialog implements ItemListener, ActionListener, CaretListener {

	private static final long serialVersionUID = 1L;
	private JPanel rootPanel = null;
	private JPanel mainPanel = null;
	private JPanel settingsPanel = null;
	private JComboBox printerCombo = null;
	private JPanel printerRowPanel = null;
	private JPanel pageSizePanel = null;
	private JComboBox paperSizeCombo = null;
	private JPanel marginsPanel = null;
	private JTextField widthField = null;
	private JTextField heightField = null;
	private JComboBox customSizeUnitCombo = null;
	private JPanel orientationPanel = null;
	private JRadioButton portraitRadio = null;
	private JRadioButton landscapeRadio = null;
	private JPanel pageRangePanel = null;
	private JPanel pageRangeRowPanel = null;
	private JRadioButton pageRangeRadio = null;
	private JTextField pageRangeField = null;
	private JRadioButton allPagesRadio = null;
	private JPanel subsetPanel = null;
	private JComboBox subsetCombo = null;
	private JCheckBox reverseCheckBox = null;
	private JPanel pageOptionsPanel = null;
	private JPanel copiesPanel = null;
	private JPanel pageScalePanel = null;
	private JTextField copiesField = null;
	private JComboBox pageScaleCombo = null;
	private JCheckBox autoRotateCheckBox = null;
	private JPanel leftPanel = null;
	private JPanel buttonPanel = null;
	private JButton printButton = null;
	private JButton cancelButton = null;
	private ButtonGroup orientationGroup = null;
	private ButtonGroup pageRangeGroup = null;
	String[] unitNames;
	String[] paperSizeNames;
	
	private JCheckBox printToFileCheckBox = null;
	
	private JComboBox trayCombo = null;
	private String[] trayNames;
	private MediaTray[] trayTypes;
	private JComboBox sidesCombo = null;
	private String[] sidesNames;
	private Sides[] sidesTypes;
	private JCheckBox collateCheckBox = null;
	
	private PdfPrinter printer = null;
	private FieldVerifier fieldVerifier;
	private int marginUnit = 1;
	private JPanel customSizePanel;
	private JComboBox marginUnitCombo;
	private JTextField leftMarginField;
	private JTextField topMarginField;
	private JTextField rightMarginField;
	private JTextField bottomMarginField;
	private JLabel pageDimensionLabel;
	private JLabel pageSizeUnitLabel;
	private int customSizeUnit = 1;
	private JLabel widthLabel;
	private JLabel heightLabel;
	private JLabel unitLabel;
	private JLabel customSizeLabel;

	/**
	 * This method initializes subsetPanel
	 * 
	 * @return JPanel
	 */
	private JPanel subsetPanel() {
		if (subsetPanel == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			JLabel label2 = new JLabel();
			label2.setText(ResourceStrings.getString(PdfCCITTCode.decode("")));
			subsetPanel = new JPanel();
			subsetPanel.setLayout(new GridBagLayout());
			subsetPanel.add(label2, gridBagConstraints2);
			subsetPanel.add(subsetCombo(), gridBagConstraints3);
		}
		return subsetPanel;
	}

	/**
	 * This method initializes copiesPanel
	 * 
	 * @return JPanel
	 */
	private JPanel copiesPanel() {
		if (copiesPanel == null) {
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 1;
			gridBagConstraints22.gridy = 1;
			gridBagConstraints22.gridwidth = 4;
			gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints22.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.anchor = GridBagConstraints.WEST;
			gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints10.gridx = 2;
			gridBagConstraints10.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.ipadx = 20;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridy = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			JLabel label = new JLabel();
			label.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			JLabel label1 = new JLabel(ResourceStrings.getString(PdfCCITTCode.decode("")));
			copiesPanel = new JPanel();
			copiesPanel.setLayout(new GridBagLayout());
			copiesPanel.add(label, gridBagConstraints5);
			copiesPanel.add(copiesField(), gridBagConstraints4);
			copiesPanel.add(collateCheckBox(), gridBagConstraints10);
			copiesPanel.add(label1, gridBagConstraints1);
			copiesPanel.add(sidesCombo(), gridBagConstraints22);
			
		}
		
		return copiesPanel;
	}

	/**
	 * This method initializes reverseCheckBox
	 * 
	 * @return JCheckBox
	 */
	private JCheckBox reverseCheckBox() {
		if (reverseCheckBox == null) {
			reverseCheckBox = new JCheckBox();
			reverseCheckBox.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			reverseCheckBox.addItemListener(this);
		}
		return reverseCheckBox;
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return JPanel
	 */
	private JPanel mainPanel() {
		if (mainPanel == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.gridy = 2;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			mainPanel.add(settingsPanel(), gridBagConstraints2);
			mainPanel.add(leftPanel(), gridBagConstraints3);
			mainPanel.add(buttonPanel(), gridBagConstraints6);
		}
		return mainPanel;
	}

	static JCheckBox getCollateCheckBox(PrintSetupDialog dialog) {
		return dialog.collateCheckBox;
	}

	private void enableCustomSize() {
		widthField.setEnabled(true);
		heightField.setEnabled(true);
		customSizeUnitCombo.setEnabled(true);
		pageSizeUnitLabel.setEnabled(false);
		customSizeLabel.setEnabled(true);
		widthLabel.setEnabled(true);
		heightLabel.setEnabled(true);
		unitLabel.setEnabled(true);
		widthField.requestFocusInWindow();
	}

	static JTextField getPageRangeField(PrintSetupDialog dialog) {
		return dialog.pageRangeField;
	}

	static JTextField getBottomMarginField(PrintSetupDialog dialog) {
		return dialog.bottomMarginField;
	}

	static JTextField getTopMarginField(PrintSetupDialog dialog) {
		return dialog.topMarginField;
	}

	private void disableCustomSize() {
		pageSizeUnitLabel.setEnabled(true);
		widthField.setEnabled(false);
		heightField.setEnabled(false);
		customSizeUnitCombo.setEnabled(false);
		customSizeLabel.setEnabled(false);
		widthLabel.setEnabled(false);
		heightLabel.setEnabled(false);
		unitLabel.setEnabled(false);		
	}
	
	PrintSetupDialog(Frame owner, boolean modal, PdfPrinter printer) throws PdfException  {
		super(owner, modal);
		unitNames = new String[] {ResourceStrings.getString(PdfCCITTCode.decode("")),
				ResourceStrings.getString(T1PFBReader.decode("")),
				ResourceStrings.getString(PdfCCITTCode.decode(""))};
		paperSizeNames = new String[] {T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				"",
				ResourceStrings.getString(PdfCCITTCode.decode("")),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode("")};
		this.printer = printer;
		setUpWindow();
	}
	
	static JTextField getCopiesField(PrintSetupDialog dialog) {
		return dialog.copiesField;
	}

	/**
	 * This method initializes pageRangePanel
	 * 
	 * @return JPanel
	 */
	private JPanel pageRangePanel() {
		if (pageRangePanel == null) {
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 0;
			gridBagConstraints31.gridy = 3;
			gridBagConstraints31.anchor = GridBagConstraints.WEST;
			gridBagConstraints31.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.gridy = 2;
			gridBagConstraints12.anchor = GridBagConstraints.WEST;
			gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints9.gridy = 0;
			pageRangePanel = new JPanel();
			pageRangePanel.setLayout(new GridBagLayout());
			pageRangePanel.setBorder(BorderFactory.createTitledBorder(ResourceStrings
					.getString(T1PFBReader.decode(""))));
			pageRangePanel.add(allPagesRadio(), gridBagConstraints9);
			pageRangePanel.add(pageRangeRowPanel(), gridBagConstraints11);
			pageRangePanel.add(subsetPanel(), gridBagConstraints12);
			pageRangePanel.add(reverseCheckBox(), gridBagConstraints31);
		}
		return pageRangePanel;
	}

	/**
	 * This method initializes printerRowPanel
	 * 
	 * @return JPanel
	 */
	private JPanel printerRowPanel() {
		if (printerRowPanel == null) {
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridy = 0;
			gridBagConstraints17.anchor = GridBagConstraints.WEST;
			gridBagConstraints17.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints17.gridx = 3;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridy = 0;
			gridBagConstraints13.anchor = GridBagConstraints.WEST;
			gridBagConstraints13.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints13.gridx = 2;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridy = 0;
			gridBagConstraints8.anchor = GridBagConstraints.WEST;
			gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints8.gridx = 1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.gridy = 0;
			JLabel label = new JLabel();
			label.setText(ResourceStrings.getString(PdfCCITTCode.decode("")));
			JLabel label4 = new JLabel();
			label4.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			printerRowPanel = new JPanel();
			printerRowPanel.setLayout(new GridBagLayout());
			printerRowPanel.add(label, gridBagConstraints7);
			printerRowPanel.add(printerCombo(), gridBagConstraints8);
			printerRowPanel.add(label4, gridBagConstraints13);
			printerRowPanel.add(trayCombo(), gridBagConstraints17);
		}
		return printerRowPanel;
	}

	/**
	 * This method initializes printerCombo
	 * 
	 * @return JComboBox
	 */
	private JComboBox printerCombo() {
		if (printerCombo == null) {
			printerCombo = new JComboBox<String>(getPrinterNames());
			printerCombo.setSelectedItem(printer.getSelectedPrinterName());
			printerCombo.addItemListener(this);
		}
		return printerCombo;
	}

	private String[] getPrinterNames() {
		PrintService[] printers = PrinterJob.lookupPrintServices();
		String[] printerNames = new String[printers.length];
		for (int i = 0; i < printers.length; i++) {
			printerNames[i] = printers[i].getName();
		}
		return printerNames;
	}

	/**
	 * This method initializes customSizePanel
	 * 
	 * @return JPanel
	 */
	private JPanel customSizePanel() {
		if (customSizePanel == null) {
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridy = 0;
			gridBagConstraints14.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints14.anchor = GridBagConstraints.WEST;
			gridBagConstraints14.gridx = 6;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 5;
			gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints15.gridy = 0;
			unitLabel = new JLabel();
			unitLabel.setText(ResourceStrings.getString(PdfCCITTCode.decode("")));
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridy = 0;
			gridBagConstraints20.weightx = 1.0;
			gridBagConstraints20.ipadx = 40;
			gridBagConstraints20.anchor = GridBagConstraints.WEST;
			gridBagConstraints20.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints20.gridx = 4;
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 3;
			gridBagConstraints19.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints19.gridy = 0;
			heightLabel = new JLabel();
			heightLabel.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
			gridBagConstraints18.gridy = 0;
			gridBagConstraints18.weightx = 1.0;
			gridBagConstraints18.ipadx = 40;
			gridBagConstraints18.anchor = GridBagConstraints.WEST;
			gridBagConstraints18.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints18.gridx = 2;
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 1;
			gridBagConstraints16.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints16.gridy = 0;
			widthLabel = new JLabel();
			widthLabel.setText(ResourceStrings.getString(PdfCCITTCode.decode("")));
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints21.gridy = 0;
			customSizeLabel = new JLabel();
			customSizeLabel.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			customSizePanel = new JPanel();
			customSizePanel.setLayout(new GridBagLayout());
			customSizePanel.add(customSizeLabel, gridBagConstraints21);
			customSizePanel.add(widthLabel, gridBagConstraints16);
			customSizePanel.add(widthField(), gridBagConstraints18);
			customSizePanel.add(heightLabel, gridBagConstraints19);
			customSizePanel.add(heightField(), gridBagConstraints20);
			customSizePanel.add(unitLabel, gridBagConstraints15);
			customSizePanel.add(customSizeUnitCombo(), gridBagConstraints14);
		}
		return customSizePanel;
	}

	/**
	 * This method initializes leftPanel
	 * 
	 * @return JPanel
	 */
	private JPanel leftPanel() {
		if (leftPanel == null) {
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 1;
			gridBagConstraints15.gridy = 0;
			gridBagConstraints15.fill = GridBagConstraints.BOTH;
			gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.gridy = 0;
			gridBagConstraints14.fill = GridBagConstraints.BOTH;
			gridBagConstraints14.insets = new Insets(2, 2, 2, 2);
			leftPanel = new JPanel();
			leftPanel.setLayout(new GridBagLayout());
			leftPanel.add(pageRangePanel(), gridBagConstraints14);
			leftPanel.add(pageOptionsPanel(), gridBagConstraints15);
		}
		return leftPanel;
	}

	/**
	 * This method initializes customSizeUnitCombo
	 * 
	 * @return JComboBox
	 */
	private JComboBox customSizeUnitCombo() {
		if (customSizeUnitCombo == null) {
			customSizeUnitCombo = new JComboBox<String>(unitNames);
			customSizeUnitCombo.setSelectedIndex(0);
			customSizeUnitCombo.addItemListener(this);
		}
		return customSizeUnitCombo;
	}

	/**
	 * This method initializes landscapeRadio
	 * 
	 * @return JRadioButton
	 */
	private JRadioButton landscapeRadio() {
		if (landscapeRadio == null) {
			landscapeRadio = new JRadioButton();
			landscapeRadio.setText(ResourceStrings.getString(PdfCCITTCode.decode("")));
			landscapeRadio.addItemListener(this);
		}
		return landscapeRadio;
	}
	
	private void updateCustomSizeFields() {
		try {
			DecimalFormat formatter = new DecimalFormat(T1PFBReader.decode(""));
			double[] dim;
			dim = this.printer.getPageDimension(customSizeUnit);
			widthField.setText(formatter.format(dim[0]));
			heightField.setText(formatter.format(dim[1]));
		} catch (PdfException e) {
			return;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
	 */
	public void caretUpdate(CaretEvent e) {
		if (e.getSource() == copiesField) {
			String copiesString = copiesField.getText().trim();
			if(copiesString.equals("")) {
				return;
			}
			if (Integer.parseInt(copiesString) > 1) {
				collateCheckBox.setEnabled(true);
			} else {
				collateCheckBox.setEnabled(false);
				collateCheckBox.setSelected(false);
			}
		}	
	}

	/**
	 * This method initializes autoRotateCheckBox
	 * 
	 * @return JCheckBox
	 */
	private JCheckBox autoRotateCheckBox() {
		if (autoRotateCheckBox == null) {
			autoRotateCheckBox = new JCheckBox();
			autoRotateCheckBox.setText(ResourceStrings.getString(PdfCCITTCode.decode("")));
			autoRotateCheckBox.addItemListener(this);
		}
		return autoRotateCheckBox;
	}

	/**
	 * This method initializes copiesField
	 * 
	 * @return JTextField
	 */
	private JTextField copiesField() {
		if (copiesField == null) {
			copiesField = new JTextField();
			if (fieldVerifier == null) {
				fieldVerifier = new FieldVerifier();
			}
			copiesField.setInputVerifier(fieldVerifier);
			copiesField.addCaretListener(this);
		}
		return copiesField;
	}

	/**
	 * This method initializes pageRangeField
	 * 
	 * @return JTextField
	 */
	private JTextField pageRangeField() {
		if (pageRangeField == null) {
			pageRangeField = new JTextField();
			if (fieldVerifier == null) {
				fieldVerifier = new FieldVerifier();
			}
			pageRangeField.setInputVerifier(fieldVerifier);
		}
		return pageRangeField;
	}

	/**
	 * This method initializes sidesCombo
	 * 
	 * @return JComboBox
	 */
	private JComboBox sidesCombo() {
		if (sidesCombo == null) {
			sidesTypes = new Sides[] {Sides.ONE_SIDED, Sides.DUPLEX,
					Sides.TUMBLE };
			sidesNames = new String[] {
					ResourceStrings.getString(T1PFBReader.decode("")),
					ResourceStrings.getString(PdfCCITTCode.decode("")),
					ResourceStrings.getString(T1PFBReader.decode("")) };
			sidesCombo = new JComboBox<String>(sidesNames);
			sidesCombo.addItemListener(this);
		}
		return sidesCombo;
	}

	/**
	 * This method initializes pageSizePanel
	 * 
	 * @return JPanel
	 */
	private JPanel pageSizePanel() {
		if (pageSizePanel == null) {
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 3;
			gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints22.gridy = 0;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 2;
			gridBagConstraints21.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints21.gridy = 0;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridy = 0;
			gridBagConstraints13.anchor = GridBagConstraints.WEST;
			gridBagConstraints13.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints13.gridx = 1;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints12.gridy = 0;
			JLabel label = new JLabel();
			label.setText(ResourceStrings.getString(PdfCCITTCode.decode("")));
			pageSizeUnitLabel = new JLabel();
			pageSizeUnitLabel.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			pageSizePanel = new JPanel();
			pageSizePanel.setLayout(new GridBagLayout());
			pageSizePanel.add(label, gridBagConstraints12);
			pageSizePanel.add(paperSizeCombo(), gridBagConstraints13);
			pageSizePanel.add(pageSizeUnitLabel, gridBagConstraints22);
			pageDimensionLabel = new JLabel(PdfCCITTCode.decode(""));
			pageSizePanel.add(pageDimensionLabel, gridBagConstraints21);
		}
		return pageSizePanel;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == printButton) {
			try {
				if (printer.isPrintToFile()) {
					String fileName = JOptionPane.showInputDialog(PrintSetupDialog.this,
							T1PFBReader.decode(""),
							PdfCCITTCode.decode(""), JOptionPane.PLAIN_MESSAGE);  
					if(fileName != null) {
						printer.printSettings.setPrintToFileName(fileName);
					} else {
						return;
					}
				} 
				printer.printDocument(false,false);
				PrintSetupDialog.this.dispose();
			} catch (Error err) {
				JOptionPane.showMessageDialog(PrintSetupDialog.this,
						T1PFBReader.decode("")
								+ err.getMessage(),
						PdfCCITTCode.decode(""),
						JOptionPane.ERROR_MESSAGE);
				PrintSetupDialog.this.dispose();
			} catch (PrinterAbortException ab) {
				JOptionPane.showMessageDialog(PrintSetupDialog.this,
						T1PFBReader.decode(""),
						PdfCCITTCode.decode(""),
						JOptionPane.INFORMATION_MESSAGE);
				PrintSetupDialog.this.dispose();
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(PrintSetupDialog.this,
						T1PFBReader.decode("") + e1.getMessage(),
						PdfCCITTCode.decode(""),
						JOptionPane.WARNING_MESSAGE);
				PrintSetupDialog.this.dispose();
			}
		} else if (e.getSource() == cancelButton) {
			PrintSetupDialog.this.dispose();
		}
	}

	/**
	 * This method initializes heightField
	 * 
	 * @return JTextField
	 */
	private JTextField heightField() {
		if (heightField == null) {
			heightField = new JTextField(T1PFBReader.decode(""));
			if (fieldVerifier == null) {
				fieldVerifier = new FieldVerifier();
			}
			heightField.setInputVerifier(fieldVerifier);
		}
		return heightField;
	}

	private void setUpWindow() throws PdfException {

		int width = 600;
		int height = 450;

		this.setSize(width, height);
		this.setResizable(false);
		this.setTitle(ResourceStrings.getString(PdfCCITTCode.decode("")));
		this.setContentPane(this.rootPanel());
		initializeComponentsValues();
		this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - width) / 2,
				(Toolkit.getDefaultToolkit().getScreenSize().height - height) / 2);
		
		// Escape closes the dialog
		KeyStroke keyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0,
				false);
		this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(keyStroke, T1PFBReader.decode(""));
		this.getRootPane().getActionMap().put(PdfCCITTCode.decode(""), new AbstractAction(){
					public void actionPerformed(java.awt.event.ActionEvent e) {
						PrintSetupDialog.this.dispose();
					};
				});
		
		
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		

		this.setVisible(true);
	}

	static JComboBox getSidesCombo(PrintSetupDialog dialog) {
		return dialog.sidesCombo;
	}

	/**
	 * This method initializes printButton
	 * 
	 * @return JButton
	 */
	private JButton printButton() {
		if (printButton == null) {
			printButton = new JButton();
			printButton.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			printButton.addActionListener(this);
		}
		return printButton;
	}

	/**
	 * This method initializes pageOptionsPanel
	 * 
	 * @return JPanel
	 */
	private JPanel pageOptionsPanel() {
		if (pageOptionsPanel == null) {
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.gridy = 2;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.gridy = 1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridy = 0;
			pageOptionsPanel = new JPanel();
			pageOptionsPanel.setLayout(new GridBagLayout());
			pageOptionsPanel
					.setBorder(BorderFactory.createTitledBorder(ResourceStrings
							.getString(PdfCCITTCode.decode(""))));
			pageOptionsPanel.add(copiesPanel(), gridBagConstraints3);
			pageOptionsPanel.add(pageScalePanel(), gridBagConstraints4);
			pageOptionsPanel.add(autoRotateCheckBox(), gridBagConstraints5);
		}
		return pageOptionsPanel;
	}

	/**
	 * This method initializes widthField
	 * 
	 * @return JTextField
	 */
	private JTextField widthField() {
		if (widthField == null) {
			widthField = new JTextField(T1PFBReader.decode(""));
			if (fieldVerifier == null) {
				fieldVerifier = new FieldVerifier();
			}
			widthField.setInputVerifier(fieldVerifier);
		}
		return widthField;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return JPanel
	 */
	private JPanel buttonPanel() {
		if (buttonPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints.gridy = 0;
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.add(printButton(), gridBagConstraints);
			buttonPanel.add(cancelButton(), gridBagConstraints1);
		}
		return buttonPanel;
	}

	protected void initializeComponentsValues() throws PdfException {
		paperSizeCombo.setSelectedItem(paperSizeNames[printer.printSettings.getPaperSize()]);
		if (paperSizeCombo.getSelectedIndex() != 8) {
			this.disableCustomSize();
		} else {
			this.enableCustomSize();
			int unit = printer.printSettings.getCustomPageMeasurementUnit();
			if(unit == 1) {
				customSizeUnitCombo.setSelectedIndex(0);
			}
			else if (unit == 4) {
				customSizeUnitCombo.setSelectedIndex(1);
			}
			else if (unit == 3) {
				customSizeUnitCombo.setSelectedIndex(2);
			}
			this.updateCustomSizeFields();
			
		}
		if(printer.printSettings.getOrientation() == 1) {
			portraitRadio.setSelected(true);
		} else {
			landscapeRadio.setSelected(true);
		}
		orientationGroup = new ButtonGroup();
		orientationGroup.add(portraitRadio);
		orientationGroup.add(landscapeRadio);
		
		
		if (printer.printSettings.isPrintToFile()) {
			printToFileCheckBox.setSelected(true);
		 } else {
			printToFileCheckBox.setSelected(false);
		 }
		
		Vector pagesVec = printer.printSettings.getPages(printer.getPageRange());
		if (pagesVec == null
				|| pagesVec.size() == printer.document.getPageCount()) {
			pageRangeRadio.setEnabled(true);
			allPagesRadio.setSelected(true);
			pageRangeField.setText(printer.getPageRange());
		} else if (printer.document.getPageCount() > 1) {
			pageRangeRadio.setEnabled(true);
			pageRangeRadio.setSelected(true);
			pageRangeField.setText(printer.getPageRange());
		} else {
			pageRangeRadio.setEnabled(false);
			allPagesRadio.setSelected(true);
			pageRangeField.setText(PdfCCITTCode.decode(""));
		}
		pageRangeGroup = new ButtonGroup();
		pageRangeGroup.add(allPagesRadio);
		pageRangeGroup.add(pageRangeRadio);
		
		pageRangeField.setText(printer.printSettings.getPageRange());
		subsetCombo.setSelectedIndex(printer.printSettings.getSubsetPageRange());
		reverseCheckBox.setSelected(printer.printSettings.isReverse());
		copiesField.setText(String.valueOf(printer.printSettings.getCopies()));
		pageScaleCombo.setSelectedIndex(printer.printSettings.getPageScale());
		autoRotateCheckBox.setSelected(printer.printSettings.isAutoRotateandCenter());
		
		marginUnit = printer.printSettings.measurementUnit;
		if(marginUnit == 1) {
			marginUnitCombo.setSelectedIndex(0);
		}
		else if (marginUnit == 4) {
			marginUnitCombo.setSelectedIndex(1);
		}
		else if (marginUnit == 3) {
			marginUnitCombo.setSelectedIndex(2);
		}
		updateMarginFields(marginUnit);
		 
		
		if(printer.getCopies() < 2) {
			collateCheckBox.setEnabled(false);
			collateCheckBox.setSelected(false);
		} else {
			collateCheckBox.setEnabled(true);
			collateCheckBox.setSelected(true);
		}
		
		MediaTray traySetting = printer.getPrintMediaTray();
		if (traySetting == null) {
			traySetting = MediaTray.MAIN;
		}
		for (int i = 0; i < trayTypes.length; i++) {
			if (trayTypes[i] == traySetting) {
				trayCombo.setSelectedIndex(i);
			}
		}
		Sides sidesSetting = printer.getPrintSides();
		if (sidesSetting == null) {
			sidesSetting = Sides.ONE_SIDED;
		}
		for (int i = 0; i < sidesTypes.length; i++) {
			if (sidesTypes[i] == sidesSetting) {
				sidesCombo.setSelectedIndex(i);
				if(printer.printSettings.getToPage()
						- printer.printSettings.getFromPage() >= 1) {
					sidesCombo.setEnabled(true);
				}
				else{
					sidesCombo.setEnabled(false);
				}
			}
		}		
	}

	/**
	 * This method initializes orientationPanel
	 * 
	 * @return JPanel
	 */
	private JPanel orientationPanel() {
		if (orientationPanel == null) {
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 2;
			gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints10.gridy = 0;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints9.gridy = 0;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints8.gridy = 0;
			JLabel label2 = new JLabel();
			label2.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			orientationPanel = new JPanel();
			orientationPanel.setLayout(new GridBagLayout());
			orientationPanel.add(label2, gridBagConstraints8);
			orientationPanel.add(portraitRadio(), gridBagConstraints9);
			orientationPanel.add(landscapeRadio(), gridBagConstraints10);
		}
		return orientationPanel;
	}

	/**
	 * This method initializes settingsPanel
	 * 
	 * @return JPanel
	 */
	private JPanel settingsPanel() {
		if (settingsPanel == null) {
			GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
			gridBagConstraints34.gridx = 0;
			gridBagConstraints34.anchor = GridBagConstraints.WEST;
			gridBagConstraints34.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints34.gridy = 5;
			GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
			gridBagConstraints33.gridx = 0;
			gridBagConstraints33.anchor = GridBagConstraints.WEST;
			gridBagConstraints33.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints33.gridy = 4;
			GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
			gridBagConstraints32.gridx = 0;
			gridBagConstraints32.anchor = GridBagConstraints.WEST;
			gridBagConstraints32.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints32.gridy = 3;
			GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
			gridBagConstraints30.gridx = 0;
			gridBagConstraints30.anchor = GridBagConstraints.WEST;
			gridBagConstraints30.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints30.gridy = 2;
			GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
			gridBagConstraints29.gridx = 0;
			gridBagConstraints29.anchor = GridBagConstraints.WEST;
			gridBagConstraints29.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints29.gridy = 1;
			GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
			gridBagConstraints28.gridx = 0;
			gridBagConstraints28.anchor = GridBagConstraints.WEST;
			gridBagConstraints28.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints28.gridy = 0;
			settingsPanel = new JPanel();
			settingsPanel.setLayout(new GridBagLayout());
			settingsPanel.setBorder(BorderFactory.createTitledBorder(ResourceStrings
					.getString(PdfCCITTCode.decode(""))));
			settingsPanel.add(printerRowPanel(), gridBagConstraints28);
			settingsPanel.add(pageSizePanel(), gridBagConstraints29);
			settingsPanel.add(customSizePanel(), gridBagConstraints30);
			settingsPanel.add(marginsPanel(), gridBagConstraints32);
			settingsPanel.add(orientationPanel(), gridBagConstraints33);
			settingsPanel.add(printToFileCheckBox(), gridBagConstraints34);
		}
		return settingsPanel;
	}

	static JTextField getWidthField(PrintSetupDialog dialog) {
		return dialog.widthField;
	}

	/**
	 * This method initializes rootPanel	
	 * 	
	 * @return JPanel	
	 */
	private JPanel rootPanel() {
		if (rootPanel == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.weightx = 0.0D;
			gridBagConstraints.gridy = 0;
			rootPanel = new JPanel();
			rootPanel.setLayout(new GridBagLayout());
			rootPanel.add(mainPanel(), gridBagConstraints);
		}
		return rootPanel;
	}
	
	/**
	 * This method initializes allPagesRadio
	 * 
	 * @return JRadioButton
	 */
	private JRadioButton allPagesRadio() {
		if (allPagesRadio == null) {
			allPagesRadio = new JRadioButton();
			allPagesRadio.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			allPagesRadio.addItemListener(this);
		}
		return allPagesRadio;
	}

	/**
	 * This method initializes pageRangeRowPanel
	 * 
	 * @return JPanel
	 */
	private JPanel pageRangeRowPanel() {
		if (pageRangeRowPanel == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.weightx = 0.0;
			gridBagConstraints7.ipadx = 100;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.gridx = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.anchor = GridBagConstraints.EAST;
			gridBagConstraints6.gridy = 0;
			pageRangeRowPanel = new JPanel();
			pageRangeRowPanel.setLayout(new GridBagLayout());
			pageRangeRowPanel.add(pageRangeRadio(), gridBagConstraints6);
			pageRangeRowPanel.add(pageRangeField(), gridBagConstraints7);
		}
		return pageRangeRowPanel;
	}

	/**
	 * This method initializes marginsPanel	
	 * 	
	 * @return JPanel	
	 */
	private JPanel marginsPanel() {
		if (marginsPanel == null) {
			marginsPanel = new JPanel();
			marginsPanel.setLayout(new GridBagLayout());
			
			GridBagConstraints gbc0 = new GridBagConstraints();
			gbc0.gridx = 0;
			gbc0.insets = new Insets(2, 2, 2, 2);
			gbc0.gridy = 0;
			gbc0.anchor = GridBagConstraints.EAST;
			JLabel leftMarginLabel = new JLabel(
					ResourceStrings.getString(PdfCCITTCode.decode("")));
			marginsPanel.add(leftMarginLabel, gbc0);
			
			GridBagConstraints gbc1 = new GridBagConstraints();
			gbc1.gridx = 1;
			gbc1.insets = new Insets(2, 2, 2, 2);
			gbc1.gridy = 0;
			gbc1.anchor = GridBagConstraints.WEST;
			JLabel leftUnitLabel = new JLabel(
					ResourceStrings.getString(T1PFBReader.decode("")));
			marginsPanel.add(leftUnitLabel, gbc1);
			
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.gridx = 2;
			gbc2.insets = new Insets(2, 2, 2, 2);
			gbc2.gridy = 0;
			gbc2.ipadx = 30;
			gbc2.anchor = GridBagConstraints.WEST;
			leftMarginField = new JTextField();
			marginsPanel.add(leftMarginField, gbc2);
			if (fieldVerifier == null) {
				fieldVerifier = new FieldVerifier();
			}
			leftMarginField.setInputVerifier(fieldVerifier);
			
			GridBagConstraints gbc3 = new GridBagConstraints();
			gbc3.gridx = 3;
			gbc3.insets = new Insets(2, 2, 2, 2);
			gbc3.gridy = 0;
			gbc3.anchor = GridBagConstraints.WEST;
			JLabel topMarginLabel = new JLabel(
					ResourceStrings.getString(PdfCCITTCode.decode("")));
			marginsPanel.add(topMarginLabel, gbc3);
			
			GridBagConstraints gbc4 = new GridBagConstraints();
			gbc4.gridx = 4;
			gbc4.insets = new Insets(2, 2, 2, 2);
			gbc4.gridy = 0;
			gbc4.ipadx = 30;
			gbc4.anchor = GridBagConstraints.WEST;
			topMarginField = new JTextField();
			marginsPanel.add(topMarginField, gbc4);
			if (fieldVerifier == null) {
				fieldVerifier = new FieldVerifier();
			}
			topMarginField.setInputVerifier(fieldVerifier);
			
			GridBagConstraints gbc5 = new GridBagConstraints();
			gbc5.gridx = 5;
			gbc5.insets = new Insets(2, 2, 2, 2);
			gbc5.gridy = 0;
			gbc5.anchor = GridBagConstraints.WEST;
			JLabel rightMarginLabel = new JLabel(
					ResourceStrings.getString(T1PFBReader.decode("")));
			marginsPanel.add(rightMarginLabel, gbc5);
			
			GridBagConstraints gbc6 = new GridBagConstraints();
			gbc6.gridx = 6;
			gbc6.insets = new Insets(2, 2, 2, 2);
			gbc6.gridy = 0;
			gbc6.ipadx = 30;
			gbc6.anchor = GridBagConstraints.WEST;
			rightMarginField = new JTextField();
			marginsPanel.add(rightMarginField, gbc6);
			if (fieldVerifier == null) {
				fieldVerifier = new FieldVerifier();
			}
			rightMarginField.setInputVerifier(fieldVerifier);
			
			GridBagConstraints gbc7 = new GridBagConstraints();
			gbc7.gridx = 7;
			gbc7.insets = new Insets(2, 2, 2, 2);
			gbc7.gridy = 0;
			gbc7.anchor = GridBagConstraints.WEST;
			JLabel bottomMarginLabel = new JLabel(
					ResourceStrings.getString(PdfCCITTCode.decode("")));
			marginsPanel.add(bottomMarginLabel, gbc7);
			
			GridBagConstraints gbc8 = new GridBagConstraints();
			gbc8.gridx = 8;
			gbc8.insets = new Insets(2, 2, 2, 2);
			gbc8.gridy = 0;
			gbc8.ipadx = 30;
			gbc8.anchor = GridBagConstraints.WEST;
			bottomMarginField = new JTextField();
			marginsPanel.add(bottomMarginField, gbc8);
			if (fieldVerifier == null) {
				fieldVerifier = new FieldVerifier();
			}
			bottomMarginField.setInputVerifier(fieldVerifier);
			
			GridBagConstraints gbc9 = new GridBagConstraints();
			gbc9.gridx = 9;
			gbc9.insets = new Insets(2, 2, 2, 2);
			gbc9.gridy = 0;
			gbc9.anchor = GridBagConstraints.WEST;
			marginUnitCombo = new JComboBox<String>(unitNames);
			marginUnitCombo.setSelectedIndex(0);
			marginUnitCombo.addItemListener(this);
			marginsPanel.add(marginUnitCombo, gbc9);
			
		}
		return marginsPanel;
	}
	/**
	 * This method initializes pageScalePanel
	 * 
	 * @return JPanel
	 */
	private JPanel pageScalePanel() {
		if (pageScalePanel == null) {
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridy = 0;
			gridBagConstraints21.anchor = GridBagConstraints.WEST;
			gridBagConstraints21.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints21.gridx = 1;
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridx = 0;
			gridBagConstraints20.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints20.gridy = 0;
			JLabel label = new JLabel();
			label.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			pageScalePanel = new JPanel();
			pageScalePanel.setLayout(new GridBagLayout());
			pageScalePanel.add(label, gridBagConstraints20);
			pageScalePanel.add(pageScaleCombo(), gridBagConstraints21);
		}
		return pageScalePanel;
	}

	/**
	 * This method initializes paperSizeCombo
	 * 
	 * @return JComboBox
	 */
	private JComboBox paperSizeCombo() {
		if (paperSizeCombo == null) {
			paperSizeCombo = new JComboBox<String>(paperSizeNames);
			paperSizeCombo.addItemListener(this);

		}
		return paperSizeCombo;
	}

	static JTextField getRightMarginField(PrintSetupDialog dialog) {
		return dialog.rightMarginField;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == printerCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				try {
					printer.setSelectedPrinterName(printerCombo
							.getSelectedItem().toString());
				} catch (PdfException e1) {
					this.printer.sendErrorToRenderErrorHandler(e1);
				}
				updateMarginFields(printer.printSettings.measurementUnit);
			}
		} else if (e.getSource() == paperSizeCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (paperSizeCombo.getSelectedIndex() != 8) {
					this.showPageDimensions(paperSizeCombo.getSelectedIndex());
					printer.setPageSize(paperSizeCombo.getSelectedIndex());
					this.disableCustomSize();
				}
				// if user selects custom size
				else {
					printer.setPageSize(paperSizeCombo.getSelectedIndex());
					this.pageDimensionLabel.setText("");
					this.pageSizeUnitLabel.setText("");
					this.enableCustomSize();
				}
			}
		} else if (e.getSource() == customSizeUnitCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (customSizeUnitCombo.getSelectedIndex() == 0) {
					customSizeUnit = 1;
					printer.printSettings.setCustomPageMeasurementUnit(customSizeUnit);
					updateCustomSizeFields();
				}
				else if (customSizeUnitCombo.getSelectedIndex() == 1) {
					customSizeUnit = 4;
					printer.printSettings.setCustomPageMeasurementUnit(customSizeUnit);
					updateCustomSizeFields();
				}
				else if (customSizeUnitCombo.getSelectedIndex() == 2) {
					customSizeUnit = 3;
					printer.printSettings.setCustomPageMeasurementUnit(customSizeUnit);
					updateCustomSizeFields();
				}
				
			}
		} else if (e.getSource() == subsetCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				printer.printSettings.setSubsetPageRange(subsetCombo.getSelectedIndex());
			}
		} else if (e.getSource() == pageScaleCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				printer.printSettings.setPageScale(pageScaleCombo.getSelectedIndex());
			}
		} else if (e.getSource() == portraitRadio) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				printer.setOrientation(1);
			}
		} else if (e.getSource() == landscapeRadio) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				printer.setOrientation(2);
			}
		} else if (e.getSource() == allPagesRadio) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (printer.document.getPageCount() == 1) {
					printer.printSettings.setPageRange(PdfCCITTCode.decode(""));
					sidesCombo.setEnabled(false);
				} else {
					printer.printSettings.setPageRange(T1PFBReader.decode("") + printer.document.getPageCount());
					sidesCombo.setEnabled(true);
				}
				pageRangeField.setText(printer.printSettings.getPageRange());
				pageRangeField.setEnabled(false);
			}
		} else if (e.getSource() == pageRangeRadio) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				pageRangeField.setEnabled(true);
				pageRangeField.setText(printer.printSettings.getPageRange());
			}
		}
		else if (e.getSource() == reverseCheckBox) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				printer.printSettings.reverse(true);
			}
			else if (e.getStateChange() == ItemEvent.DESELECTED) {
				printer.printSettings.reverse(false);
			}
		}
		else if (e.getSource() == autoRotateCheckBox) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				printer.printSettings.autoRotateandCenter(true);
			}
			else if (e.getStateChange() == ItemEvent.DESELECTED) {
				printer.printSettings.autoRotateandCenter(false);
			}
		}
		else if(e.getSource() == printToFileCheckBox) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				printer.printToFile(true);
			}
			else if (e.getStateChange() == ItemEvent.DESELECTED) {
				printer.printToFile(false);
			}
		}
		else if(e.getSource() == marginUnitCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if(marginUnitCombo.getSelectedIndex() == 0) {
					marginUnit = 1;  
					updateMarginFields(marginUnit);
				}
				else if (marginUnitCombo.getSelectedIndex() == 1) {
					marginUnit = 4;
					updateMarginFields(marginUnit);
				}
				else if (marginUnitCombo.getSelectedIndex() == 2) {
					marginUnit = 3;
					updateMarginFields(marginUnit);
				}
			}
		}
		else if (e.getSource() == trayCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				int selIndex = trayCombo.getSelectedIndex();
				printer.setPrintMediaTray(trayTypes[selIndex]);
			}
		}
		else if (e.getSource() == sidesCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				int selIndex = sidesCombo.getSelectedIndex();
				printer.setPrintSides(sidesTypes[selIndex]);
			}
		}
		else if (e.getSource() == collateCheckBox) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				printer.setPrintSheetCollate(SheetCollate.COLLATED);
			}
			else if (e.getStateChange() == ItemEvent.DESELECTED) {
				printer.setPrintSheetCollate(SheetCollate.UNCOLLATED);
			}
		}
	}

	class FieldVerifier extends InputVerifier implements FocusListener {

		private final PrintSetupDialog owner;
			
	    public boolean shouldYieldFocus(JComponent input) {
	        if (verify(input)) {
	            return true;
	        } else {
	        	return false;
	        }
	    }
	    
	    public void focusLost(FocusEvent e) {
	        JTextField source = (JTextField) e.getSource();
	        shouldYieldFocus(source);
	    }
	    
	    public void focusGained(FocusEvent e) {
	    }
	    
		public boolean verify(JComponent input) {
			if (input == getWidthField(owner)) {
				try {
					NumberFormat nf = NumberFormat.getInstance(Locale
							.getDefault());
					Number value;
					value = nf.parse(getWidthField(owner).getText());
					double width = value.doubleValue();
					if (width < 0) {
						getWidthField(owner).requestFocusInWindow();
						getWidthField(owner).setInputVerifier(null);
						JOptionPane.showMessageDialog(null,
								PdfBrush.decode(""),
								PdfTable.decode(""),
								JOptionPane.ERROR_MESSAGE);
						getWidthField(owner).setInputVerifier(this);
						return false;
					}
					getPrinter(owner).printSettings.setCustomPaperWidth(width);
					return true;
				} catch (NumberFormatException nfe) {
					getWidthField(owner).setInputVerifier(null);
					JOptionPane.showMessageDialog(null,
							PdfBrush.decode(""),
							PdfTable.decode(""),
							JOptionPane.ERROR_MESSAGE);
					getWidthField(owner).setInputVerifier(this);
					return false;
				} catch (ParseException pe) {
					getWidthField(owner).setInputVerifier(null);
					JOptionPane.showMessageDialog(null,
							pe.getMessage(),
							PdfBrush.decode(""),
							JOptionPane.ERROR_MESSAGE);
					getWidthField(owner).setInputVerifier(this);
					return false;
				}
			} else if (input == getHeightField(owner)) {
				try {
						NumberFormat nf = NumberFormat.getInstance(Locale
								.getDefault());
						Number value;
						value = nf.parse(getHeightField(owner).getText());
						double height = value.doubleValue();
						if (height < 1) {
							getHeightField(owner).setInputVerifier(null);
							JOptionPane.showMessageDialog(null,
									PdfTable.decode(""),
									PdfBrush.decode(""),
									JOptionPane.ERROR_MESSAGE);
							getHeightField(owner).setInputVerifier(this);
							return false;
						}
						getPrinter(owner).printSettings.setCustomPaperHeight(height);
						return true;
					} catch (NumberFormatException nfe) {
						getHeightField(owner).setInputVerifier(null);
						JOptionPane.showMessageDialog(null,
								PdfTable.decode(""),
								PdfBrush.decode(""),
								JOptionPane.ERROR_MESSAGE);
						getHeightField(owner).setInputVerifier(this);
						return false;
					} catch (ParseException pe) {
						getHeightField(owner).setInputVerifier(null);
						JOptionPane.showMessageDialog(null,
								pe.getMessage(),
								PdfTable.decode(""),
								JOptionPane.ERROR_MESSAGE);
						getHeightField(owner).setInputVerifier(this);
						return false;
					}
			} else if (input == getCopiesField(owner)) {
				try {
					NumberFormat nf = NumberFormat.getInstance(Locale
							.getDefault());
					Number value;
					value = nf.parse(getCopiesField(owner)
							.getText().trim());
					int numCopies = value.intValue();
					if (numCopies <= 0) {
						getCopiesField(owner).setInputVerifier(null);
						JOptionPane.showMessageDialog(null,
								PdfBrush.decode(""),
								PdfTable.decode(""),
								JOptionPane.WARNING_MESSAGE);
						getCopiesField(owner).setText(String.valueOf(1));
						getCopiesField(owner).setInputVerifier(this);
						return false;
					}
					if(numCopies >= 2){
						getCollateCheckBox(owner).setEnabled(true);
						getCollateCheckBox(owner).setSelected(true);
					} else {
						getCollateCheckBox(owner).setSelected(false);
						getCollateCheckBox(owner).setEnabled(false);
					}
					getPrinter(owner).printSettings.setCopies(numCopies);
					return true;
				} catch (NumberFormatException nfe) {
					getCopiesField(owner).setInputVerifier(null);
					JOptionPane.showMessageDialog(null,
							PdfBrush.decode(""),
							PdfTable.decode(""),
							JOptionPane.WARNING_MESSAGE);
					getCopiesField(owner).setText(String.valueOf(1));
					getCopiesField(owner).setInputVerifier(this);
					return false;
				} catch (ParseException pe) {
					getCopiesField(owner).setInputVerifier(null);
					JOptionPane
							.showMessageDialog(
									null,
									PdfBrush.decode(""),
									PdfTable.decode(""),
							JOptionPane.ERROR_MESSAGE);
					getCopiesField(owner).setText(String.valueOf(1));
					getCopiesField(owner).setInputVerifier(this);
					return false;
				}
			} else if (input == getPageRangeField(owner)) {
				
				try {
					String pageRangeStr = getPageRangeField(owner).getText().trim();
					if(pageRangeStr != null) {
						Vector pagesList = getPrinter(owner).printSettings.getPages(pageRangeStr);
						if (pagesList == null || pagesList.isEmpty()) {
							return false;
						}
						if(pagesList.size() == 1) {
							getSidesCombo(owner).setEnabled(false);
						} else {
							getSidesCombo(owner).setEnabled(true);
						}
						// we have a valid page range ...
						getPrinter(owner).printSettings.setPageRange(pageRangeStr);
						return true;
						
					} else {
						getPageRangeField(owner).setText(getPrinter(owner).printSettings.getPageRange());
						getPageRangeField(owner).setInputVerifier(null);
						JOptionPane.showMessageDialog(null,
								PdfBrush.decode(""),
								PdfTable.decode(""),
								JOptionPane.WARNING_MESSAGE);
						getPageRangeField(owner).setInputVerifier(this);
						return false;
					}
				} catch (PdfException e) {
					getPageRangeField(owner).setText(getPrinter(owner).printSettings.getPageRange());
					getPageRangeField(owner).setInputVerifier(null);
					JOptionPane.showMessageDialog(null,
							e.getMessage(),
							PdfBrush.decode(""),
							JOptionPane.WARNING_MESSAGE);
					getPageRangeField(owner).setInputVerifier(this);
					return false;
				}
			} else if (input == getLeftMarginField(owner)) {
				NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
				try {
					Number n = nf.parse(getLeftMarginField(owner)
							.getText().trim());
					double leftMargin = n.doubleValue();
					getPrinter(owner).printSettings.setLeftMargin(leftMargin, getMarginUnit(owner));
					return true;
				} catch (NumberFormatException nfe) {
					getLeftMarginField(owner).setInputVerifier(null);
					try {
						String leftMargin = nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[0]);
						getLeftMarginField(owner).setText(leftMargin);
					} catch (PdfException e) {
						getLeftMarginField(owner).setInputVerifier(null);
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfTable.decode(""),
								JOptionPane.INFORMATION_MESSAGE);
						getLeftMarginField(owner).setInputVerifier(this);
						return false;
					}
					JOptionPane.showMessageDialog(null,
							PdfBrush.decode(""),
							PdfTable.decode(""),
							JOptionPane.INFORMATION_MESSAGE);
					getLeftMarginField(owner).setInputVerifier(this);
					return false;
				} catch (ParseException pe) {
					try {
						String leftM = nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[0]);
						getLeftMarginField(owner).setText(leftM);
					} catch (PdfException e) {
						getLeftMarginField(owner).setInputVerifier(null);
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfBrush.decode(""),
								JOptionPane.INFORMATION_MESSAGE);
						getLeftMarginField(owner).setInputVerifier(this);
						return false;
					}
					getLeftMarginField(owner).setInputVerifier(null);
					JOptionPane.showMessageDialog(null,
							pe.getMessage(),
							PdfTable.decode(""),
							JOptionPane.INFORMATION_MESSAGE);
					getLeftMarginField(owner).setInputVerifier(this);
					return false;
				} catch (PdfException pe) {
					try {
						String leftM = nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[0]);
						getLeftMarginField(owner).setText(leftM);
					} catch (PdfException e) {
						getLeftMarginField(owner).setInputVerifier(null);
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfBrush.decode(""),
								JOptionPane.INFORMATION_MESSAGE);
						getLeftMarginField(owner).setInputVerifier(this);
						return false;
					}
					getLeftMarginField(owner).setInputVerifier(null);
					JOptionPane.showMessageDialog(null,
							pe.getMessage(),
							PdfTable.decode(""),
							JOptionPane.INFORMATION_MESSAGE);
					getLeftMarginField(owner).setInputVerifier(this);
					return false;
				}
				
			} else if (input == getTopMarginField(owner)) {
				NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
				try {
					Number n = nf.parse(getTopMarginField(owner)
							.getText().trim());
					double topMargin = n.doubleValue();
					getPrinter(owner).printSettings.setTopMargin(topMargin, getMarginUnit(owner));
					return true;
				} catch (NumberFormatException nfe) {
					getTopMarginField(owner).setInputVerifier(null);
					try {
						String topMargin = nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[1]);
						getTopMarginField(owner).setText(topMargin);
					} catch (PdfException e) {
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfBrush.decode(""),
								JOptionPane.WARNING_MESSAGE);
						getTopMarginField(owner).setInputVerifier(this);
						return false;
					}
					JOptionPane.showMessageDialog(null,
							PdfTable.decode(""),
							PdfBrush.decode(""),
							JOptionPane.INFORMATION_MESSAGE);
					getTopMarginField(owner).setInputVerifier(this);
					return false;
				} catch (ParseException pe) {
					getTopMarginField(owner).setInputVerifier(null);
					try {
						String topMargin = nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[1]);
						getTopMarginField(owner).setText(topMargin);
					} catch (PdfException e) {
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfTable.decode(""),
								JOptionPane.INFORMATION_MESSAGE);
					}
					JOptionPane.showMessageDialog(null,
							pe.getMessage(),
							PdfBrush.decode(""),
							JOptionPane.ERROR_MESSAGE);
					getTopMarginField(owner).setInputVerifier(this);
					return false;
				} catch (PdfException pe) {
					getTopMarginField(owner).setInputVerifier(null);
					try {
						String topMargin = nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[1]);
						getTopMarginField(owner).setText(topMargin);
					} catch (PdfException e) {
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfTable.decode(""),
								JOptionPane.INFORMATION_MESSAGE);
						getTopMarginField(owner).setInputVerifier(this);
						return false;
					}
					JOptionPane.showMessageDialog(null,
							pe.getMessage(),
							PdfBrush.decode(""),
							JOptionPane.INFORMATION_MESSAGE);
					getTopMarginField(owner).setInputVerifier(this);
					return false;
				}
				
			} else if (input == getRightMarginField(owner)) {
				NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
				try {
					Number n = nf.parse(getRightMarginField(owner)
							.getText().trim());
					double rightMargin = n.doubleValue();
					getPrinter(owner).printSettings.setRightMargin(rightMargin, getMarginUnit(owner));
					return true;
				} catch (NumberFormatException nfe) {
					getRightMarginField(owner).setInputVerifier(null);
					try {
						String rightMargin = nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[2]);
						getRightMarginField(owner).setText(rightMargin);
					} catch (PdfException e) {
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfTable.decode(""),
								JOptionPane.WARNING_MESSAGE);
						getRightMarginField(owner).setInputVerifier(this);
						return false;
					}
					JOptionPane.showMessageDialog(null,
							PdfBrush.decode(""),
							PdfTable.decode(""),
							JOptionPane.WARNING_MESSAGE);
					getRightMarginField(owner).setInputVerifier(this);
					return false;
				} catch (ParseException pe) {
					getRightMarginField(owner).setInputVerifier(null);
					try {
						String rightMargin = nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[2]);
						getRightMarginField(owner).setText(rightMargin);
					} catch (PdfException e) {
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfBrush.decode(""),
								JOptionPane.WARNING_MESSAGE);
						getRightMarginField(owner).setInputVerifier(this);
						return false;
					}
					JOptionPane.showMessageDialog(null,
							pe.getMessage(),
							PdfTable.decode(""),
							JOptionPane.ERROR_MESSAGE);
					getRightMarginField(owner).setInputVerifier(this);
					return false;
				} catch (PdfException pdfe) {
					getRightMarginField(owner).setInputVerifier(null);
					try {
						String rightMargin = nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[2]);
						getRightMarginField(owner).setText(rightMargin);
					} catch (PdfException e) {
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfBrush.decode(""),
								JOptionPane.WARNING_MESSAGE);
						getRightMarginField(owner).setInputVerifier(this);
						return false;
					}
					JOptionPane.showMessageDialog(null,
							pdfe.getMessage(),
							PdfTable.decode(""),
							JOptionPane.WARNING_MESSAGE);
					getRightMarginField(owner).setInputVerifier(this);
					return false;
				}
				
			} else if (input == getBottomMarginField(owner)) {
				NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
				try {
					Number n = nf.parse(getBottomMarginField(owner)
							.getText().trim());
					double bottomMargin = n.doubleValue();
					getPrinter(owner).printSettings.setBottomMargin(bottomMargin, getMarginUnit(owner));
					return true;
				} catch (NumberFormatException nfe) {
					getBottomMarginField(owner).setInputVerifier(null);
					try {
						String bottomMargin =nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[3]);
						getBottomMarginField(owner).setText(bottomMargin);
					} catch(Exception e) {
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfBrush.decode(""),
								JOptionPane.WARNING_MESSAGE);
						getBottomMarginField(owner).setInputVerifier(this);
						return false;
					}
					JOptionPane.showMessageDialog(null,
							PdfTable.decode(""),
							PdfBrush.decode(""),
							JOptionPane.WARNING_MESSAGE);
					getBottomMarginField(owner).setInputVerifier(this);
					return false;
				} catch (ParseException pe) {
					getBottomMarginField(owner).setInputVerifier(null);
					try {
						String bottomMargin =nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[3]);
						getBottomMarginField(owner).setText(bottomMargin);
					} catch(Exception e) {
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfTable.decode(""),
								JOptionPane.WARNING_MESSAGE);
						getBottomMarginField(owner).setInputVerifier(this);
						return false;
					}
					JOptionPane.showMessageDialog(null,
							pe.getMessage(),
							PdfBrush.decode(""),
							JOptionPane.ERROR_MESSAGE);
					getBottomMarginField(owner).setInputVerifier(this);
					return false;
				} catch (PdfException pdfe) {
					getBottomMarginField(owner).setInputVerifier(null);
					try {
						String bottomMargin =nf.format(getPrinter(owner)
								.getPageMargins(getMarginUnit(owner))[3]);
						getBottomMarginField(owner).setText(bottomMargin);
					} catch(Exception e) {
						JOptionPane.showMessageDialog(null,
								e.getMessage(),
								PdfTable.decode(""),
								JOptionPane.WARNING_MESSAGE);
						getBottomMarginField(owner).setInputVerifier(this);
						return false;
					}
					JOptionPane.showMessageDialog(null,
							pdfe.getMessage(),
							PdfBrush.decode(""),
							JOptionPane.WARNING_MESSAGE);
					getBottomMarginField(owner).setInputVerifier(this);
					return false;
				}
				
			}
			return false;
		}

		FieldVerifier() {
			owner = PrintSetupDialog.this;
		}
	}

	static PdfPrinter getPrinter(PrintSetupDialog dialog) {
		return dialog.printer;
	}

	static JTextField getHeightField(PrintSetupDialog dialog) {
		return dialog.heightField;
	}

	PrintSetupDialog(Dialog owner, boolean modal, PdfPrinter printer) throws PdfException {
		super(owner, modal);
		unitNames = new String[] {ResourceStrings.getString(T1PFBReader.decode("")),
				ResourceStrings.getString(PdfCCITTCode.decode("")),
				ResourceStrings.getString(T1PFBReader.decode(""))};
		paperSizeNames = new String[] {PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				T1PFBReader.decode(""), PdfCCITTCode.decode(""),
				"",
				ResourceStrings.getString(T1PFBReader.decode("")),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode(""), T1PFBReader.decode(""),
				PdfCCITTCode.decode(""), T1PFBReader.decode(""), PdfCCITTCode.decode("")};
		this.printer = printer;
		setUpWindow();
	}
	static JTextField getLeftMarginField(PrintSetupDialog dialog) {
		return dialog.leftMarginField;
	}

	static int getMarginUnit(PrintSetupDialog dialog) {
		return dialog.marginUnit;
	}

	private void updateMarginFields(int measureUnit) {
		try {
			DecimalFormat formatter = new DecimalFormat(PdfCCITTCode.decode(""));
			leftMarginField.setText(formatter.format(this.printer.getPageMargins(measureUnit)[0]));
			topMarginField.setText(formatter.format(this.printer.getPageMargins(measureUnit)[1]));
			rightMarginField.setText(formatter.format(this.printer.getPageMargins(measureUnit)[2]));
			bottomMarginField.setText(formatter.format(this.printer.getPageMargins(measureUnit)[3]));
		} catch (PdfException e) {
			return;
		}
		
	}

	private JComboBox subsetCombo() {
		if (subsetCombo == null) {
			String[] subsetpages = new String[] {
					ResourceStrings.getString(T1PFBReader.decode("")),
					ResourceStrings.getString(PdfCCITTCode.decode("")),
					ResourceStrings.getString(T1PFBReader.decode("")),
			};
			subsetCombo = new JComboBox<String>(subsetpages);
			subsetCombo.addItemListener(this);
		}
		return subsetCombo;
	}
	/**
	 * This method initializes trayCombo
	 * 
	 * @return JComboBox
	 */
	private JComboBox trayCombo() {
		if (trayCombo == null) {
			trayTypes = new MediaTray[] {MediaTray.TOP, MediaTray.MIDDLE, MediaTray.BOTTOM, MediaTray.ENVELOPE, 
					MediaTray.MANUAL, MediaTray.LARGE_CAPACITY, MediaTray.MAIN, MediaTray.SIDE };
			trayNames = new String[] {
					ResourceStrings.getString(PdfCCITTCode.decode("")),
					ResourceStrings.getString(T1PFBReader.decode("")),
					ResourceStrings.getString(PdfCCITTCode.decode("")),
					ResourceStrings.getString(T1PFBReader.decode("")),
					ResourceStrings.getString(PdfCCITTCode.decode("")),
					ResourceStrings.getString(T1PFBReader.decode("")),
					ResourceStrings.getString(PdfCCITTCode.decode("")),
					ResourceStrings.getString(T1PFBReader.decode(""))};
			trayCombo = new JComboBox<String>(trayNames); 
			trayCombo.addItemListener(this);
		}
		return trayCombo;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return JButton
	 */
	private JButton cancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(ResourceStrings
					.getString(PdfCCITTCode.decode("")));
			cancelButton.addActionListener(this);
		}
		return cancelButton;
	}

	/**
	 * This method initializes pageScaleCombo
	 * 
	 * @return JComboBox
	 */
	private JComboBox pageScaleCombo() {
		if (pageScaleCombo == null) {
			String[] pagescaleNames = new String[] {
					ResourceStrings.getString(T1PFBReader.decode("")),
					ResourceStrings.getString(PdfCCITTCode.decode("")),
					ResourceStrings.getString(T1PFBReader.decode(""))};
			pageScaleCombo = new JComboBox<String>(pagescaleNames);
			pageScaleCombo.addItemListener(this);
		}
		return pageScaleCombo;
	}
	
	/**
	 * This method initializes printToFileCheckBox
	 * 
	 * @return JCheckBox
	 */
	private JCheckBox printToFileCheckBox() {
		if (printToFileCheckBox == null) {
			printToFileCheckBox = new JCheckBox();
			printToFileCheckBox.setText(ResourceStrings.getString(PdfCCITTCode.decode("")));
			printToFileCheckBox.addItemListener(this);
		}
		return printToFileCheckBox;
	}

	/**
	 * This method initializes pageRangeRadio
	 * 
	 * @return JRadioButton
	 */
	private JRadioButton pageRangeRadio() {
		if (pageRangeRadio == null) {
			pageRangeRadio = new JRadioButton();
			pageRangeRadio.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			pageRangeRadio.addItemListener(this);
		}
		return pageRangeRadio;
	}

	/**
	 * This method initializes collateCheckBox
	 * 
	 * @return JCheckBox
	 */
	private JCheckBox collateCheckBox() {
		if (collateCheckBox == null) {
			collateCheckBox = new JCheckBox(ResourceStrings.getString(PdfCCITTCode.decode("")));
			collateCheckBox.addItemListener(this);
		}
		return collateCheckBox;
	}

	private void showPageDimensions(int pageSize) {
		double width = this.printer.getPaperWidth(pageSize);
		double height = this.printer.getPaperHeight(pageSize);
		DecimalFormat formatter = new DecimalFormat(PdfCCITTCode.decode(""));
		StringBuffer dimensionsText = new StringBuffer();
		dimensionsText.insert(0,formatter.format(width));
		dimensionsText.append(T1PFBReader.decode(""));
		dimensionsText.append(formatter.format(height));
		(this.pageDimensionLabel).setText(dimensionsText.toString());
		this.pageSizeUnitLabel.setText(ResourceStrings.getString(PdfCCITTCode.decode("")));
	}

	/**
	 * This method initializes portraitRadio	
	 * 	
	 * @return JRadioButton	
	 */
	private JRadioButton portraitRadio() {
		if (portraitRadio == null) {
			portraitRadio = new JRadioButton();
			portraitRadio.setText(ResourceStrings.getString(T1PFBReader.decode("")));
			portraitRadio.addItemListener(this);
		}
		return portraitRadio;
	}

}
