/*
 * Shows a PdfDocument as a grid of PageView components inside a scroll pane and keeps the current
 * page, zoom, rotation and layout settings. Setting or loading a document leads to rebuildPages on
 * the Swing event thread, which makes one PageView per page, places them in rows and columns,
 * scrolls to the current page and starts background rendering. A dispatcher thread hands each page
 * not yet in pageObjectCache to one of two PoolWorkers taken from a WorkQueue. Page navigation and
 * destination methods move the view through scrollToPage, and closeDocument stops the workers and
 * clears all page state.
 */
package com.brinemex.pdfone;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * <p>A Swing component that shows the pages of a <code>PdfDocument</code>.
 * Pages are laid out one under the other, side by side or in columns, and
 * can be zoomed, rotated and navigated. Its bean properties are described
 * by <code>PdfViewerBeanInfo</code>.</p>
 */
public class PdfViewer extends JPanel {
	private static final long serialVersionUID = 1L;

	// layouts: 1 single page, 2 continuous, 3 side by side, 4 side by side continuous, 5 custom columns
	PdfDocument document;
	/**
	 * Password from loadDocument; a null argument is stored as an empty string.
	 */
	String internalPassword;
	/**
	 * 1-based page at the top of the view; rebuildPages clamps it to the page count.
	 */
	int currentPage = 1;
	/**
	 * columns() gives two columns for layouts 3 and 4, pageColumnsCustomCount for 5 and 6, and one
	 * otherwise.
	 */
	int layoutMode = 2;
	int mouseInteractivityMode;
	JPanel pageContainer;
	List pageList = new ArrayList();
	/**
	 * Keys are Integer page numbers; the dispatcher skips pages already present. Cleared on every
	 * rebuild and close.
	 */
	Hashtable pageObjectCache = new Hashtable();
	PdfBookmarks pdfViewerBookmarks;
	/**
	 * Set by closeDocument and cleared by rebuildPages; the dispatcher loop checks it before each
	 * page.
	 */
	boolean renderStopped;
	int selectionPageNumber = -1;
	Rectangle selectionRectangle = new Rectangle();
	JViewport viewport;

	private JScrollPane scrollPane;
	private PageScrollModel scrollModel;
	/**
	 * Zoom in percent; setZoomInternal ignores zero, negative and unchanged values.
	 */
	private int zoom = 100;
	/**
	 * Screen resolution used to turn points into pixels as dpi / 72 when zooming to an area.
	 */
	private int dpi = 96;
	private int rotation;
	/**
	 * setZoom and the point or area jumps set 1, fit width sets 2, fit page sets 3.
	 */
	private int pageView = 1;
	private int pageColumnsCustomCount = 1;
	private Insets gapsBetweenPages = new Insets(4, 4, 4, 4);
	private boolean showGapsBetweenPages = true;
	private boolean showPageBordersWhenNoPageGaps = true;
	/**
	 * With two columns every page moves one slot right, so page 1 sits alone in the right cell of
	 * the first row.
	 */
	private boolean showCoverPageDuringSideBySide;
	private boolean showPageNumberLabelOnScrolling = true;
	private boolean showPagePreviewOnScrolling;
	private boolean renderingSuspended;
	private boolean documentLoaded;
	private PdfRenderErrorHandler renderErrorHandler;
	private PdfViewerChangeHandler viewerChangeHandler;
	private PdfViewerPageHandler viewerPageHandler;
	/**
	 * Added to each document on setDocument and removed again in closeDocument.
	 */
	private ViewerChangeHandler documentChangeHandler = new ViewerChangeHandler(this);
	private ViewHistory viewHistory = new ViewHistory();

	private static final int WORKER_COUNT = 2;
	/**
	 * The dispatcher takes a free worker from this queue with remove; its loop ends on
	 * InterruptedException.
	 */
	private WorkQueue idleWorkers;
	private Vector runningWorkers = new Vector();
	private PoolWorker[] workers;
	private Thread dispatcher;

