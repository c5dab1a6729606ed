package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.readers.TtcReader;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expands placeholders in text and splits text by font tags.
 */
class PlaceholderExpander {

	private static final Pattern fontTagPattern = Pattern.compile(PdfFileAttachment.decodeString(""), Pattern.CASE_INSENSITIVE);
	private static final Pattern placeholderPattern = Pattern.compile(TtcReader.decodeString(""), Pattern.CASE_INSENSITIVE);
	private static int pageOverride = 0;
	private static String fontName = "";
	private static String fontSize = "";
	private static String colorHex = "000000";
	private static String fontStyle = "";
	
	static String expandWithPage(String field,PdfStdDocument doc,int pageNumber,PdfCustomPlaceholderHandler handler) throws IOException, PdfException{
		pageOverride = pageNumber;
		String expanded = expandPlaceholders(field,doc,handler); 
		pageOverride = 0;
		return expanded;
	}
	
	private static String maskWithTildes(String str) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < str.length() - 1; i++) {
			result.append('~');
		}
		return result.toString();
	}

	private static String formatDate(String arg1, String dateFormat, PdfStdDocument doc){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat formatter;
		if (dateFormat != null && !dateFormat.equals("")) {
			formatter = new SimpleDateFormat(dateFormat);
		} else {
			formatter = new SimpleDateFormat();
		}
		String str = formatter.format(cal.getTime());
		return str;
	}
	
	static ArrayList splitByFontTags(String field) throws IOException, PdfException{//returns a list of {String, PdfFont} pairs; the font is null for text outside font tags
		Matcher m = fontTagPattern.matcher(field);
		ArrayList result = new ArrayList();
		while (m.find()) {
			if (m.start() == m.end()) continue; // an empty match is no tag
			int pos1 = 3; int pos2 = 6;
			if (m.group(pos1)!=null && m.group(pos2)!=null && !m.group(pos1).equals("") && !m.group(pos2).equals("")) {
				setFontOption(m.group(pos1),m.group(pos2));
			}
			pos1=9; pos2=12;
			if (m.group(pos1)!=null && m.group(pos2)!=null && !m.group(pos1).equals("") && !m.group(pos2).equals("")) {
				setFontOption(m.group(pos1),m.group(pos2));
			}
			pos1=15; pos2=18;
			if (m.group(pos1)!=null && m.group(pos2)!=null && !m.group(pos1).equals("") && !m.group(pos2).equals("")) {
				setFontOption(m.group(pos1),m.group(pos2));
			}
			pos1=21; pos2=24;
			if (m.group(pos1)!=null && m.group(pos2)!=null && !m.group(pos1).equals("") && !m.group(pos2).equals("")) {
				setFontOption(m.group(pos1),m.group(pos2));
			}
			StringBuffer sb = new StringBuffer();
			m.appendReplacement(sb, "");
			result.add(new Object[]{sb.toString(),null});
			int size=10;
			if (!fontSize.equals("")) {
				size=(Integer)Integer.valueOf(fontSize);
			}
			int fontStyle2; 
			if (fontStyle.equalsIgnoreCase(PdfFileAttachment.decodeString(""))) {
				fontStyle2 = 1;
			} else {
				fontStyle2 = 0;
			}
			PdfFont pdfFont = PdfFont.create(fontName, size, fontStyle2);
			StringBuffer colorVals = new StringBuffer(colorHex);
			Color color = new Color((Integer)Integer.valueOf((String)colorVals.subSequence(0, 2), 16),(Integer)Integer.valueOf((String)colorVals.subSequence(2, 4), 16),(Integer)Integer.valueOf((String)colorVals.subSequence(4, 6), 16));
			pdfFont.setColor(color);
			result.add(new Object[]{m.group(26),pdfFont});
		}
		StringBuffer sb = new StringBuffer();
		m.appendTail(sb);
		result.add(new Object[]{sb.toString(),null});
		return result;
	}
	
	static boolean hasFontTag(String str) { 
		Matcher m = fontTagPattern.matcher(str);
		while (m.find()) {
			if (m.start() != m.end()) return true;
		}
		return false;
	}
	
	static String expandPlaceholders(String field,PdfStdDocument doc,PdfCustomPlaceholderHandler handler) throws IOException, PdfException{
		StringBuffer result = new StringBuffer();
		String toProcess = field;
		String toAppend = "";
		Matcher m=placeholderPattern.matcher(field);
		while (m.find()) {
			if (m.start() == m.end()) continue; // an empty match is no placeholder
			String argName = m.group(2);
			String value;
			String dateFormat;
			if (argName.equalsIgnoreCase(TtcReader.decodeString(""))) {
				dateFormat = m.group(5);
				value = formatDate(argName, dateFormat, doc);
			} else {
				value = resolveDocumentValue(argName, doc);
			}
			if (handler!=null && value !=null && value.equals("")) {
				value = handler.onCustomPlaceHolder(argName,(PdfDocument)doc,doc.pageTree.pageCnt); 
			}
			if (value==null) value="";
			if (m.group(1) != null && !m.group(1).equals("")) {
				if (isEmpty(m.group(1))) {
					StringBuffer sb = new StringBuffer();
					m.appendReplacement(result, sb.append(maskWithTildes(m.group(1))).append(value).toString());
				} else {
					m.appendReplacement(result,new StringBuffer().insert(0, maskWithTildes(m.group(1))).append(substringFrom(m.group(0),m.group(1).length())).toString());
				}
			} else {
				m.appendReplacement(result, value.replaceAll(PdfFileAttachment.decodeString(""),TtcReader.decodeString("")));
			}
		}
		m.appendTail(result);		
		return result.toString();
	}
	
	private static String substringFrom(String str, int pos) {
		StringBuffer result = new StringBuffer();
		for (int i = pos; i < str.length(); i++) {
			result = result.append(str.charAt(pos++));
		}
		return result.toString();
	}

	private static void setFontOption(String opt, String val) {
		if (opt.equalsIgnoreCase(PdfFileAttachment.decodeString(""))) {
			fontName=val;
		} else if (opt.equalsIgnoreCase(TtcReader.decodeString(""))) {
			colorHex=val;
		} else if (opt.equalsIgnoreCase(PdfFileAttachment.decodeString(""))) {
			fontSize=val;
		} else if (opt.equalsIgnoreCase(TtcReader.decodeString(""))) {
			fontStyle=val;
		}
	}
	
	static boolean hasPlaceholder(String str) { 
		Matcher m = placeholderPattern.matcher(str);
		while (m.find()) {
			if (m.start() != m.end()) return true;
		}
		return false;
	}
	
	static String resolveDocumentValue(String tag, PdfStdDocument doc) throws PdfException,IOException{ 

		int pageCnt= doc.pageTree.pageCnt;
		if(pageOverride !=0) {
			pageCnt = pageOverride;
		}
		
		if(tag.equalsIgnoreCase(PdfFileAttachment.decodeString(""))|| tag.trim().equalsIgnoreCase(TtcReader.decodeString(""))){
			return new Integer(pageCnt).toString();
		} else if(tag.equalsIgnoreCase(PdfFileAttachment.decodeString(""))){
			return new Integer(doc.getPageCount()).toString();
		} else if(tag.equalsIgnoreCase(TtcReader.decodeString(""))){
			return String.valueOf(doc.getPage(pageCnt).getWidth());
		} else if(tag.equalsIgnoreCase(PdfFileAttachment.decodeString(""))){
			return String.valueOf(doc.getPage(pageCnt).getHeight());
		} else if(tag.equalsIgnoreCase("")){
			PdfString infoString;
			if((infoString = (PdfString)doc.infoDict.getMap().get(new PdfName("")))==null){
				return null;
			}
			return infoString.getString();
		} else if(tag.equalsIgnoreCase(TtcReader.decodeString("")) || 
				  tag.equalsIgnoreCase(PdfFileAttachment.decodeString("")) ||					  
				  tag.equalsIgnoreCase(TtcReader.decodeString(""))){
			File pdfFile = null;
			//If document is in write mode and it has been saved, get the details from
			//PdfDocWriter, else from PdfDocReader
			if(doc.mode == 1 && doc.writer != null){
				pdfFile = doc.writer.getOutputFile();
			} else if(doc.mode == 2 && doc.reader != null){
				pdfFile = new File(doc.reader.getOutFilePath());
			}
			if(pdfFile != null){
				if(tag.equalsIgnoreCase(PdfFileAttachment.decodeString(""))){
					return pdfFile.getName();
				} else if(tag.equalsIgnoreCase(TtcReader.decodeString(""))) {
					return PdfString.escape(pdfFile.getPath());
				} else if(tag.equalsIgnoreCase(PdfFileAttachment.decodeString(""))) {
					if(pdfFile.getParentFile() != null){
						return PdfString.escape(pdfFile.getParentFile().getPath());
					}
				} 
			}
			return null;
		} else if(tag.equalsIgnoreCase(TtcReader.decodeString("")) || 
				  tag.equalsIgnoreCase(PdfFileAttachment.decodeString(""))){
			if(tag.equalsIgnoreCase(TtcReader.decodeString(""))){
				File inputPdfFile = doc.reader.inputFile;
				if(inputPdfFile != null){
					String name = inputPdfFile.getName();
					if(name != null && name.indexOf('.') >= 0){
						name = name.substring(0, name.indexOf('.'));
					}
					return name;
				}
			} else if(tag.equalsIgnoreCase(PdfFileAttachment.decodeString(""))) {
				File inputPdfFileFullPath = doc.reader.inputFile.getAbsoluteFile();
				if(inputPdfFileFullPath != null){
					return inputPdfFileFullPath.getParentFile().getAbsolutePath();
				}
			} 
			return null;
		} else if(tag.equalsIgnoreCase(TtcReader.decodeString("")) || 
				  tag.equalsIgnoreCase(PdfFileAttachment.decodeString(""))){
			if(tag.equalsIgnoreCase(TtcReader.decodeString(""))){
				File outputPdfFile = new File(doc.reader.getOutFilePath());
				String name = outputPdfFile.getName();
				if(name != null && name.indexOf('.') >= 0){
					name = name.substring(0, name.indexOf('.'));
				}
				return name;
			} else if(tag.equalsIgnoreCase(PdfFileAttachment.decodeString(""))) {
				File outputPdfFileFullPath = new File(doc.reader.getOutFilePath()).getAbsoluteFile();
				if(outputPdfFileFullPath != null){
					return outputPdfFileFullPath.getParentFile().getAbsolutePath();
				}
			}
			return "";
		} else {
			return "";
		}
	}

	private static boolean isEmpty(String str){
		if (str.length() - 1 >= 0) {
			return false;
		} return true;
	}
}
