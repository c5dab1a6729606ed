package com.brinemex.pdfone;

import com.brinemex.pdfone.readers.TtcReader;
import com.levigo.jbig2.util.JBIG2Exception;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PdfSearchNavigator extends TextSearcher
{
    private Vector pages;
    PdfSearchItem searchItem = null;
    private int pageIndex;
    boolean backward;
    boolean wholeDocument;
    private String matchText;
    private int matchPos;

    PdfSearchElement searchPages(PdfSearchItem item, Vector pages, boolean findNext)
	throws PdfException, IOException
    {
	// Returns PdfSearchElement object with information about item it found.

	PdfSearchElement search_elem = null;
	
	if(pages.isEmpty())
	    return null;   

	prepareFullDocText(pages);	

	boolean case_sensitive = (item.getSearchOptions() & 1) != 0;
	boolean whole_word = (item.getSearchOptions() & 2) != 0;

	if(fullText.length() == 0)
	{
	    return null;
	}

	int index = -1;


	// Get search Text
	String searchString = item.getSearchText();


	// If Find Next then increment index by the matchText's length
	// If Find Previous then decrement index
	if(findNext)
	    matchPos += this.matchText.length();
	else
	{
	    matchPos--;
	    if(matchPos<=-1)
		return null;
	}
	    


	switch(item.getSearchMode())
	{
	case 1:
	    // Regular expression search

	    // All the text in all Pages
	    CharSequence charSequence = fullText;
	    
	    for(boolean found = false; !found; found = true)
	    {
		int patternOptions = case_sensitive? 0 : Pattern.CASE_INSENSITIVE;

		// Compile regex pattern
		int startPos = matchPos;

		if(!findNext)
		{
		    searchString = TtcReader.H("") + searchString + JBIG2Exception.E("");
		    charSequence = charSequence.subSequence(0, matchPos);
		    startPos = 0;
		}


		Pattern regexPattern = Pattern.compile(searchString, patternOptions);

		// Matcher to find pattern matches from charSequence
		Matcher regexMatcher = regexPattern.matcher(charSequence);

		
		// If regex Matches
		while(regexMatcher.find(startPos))
		{
		    matchText = "";
		    index = -1;

		    // Set matchText as the match found by the Matcher regex
		    if(findNext)
		    {
			matchText = regexMatcher.group();
			matchPos = regexMatcher.start();
		    }
		    else
		    {
			matchText = regexMatcher.group(1);
			matchPos = regexMatcher.start(1);
		    }
		    
		    // Skip empty matches
		    if(!matchText.equals(""))
		    {
			if(whole_word)
			{
			    // Verify if match is surrounded by Word Delimiters
			    boolean startDelimiter = false, endDelimiter = false;
			    int matchEnd = matchPos + matchText.length();
		
			    // Verify Start Delimiter
			    // If word starts at Start Pos of Page
			    if(matchPos == 0)
				startDelimiter = true;
			    // If char at matchPos - 1 in fullText is a word delimiter
			    else if(DeferredRenderer.isDelimiter(fullText.charAt(matchPos - 1)))
				startDelimiter = true;
	
			    // Verify End Delimiter
			    // If word ends at last pos of a Page
			    if(matchEnd >= fullText.length())
				endDelimiter = true;
			    // If char at matchPos + length in fullText is a word delimeter
			    else if(DeferredRenderer.isDelimiter(fullText.charAt(matchEnd)))
				endDelimiter = true;
			    // Start and End Delimiter checks performed

			    // If search text satisfies whole word option
			    if(startDelimiter && endDelimiter)
			    {
				// Word found
				search_elem = getPdfSearchElementObject(item, matchPos, matchText, new int[]{index});                               
			    }       
			}
			else
			{
			    // if whole word option not checked, add the match to PdfSearchElement
			    search_elem = getPdfSearchElementObject(item, matchPos, matchText, new int[]{index});
			}  
		    } // end if !matchText.equals("")

		    
		    
		    // a forward match inside a longer word: look on after its start
		    if(search_elem != null || !whole_word || !findNext || matchText.equals(""))
			break;
		    startPos = matchPos + 1;
		} // end while regex matches next
		
	    }

	    break;

	
	default:
	    
	    StringBuffer text = fullText;
	    String findString = item.getSearchText();
	    String searchText = findString;
	    
	    if(!case_sensitive)
	    {
		searchText = searchText.toLowerCase();
		text = lowerText;
	    }

	    // If FindNext() ==> find searchText from current page position in forward manner
	    if(findNext)
		matchPos = text.indexOf(searchText, matchPos);
	    else
		matchPos = text.lastIndexOf(searchText, matchPos);
	    
	    while(matchPos != -1)
	    {
		index = -1;
		matchText = fullText.substring(matchPos, matchPos + findString.length());
		search_elem = null;
		
		// If whole word option selected
		if(whole_word)
		{
		    // Verify if match is surrounded by Word Delimiters
		    boolean startDelimiter = false, endDelimiter = false;
		    int matchEnd = matchPos + matchText.length();
		
		    // Verify Start Delimiter
		    // If word starts at Start Pos of Page
		    if(matchPos == 0)
			startDelimiter = true;
		    // If char at matchPos - 1 in fullText is a word delimiter
		    else if(DeferredRenderer.isDelimiter(fullText.charAt(matchPos - 1)))
			startDelimiter = true;
		    
		    // Verify End Delimiter
		    // If word ends at last pos of a Page
		    if(matchEnd >= fullText.length())
			endDelimiter = true;
		    // If char at matchPos + length in fullText is a word delimeter
		    else if(DeferredRenderer.isDelimiter(fullText.charAt(matchEnd)))
			endDelimiter = true;
		    // Start and End Delimiter checks performed
		    
		    // If search text satisfies whole word option
		    if(startDelimiter && endDelimiter)
		    {
			search_elem = getPdfSearchElementObject(item, matchPos, matchText, new int[]{index});                               
		    }       
		    // inside a longer word: look for the next occurrence
		    else
		    {
			matchPos = findNext ? text.indexOf(searchText, matchPos + 1) : text.lastIndexOf(searchText, matchPos - 1);
			continue;
		    }
		}
		else
		{
		    search_elem = getPdfSearchElementObject(item, matchPos, matchText, new int[]{index});
		}
		break;

	    }
	    
	    break;
	}

	return search_elem;
    }
    
    public PdfSearchNavigator(PdfProDocument document)
	throws PdfException
    {
	super(document);
	matchText = "";
	pages = this.document.getPages(TtcReader.H(""));

	wholeDocument = true;
    }

    public PdfSearchNavigator(PdfProDocument document, int pageNumber)
	throws PdfException
    {
	super(document);
	matchText = "";
	pages = this.document.getPages(String.valueOf(pageNumber));

	wholeDocument = false;
    }


    PdfSearchElement searchFromPage(PdfSearchItem item, int index, boolean backward)
	throws PdfException, IOException
    {
	searchItem = item;
	pageIndex = index;
	this.backward = backward;

	prepareFullDocText(pages);

	if(wholeDocument)
	    matchPos = pageOffsets[index-1];
	else
	    matchPos = backward ? 0 : fullText.length();

	return searchPages(item, pages, backward);
	    
    }

    PdfSearchElement findNext(PdfSearchElement search_elem)
	throws PdfException, IOException
    {
	// If different searchItem
	if(!searchItem.equals(search_elem.getSearchItem()))
	{
	    return searchFromPage(search_elem.getSearchItem(), pageIndex, backward);
	}
	else
	    return searchPages(searchItem, pages, true);
    }

    PdfSearchElement findPrevious(PdfSearchElement search_elem)
	throws PdfException, IOException
    {
	if(!searchItem.equals(search_elem.getSearchItem()))
	{
	    return searchFromPage(search_elem.getSearchItem(), pageIndex, backward);
	}
	else
	    return searchPages(searchItem, pages, false);
    }
}