	public PdfViewer() {
		setLayout(new BorderLayout());
		// No layout manager: layoutPages sets the bounds of every PageView itself.
		pageContainer = new JPanel(null);
		pageContainer.setBackground(Color.gray);
		scrollPane = new JScrollPane(pageContainer);
		viewport = scrollPane.getViewport();
		JScrollBar sb = scrollPane.getVerticalScrollBar();
		sb.setUnitIncrement(16);
		// The vertical scroll bar gets a PageScrollModel; rebuildPages replaces it with a new one.
		scrollModel = new PageScrollModel(this, sb, 0, 0, 0, 0);
		sb.setModel(scrollModel);
		add(scrollPane, BorderLayout.CENTER);
	}

	/** Shows a document that is loaded or will be loaded. */
	public synchronized void setDocument(PdfDocument document) {
		// Passing a different document closes the old one first, which stops its workers and
		// unhooks the change handler; the same document again skips this.
		if (this.document != null && this.document != document) {
			closeDocument();
		}
		this.document = document;
		if (document == null) {
			return;
		}
		document.addPdfDocumentChangeHandler(documentChangeHandler);
		// A document that is not loaded yet gets no page views here.
		if (document.isLoaded()) {
			refresh();
		}
	}

	public synchronized void loadDocument(String fileName, String password) throws IOException, PdfException {
		internalPassword = (password == null) ? "" : password;
		PdfDocument tempDocument = new PdfDocument();
		// The password handler is installed before load runs.
		tempDocument.setOnPasswordHandler(new ViewerPasswordHandler(this));
		tempDocument.load(fileName);
		setDocument(tempDocument);
		// Marks the document as opened by the viewer, so closeDocument will close it; a document
		// passed to setDocument directly is left open. setDocument runs closeDocument on an old
		// document before this flag is set.
		documentLoaded = true;
	}

	public synchronized void loadDocument(String fileName) throws IOException, PdfException {
		loadDocument(fileName, "");
	}

	public PdfProDocument getDocument() {
		return document;
	}

	/** Stops rendering and removes the document from the viewer. */
	public synchronized void closeDocument() {
		// Set before the workers stop so that the dispatcher loop ends at its next page check.
		renderStopped = true;
		stopWorkers();
		if (document != null) {
			document.removePdfDocumentChangeHandler(documentChangeHandler);
			// Only a document opened by loadDocument is closed; errors from close go to the render
			// error handler.
			if (documentLoaded) {
				try {
					document.close();
				} catch (Exception e) {
					sendErrorToRenderErrorHandler(e);
				}
			}
		}
		documentLoaded = false;
		document = null;
		pdfViewerBookmarks = null;
		pageObjectCache.clear();
		pageList.clear();
		viewHistory.clear();
		currentPage = 1;
		// The fields above are cleared at once on the calling thread; the Swing components are
		// emptied on the event thread.
		Runnable r = new Runnable() {
			public void run() {
				pageContainer.removeAll();
				pageContainer.setPreferredSize(new Dimension(0, 0));
				pageContainer.revalidate();
				pageContainer.repaint();
			}
		};
		runOnEventThread(r);
	}

	/** Builds the page views of the document again. */
	public void refresh() {
		// rebuildPages works on Swing components, so it runs on the event thread; from another
		// thread it is queued and runs later.
		Runnable r = new Runnable() {
			public void run() {
				rebuildPages();
			}
		};
		runOnEventThread(r);
	}

