package com.brinemex.pdfone;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/*
 * Lets only digits into the bottom gap field of the page display dialog.
 */
class GapBottomKeyListener implements KeyListener {
	private PageDisplayDialog dialog;

	GapBottomKeyListener(PageDisplayDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (!Character.isDigit(c) && !Character.isISOControl(c)) {
			e.consume();
			dialog.gapBottomField.getToolkit().beep();
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
