package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.levigo.jbig2.util.JBIG2Exception;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

class PageDisplayDialog extends JDialog implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	JButton okButton, cancelButton;
	JComboBox pageLayoutCombo;
	JComboBox pageViewCombo;
	JComboBox dpiCombo;
	JTextField pageColumnsField;
	int pageColumnsCustomCount;
	JTextField gapTopField;
	JTextField gapLeftField;
	JTextField gapBottomField;
	JTextField gapRightField;
	int gapTop;
	int gapLeft;
	int gapBottom;
	int gapRight;
	JCheckBox showGapsBetweenPages;
	JCheckBox showPageBordersWhenNoPageGaps;
	JCheckBox showCoverPageDuringSideBySide;
	JCheckBox pageLayoutInitAsPerDoc;
	PdfViewerPageDisplaySettings pageDisplaySettings;

	public PageDisplayDialog(PdfViewerPageDisplaySettings pageDisplaySettings) {
		this.pageDisplaySettings = pageDisplaySettings;
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		JPanel mainPanel = buildMainPanel();
		c.add(mainPanel, PdfFilter.E("")); //$NON-NLS-1$
		
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, JBIG2Exception.E("")); //$NON-NLS-1$
		getRootPane().getActionMap().put(PdfFilter.E(""), new CloseDialogAction(this)); //$NON-NLS-1$

		pack();
		Dimension dlgSize = this.getSize();
		Dimension frmSize = getToolkit().getScreenSize();
		setLocation ((frmSize.width - dlgSize.width) / 2,	(frmSize.height - dlgSize.height) / 2);
		setResizable(false);
		setTitle(JBIG2Exception.E("")); //$NON-NLS-1$
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
	}
	
	private void initComponents() {
		pageLayoutCombo = new JComboBox();
		pageLayoutCombo.addItem(JBIG2Exception.E("")); //$NON-NLS-1$
		pageLayoutCombo.addItem(PdfFilter.E("")); //$NON-NLS-1$
		pageLayoutCombo.addItem(JBIG2Exception.E("")); //$NON-NLS-1$
		pageLayoutCombo.addItem(PdfFilter.E("")); //$NON-NLS-1$
		pageLayoutCombo.addItem(JBIG2Exception.E("")); //$NON-NLS-1$
		pageLayoutCombo.addItem(PdfFilter.E("")); //$NON-NLS-1$
		pageViewCombo = new JComboBox();
		pageViewCombo.addItem(JBIG2Exception.E("")); //$NON-NLS-1$
		pageViewCombo.addItem(PdfFilter.E("")); //$NON-NLS-1$
		pageViewCombo.addItem(JBIG2Exception.E("")); //$NON-NLS-1$
		pageViewCombo.addItem(PdfFilter.E("")); //$NON-NLS-1$
		dpiCombo = new JComboBox();
		dpiCombo.addItem(JBIG2Exception.E("")); //$NON-NLS-1$
		dpiCombo.addItem(PdfFilter.E("")); //$NON-NLS-1$
		dpiCombo.addItem(JBIG2Exception.E("")); //$NON-NLS-1$
		pageColumnsField = new JTextField(5);
		pageColumnsField.addKeyListener(new PageColumnsKeyListener(this));
		gapTopField = new JTextField(3);
		gapTopField.addKeyListener(new GapTopKeyListener(this));
		gapLeftField = new JTextField(3);
		gapLeftField.addKeyListener(new GapLeftKeyListener(this));
		gapBottomField = new JTextField(3);
		gapBottomField.addKeyListener(new GapBottomKeyListener(this));
		gapRightField = new JTextField(3);
		gapRightField.addKeyListener(new GapRightKeyListener(this));
		showGapsBetweenPages = new JCheckBox(PdfFilter.E("")); //$NON-NLS-1$
		showPageBordersWhenNoPageGaps = new JCheckBox(JBIG2Exception.E("")); //$NON-NLS-1$
		showCoverPageDuringSideBySide = new JCheckBox(PdfFilter.E("")); //$NON-NLS-1$
		pageLayoutInitAsPerDoc = new JCheckBox(JBIG2Exception.E("")); //$NON-NLS-1$
		okButton = new JButton(PdfFilter.E("")); //$NON-NLS-1$
		okButton.setMnemonic('O');
		okButton.addActionListener(this);
		cancelButton = new JButton(JBIG2Exception.E("")); //$NON-NLS-1$
		cancelButton.setMnemonic('C');
		cancelButton.addActionListener(this);
	}
	
	private void loadSettings() {
		switch (pageDisplaySettings.getDpi()) {
			case 72:
				dpiCombo.setSelectedIndex(0);
				break;
			case 96:
				dpiCombo.setSelectedIndex(1);
				break;
			case 110:
				dpiCombo.setSelectedIndex(2);
				break;
		}
		switch (pageDisplaySettings.getPageLayout()) {
			case 1:
				pageLayoutCombo.setSelectedIndex(0);
				break;
			case 2:
				pageLayoutCombo.setSelectedIndex(1);
				break;
			case 3:
				pageLayoutCombo.setSelectedIndex(2);
				break;
			case 4:
				pageLayoutCombo.setSelectedIndex(3);
				break;
			case 5:
				pageLayoutCombo.setSelectedIndex(4);
				break;
			case 6:
				pageLayoutCombo.setSelectedIndex(5);
				break;
		}
		switch (pageDisplaySettings.getPageView()) {
			case 1:
				pageViewCombo.setSelectedIndex(0);
				break;
			case 2:
				pageViewCombo.setSelectedIndex(1);
				break;
			case 3:
				pageViewCombo.setSelectedIndex(2);
				break;
			case 4:
				pageViewCombo.setSelectedIndex(3);
				break;
		}
		pageColumnsField.setText(String.valueOf(pageDisplaySettings.getPageColumnsCustomCount()));
		gapTopField.setText(String.valueOf(pageDisplaySettings.getGapsBetweenPages().top));
		gapLeftField.setText(String.valueOf(pageDisplaySettings.getGapsBetweenPages().left));
		gapBottomField.setText(String.valueOf(pageDisplaySettings.getGapsBetweenPages().bottom));
		gapRightField.setText(String.valueOf(pageDisplaySettings.getGapsBetweenPages().right));
		pageLayoutInitAsPerDoc.setSelected(pageDisplaySettings.isPageLayoutInitAsPerDoc());
		showGapsBetweenPages.setSelected(pageDisplaySettings.isShowGapsBetweenPages());
		showPageBordersWhenNoPageGaps.setSelected(pageDisplaySettings.isShowPageBordersWhenNoPageGaps());
		showCoverPageDuringSideBySide.setSelected(pageDisplaySettings.isShowCoverPageDuringSideBySide());
	}
	
	private JPanel buildLayoutPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.lightGray), PdfFilter.E(""), TitledBorder.LEFT, TitledBorder.TOP)); //$NON-NLS-1$
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(3,3,3,3);
		panel.add(new JLabel(JBIG2Exception.E("")), gbc); //$NON-NLS-1$
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(pageLayoutCombo, gbc);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		panel.add(new JLabel(PdfFilter.E("")), gbc); //$NON-NLS-1$
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(pageColumnsField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		panel.add(new JLabel(JBIG2Exception.E("")), gbc); //$NON-NLS-1$
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(pageViewCombo, gbc);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(showCoverPageDuringSideBySide, gbc);

		return panel;
	}
	
	private JPanel buildDpiPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		panel.add(new JLabel(PdfFilter.E("")));
		panel.add(dpiCombo);
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.lightGray), JBIG2Exception.E(""), TitledBorder.LEFT, TitledBorder.TOP)); //$NON-NLS-1$
		return panel;
	}
	
	private JPanel buildGapsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.lightGray), PdfFilter.E(""), TitledBorder.LEFT, TitledBorder.TOP)); //$NON-NLS-1$
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(3,3,3,3);
		panel.add(new JLabel(JBIG2Exception.E("")), gbc); //$NON-NLS-1$
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(gapTopField, gbc);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(3,10,3,3);
		panel.add(new JLabel(PdfFilter.E("")), gbc); //$NON-NLS-1$
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.insets = new Insets(3,3,3,10);
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(gapLeftField, gbc);
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(3,10,3,3);
		panel.add(new JLabel(JBIG2Exception.E("")), gbc); //$NON-NLS-1$
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.insets = new Insets(3,3,3,10);
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(gapBottomField, gbc);
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(3,10,3,3);
		panel.add(new JLabel(PdfFilter.E("")), gbc); //$NON-NLS-1$
		gbc.gridx = 7;
		gbc.gridy = 0;
		gbc.insets = new Insets(3,3,3,10);
		gbc.anchor = GridBagConstraints.WEST;
		panel.add(gapRightField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 4;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(showGapsBetweenPages, gbc);
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.gridwidth = 4;
		panel.add(showPageBordersWhenNoPageGaps, gbc);
		
		return panel;
	}
	
	private JPanel buildButtonPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(10,5,10,5);
		panel.add(okButton, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10,5,10,5);
		panel.add(cancelButton, gbc);
		return panel;
	}
	
	private JPanel buildMainPanel() {
		initComponents();
		JPanel topPanel = buildLayoutPanel();
		JPanel topDpiPanel = buildDpiPanel();
		JPanel middlePanel = buildGapsPanel();
		JPanel bottomPanel = buildButtonPanel();
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3,3,3,3);
		panel.add(topPanel, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(topDpiPanel, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		panel.add(middlePanel, gbc);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(pageLayoutInitAsPerDoc, gbc);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.EAST;
		panel.add(bottomPanel, gbc);
		return panel;
	}
	
	public void showDialog(boolean modal) {
		setModal(modal);
		loadSettings();
		SwingUtilities.updateComponentTreeUI(this);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == okButton) {
			int defaultPageColumnsCustomCount = 1;
			pageColumnsCustomCount = defaultPageColumnsCustomCount;
			try {
				pageColumnsCustomCount = Integer.parseInt(pageColumnsField.getText());
				if(pageColumnsCustomCount <= 0) {
					JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
					pageColumnsCustomCount = defaultPageColumnsCustomCount;
					pageColumnsField.requestFocusInWindow();
					return;
				}
			} catch(NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				pageColumnsCustomCount = defaultPageColumnsCustomCount;
				pageColumnsField.requestFocusInWindow();
				return;
			}
			int defaultGapTop = 4;
			int defaultGapLeft = 4;
			int defaultGapBottom = 4;
			int defaultGapRight = 4;
			gapTop = defaultGapTop;
			try {
				gapTop = Integer.parseInt(gapTopField.getText());
				if((gapTop <= 0) || (gapTop > 100)) {
					JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
					gapTop = defaultGapTop;
					gapTopField.requestFocusInWindow();
					return;
				}
			} catch(NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				gapTop = defaultGapTop;
				gapTopField.requestFocusInWindow();
				return;
			}
			gapLeft = defaultGapLeft;
			try {
				gapLeft = Integer.parseInt(gapLeftField.getText());
				if((gapLeft <= 0) || (gapLeft > 100)) {
					JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
					gapLeft = defaultGapLeft;
					gapLeftField.requestFocusInWindow();
					return;
				}
			} catch(NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				gapLeft = defaultGapLeft;
				gapLeftField.requestFocusInWindow();
				return;
			}
			gapBottom = defaultGapBottom;
			try {
				gapBottom = Integer.parseInt(gapBottomField.getText());
				if((gapBottom <= 0) || (gapBottom > 100)) {
					JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
					gapBottom = defaultGapBottom;
					gapBottomField.requestFocusInWindow();
					return;
				}
			} catch(NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				gapBottom = defaultGapBottom;
				gapBottomField.requestFocusInWindow();
				return;
			}
			gapRight = defaultGapRight;
			try {
				gapRight = Integer.parseInt(gapRightField.getText());
				if((gapRight <= 0) || (gapRight > 100)) {
					JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
					gapRight = defaultGapRight;
					gapRightField.requestFocusInWindow();
					return;
				}
			} catch(NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				gapRight = defaultGapRight;
				gapRightField.requestFocusInWindow();
				return;
			}
			
			// All verifications passed, now apply user chosen settings
			try {
				applySettings();
			} catch (PdfException pdfe) {
				// Ignored
			}
			if(pageLayoutInitAsPerDoc.isSelected())
				JOptionPane.showMessageDialog(this, JBIG2Exception.E(""), PdfFilter.E(""), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			this.dispose();
		} else if(e.getSource() == cancelButton) {
			// Cancel user's choices by not implementing them to UI
			// and close the dialog
			this.dispose();
		}
	}
	
	private void applySettings() throws PdfException {
		switch(dpiCombo.getSelectedIndex()) {
			case 0:
				pageDisplaySettings.setDpi(72);
				break;
			case 1:
				pageDisplaySettings.setDpi(96);
				break;
			case 2:
				pageDisplaySettings.setDpi(110);
				break;
		}
		switch(pageLayoutCombo.getSelectedIndex()) {
			case 0:
				pageDisplaySettings.setPageLayout(1);
				break;
			case 1:
				pageDisplaySettings.setPageLayout(2);
				break;
			case 2:
				pageDisplaySettings.setPageLayout(3);
				break;
			case 3:
				pageDisplaySettings.setPageLayout(4);
				break;
			case 4:
				pageDisplaySettings.setPageLayout(5);
				break;
			case 5:
				pageDisplaySettings.setPageLayout(6);
				break;
		}
		switch(pageViewCombo.getSelectedIndex()) {
			case 0:
				pageDisplaySettings.setPageView(1);
				break;
			case 1:
				pageDisplaySettings.setPageView(2);
				break;
			case 2:
				pageDisplaySettings.setPageView(3);
				break;
			case 3:
				pageDisplaySettings.setPageView(4);
				break;
		}
		pageDisplaySettings.setPageColumnsCustomCount(pageColumnsCustomCount);
		pageDisplaySettings.setGapsBetweenPages(new Insets(gapTop, gapLeft, gapBottom, gapRight));
		pageDisplaySettings.setPageLayoutInitAsPerDoc(pageLayoutInitAsPerDoc.isSelected());
		pageDisplaySettings.setShowGapsBetweenPages(showGapsBetweenPages.isSelected());
		pageDisplaySettings.setShowPageBordersWhenNoPageGaps(showPageBordersWhenNoPageGaps.isSelected());
		pageDisplaySettings.setShowCoverPageDuringSideBySide(showCoverPageDuringSideBySide.isSelected());
	}
}