	private synchronized void rebuildPages() {
		// Stays true for the whole rebuild and can be read through isRenderingSuspended.
		renderingSuspended = true;
		// Workers stop and the cache empties so rendering starts over for the new page views.
		stopWorkers();
		pageObjectCache.clear();
		pageList.clear();
		pageContainer.removeAll();
		// Cleared again after closeDocument may have set it, so the new dispatcher loop can run.
		renderStopped = false;
		if (document != null && document.isLoaded()) {
			try {
				int count = document.getPageCount();
				for (int i = 1; i <= count; i++) {
					PageView view = new PageView(i, this);
					pageList.add(view);
					pageContainer.add(view);
				}
				pdfViewerBookmarks = new PdfBookmarks(document);
			} catch (Exception e) {
				sendErrorToRenderErrorHandler(e);
			}
		}
		// the scroll model adds its page preview panels to the container
		scrollModel = new PageScrollModel(this, scrollPane.getVerticalScrollBar(), 0, 0, 0, 0);
		scrollPane.getVerticalScrollBar().setModel(scrollModel);
		layoutPages();
		renderingSuspended = false;
		// Clamps the page when the new page set is shorter; with no pages it becomes 1 and
		// scrollToPage then does nothing.
		if (currentPage > pageList.size()) {
			currentPage = Math.max(1, pageList.size());
		}
		scrollToPage(currentPage, 0, 0);
		startWorkers();
	}

