package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PagePreviewPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	int trackingPageNum = 0;
	JPanel previewPanel;
	JLabel previewLabel;
	private PdfViewer viewer;
	JLabel pageNumberLabel;
	protected boolean showPagePreviewImage;

	@Override
	public Dimension getPreferredSize() {
		int width = 0;
		int height = 0;
		Icon icon = previewLabel.getIcon();
		if(icon == null) {
			width = pageNumberLabel.getWidth();
			height = pageNumberLabel.getHeight();
		} else {
			width = previewLabel.getWidth();
			height = previewLabel.getHeight();
		}
		return new Dimension(width,height);
	}
	
	// If PDF has only one page then no need to show tracking labels.
	synchronized void refreshPreview(int pageNum) {
		if(viewer.document.getPageCount() == 1) return;
		if(viewer.document.getPageCount() == 2) {
			int pageLayout = viewer.getPageLayout();
			if(pageLayout == 3)
				if(!viewer.isShowCoverPageDuringSideBySide()) return;
		}
		Rectangle rect = viewer.pageContainer.getVisibleRect();
		int x = rect.x + (rect.width - previewPanel.getSize().width - 25);
		int y = rect.y + (rect.height - previewPanel.getSize().height) / 2;
		if(showPagePreviewImage) {
			if(!previewLabel.isVisible())
				previewLabel.setVisible(true);
			try {
				if(previewLabel.getIcon() == null || pageNum != trackingPageNum) {
					ImageIcon pageImage = viewer.document.getPageAsImageIcon(
							trackingPageNum,
							150,
							viewer.getRotationAngle());
					previewLabel.setIcon(pageImage);
				}
			} catch (Exception e) {
				previewLabel.setIcon(null);
			}
		} else {
			previewLabel.setIcon(null);
			previewLabel.setVisible(false);
		}
		previewPanel.setBounds(x, y, previewPanel.getPreferredSize().width, previewPanel.getPreferredSize().height);
		previewPanel.setVisible(true);
		previewPanel.repaint();
	}

	public PagePreviewPanel(final PdfViewer viewer, boolean showPagePreviewImage) {
		this(viewer);
		this.showPagePreviewImage = showPagePreviewImage;
	}
	
	public PagePreviewPanel(final PdfViewer viewer) {
		super();
		this.viewer = viewer;
		GridBagLayout gridBagLayout = new GridBagLayout();
		previewPanel = new JPanel(gridBagLayout);
		previewPanel.setBackground(Color.black);
		previewPanel.setBorder(BorderFactory.createEtchedBorder());
		showPagePreviewImage = viewer.isShowPagePreviewOnScrolling();
		previewLabel = new JLabel();
		pageNumberLabel = new JLabel(""); 
		pageNumberLabel.setBackground(Color.black);
		pageNumberLabel.setForeground(Color.white);
		pageNumberLabel.setOpaque(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		previewPanel.add(previewLabel, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		previewPanel.setVisible(false);
		previewPanel.add(pageNumberLabel, gbc);
		viewer.pageContainer.add(previewPanel);
		previewPanel.setSize(getPreferredSize().width,getPreferredSize().height);
	}

	synchronized void hidePreview() {
		previewLabel.setIcon(null);
		previewPanel.setVisible(false);
	}

	protected void setTrackingPageNum(int i) {
		if(i <= 0) return;
		int lastPageNum = trackingPageNum;
		this.trackingPageNum = i;
		String pg = PdfPageElement.decodeString("");
		String of = PdfException.decodeString("");
		String tempString = new StringBuffer().insert(0, 
					PdfMessages.getString(PdfException.decodeString(""))).
					append(pg).toString();
		String tempString2 = new StringBuffer().insert(0, of).
					append(PdfMessages.getString(pg)).
					append(of).toString();
		pageNumberLabel.setText(
				new StringBuffer().insert(0, tempString).
					append(trackingPageNum).
					append(tempString2).
					append(viewer.document.getPageCount()).
					toString());
		if(viewer.isShowPageNumberLabelOnScrolling() || (showPagePreviewImage &&
				(viewer.getPageLayout() == 1 ||
				viewer.getPageLayout() == 3))) {
				refreshPreview(lastPageNum);
		}
	}
		
}
