package com.brinemex.pdfone;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/*
 * Lets only digits into the page columns field of the page display dialog.
 */
class PageColumnsKeyListener implements KeyListener {
	private PageDisplayDialog dialog;

	PageColumnsKeyListener(PageDisplayDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (!Character.isDigit(c) && !Character.isISOControl(c)) {
			e.consume();
			dialog.pageColumnsField.getToolkit().beep();
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