	private static void runOnEventThread(Runnable r) {
		// On the event dispatch thread the task runs at once, so refresh from the UI rebuilds
		// before returning; elsewhere invokeLater queues it.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	// renders the pages in the background into pageObjectCache
	private void startWorkers() {
		// No workers start without a document or pages.
		if (document == null || pageList.isEmpty()) {
			return;
		}
		// A new queue and new workers are made each time, since stopWorkers drops the old array.
		idleWorkers = new WorkQueue(WORKER_COUNT);
		workers = new PoolWorker[WORKER_COUNT];
		for (int i = 0; i < WORKER_COUNT; i++) {
			workers[i] = new PoolWorker(idleWorkers, runningWorkers);
		}
		final PdfDocument doc = document;
		final int count = pageList.size();
		final WorkQueue queue = idleWorkers;
		dispatcher = new Thread(new Runnable() {
			public void run() {
				try {
					// Comparing doc with the document field on each page ends this loop once
					// another document is set, even without an interrupt.
					for (int i = 1; i <= count && !renderStopped && doc == document; i++) {
						if (pageObjectCache.containsKey(new Integer(i))) {
							continue;
						}
						// The worker taken from the idle queue renders page i of doc through
						// PageRenderWorker.
						PoolWorker worker = (PoolWorker) queue.remove();
						worker.process(new PageRenderWorker(PdfViewer.this, doc, i));
					}
				} catch (InterruptedException e) {
					// the workers were stopped
				} catch (Exception e) {
					sendErrorToRenderErrorHandler(e);
				}
			}
		});
		// A daemon thread does not keep the JVM running.
		dispatcher.setDaemon(true);
		dispatcher.start();
	}

	private void stopWorkers() {
		// The dispatcher is interrupted and forgotten; its loop also ends on renderStopped or a
		// document change.
		if (dispatcher != null) {
			dispatcher.interrupt();
			dispatcher = null;
		}
		if (workers == null) {
			return;
		}
		// Each worker gets stopTaskExecution and stopRequest; then the array and runningWorkers
		// are dropped so startWorkers builds a new set.
		for (int i = 0; i < workers.length; i++) {
			workers[i].stopTaskExecution();
			workers[i].stopRequest();
		}
		workers = null;
		runningWorkers.clear();
	}

	/**
	 * Columns per row: 2 for layouts 3 and 4, pageColumnsCustomCount (at least 1) for 5 and 6,
	 * otherwise 1.
	 */
	private int columns() {
		switch (layoutMode) {
		case 3:
		case 4:
			return 2;
		case 5:
		case 6:
			return Math.max(1, pageColumnsCustomCount);
		default:
			return 1;
		}
	}

	/**
	 * Grid slot of a 0-based page index. With the cover page and two columns, index 0 goes to slot
	 * 1 (right cell of row 0) and pages 2 and 3 fill row 1.
	 */
	private int slotOf(int index) {
		return (showCoverPageDuringSideBySide && columns() == 2) ? index + 1 : index;
	}

	// places the page views in rows and columns
	void layoutPages() {
		int cols = columns();
		int n = pageList.size();
		Insets gap = showGapsBetweenPages ? gapsBetweenPages : new Insets(0, 0, 0, 0);
		// Row count from the last page's slot: 5 pages, 2 columns, cover on gives slotOf(4) = 5
		// and 5 / 2 + 1 = 3 rows. With no pages this can be 0, so rowHeight keeps at least one
		// entry.
		int rows = (slotOf(n - 1) / cols) + 1;
		int[] colWidth = new int[cols];
		int[] rowHeight = new int[Math.max(rows, 1)];
		Dimension[] sizes = new Dimension[n];
		// Each column is as wide as its widest page and each row as tall as its tallest page.
		for (int i = 0; i < n; i++) {
			sizes[i] = ((PageView) pageList.get(i)).getPreferredSize();
			int slot = slotOf(i);
			colWidth[slot % cols] = Math.max(colWidth[slot % cols], sizes[i].width);
			rowHeight[slot / cols] = Math.max(rowHeight[slot / cols], sizes[i].height);
		}
		int totalWidth = 0;
		for (int c = 0; c < cols; c++) {
			// Every column adds its left and right gap; e.g. columns 600 and 612 wide with 4 px
			// gaps give 1228.
			totalWidth += colWidth[c] + gap.left + gap.right;
		}
		int totalHeight = 0;
		for (int r = 0; r < rowHeight.length; r++) {
			totalHeight += rowHeight[r] + gap.top + gap.bottom;
		}
		// Centers the grid when the viewport is wider; never below 0.
		int offsetX = Math.max(0, (viewport.getExtentSize().width - totalWidth) / 2);
		for (int i = 0; i < n; i++) {
			int slot = slotOf(i);
			int x = offsetX, y = 0;
			for (int c = 0; c < slot % cols; c++) {
				x += colWidth[c] + gap.left + gap.right;
			}
			for (int r = 0; r < slot / cols; r++) {
				y += rowHeight[r] + gap.top + gap.bottom;
			}
			// Inside its cell a page is centered horizontally and sits at the top of its row below
			// the top gap.
			x += gap.left + (colWidth[slot % cols] - sizes[i].width) / 2;
			y += gap.top;
			((PageView) pageList.get(i)).setBounds(x, y, sizes[i].width, sizes[i].height);
		}
		// The preferred size sets the scroll range of the viewport.
		pageContainer.setPreferredSize(new Dimension(totalWidth, totalHeight));
		pageContainer.revalidate();
		pageContainer.repaint();
	}

	private Rectangle pageBounds(int pageNum) {
		// Null for numbers outside 1..page count; callers then do nothing.
		if (pageNum < 1 || pageNum > pageList.size()) {
			return null;
		}
		return ((PageView) pageList.get(pageNum - 1)).getBounds();
	}

	// scrolls so that a point of a page (in page pixels) is at the top left of the view
	private void scrollToPage(int pageNum, int dx, int dy) {
		Rectangle r = pageBounds(pageNum);
		if (r == null) {
			return;
		}
		currentPage = pageNum;
		int top = showGapsBetweenPages ? gapsBetweenPages.top : 0;
		Dimension extent = viewport.getExtentSize();
		Dimension view = pageContainer.getPreferredSize();
		// dx of 0 keeps the current horizontal position; otherwise x is clamped to 0..view width
		// minus extent width. y puts the page top below its top gap at the top of the view,
		// clamped to the scroll range; e.g. page at y 812, gap 4, dy 0 gives 808.
		int x = (dx == 0) ? viewport.getViewPosition().x : Math.max(0, Math.min(r.x + dx, view.width - extent.width));
		int y = Math.max(0, Math.min(r.y - top + dy, Math.max(0, view.height - extent.height)));
		// The scroll model is told not to act on the value change this viewport move causes, and
		// lastValue records the new y afterwards.
		scrollModel.setCanDoValueChange(false);
		viewport.setViewPosition(new Point(x, y));
		scrollModel.setCanDoValueChange(true);
		scrollModel.lastValue = y;
		// The handler hears every call, even when the page stays the same.
		if (viewerChangeHandler != null) {
			viewerChangeHandler.onPageChange(this, currentPage);
		}
	}

	/** Page shown at a position of the vertical scroll bar. */
	int getCurrentlyShowingPageNumber(int scrollValue) {
		for (int i = 0; i < pageList.size(); i++) {
			Rectangle r = ((PageView) pageList.get(i)).getBounds();
			// First page, in page order, whose bottom is more than one pixel below the value; e.g.
			// 800-pixel pages at y 4 and 812 with value 805: 804 is not above 806, so page 2. Past
			// the end the last page, or 1 with no pages.
			if (r.y + r.height > scrollValue + 1) {
				return i + 1;
			}
		}
		return Math.max(1, pageList.size());
	}

	void updateCurrentlyShowingPageNumber() {
		int page = getCurrentlyShowingPageNumber(scrollPane.getVerticalScrollBar().getModel().getValue());
		// The handler is told only when the page actually changes.
		if (page != currentPage) {
			currentPage = page;
			if (viewerChangeHandler != null) {
				viewerChangeHandler.onPageChange(this, currentPage);
			}
		}
	}

	// single page layout: snap to the page nearest to the scroll position
	void adjustValForSingleLayout(int scrollValue) {
		// Snaps to the page whose top edge is nearest the scroll value.
		adjustValForSingleLayout(scrollValue, nearestPage(scrollValue));
	}

	/**
	 * The view moves to the top of pageNum through scrollToPage.
	 */
	void adjustValForSingleLayout(int scrollValue, int pageNum) {
		scrollToPage(pageNum, 0, 0);
	}

	// side by side, not continuous: snap to the row nearest to the scroll position
	void adjustValForSBSNonConLayout(int scrollValue) {
		adjustValForSBSNonConLayout(scrollValue, nearestPage(scrollValue));
	}

	void adjustValForSBSNonConLayout(int scrollValue, int pageNum) {
		// Snaps to the first page of pageNum's row so the whole row starts at the top.
		scrollToPage(firstPageOfRow(pageNum), 0, 0);
	}

	/**
	 * Page whose top y is closest to scrollValue; on a tie the lower page number wins, and 1 is
	 * returned when there are no pages.
	 */
	private int nearestPage(int scrollValue) {
		int best = 1;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < pageList.size(); i++) {
			int d = Math.abs(((PageView) pageList.get(i)).getY() - scrollValue);
			if (d < bestDistance) {
				bestDistance = d;
				best = i + 1;
			}
		}
		return best;
	}

