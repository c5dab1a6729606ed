package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class PdfWatermarkAnnot extends PdfMarkupAnnot {

	private boolean fixedPrint = true;
	private double horizontalTranslation;
	private double verticalTranslation;

	/**
	 * Default constructor.
	 */
	public PdfWatermarkAnnot() {
		super();
		//watermark annotation type
		annotType = 0x4000;
	}

	/**
	 * Constructs a PdfWatermarkAnnot.
	 *
	 * @param r {@link PdfRect} object representing the annotation bounding rectangle.
	 * @param horizontalTranslation The x-coordinate translation for positioning the watermark on the page.
	 * @param verticalTranslation The y-coordinate translation for positioning the watermark on the page.
	 * @param flags The annotation flags.
	 * @throws IOException
	 * @throws PdfException
	 */
	public PdfWatermarkAnnot(PdfRect r, double horizontalTranslation, double verticalTranslation, int flags) throws IOException, PdfException {
		super(r, flags);
		this.horizontalTranslation = horizontalTranslation;
		this.verticalTranslation = verticalTranslation;
		//watermark annotation type
		annotType = 0x4000;
	}

	/**
	 * Constructs a PdfWatermarkAnnot.
	 *
	 * @param r {@link PdfRect} object representing the annotation bounding rectangle.
	 * @param flags The annotation flags.
	 * @throws IOException
	 * @throws PdfException
	 */
	public PdfWatermarkAnnot(PdfRect r, int flags) throws IOException, PdfException {
		super(r, flags);
		//watermark annotation type
		annotType = 0x4000;
	}

	/**
	 * Returns {@code true} if the watermark is written with a FixedPrint dictionary, else returns {@code false}.
	 * <br />Access: Public
	 *
	 * @return A boolean value.
	 */
	public synchronized boolean isFixedPrint() {
		return fixedPrint;
	}

	/**
	 * Specifies whether the watermark is written with a FixedPrint dictionary.<br />Access: Public
	 *
	 * @param isFixedPrint {@code true} to write a FixedPrint dictionary, else {@code false}.
	 */
	public synchronized void setFixedPrint(boolean isFixedPrint) {
		fixedPrint = isFixedPrint;
	}

	/**
	 * Returns the x-coordinate translation that is used for the watermark object positioning on page.<br />Access: Public
	 *
	 * @return The x-coordinate translation value for a watermark object on a page.
	 */
	public synchronized double getHorizontalTranslation() {
		return horizontalTranslation;
	}

	/**
	 * Sets the x-coordinate translation that is used for the watermark object positioning on page.<br />Access: Public
	 *
	 * @param horizontalTranslation The x-coordinate translation for watermark object positioning.
	 */
	public synchronized void setHorizontalTranslation(double horizontalTranslation) {
		this.horizontalTranslation = horizontalTranslation;
	}

	/** This method returns null for PdfWatermarkAnnot <br> Access: Public
	 */
	public synchronized PdfPopUpAnnot getPopup() {
		return null;
	}

	/** Does not have a popup. Overriding method in superclass <br> Access: Public
	 */
	public synchronized void setPopup(PdfPopUpAnnot popup, boolean overridePopUpProperties) {
		//does not have popup
	}

	/**
	 * Returns the y-coordinate translation that is used for the watermark object positioning on page.<br />Access: Public
	 *
	 * @return The y-coordinate translation value for a watermark object on a page.
	 */
	public synchronized double getVerticalTranslation() {
		return verticalTranslation;
	}

	/**
	 * Sets the y-coordinate translation that is used for the watermark object positioning on page.<br />Access: Public
	 *
	 * @param verticalTranslation The y-coordinate translation for watermark object positioning.
	 */
	public synchronized void setVerticalTranslation(double verticalTranslation) {
		this.verticalTranslation = verticalTranslation;
	}

	protected Object clone(){

		Object annot = super.clone();

		return (PdfWatermarkAnnot) annot;
	}

	/** Called to initialize a new pdf annot object from the given dictionary.
	 */
	void loadFromDict(PdfDict annotDict, DocumentContext context) throws IOException, PdfException {

		super.loadFromDict(annotDict, context);

		HashMap<PdfObject, PdfObject> dictEntries = (HashMap<PdfObject, PdfObject>)annotDict.getMap();

		Iterator<PdfObject> keyIter = dictEntries.keySet().iterator();

		//FixedPrint
		if(annotDict.dictMap.containsKey(new PdfName("FixedPrint")) != true){
			setFixedPrint(false);
		}else {
			setFixedPrint(true);
		}

		while(keyIter.hasNext()){

			PdfObject key = keyIter.next();
			PdfObject val = (PdfObject) dictEntries.get(key);

			//resolve 'val', if required
			val = context.originDoc.reader.resolveObject(val);

			if(val instanceof PdfNull){
				continue;
			}

			String keySt = ((PdfName)key).getString();

			switch(PdfNameTable.indexOf(keySt)){

			case 167:

				if(val instanceof PdfDict){

					//remove name from the other entries
					otherEntries.remove(key);

					//iterate through the entries
					Iterator<PdfObject> advKeyIter = ((HashMap<PdfObject, PdfObject>)((PdfDict)val).getMap()).keySet().iterator();

					//go through the entries
					while(advKeyIter.hasNext()){

						PdfObject advKey = (PdfObject)advKeyIter.next();
						PdfObject advVal = (PdfObject)((HashMap<PdfObject, PdfObject>)((PdfDict)val).getMap()).get(advKey);

						//resolve only the first level
						advVal = context.originDoc.reader.resolveObject(advVal);

						//get key name
						String advKeyName = ((PdfName)advKey).getString();

						if(advKeyName.equals("")){

							if(advVal instanceof PdfNumber){
								setHorizontalTranslation(((PdfNumber)advVal).getVal());
							}
						}else if(advKeyName.equals("") && (advVal instanceof PdfNumber)){
							setVerticalTranslation(((PdfNumber)advVal).getVal());
						}
					}
				}
				break;
			default:

				//if the key is one of the already processed properties, skip it
				if(handledKeys.containsKey(keySt)){
					continue;
				}

                //keep the reference for indirect objects
                PdfObject objToPutIntoArr = val;

                if(objToPutIntoArr.objNumber != 0){
                	objToPutIntoArr = (PdfObject)(dictEntries.get(key));
               }

				otherEntries.put(key, objToPutIntoArr);
			}
		}

	}

	/**
	 * Encodes this annotation and all the elements within this annotation.
	 * @param context The documentContext to use for encoding.
	 * @throws PdfException
	 */
	protected PdfAnnot encode(DocumentContext context) throws PdfException {

		super.encode(context);

		HashMap<PdfObject, PdfObject> pdfAnnotDict = (HashMap<PdfObject, PdfObject>)this.annotDict.getMap();

		//Put subtype
		pdfAnnotDict.put(new PdfName("Subtype"),  new PdfName("Watermark"));

		//FixedPrint
		if(isFixedPrint()) {

			HashMap<PdfObject, PdfObject> fixedPrintDict = new HashMap<PdfObject, PdfObject>();
			fixedPrintDict.put(new PdfName(""), new PdfFloat(horizontalTranslation));
			fixedPrintDict.put(new PdfName(""), new PdfFloat(verticalTranslation));
			pdfAnnotDict.put(new PdfName("FixedPrint"),  new PdfDict(fixedPrintDict));
		}

		return this;
	}
}
