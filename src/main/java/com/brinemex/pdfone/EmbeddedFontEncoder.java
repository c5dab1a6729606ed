package com.brinemex.pdfone;

import com.brinemex.pdfone.fdf.FdfParser;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class EmbeddedFontEncoder extends FontBase {
	
	boolean useAdobeNames = false;

	public EmbeddedFontEncoder(Font font) {
		super();
		this.font = font;
		isFontProcessorFont = false;
		missingWidth = 2;
	}

	public EmbeddedFontEncoder(FontProcessorFontInfo fontProcessorFont) {
		super();
		this.fontProcessorFont = fontProcessorFont;
		isFontProcessorFont = true;
		missingWidth = 2;
	}
	
	protected String[] getEncodedTexForEmbFont(String text) {
	    int octCharCode; 
	    String glyphName;
	    String textString = "";
	    List<String> encodedText = new ArrayList<String>();
		for(int i=0, k=0; i < text.length(); ++i, k=i) {
			char singleCharText = text.charAt(i);
			octCharCode = decToOctal(singleCharText);
			if((glyphName = getGlyphNameFromDifferences(singleCharText)) != null) {
				textString = new String(glyphName);
				String fontGlyphName = glyphName.substring(1);
				switch(encodingType) {
					case 1:
						int index = 0, charCode;
						for(index = 0 ; index < FontBase.standardGlyphNames.length ; ++index) {
							if(FontBase.standardGlyphNames[index].equals(fontGlyphName)) {
								charCode = FontBase.symbolCodes[index];
								textString = getStandardGlyphText(text, octToDec(charCode), charCode, i);
								break;
							}
						}
						if(index >= FontBase.standardGlyphNames.length) 
							textString = getAdoebGlypeMappedText(fontGlyphName);
						break;
					case 2:
						for(index = 0 ; index < FontBase.standardGlyphNames.length ; ++index) {
							if(FontBase.standardGlyphNames[index].equals(fontGlyphName))
								break;
						}
						if(index >= FontBase.standardGlyphNames.length) {
							textString = getAdoebGlypeMappedText(fontGlyphName);
							break;
						}
						charCode = FontBase.expertCodes[index];
						textString = getSymbolGlyphText(text, octToDec(charCode), charCode, i);
						break;
					default: 
				}
			} else {
				switch(encodingType) {
				case 1:
						textString = getStandardGlyphText(text, singleCharText, octCharCode, i);
					break;
				case 2:
					textString = getSymbolGlyphText(text, singleCharText, octCharCode, i);
					break;
				default: textString = String.valueOf(text.charAt(i));
				}
			}
			if(( textString.length() > 1 ) && (!textString.startsWith(FdfParser.unscrambleString("")))) {
				String[] glyphnames = new String[textString.length()];
				for(k=0; k < glyphnames.length; ++k)
					glyphnames[k] = String.valueOf(textString.charAt(k));
				for(int lastIndex=encodedText.size(), j=0; j < glyphnames.length; ++j, ++lastIndex)
					encodedText.add(lastIndex, glyphnames[j]);
			} else encodedText.add(textString);
		}
		
		String []encodedGlyphs = new String[encodedText.size()];
		for(int i = 0, m = 0; i < encodedGlyphs.length; encodedGlyphs[i++] = encodedText.get(m++));
		return encodedGlyphs;
	}

	protected String[] getEncodedTextForEmbSymbolicFont(String text) {
		char glyphChar;
		int k;
	    String textString;
	    String []encodedGlyphs = new String[text.length()];
		for(int i=0, j=0; i < text.length(); ++i, j=i) {
			if((textString = getGlyphNameFromDifferences(text.charAt(j))) != null && (!useStandardEncoding)) {
				int indexof = Arrays.asList(standardGlyphNames).indexOf(textString.substring(1, textString.length()));
				if(indexof == -1) {
					encodedGlyphs[i] = String.valueOf(text.charAt(i));
					continue;
				}	
			 	else {
			 		switch(encodingType) {
						case 1: k = symbolCodes[indexof]; break;
						case 2: k = expertCodes[indexof]; break;
						case 6:
						case 7: k = standardCodes[indexof]; break;
						default: k = standardCodes[indexof]; break;
					}
			 		glyphChar = (char)octToDec(k);
			 		encodedGlyphs[i] = String.valueOf(glyphChar);
			 	}
			} 
			else encodedGlyphs[i] = String.valueOf(text.charAt(i));
		}
		return encodedGlyphs;
	}
	
	private String getSymbolGlyphText(String text, int decCharCode,int octCharCode, int i) {
		String textString = "";
		
		switch(octCharCode) {
			case 312: textString = getAdoebGlypeMappedText(FdfParser.unscrambleString("")); break;
			default: textString = String.valueOf(text.charAt(i));
		}
		return textString;
	}
	
	private String getStandardGlyphText(String text, int decCharCode, int octCharCode, int i) {
		String textString = "";
		
		switch(octCharCode) {
			case 240: textString = getAdoebGlypeMappedText(FdfParser.unscrambleString("")); break;
			case 0377: textString = getAdoebGlypeMappedText(PdfRect.decodeText("")); break;
			default:
				int symIndex = 0;
				for(symIndex=0 ; symIndex<FontBase.symbolCodes.length ; ++symIndex) {
					if(FontBase.symbolCodes[symIndex] == octCharCode)
						break;
				}
				if(symIndex >= FontBase.symbolCodes.length) {
					if((decCharCode > 32) && (decCharCode <= 255))
						textString = getAdoebGlypeMappedText(PdfRect.decodeText(""));
					else textString = String.valueOf(text.charAt(i));
				} else if(useAdobeNames) {
					textString = getAdoebGlypeMappedText(standardGlyphNames[symIndex]);
				} else textString = String.valueOf(text.charAt(i));
		}
		return textString;
	}
	
}