	/**
	 * Maps a page to the first page of its grid row, undoing the cover shift; e.g. cover on, two
	 * columns, page 5: slot 5, row start 4, index 3, page 4. For page 1 the index is -1 and is
	 * raised to page 1.
	 */
	private int firstPageOfRow(int pageNum) {
		int cols = columns();
		int slot = slotOf(pageNum - 1);
		int first = (slot / cols) * cols;
		int index = (showCoverPageDuringSideBySide && cols == 2) ? first - 1 : first;
		return Math.max(1, index + 1);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int pageNum) {
		scrollToPage(pageNum, 0, 0);
	}

	/**
	 * Shows a page for a destination type: 0, 1 and 2, 3 keep a vertical or
	 * horizontal position, 4 fits the page, 5 fits the page width.
	 */
	public void setCurrentPage(int pageNum, int destinationType) {
		Rectangle r = pageBounds(pageNum);
		if (r == null) {
			return;
		}
		Dimension extent = viewport.getExtentSize();
		if (destinationType == 4 || destinationType == 5) {
			// the page size in pixels grows with the zoom
			double z = zoom * (double) extent.width / r.width;
			if (destinationType == 4) {
				z = Math.min(z, zoom * (double) extent.height / r.height);
				pageView = 3;
			} else {
				pageView = 2;
			}
			// Floored to whole percent and at least 1; other destination types only scroll to the
			// page top.
			setZoomInternal((int) Math.max(1, Math.floor(z)));
		}
		scrollToPage(pageNum, 0, 0);
	}

