package com.brinemex.pdfone;

import java.io.IOException;

import javax.swing.SwingUtilities;

class ViewerChangeHandler implements PdfDocumentChangeHandler {

    private PdfViewer viewer;
    
    public ViewerChangeHandler(PdfViewer viewer) {
	this.viewer = viewer;
    }
    
    public void onLoad() throws PdfException, IOException {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    viewer.refresh();
		}
	    });
    }
    
    public void onClose() throws PdfException, IOException {
	viewer.closeDocument();
    }

}
