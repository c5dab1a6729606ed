package com.brinemex.pdfone;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/*
 * Lets only digits into the top gap field of the page display dialog.
 */
class GapTopKeyListener implements KeyListener {
	private PageDisplayDialog dialog;

	GapTopKeyListener(PageDisplayDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (!Character.isDigit(c) && !Character.isISOControl(c)) {
			e.consume();
			dialog.gapTopField.getToolkit().beep();
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