	public void setCurrentPage(int pageNum, int destinationType, Point position) {
		Rectangle r = pageBounds(pageNum);
		if (r == null) {
			return;
		}
		PageView view = (PageView) pageList.get(pageNum - 1);
		// The position is in page units and the PageView's zoom turns it into pixels; types 0 and
		// 1 offset vertically, 2 and 3 horizontally, others go to the page top.
		double scale = view.getZoom();
		int dx = 0, dy = 0;
		if (destinationType == 0 || destinationType == 1) {
			dy = (int) (position.y * scale);
		} else if (destinationType == 2 || destinationType == 3) {
			dx = (int) (position.x * scale);
		}
		scrollToPage(pageNum, dx, dy);
	}

	public void setCurrentPage(int pageNum, Point position, double zoomFactor) {
		// The factor is truncated to a whole percent; zero or negative keeps the current zoom. The
		// zoom changes before the page scale below is read.
		if (zoomFactor > 0 && (int) zoomFactor != zoom) {
			pageView = 1;
			setZoomInternal((int) zoomFactor);
		}
		Rectangle r = pageBounds(pageNum);
		if (r == null) {
			return;
		}
		double scale = ((PageView) pageList.get(pageNum - 1)).getZoom();
		scrollToPage(pageNum, (int) (position.x * scale), (int) (position.y * scale));
	}

	/** Zooms so that an area of a page (in points) fills the view, and shows it. */
	public void setCurrentPage(int pageNum, Rectangle2D area) {
		Rectangle r = pageBounds(pageNum);
		// A missing page or an empty area falls back to a plain page jump.
		if (r == null || area.getWidth() <= 0 || area.getHeight() <= 0) {
			setCurrentPage(pageNum);
			return;
		}
		Dimension extent = viewport.getExtentSize();
		double pixelsPerPoint = dpi / 72.0;
		// Zoom that fits the area in both directions; e.g. dpi 96 gives 4/3 pixels per point, and
		// a 300 by 200 point area in an 800 by 600 view gives min(800 / 400, 600 / 266.7) * 100 =
		// 200.
		double z = Math.min(extent.width / (area.getWidth() * pixelsPerPoint),
				extent.height / (area.getHeight() * pixelsPerPoint)) * 100;
		pageView = 1;
		setZoomInternal((int) Math.max(1, Math.floor(z)));
		double scale = ((PageView) pageList.get(pageNum - 1)).getZoom();
		scrollToPage(pageNum, (int) (area.getX() * scale), (int) (area.getY() * scale));
	}

	public void firstPage() {
		setCurrentPage(1);
	}

	public void lastPage() {
		setCurrentPage(pageList.size());
	}

	public void nextPage() {
		// In layout 3 a step is a whole row of two pages, otherwise one page; nothing happens when
		// the target page does not exist.
		int step = (layoutMode == 3) ? columns() : 1;
		if (currentPage + step <= pageList.size()) {
			setCurrentPage(currentPage + step);
		}
	}

	public void previousPage() {
		int step = (layoutMode == 3) ? columns() : 1;
		// When a full step would go below page 1, the view goes to page 1, e.g. from page 2 in
		// layout 3.
		if (currentPage - step >= 1) {
			setCurrentPage(currentPage - step);
		} else if (currentPage > 1) {
			setCurrentPage(1);
		}
	}

	// true: the view reached by a jump; false: the view left
	void addCurrentViewToHistoryManager(boolean afterJump) {
		// Page, scroll position and zoom are recorded on every call; only afterJump tells the
		// handler whether back and forward views exist.
		viewHistory.addView(new PageDestination(currentPage, viewport.getViewPosition(), zoom));
		if (afterJump && viewerChangeHandler != null) {
			viewerChangeHandler.onViewHistoryChange(this, viewHistory.hasPreviousView(),
					viewHistory.hasNextView());
		}
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		// Manual zoom sets page view 1; page sizes change, so the view scrolls to the current page
		// top again.
		pageView = 1;
		setZoomInternal(zoom);
		scrollToPage(currentPage, 0, 0);
	}

