package com.brinemex.pdfone.fdf;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfDocument;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFormCheckBox;
import com.brinemex.pdfone.PdfFormField;
import com.brinemex.pdfone.PdfFormListBox;
import com.brinemex.pdfone.PdfFormPushButton;
import com.brinemex.pdfone.PdfFormRadioButton;
import com.brinemex.pdfone.PdfFormTextField;
import com.brinemex.pdfone.PdfGraphicsState;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNull;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfPageElement;
import com.brinemex.pdfone.PdfString;
import com.brinemex.pdfone.PdfTextString;
import com.brinemex.pdfone.Usable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FdfDocument implements Usable{
	
	private PdfDict fdfRoot;
	private FdfWriter writer;
	private int nextObjectNumber;
	private ArrayList fields;
	
	public FdfDocument(FdfWriter writer) throws PdfException {
		if(writer == null) {
			throw new PdfException(PdfPageElement.unscrambleString(""));
		}
		this.writer = writer;
		nextObjectNumber = 1;
	}

	
	protected void processFields(PdfFormField pff, ArrayList fds, PdfDocument doc) {
		PdfObject val=null;
		HashMap<PdfName, PdfObject> hmFields = new HashMap<PdfName, PdfObject>();
		PdfDict pdFields = new PdfDict(hmFields);
		PdfArray pfaFields = null;
		
		fds.add(pdFields);
		
		if(pff.getChildList().isEmpty() || pff.getChildList().get(0) == pff) {
			if(pff.getName() != null) {
				hmFields.put(new PdfName(""), new PdfTextString(pff.getName()));
			}

			val = this.fieldValue(pff);
			hmFields.put(new PdfName(""), val);
		} else {
			fds = new ArrayList();
			pfaFields = new PdfArray(fds);
			if(pff.getName() != null) {
				hmFields.put(new PdfName(""), new PdfTextString(pff.getName()));
			}
			
			hmFields.put(new PdfName("Kids"), pfaFields);
			ArrayList alKids = (ArrayList)pfaFields.getList();
			PdfFormField pffChild=null;
			int cnt = pff.getChildList().size();
			for(int i = 0; i < cnt; i++) {
				pffChild = (PdfFormField)pff.getChildList().get(i);
				if(pffChild != pff) {
					processFields(pffChild, alKids, doc);
				}
			}
		}
	}
	
	private PdfObject fieldValue(PdfFormField pff) {

		switch (pff.getType()) {
		case 2:
			return new PdfString(((PdfFormTextField)pff).getValue());
			
		case 4:
			PdfFormCheckBox pfcb = (PdfFormCheckBox)pff;
			if(pfcb.getState() == 1) {
				if(pfcb.getValue() != null && pfcb.getValue() != "") {
					return new PdfName(pfcb.getValue());
				} else {
					return new PdfName(pfcb.getName());
				}
			} else {
				return new PdfName("Off");
			}												
			
		case 3:
			if(((PdfFormRadioButton)pff).getState() == 1) {
				return new PdfName(((PdfFormRadioButton)pff).getName());
			} else {
				return new PdfName("Off");
			}
			
		case 6:
			return new PdfString(pff.getValue());
			
		case 5:

			if(((PdfFormListBox)pff).getSelectedValues() == null || ((PdfFormListBox)pff).getSelectedValues().size()<1){
				return new PdfString(pff.getValue());
			}else{
				int i=0;
				ArrayList alVals = (ArrayList)((PdfFormListBox)pff).getSelectedValues();
				ArrayList alTemp = new ArrayList();
				for (i=0; i < alVals.size(); i++) {
					String s = (String)alVals.get(i);
					PdfString pdfs = new PdfString(s,false);
					alTemp.add(pdfs);
				}
				return new PdfArray(alTemp);
			}			
		}
		
		return new PdfNull();
		
	}
	
	/**
	 * Adds the specified fields, except push buttons, to this FDF document
	 * and builds its root dictionary
	 * 
	 * @param pffs
	 *            The fields to add
	 * @param doc
	 *            The document the fields belong to
	 */
	
	public void set(ArrayList pffs, PdfDocument doc) {
		
		if (this.fields == null) {
			fields = new ArrayList();
		}
		PdfFormField pf = null;
		
		for ( int i = 0; i < pffs.size(); i++) {
			pf = (PdfFormField)pffs.get(i);
			if (pf instanceof PdfFormPushButton) {
				continue;
				
			} else {
 				processFields(pf, fields, doc);
			}
		}
		
		
		HashMap<PdfName, PdfObject> hmRoot = new HashMap<PdfName, PdfObject>();
		fdfRoot = new PdfDict(hmRoot);
		hmRoot.put(new PdfName("Version"), new PdfString(doc.getVersion()));

		HashMap<PdfName, PdfObject> hmFdf = new HashMap<PdfName, PdfObject>();
		hmFdf.put(new PdfName("Fields"), new PdfArray(fields));			
		PdfDict pdFdf = new PdfDict(hmFdf);
		hmRoot.put(new PdfName(PdfGraphicsState.unscrambleString("")), pdFdf);

		fdfRoot.setObjectNumber(nextObjectNumber++);
		
		
	}
	
	
	public void write()	throws IOException, PdfException {

		DataOutputStream dos = writer.getOutputStream();
		
		dos.writeBytes(PdfPageElement.unscrambleString(""));
		dos.writeBytes("");
		
		writer.writeIndirectObject(fdfRoot);
		dos.writeBytes(PdfGraphicsState.unscrambleString(""));
		
		dos.writeBytes(PdfPageElement.unscrambleString("") + fdfRoot.getObjectNumber() + PdfGraphicsState.unscrambleString("") + "\r\n");
		
		
		dos.writeBytes("%%EOF");
		dos.flush();
	}
}
