package com.brinemex.pdfone;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PrintSetupDialog$2 extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private final PrintSetupDialog dialog;

	public void actionPerformed(ActionEvent arg0) {
		dialog.dispose();
	}

	PrintSetupDialog$2(PrintSetupDialog dialog) {
		this.dialog = dialog;
	}
}
