package com.brinemex.pdfone;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
 * Closes the page display dialog, e.g. on the escape key.
 */
class CloseDialogAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private PageDisplayDialog dialog;

	CloseDialogAction(PageDisplayDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
