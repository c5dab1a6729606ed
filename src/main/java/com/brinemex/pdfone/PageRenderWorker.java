package com.brinemex.pdfone;

import com.levigo.jbig2.decoder.arithmetic.CX;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

class PageRenderWorker implements Runnable {

	private PoolWorker worker;

	private int pageNumber;
	private PdfViewerPageRenderer renderTask;
	private BlockingObjectQueue objectQueue;
	private PdfViewer viewer;
	private Vector collectedObjects;
		
	public PageRenderWorker(PdfViewer viewer, PdfDocument document, int pageNumber) throws IOException, PdfException {
		this.viewer = viewer;
		this.pageNumber = pageNumber;
		objectQueue = new BlockingObjectQueue();
		collectedObjects = new Vector();
		
		renderTask = new PdfViewerPageRenderer(pageNumber, document
				, viewer.getRenderErrorHandler()
				, viewer, objectQueue);
	}

	public void run() {
		
		// The page is rendered on its own thread; the rendered objects
		// are collected from the queue until the end marker arrives.
		
		Thread t = new Thread(renderTask, "");
		t.setDaemon(true);
		t.start();
		
		while(worker.canContinueTaskExecution){
			Object obj = objectQueue.get();
			collectedObjects.add(obj);
			
			if(obj instanceof BlockingObjectQueue.PdfEndOfViewerObjects){
				break;
			}
		}
		
		if(worker.canContinueTaskExecution){
			if(collectedObjects != null && !collectedObjects.isEmpty()){
				Hashtable pageObjects = viewer.pageObjectCache;
				pageObjects.put(new Integer(pageNumber), collectedObjects);
			}
		}else{
			if(collectedObjects != null){
				collectedObjects.clear();
			}
			renderTask.finishRendering();
			try {
				t.join();
			} catch (InterruptedException e) {
			}
			objectQueue.items.clear();
		}
		renderTask.dispose();
	}
	
	/**
	  @param workerThread the pool worker thread that executes the rendering task
	 */
	public void setThreadPoolWorker(PoolWorker workerThread) {
		worker = workerThread;		
	}

}
