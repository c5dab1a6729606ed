package com.brinemex.pdfone;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruCache extends LinkedHashMap {
	private static final long VERSION = 1L;

	private static final int MAX_ENTRIES = 100;

	public LruCache() {
		super(MAX_ENTRIES, 1.0f, true);
	}

	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() >= MAX_ENTRIES;
	}
}
