package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfPageTextCache
{
    StringBuffer lowerCaseText;
    StringBuffer text;
    ArrayList pageKeys;
    int[] charOffsets;
    int[] runLengths;
    TreeMap runsByPageKey;
    int textLength;

    PdfSearchElement createSearchElement(PdfSearchItem item, int idx, String matchedText, String str)
    {
        if (charOffsets.length == 0)
        {
            return null;
        }
        int startPageIdx = Arrays.binarySearch(charOffsets, idx);
        if (startPageIdx < 0)
        {
            startPageIdx = Math.abs(startPageIdx + 1) - 1;
        }
        int startPageOffset = charOffsets[startPageIdx];
        int firstPageIdx = idx - startPageOffset;
        int endIdx = idx + matchedText.length();
        int endPageIdx = Arrays.binarySearch(charOffsets, endIdx);
        if (endPageIdx < 0)
        {
            endPageIdx = Math.abs(endPageIdx + 1) - 1;
        }
        int endPageOffset = charOffsets[endPageIdx];
        int lastPageIdx = endIdx - endPageOffset;

        int endPageCharLength = runLengths[endPageIdx];
        endIdx = endPageOffset + endPageCharLength;
        String searchText = text.substring(startPageOffset, endIdx);
        PdfSearchElement searchElement = new PdfSearchElement(item, str, searchText, firstPageIdx);
        ArrayList boundingRectList = new ArrayList();
        ArrayList extraItems = new ArrayList();
        if (startPageIdx == endPageIdx)
        {
            double pageKey = ((Double) pageKeys.get(startPageIdx)).doubleValue();
            DeferredRenderer renderer = (DeferredRenderer) runsByPageKey.get(new Double(pageKey));
            PdfBoundingRect rect = renderer.getBoundingRectForMatchString(firstPageIdx, firstPageIdx + 
                    matchedText.length());
            boundingRectList.add(rect);
        }
        else
        {
            for (int i = startPageIdx; i <= endPageIdx; i++)
            {
                if (i == startPageIdx)
                {
                    double pageKey = ((Double) pageKeys.get(startPageIdx)).doubleValue();
                    DeferredRenderer renderer = (DeferredRenderer) runsByPageKey.get(new Double(pageKey));
                    PdfBoundingRect rect = renderer.getBoundingRectForMatchString(firstPageIdx, runLengths[startPageIdx]);
                    boundingRectList.add(rect);
                }
                else
                {
                    if (i == endPageIdx)
                    {
                        double pageKey = ((Double) pageKeys.get(endPageIdx)).doubleValue();
                        DeferredRenderer renderer = (DeferredRenderer) runsByPageKey.get(new Double(pageKey));
                        if (lastPageIdx > 0)
                        {
                            PdfBoundingRect rect = renderer.getBoundingRectForMatchString(0, lastPageIdx);
                            boundingRectList.add(rect);
                        }
                    }
                    else
                    {
                        double pageKey = ((Double) pageKeys.get(i)).doubleValue();
                        DeferredRenderer renderer = (DeferredRenderer) runsByPageKey.get(new Double(pageKey));
                        PdfBoundingRect rect = renderer.getBoundingRectForMatchString(0, runLengths[i]);
                        boundingRectList.add(rect);
                    }
                }
            }
        }
        searchElement.boundingRects = boundingRectList;
        searchElement.extraItems = extraItems;
        return searchElement;
    }

    PdfSearchElement createSearchElement(PdfSearchItem item, int idx, String str)
    {
        return createSearchElement(item, idx, str, str);
    }

    List search(String str, int searchType, int flags) throws PdfException, IOException
    {
        PdfSearchItem item = new PdfSearchItem(str, searchType, flags);
        boolean ignoreCase = (flags & 1) != 0;
        boolean exactMatch = (flags & 2) != 0;
        List searchItems = new ArrayList();
        PdfSearchElement searchElement = null;
        if (runsByPageKey.isEmpty())
        {
            return searchItems;
        }
        switch (searchType)
        {
        case 1:
            {
                boolean done = false;
                int idx = 0;
                while (!done)
                {
                    int flagsParam = Pattern.CASE_INSENSITIVE;
                    if (ignoreCase)
                    {
                        flagsParam = 0;
                    }
                    Pattern p = Pattern.compile(str, flagsParam);
                    Matcher m = p.matcher(text);
                    while (m.find(idx))
                    {
                        searchElement = null;
                        String matchedText = m.group();
                        int matchIndex = m.start();
                        if (!matchedText.equals(""))
                        {
                            if (exactMatch)
                            {
                                boolean validTWMatch = false;
                                int matchEndIndex = matchIndex + matchedText.length();
                                if (matchIndex == 0 || DeferredRenderer.isDelimiter(text.charAt(matchIndex - 1)))
                                {
                                    if (matchEndIndex >= text.length())
                                    {
                                        validTWMatch = true;
                                    }
                                    else
                                    {
                                        char c = text.charAt(matchEndIndex);
                                        if (DeferredRenderer.isDelimiter(c))
                                        {
                                            validTWMatch = true;
                                        }
                                    }
                                }
                                if (validTWMatch)
                                {
                                    searchElement = createSearchElement(item, matchIndex, matchedText);
                                }
                            }
                            else
                            {
                                searchElement = createSearchElement(item, matchIndex, matchedText);
                            }
                            if (searchElement != null)
                            {
                                searchItems.add(searchElement);
                            }
                        }
                        // an empty match must still move the search forward
                        idx = matchIndex + Math.max(matchedText.length(), 1);
                        if (idx >= text.length())
                        {
                            done = true;
                            break;
                        }
                    }
                    done = true;
                }
            }
            break;
        default:
            {
                StringBuffer searchTextCache = text;
                String searchString = str;
                if (ignoreCase == false)
                {
                    searchTextCache = lowerCaseText;
                    searchString = str.toLowerCase();
                }
                int idx = searchTextCache.indexOf(searchString);
                int matchIndex = idx;
                // an empty search string matches nothing, as in the regex search
                while (idx != -1 && str.length() > 0)
                {
                    searchElement = null;
                    String matchedText = text.substring(matchIndex, matchIndex + str.length());
                    if (exactMatch)
                    {
                        boolean validTWMatch = false;
                        int matchEndIndex = matchIndex + matchedText.length();
                        if (matchIndex == 0 || DeferredRenderer.isDelimiter(text.charAt(matchIndex - 1)))
                        {
                            if (matchEndIndex >= text.length())
                            {
                                validTWMatch = true;
                            }
                            else
                            {
                                char c = text.charAt(matchEndIndex);
                                if (DeferredRenderer.isDelimiter(c))
                                {
                                    validTWMatch = true;
                                }
                            }
                        }
                        if (validTWMatch)
                        {
                            searchElement = createSearchElement(item, matchIndex, matchedText);
                        }
                    }
                    else
                    {
                        searchElement = createSearchElement(item, matchIndex, matchedText);
                    }
                    if (searchElement != null)
                    {
                        searchItems.add(searchElement);
                    }
                    idx = searchTextCache.indexOf(searchString, matchIndex + str.length());
                    matchIndex = idx;
                }
            }
            break;
        }
        return searchItems;
    }

    /*
     * Decodes a string scrambled with two alternating XOR keys, working
     * from the last character backwards.
     */
    public static String unscrambleString(String input)
    {
        int i = 1;
        int j = (3 ^ 5) << 4;
        j = j ^ 1;
        int k = 3 << 3;
        k = k ^ 4;
        int l = input.length();
        char[] scrambled = new char[l];

        for (int z = l - 1; z >= 0;)
        {
            scrambled[z] = (char) (input.charAt(z--) ^ k);
            if (z < 0)
                break;
            scrambled[z] = (char) (input.charAt(z--) ^ i);
        }

        return new String(scrambled);
    }

    public static String E(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
