package com.brinemex.pdfone;

import java.util.LinkedList;

/*
 * A bounded queue shared by threads: add waits while the queue is full,
 * remove waits while it is empty.
 */
class WorkQueue {
	private LinkedList items = new LinkedList();
	private int capacity;

	WorkQueue(int capacity) {
		this.capacity = capacity;
	}

	synchronized void add(Object item) throws InterruptedException {
		while (items.size() >= capacity) {
			wait();
		}
		items.addLast(item);
		notifyAll();
	}

	synchronized Object remove() throws InterruptedException {
		while (items.isEmpty()) {
			wait();
		}
		Object item = items.removeFirst();
		notifyAll();
		return item;
	}
}
