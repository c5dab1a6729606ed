package com.brinemex.pdfone;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/*
 * Lets only digits into the left gap field of the page display dialog.
 */
class GapLeftKeyListener implements KeyListener {
	private PageDisplayDialog dialog;

	GapLeftKeyListener(PageDisplayDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (!Character.isDigit(c) && !Character.isISOControl(c)) {
			e.consume();
			dialog.gapLeftField.getToolkit().beep();
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
