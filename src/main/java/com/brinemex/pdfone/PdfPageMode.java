package com.brinemex.pdfone;

public interface PdfPageMode {

	int USENONE = 0;

	// When the document opens, show the document outline panel.
	int USEOUTLINES = 1;

	// When the document opens, show the thumbnails panel.
	int USETHUMBS = 2;

	// When the document opens, enter full screen mode.
	int FULLSCREEN = 3;

	// When the document opens, show the optional content group panel.
	int USEOC = 4;

	// When the document opens, show the attachments panel.
	int USEATTACHMENTS = 5;
}
