package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TextSearcher {
    String lastPagesKey;
    StringBuffer fullText;
    StringBuffer lowerText;
    int[] pageOffsets;
    int[] pageNumbers;
    PdfProDocument document;

    ArrayList search(final PdfSearchItem searchItem, final Vector pages) throws PdfException, IOException {
        if (pages.isEmpty()) {
            return new ArrayList();
        }
        this.prepareFullDocText(pages);
        final boolean caseSensitive = (searchItem.getSearchOptions() & 0x1) != 0x0;
        final boolean wholeWord = (searchItem.getSearchOptions() & 0x2) != 0x0;
        int newStart = 0;
        final ArrayList results = new ArrayList();
        if (this.fullText.length() == 0) {
            return results;
        }
        final int[] nextStartRef = { -1 };
        String searchText = searchItem.getSearchText();
        switch (searchItem.getSearchMode()) {
            case 1: {
                // regular expression search
                final Matcher m = Pattern.compile(searchText, caseSensitive ? 0 : 2).matcher(this.fullText);
                do {
                    if (!m.find(newStart)) {
                        break;
                    }
                    PdfSearchElement element = null;
                    nextStartRef[0] = -1;
                    final String matchingContent = m.group();
                    newStart = m.start();
                    if (!matchingContent.equals("")) {
                        if (wholeWord) {
                            final int matchEnd = newStart + matchingContent.length();
                            boolean isWord = false;
                            if (newStart == 0 || DeferredRenderer.isDelimiter(this.fullText.charAt(newStart - 1))) {
                                if (matchEnd >= this.fullText.length()) {
                                    isWord = true;
                                } else if (DeferredRenderer.isDelimiter(this.fullText.charAt(matchEnd))) {
                                    isWord = true;
                                }
                            }
                            if (isWord) {
                                element = this.getPdfSearchElementObject(searchItem, newStart, matchingContent, nextStartRef);
                            }
                        } else {
                            element = this.getPdfSearchElementObject(searchItem, newStart, matchingContent, nextStartRef);
                        }
                        if (element != null) {
                            results.add(element);
                        }
                    }
                    if (matchingContent.equals("")) {
                        ++newStart;
                    } else {
                        newStart += matchingContent.length();
                    }
                    // a match that could not be mapped to pages resumes at the next page
                    if (element == null && nextStartRef[0] > -1) {
                        newStart = nextStartRef[0];
                    }
                } while (newStart < this.fullText.length());
                return results;
            }
            default: {
                StringBuffer searchPointer = this.fullText;
                if (!caseSensitive) {
                    searchText = searchText.toLowerCase();
                    searchPointer = this.lowerText;
                }
                int actualStart = searchPointer.indexOf(searchText);
                newStart = actualStart;
                // an empty search text matches nothing, as in the regex search
                while (actualStart != -1 && searchText.length() > 0) {
                    nextStartRef[0] = -1;
                    PdfSearchElement element2 = null;
                    final String matchingNameContent = this.fullText.substring(newStart, newStart + searchItem.getSearchText().length());
                    if (wholeWord) {
                        final int matchEnd = newStart + matchingNameContent.length();
                        boolean isWord2 = false;
                        if (newStart == 0 || DeferredRenderer.isDelimiter(this.fullText.charAt(newStart - 1))) {
                            if (matchEnd >= this.fullText.length()) {
                                isWord2 = true;
                            } else if (DeferredRenderer.isDelimiter(this.fullText.charAt(matchEnd))) {
                                isWord2 = true;
                            }
                        }
                        if (isWord2) {
                            element2 = this.getPdfSearchElementObject(searchItem, newStart, matchingNameContent, nextStartRef);
                        }
                    } else {
                        element2 = this.getPdfSearchElementObject(searchItem, newStart, matchingNameContent, nextStartRef);
                    }
                    if (element2 != null) {
                        results.add(element2);
                    }
                    if (element2 == null && nextStartRef[0] > -1) {
                        actualStart = nextStartRef[0];
                    } else {
                        actualStart = newStart + searchItem.getSearchText().length();
                    }
                    actualStart = searchPointer.indexOf(searchText, actualStart);
                    newStart = actualStart;
                }
                break;
            }
        }
        return results;
    }

    protected PdfSearchElement getPdfSearchElementObject(final PdfSearchItem searchItem, final int start, final String searchText, final int[] nextStartRef) {
        int integer_matchIndex;
        if ((integer_matchIndex = Arrays.binarySearch(this.pageOffsets, start)) < 0) {
            final int insertionPt = Math.abs(integer_matchIndex + 1);
            integer_matchIndex = insertionPt - 1;
        }
        final int end = start + searchText.length();
        int integer_endmatchIndex;
        if ((integer_endmatchIndex = Arrays.binarySearch(this.pageOffsets, end)) < 0) {
            final int insertionPt = Math.abs(integer_endmatchIndex + 1);
            integer_endmatchIndex = insertionPt - 1;
        }
        if (integer_matchIndex == integer_endmatchIndex) {
            final int pgNum = this.pageNumbers[integer_matchIndex];
            final int matchOffset = start - this.pageOffsets[integer_matchIndex];
            final PdfPageTextCache cache = (PdfPageTextCache) this.document.pageTextCaches.get(new Integer(pgNum));
            return cache.createSearchElement(searchItem, matchOffset, searchText);
        }
        PdfSearchElement searchElementObject = null;
        final int pgNum = this.pageNumbers[integer_matchIndex];
        final int matchOffset = start - this.pageOffsets[integer_matchIndex];
        final int endpgNum = this.pageNumbers[integer_endmatchIndex];
        final int offset = this.pageOffsets[integer_endmatchIndex];
        final int charLength = end - offset;
        // the match spans consecutive pages: join the pieces found on each page
        if (integer_endmatchIndex - integer_matchIndex == endpgNum - pgNum) {
            for (int j = pgNum, i = j; i <= endpgNum; ++j, ++i) {
                if (j == pgNum) {
                    final PdfPageTextCache cache2 = (PdfPageTextCache) this.document.pageTextCaches.get(new Integer(j));
                    final String firstSearchString = cache2.text.substring(matchOffset);
                    searchElementObject = cache2.createSearchElement(searchItem, matchOffset, firstSearchString, searchText);
                } else if (j == endpgNum) {
                    final PdfPageTextCache cache2 = (PdfPageTextCache) this.document.pageTextCaches.get(new Integer(j));
                    final String lastSearchString = cache2.text.substring(0, charLength);
                    if (lastSearchString.length() > 0) {
                        final PdfSearchElement searchElementObjectLocal = cache2.createSearchElement(searchItem, 0, lastSearchString, searchText);
                        // no text on the pages before: the match starts here
                        if (searchElementObject == null) {
                            searchElementObject = searchElementObjectLocal;
                        } else if (searchElementObjectLocal != null) {
                            searchElementObject.matchedText = new StringBuffer().append(searchElementObject.matchedText).append(searchElementObjectLocal.matchedText).toString();
                            searchElementObject.boundingRects.addAll(searchElementObjectLocal.boundingRects);
                            searchElementObject.extraItems.addAll(searchElementObjectLocal.extraItems);
                        }
                    }
                } else {
                    final PdfPageTextCache cache3 = (PdfPageTextCache) this.document.pageTextCaches.get(new Integer(j));
                    final PdfSearchElement searchElementObjectLocal2 = cache3.createSearchElement(searchItem, 0, cache3.text.toString(), searchText);
                    // no text on the pages before: the match starts here
                    if (searchElementObject == null) {
                        searchElementObject = searchElementObjectLocal2;
                    } else if (searchElementObjectLocal2 != null) {
                        searchElementObject.matchedText = new StringBuffer().append(searchElementObject.matchedText).append(searchElementObjectLocal2.matchedText).toString();
                        searchElementObject.boundingRects.addAll(searchElementObjectLocal2.boundingRects);
                        searchElementObject.extraItems.addAll(searchElementObjectLocal2.extraItems);
                    }
                }
            }
        } else if (integer_matchIndex + 1 < this.pageOffsets.length) {
            nextStartRef[0] = this.pageOffsets[integer_matchIndex + 1];
        }
        return searchElementObject;
    }

    ArrayList searchAll(final List searchItems, final Vector pages) throws PdfException, IOException {
        if (pages.isEmpty()) {
            return new ArrayList();
        }
        final ArrayList allresults = new ArrayList();
        int i = 0;
        int j;
        for (j = i = 0; i < searchItems.size(); ++j, ++i) {
            final ArrayList searchedItemArray = this.search((PdfSearchItem) searchItems.get(j), pages);
            allresults.add(searchedItemArray);
        }
        return allresults;
    }

    protected void prepareFullDocText(final Vector pages) throws PdfException, IOException {
        if (pages.isEmpty()) {
            return;
        }
        final String key = pages.toString();
        // the text is rebuilt only when the page selection changes
        if (this.lastPagesKey.equals(key)) {
            return;
        }
        this.lastPagesKey = key;
        this.fullText = new StringBuffer();
        this.lowerText = new StringBuffer();
        this.pageOffsets = new int[pages.size()];
        this.pageNumbers = new int[pages.size()];
        final int totalChars = 0;
        int i;
        int j;
        for (i = (j = 0); i < pages.size(); ++i, ++j) {
            final int pgNumber = (Integer) pages.get(j);
            if (pgNumber < 1 || pgNumber > this.document.getPageCount()) {
                throw new PdfException(PdfMessages.getString(PdfAction.decodeString("")));
            }
            if (this.document.getPage(pgNumber).pageIndex == 1) {
                continue;
            }
            this.pageNumbers[j] = pgNumber;
            PdfPageTextCache cache = (PdfPageTextCache) this.document.pageTextCaches.get(new Integer(pgNumber));
            if (cache == null) {
                PdfPageTextRenderer pageRenderer;
                pageRenderer = new PdfPageTextRenderer(pgNumber, (PdfDocument) this.document, this.document.getRenderErrorHandler(), (PdfDocument) this.document);
                pageRenderer.startProcessing();
                pageRenderer.dispose();
                DeferredRenderer runGrp;
                Iterator finalIterator;
                Iterator iterator = finalIterator = pageRenderer.lineGroups.values().iterator();
                while (iterator.hasNext()) {
                    runGrp = (DeferredRenderer) finalIterator.next();
                    runGrp.elementsByX.clear();
                    iterator = finalIterator;
                }
                cache = new PdfPageTextCache();
                cache.textLength = pageRenderer.pageNum;
                cache.runsByPageKey = pageRenderer.lineGroups;
                cache.pageKeys = pageRenderer.lineKeys;
                cache.text = pageRenderer.textBuffer;
                cache.lowerCaseText = pageRenderer.lowerCaseBuffer;
                cache.charOffsets = pageRenderer.lineStarts;
                cache.runLengths = pageRenderer.lineEnds;
                this.document.pageTextCaches.put(new Integer(pgNumber), cache);
            }
            this.pageOffsets[j] = totalChars + this.fullText.length();
            this.fullText.append(cache.text);
            this.lowerText.append(cache.lowerCaseText);
        }
    }

    public TextSearcher(final PdfProDocument document) {
        this.lastPagesKey = "";
        this.document = document;
    }
}
