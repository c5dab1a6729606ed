package com.brinemex.pdfone;

import java.util.ArrayList;

class BlockingObjectQueue {
	ArrayList items = null;

	public synchronized Object get() {
		awaitNotEmpty();
		return items.remove(0);
	}

	public synchronized void put(Object aItem) {
		items.add(aItem);
		this.notify();
	}

	private synchronized void awaitNotEmpty() {
		while (items.isEmpty()) {
			try {
				synchronized (items) {
					this.wait();
				}
			} catch (InterruptedException ex) {
				// interrupted: check the queue again
			}
		}
	}

	public BlockingObjectQueue() {
		items = new ArrayList();
	}

	public static class PdfEndOfViewerObjects {
		PdfEndOfViewerObjects() {}
	}
}