	private void setZoomInternal(int newZoom) {
		if (newZoom <= 0 || newZoom == zoom) {
			return;
		}
		zoom = newZoom;
		// The grid is laid out again before the handler hears the new zoom.
		layoutPages();
		if (viewerChangeHandler != null) {
			viewerChangeHandler.onZoomChange(this, zoom);
		}
	}

	public int getDpi() {
		return dpi;
	}

	public int getRotationAngle() {
		return rotation;
	}

	public void setRotationAngle(int angle) {
		// Brings any angle into 0..359; e.g. -90 gives 270 and 450 gives 90.
		rotation = ((angle % 360) + 360) % 360;
		layoutPages();
		if (viewerChangeHandler != null) {
			viewerChangeHandler.onRotationChange(this, rotation);
		}
	}

	public int getPageView() {
		return pageView;
	}

	public int getPageLayout() {
		return layoutMode;
	}

	public int getPageColumnsCustomCount() {
		return pageColumnsCustomCount;
	}

	public boolean isShowGapsBetweenPages() {
		return showGapsBetweenPages;
	}

	public boolean isShowPageBordersWhenNoPageGaps() {
		return showPageBordersWhenNoPageGaps;
	}

	public boolean isShowCoverPageDuringSideBySide() {
		return showCoverPageDuringSideBySide;
	}

	public boolean isShowPageNumberLabelOnScrolling() {
		return showPageNumberLabelOnScrolling;
	}

	public boolean isShowPagePreviewOnScrolling() {
		return showPagePreviewOnScrolling;
	}

	public boolean isRenderingSuspended() {
		return renderingSuspended;
	}

	/** Applies the settings of a page display settings dialog to the viewer. */
	public void setPageDisplaySettings(PdfViewerPageDisplaySettings settings) {
		// All settings are taken at once and the grid is laid out again without rebuilding pages
		// or scrolling.
		dpi = settings.getDpi();
		layoutMode = settings.getPageLayout();
		pageView = settings.getPageView();
		pageColumnsCustomCount = settings.getPageColumnsCustomCount();
		gapsBetweenPages = settings.getGapsBetweenPages();
		showGapsBetweenPages = settings.isShowGapsBetweenPages();
		showPageBordersWhenNoPageGaps = settings.isShowPageBordersWhenNoPageGaps();
		showCoverPageDuringSideBySide = settings.isShowCoverPageDuringSideBySide();
		layoutPages();
		// The handler hears only the DPI and layout changes, not page view, columns or gaps.
		if (viewerChangeHandler != null) {
			viewerChangeHandler.onDpiChange(this, dpi);
			viewerChangeHandler.onPageLayoutChange(this, layoutMode);
		}
	}

	public PdfRenderErrorHandler getRenderErrorHandler() {
		return renderErrorHandler;
	}

	public void setRenderErrorHandler(PdfRenderErrorHandler renderErrorHandler) {
		this.renderErrorHandler = renderErrorHandler;
	}

	public PdfViewerChangeHandler getViewerChangeHandler() {
		return viewerChangeHandler;
	}

	public void setViewerChangeHandler(PdfViewerChangeHandler viewerChangeHandler) {
		this.viewerChangeHandler = viewerChangeHandler;
	}

	public PdfViewerPageHandler getViewerPageHandler() {
		return viewerPageHandler;
	}

	public void setViewerPageHandler(PdfViewerPageHandler viewerPageHandler) {
		this.viewerPageHandler = viewerPageHandler;
	}

	void sendErrorToRenderErrorHandler(Exception e) {
		// Without a handler the stack trace goes to standard error. The dispatcher thread also
		// calls this, so the handler may run off the event thread.
		if (renderErrorHandler != null) {
			renderErrorHandler.onRenderError(this, e);
		} else {
			e.printStackTrace();
		}
	}
}
