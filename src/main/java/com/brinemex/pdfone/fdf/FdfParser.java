package com.brinemex.pdfone.fdf;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfDocument;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFormCheckBox;
import com.brinemex.pdfone.PdfFormComboBox;
import com.brinemex.pdfone.PdfFormField;
import com.brinemex.pdfone.PdfFormListBox;
import com.brinemex.pdfone.PdfFormRadioButton;
import com.brinemex.pdfone.PdfIndirectReference;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfReader;
import com.brinemex.pdfone.PdfString;
import com.brinemex.pdfone.graphics.PdfBrush;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FdfParser{

	PdfReader reader;
	
	/**
	 * only constructor			
	 */
	public FdfParser(File fle) throws IOException, PdfException{
		reader = PdfReader.fileReaderFDF(fle);
	}

	/**
	 * reads the field values of the fdf file and applies them
	 * to the matching fields of the pdf form
	 *
	 * @param	doc
	 * 				reference to the pdfdocument
	 * @param	alFormFields
	 * 				form fields that receive the values
	 */
	public void readFieldValues(PdfDocument doc, ArrayList alFormFields) 
		throws PdfException, IOException {	
		
		if(alFormFields == null) {
			return;
		}
		
		PdfObject pdObj = null;
		//read a trailer and finds "Root"
		pdObj = (PdfObject)readRootDict(0);
		
		//gets the dictionary holding the fields
		Map FDFMap = (((PdfDict)pdObj).getMap());
		pdObj = (PdfObject)FDFMap.get(new PdfName(PdfBrush.unscrambleString("")));
		PdfIndirectReference pir=null; 
		if(pdObj instanceof PdfIndirectReference) {
			pir = (PdfIndirectReference) pdObj;
		}
		PdfDict FDFDict = null;
		if(pir != null) {
			int oi = pir.getObjectNumber();
			FDFDict = (PdfDict)reader.dereferObjectFDF(oi);
		} else {
			FDFDict = (PdfDict)pdObj;
		}

		//gets "Fields"
		pdObj = (PdfObject)FDFDict.getMap().get(new PdfName("Fields"));
		PdfArray pdArray = null; 
		pir = null; 
		if(pdObj instanceof  PdfIndirectReference) {
			pir = (PdfIndirectReference) pdObj;
		}
		if(pir != null) {
			int oi = pir.getObjectNumber();
			pdArray = (PdfArray)reader.dereferObjectFDF(oi);
		} else {
			pdArray = (PdfArray)pdObj;
		}

		ArrayList alKids = (ArrayList)pdArray.getList();
		processList(alKids, alFormFields) ;
	}

	/**
	 * sets the value of the PdfFormField object pff from the fdf
	 * field dictionary, descending into its kids if it has any
	 * 
	 * @param	pdict
	 *				fdf field dictionary
	 * @param	pff
	 *				PdfFormField object
	 */
	public void setValue(PdfDict pdict, PdfFormField pff) throws IOException, PdfException {

		PdfObject pObj = null;
		PdfIndirectReference pir =null;
		PdfName pname =null;
		PdfString pstrValue = null;
		String strTemp = "";
		if (pdict.getMap().containsKey(new PdfName("Kids"))) {

			pObj = (PdfObject)pdict.getMap().get(new PdfName("Kids"));
			PdfArray pdArray = null;
			if(pObj instanceof  PdfIndirectReference) {
				pir = (PdfIndirectReference) pObj;
			}
			if(pir != null) {
				int oi = pir.getObjectNumber();
				pdArray = (PdfArray)reader.dereferObjectFDF(oi);
			} else {
				pdArray = (PdfArray)pObj;
			}

			ArrayList alKids = (ArrayList)pdArray.getList();
			processList(alKids, (ArrayList)pff.getChildList());				
		} else {
			//there is no "Kids"
			pObj = (PdfObject)pdict.getMap().get(new PdfName(""));

			switch (pff.getType()) {
			case 2:
				pstrValue = (PdfString)pObj;
				if(pstrValue != null) {
					pff.setValue(pstrValue.getString());
				}
				break;

			case 4:
				if(pObj instanceof PdfString) {
					strTemp = ((PdfString)pObj).getString();
					
				} else if (pObj instanceof PdfName){
					pname = (PdfName)pObj;
					strTemp = pname.getString(); //Value of the field
					
				}

				PdfFormCheckBox pffcb = (PdfFormCheckBox)pff;
									
				if(pObj != null) {
					if(strTemp.equalsIgnoreCase("Off")) {
						pffcb.setState(0);
					} else {
						pffcb.setState(1);
					}
				}
				break;

			case 3:
				if(pObj instanceof PdfString) {
					strTemp = ((PdfString)pObj).getString();
					
				} else if (pObj instanceof PdfName){
					pname = (PdfName)pObj;
					strTemp = pname.getString(); //Value of the field
					
				}

				PdfFormRadioButton pffrb = (PdfFormRadioButton)pff;
									
				if(pObj != null) {
					if(strTemp.equalsIgnoreCase("Off")) {
						pffrb.setState(0);
					} else {
							pffrb.setState(1);
					}
				}
				break;

			case 6:
				PdfFormComboBox pfcmb = (PdfFormComboBox)pff;
				if(pObj instanceof PdfString) {
					pstrValue = (PdfString)pObj;
					pfcmb.setValue(pstrValue.getString());
				}
				else if(pObj instanceof PdfArray) {
					if(((PdfArray)pObj).getList().size() >= 1) {
						pstrValue = (PdfString)((PdfArray)pObj).getList().get(0);
						pfcmb.setValue(pstrValue.getString());
					}						
				}
				break;
			case 5:
				PdfFormListBox pflb = (PdfFormListBox)pff;
				pstrValue = new PdfString("");
				if(pObj instanceof PdfString) {
					pstrValue = (PdfString)pObj;
					pflb.setValue(pstrValue.getString());
				}
				else if(pObj instanceof PdfArray) {
					List lstVal = new ArrayList();
					int cnt = ((PdfArray)pObj).getList().size();
					for(int i = 0; i < cnt; i++) {
						pstrValue = (PdfString)((PdfArray)pObj).getList().get(i);
						lstVal.add(pstrValue.getString());
					}
					pflb.setValues(lstVal);
				}												
				break;
			}
		}
	}	

	/**
	 * reads the trailer of the fdf file and returns its Root dictionary
	 *
	 * @param	pageNum
	 * 				not used
	 * @return	the dereferenced Root object
	 */
	public PdfObject readRootDict(int pageNum) 
	throws IOException, PdfException {

	PdfDict trailerDict= (PdfDict)reader.parseTrailerFdf(0);
	
		PdfIndirectReference pir =(PdfIndirectReference) trailerDict.getMap().get(new PdfName("Root"));

		return reader.dereferObjectFDF(pir.getObjectNumber());
	}


	/**
	 * matches the fields of the fdf list with the form fields by name
	 * and sets the values of the matching form fields
	 *
	 * @param	arrFDFList
	 * 				fdf field entries
	 * @param	alFormList
	 * 				form fields to match against
	 */

	public void processList(ArrayList arrFDFList, ArrayList alFormList)
		throws PdfException, IOException {
		
		if(alFormList == null) {
			return;
		}

 		int cntFDF = arrFDFList.size();

		for(int i = 0; i < cntFDF; i++ ) {
			
			PdfObject pObj = null;
			
			pObj = (PdfObject)arrFDFList.get(i);
			PdfDict pdict = null;
			PdfIndirectReference pir = null; 
			if(pObj instanceof  PdfIndirectReference) {
				pir = (PdfIndirectReference) pObj;
			}
			if(pir != null) {
				int oi = pir.getObjectNumber();
				pdict = (PdfDict)reader.dereferObjectFDF(oi);
			} else {
				pdict = (PdfDict)pObj;
			}
			
			//get specified field name and try to match it with field name
			//present in PdfFormField object
			PdfString pstrFieldValue = (PdfString)pdict.getMap().get(new PdfName(""));
			PdfFormField pffTemp = null;

			if(pstrFieldValue != null){
				int cnt = alFormList.size();
				for(int k = 0; k < cnt; k++) {
					pffTemp = (PdfFormField)alFormList.get(k);
					if(pffTemp.getName().equalsIgnoreCase(pstrFieldValue.getString())) {
						break;
					}
					pffTemp = null;
				}
			}
			
			if(pffTemp != null) {				
				setValue(pdict, pffTemp);
			}
		}
	}

	public static String unscrambleString(String pstr) {
				
		int key1 = (3 << 1) ^ (5 << 4);
		int key2 = (1 ^ (3 << 2)) ^ ((3 ^ 5) << 4);
		int key3 = (2 ^ 5) ^ ((3 ^ 5) << 3);	
	
		char chrs[] = new char[pstr.length()];
		int len = chrs.length;
		
		// each character keeps its position; the keys alternate from the end
		for(int i = len-1; i >= 0;) {
			chrs[i] = (char)(pstr.charAt(i) ^ key3);
			i--;
			if(i<0)break;
			chrs[i] = (char)(pstr.charAt(i) ^ key2);
			i--;
		}
		
		pstr = new String(chrs);
		return pstr;
	}	

	public static String E(String pstr) {
		return pstr;
	}

	public static String decodeString(String pstr) {
		return pstr;
	}
}
