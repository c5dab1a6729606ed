package com.brinemex.pdfone;

//Password handler that supplies the viewer's internal password.
class ViewerPasswordHandler implements PdfPasswordHandler {
	
	private PdfViewer viewer;
	
    public ViewerPasswordHandler(PdfViewer viewer) {
        super();
        this.viewer = viewer;
    }
    
	public String onPassword(PdfDocument document, boolean[] isRetry) {
		if(viewer.internalPassword == null) return "";
        return viewer.internalPassword;
    }
    
}
