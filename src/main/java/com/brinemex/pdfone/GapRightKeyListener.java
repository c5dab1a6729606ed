package com.brinemex.pdfone;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/*
 * Lets only digits into the right gap field of the page display dialog.
 */
class GapRightKeyListener implements KeyListener {
	private PageDisplayDialog dialog;

	GapRightKeyListener(PageDisplayDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (!Character.isDigit(c) && !Character.isISOControl(c)) {
			e.consume();
			dialog.gapRightField.getToolkit().beep();
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
