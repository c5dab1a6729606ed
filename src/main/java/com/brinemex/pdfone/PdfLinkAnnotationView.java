/*
 * A transparent Swing component laid over a link annotation's rectangle on a page view.
 * resetBounds maps that rectangle through the view's rotation and zoom into pixel bounds. A click
 * runs the link's actions in list order: go-to actions change the page with history entries around
 * the jump, URI actions open through BrowserLauncher, and named actions turn pages. Any exception
 * goes to the viewer's render error handler.
 */
package com.brinemex.pdfone;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;

/*
 * A transparent area over a link annotation of a page view: it shows a
 * hand cursor and carries out the actions of the link when clicked.
 */
class PdfLinkAnnotationView extends JComponent {
	private static final long serialVersionUID = 1L;
	private PdfViewer viewer;
	private PdfLinkAnnot linkAnnot;
	private PdfRect linkRect;

	PdfLinkAnnotationView(PdfViewer viewer, PageView pageView, PdfLinkAnnot linkAnnot) {
		this.viewer = viewer;
		this.linkAnnot = linkAnnot;
		this.linkRect = linkAnnot.getRect();
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				runActions();
			}
		});
		resetBounds(pageView.getZoom(), pageView.getRotation(), pageView.getSize());
	}

	// places the area over the link for the zoom and rotation of the page view
	void resetBounds(double zoom, int rotation, Dimension pageSize) {
		double x = linkRect.getX(), y = linkRect.getY();
		double w = linkRect.getWidth(), h = linkRect.getHeight();
		double pw, ph;
		// At 90 and 270 degrees the view's sides are swapped, so the unzoomed page width comes
		// from the view height and the page height from the view width.
		if (rotation == 90 || rotation == 270) {
			pw = pageSize.height / zoom;
			ph = pageSize.width / zoom;
		} else {
			pw = pageSize.width / zoom;
			ph = pageSize.height / zoom;
		}
		double bx = x, by = y, bw = w, bh = h;
		if (rotation == 90) {
			// For example, on a 612 x 792 page at 90 degrees, the link x=100, y=50, w=200, h=20
			// gives bx=792-50-20=722, by=100, bw=20, bh=200.
			bx = ph - y - h; by = x; bw = h; bh = w;
		} else if (rotation == 180) {
			bx = pw - x - w; by = ph - y - h;
		} else if (rotation == 270) {
			bx = y; by = pw - x - w; bw = h; bh = w;
		}
		// Position is rounded, but size is rounded up so the area never comes out narrower than
		// the link; bw=20 at zoom 1.5 gives 30 pixels.
		setBounds((int) Math.round(bx * zoom), (int) Math.round(by * zoom),
				(int) Math.ceil(bw * zoom), (int) Math.ceil(bh * zoom));
	}

	private void runActions() {
		try {
			List actions = linkAnnot.getAllActions();
			if (actions == null) {
				return;
			}
			for (int i = 0; i < actions.size(); i++) {
				PdfAction action = (PdfAction) actions.get(i);
				// action types: 1 = go-to, 3 = URI, 13 = named
				switch (action.getActionType()) {
				case 1:
					// The view is recorded before and after the page change.
					viewer.addCurrentViewToHistoryManager(false);
					viewer.setCurrentPage(((PdfGotoAction) action).getPageNo());
					viewer.addCurrentViewToHistoryManager(true);
					break;
				case 3:
					BrowserLauncher.openURL(((PdfURIAction) action).getUri());
					break;
				case 13:
					// Named codes other than 5 to 8 do nothing.
					switch (((PdfNamedAction) action).getNamedAction()) {
					case 5: viewer.nextPage(); break;
					case 6: viewer.previousPage(); break;
					case 7: viewer.firstPage(); break;
					case 8: viewer.lastPage(); break;
					}
					break;
				}
			}
		} catch (Exception e) {
			// The first failing action ends the loop, so later actions in the list are not run.
			viewer.sendErrorToRenderErrorHandler(e);
		}
	}
}
