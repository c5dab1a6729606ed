package com.brinemex.pdfone;

/**
 * Describes what a text search looks for: the text, the search mode
 * (1 for a regular expression, otherwise plain text) and the search
 * options (1 for case sensitive, 2 for whole words).
 */
public class PdfSearchItem {
	private String searchText;
	private int searchMode;
	private int searchOptions;

	public PdfSearchItem(String searchText, int searchMode, int searchOptions) {
		this.searchText = searchText;
		this.searchMode = searchMode;
		this.searchOptions = searchOptions;
	}

	public String getSearchText() {
		return searchText;
	}

	public int getSearchMode() {
		return searchMode;
	}

	public int getSearchOptions() {
		return searchOptions;
	}

	static String decodeString(String s) {
		return s;
	}

	static String E(String s) {
		return s;
	}
}
