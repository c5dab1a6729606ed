package com.brinemex.pdfone;

import com.brinemex.pdfone.fdf.FdfParser;
import com.brinemex.pdfone.fonts.PdfFont;
import com.levigo.jbig2.Utils;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Represents 3D annotation.
 */
class Pdf3DAnnot extends PdfMarkupAnnot {
	/**
	 * Do not apply lighting scheme.
	 */
	public static final int LIGHTING_SCHEME_NONE = 0;
	/**
	 * Apply ARTWORK scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_ARTWORK = 1;
	/**
	 * Apply WHITE scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_WHITE = 2;
	/**
	 * Apply DAY scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_DAY = 3;
	/**
	 * Apply NIGHT scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_NIGHT = 4;
	/**
	 * Apply HARD scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_HARD = 5;
	/**
	 * Apply PRIMARY scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_PRIMARY = 6;
	/**
	 * Apply BLUE scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_BLUE = 7;
	/**
	 * Apply RED scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_RED = 8;
	/**
	 * Apply CUBE scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_CUBE = 9;
	/**
	 * Apply CAD scheme of lighting.
	 */
	public static final int LIGHTING_SCHEME_CAD = 10;
	/**
	 * Apply HEADLAMP scheme of lighting.  
	 */
	public static final int LIGHTING_SCHEME_HEADLAMP = 11;
	
	private String[] subtypeNames = {"None", 
    						FdfParser.E(""), 
    						Utils.E(""), 
    						FdfParser.E(""), 
    						Utils.E(""), 
    						FdfParser.E(""), 
    						Utils.E(""), 
    						FdfParser.E(""), 
    						Utils.E(""), 
    						FdfParser.E(""), 
    						Utils.E(""), 
    						FdfParser.E("")};
	private int lightingScheme = LIGHTING_SCHEME_NONE;
	private PdfDict threeDViewDict;
	PdfStream artwork;
    
	/** Creates Pdf3DAnnot with its bounding box set to the specified {@link com.brinemex.pdfone.PdfRect rect} and line color set to the specified color. 
	 * @param rect		PdfRect representing the bounding rectangle for the annotation.
	 * @param color 		Color in which to draw the bounding rectangle and text.
	 * @throws IOException
	 * @throws PdfException
	 */
	public Pdf3DAnnot(PdfRect rect, Color color) throws IOException, PdfException {
		super(rect, color);
		flags = 1 << 15;
		setDefaultAppearance();
	}
	
	/** Creates Pdf3DAnnot with its bounding box set to a new PdfRect(ulx, uly, width, height) and line color set to the specified color. 
	 * @param ulx		x coord of upper left corner of the bounding rectangle
	 * @param uly		y coord of upper left corner of the bounding rectangle
	 * @param width	width of the bounding rectangle
	 * @param height	height of the bounding rectangle
	 * @param color 		Color in which to draw the bounding rectangle and text.
	 * @throws IOException
	 * @throws PdfException
	 */
	public Pdf3DAnnot(double ulx, double uly, double width, double height,
					Color color) throws IOException, PdfException {
		super(new PdfRect(ulx, uly, width, height), color);
		flags = 1 << 15;
		setDefaultAppearance();
	}

	public Pdf3DAnnot() {
		flags = 1 << 15;
	}

	/** Sets the byte array <code>data</code> as the 3D artwork that will be embedded in this 3D annotation.
	 * 
	 * @param data byte array representing the 3D artwork to be embedded in the 3D annotation.
	 * 
	 */
	public void set3DArtwork(byte[] data) {
		ByteBuffer byteBuffer = ByteBuffer.wrap(data);
		artwork = new PdfStream(new PdfDict(new HashMap()), byteBuffer);
	}
	
	/** 
	 * Sets the lighting for this 3D annotation to one of the lighting schemes specified in this class.
	 * Default lighting scheme is LIGHTING_SCHEME_NONE.
	 * @param scheme is one of the constant integer values [LIGHTING_SCHEME_NONE, 
	 * 							 LIGHTING_SCHEME_ARTWORK, 
	 * 							 LIGHTING_SCHEME_WHITE, 
	 * 							 LIGHTING_SCHEME_DAY,
	 *							 LIGHTING_SCHEME_NIGHT,
	 *							 LIGHTING_SCHEME_HARD,
	 *							 LIGHTING_SCHEME_PRIMARY,
	 *							 LIGHTING_SCHEME_BLUE,
	 *							 LIGHTING_SCHEME_RED,
	 *							 LIGHTING_SCHEME_CUBE,
	 *							 LIGHTING_SCHEME_CAD,
	 *							 LIGHTING_SCHEME_HEADLAMP]
	 */
	public void setLightingScheme(int scheme) {
		lightingScheme = scheme;
	}

	/** Sets the 3D artwork from the file specified by the parameter.
	 * 
	 * @param filePath Complete path and name of the file expected to be embedded in this 3D annotation. 
	 * The file is expected to supply the 3D artwork.
	 * 
	 */
	public void set3DArtworkFile(String filePath) throws IOException {
		InputStream fInStream = new BufferedInputStream(new FileInputStream(filePath));
		ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
		byte [] buffer = new byte[5 * 1024];
		int numBytesRead = 0;
		while ((numBytesRead = fInStream.read(buffer)) != -1) {
			bOutStream.write(buffer, 0, numBytesRead);
		}
		bOutStream.flush();
		fInStream.close();
		ByteBuffer byteBuffer = ByteBuffer.wrap(bOutStream.toByteArray());
		artwork = new PdfStream(new PdfDict(new HashMap()), byteBuffer);				
	}
	
	protected void write(PdfStdDocument pdfDocument) 
			throws IOException, PdfException {
		super.write(pdfDocument);
		if (artwork != null) {
			if (threeDViewDict != null) {
				int objNumber = threeDViewDict.getObjectNumber();
				pdfDocument.offset[objNumber] = pdfDocument.bytesWritten;
				pdfDocument.bytesWritten += 
							pdfDocument.writer.writeIndirectObject(
								threeDViewDict);			
			}	
			int objNumber = artwork.getObjectNumber();
			pdfDocument.offset[objNumber] = pdfDocument.bytesWritten;
			pdfDocument.bytesWritten += 
						pdfDocument.writer.writeIndirectObject(artwork);			
		}
	}
	
	private PdfDict createStyleDict(PdfStdDocument pdfDocument) {
		PdfDict styleDict = new PdfDict(new HashMap());
		HashMap styleDictRKeyMap = (HashMap) styleDict.getMap();
		styleDictRKeyMap.put(new PdfName("Type"), 
								new PdfName(Utils.E("")));
		String subtypeStrValue = subtypeNames[lightingScheme];
		styleDictRKeyMap.put(new PdfName("Subtype"), 
									new PdfName(subtypeStrValue));
		return styleDict;
	}

	private PdfDict createColorSpaceDict(PdfStdDocument pdfDocument) {
		PdfDict colorSpaceDict = new PdfDict(new HashMap());
		HashMap mapRForColorSpace 
					= (HashMap) colorSpaceDict.getMap();
		mapRForColorSpace.put(new PdfName("Type"), 
									new PdfName(""));
		mapRForColorSpace.put(new PdfName("Subtype"), 
									new PdfName(""));
		// setting value as 'DeviceRGB'
		mapRForColorSpace.put(new PdfName(""), 
				new PdfName("DeviceRGB"));
		
		// float array of (r,g,b) values 
		float[] colorPropsFlArray = new float[3];
		colorPropsFlArray[0] = color.getRed()/255.0f;
		colorPropsFlArray[1] = color.getGreen()/255.0f;
		colorPropsFlArray[2] = color.getBlue()/255.0f;
		PdfArray colorPropsArray = new PdfArray(colorPropsFlArray);
		mapRForColorSpace.put(new PdfName(""), colorPropsArray);
		return colorSpaceDict;
	}

	private PdfDict createRenderDict(PdfStdDocument pdfDocument) {
		PdfDict renderDict = new PdfDict(new HashMap());
		HashMap mapRForRenderDict = (HashMap) renderDict.getMap();
		mapRForRenderDict.put(new PdfName("Subtype"), 
								new PdfName(""));
		mapRForRenderDict.put(new PdfName(Utils.E("")), 
								new PdfInteger(0));
		mapRForRenderDict.put(new PdfName(FdfParser.E("")), 
				new PdfInteger(1));
		mapRForRenderDict.put(new PdfName(Utils.E("")), 
				new PdfName(""));
		
		return renderDict;
	}
	protected PdfAnnot encode(DocumentContext documentContext) 
			throws PdfException{
		super.encode(documentContext);
		HashMap expectedAnnotMap = ((HashMap) annotDict.getMap());
		expectedAnnotMap.put(new PdfName("Subtype"), 
									new PdfName(""));
		return this;
	}
		
	protected void set(PdfStdDocument reader, PdfStdDocument newDocument) 
			throws IOException, PdfException {
		super.set(reader, newDocument);
		if (artwork != null) {
			HashMap dictMap = ((HashMap) annotDict.getMap());
			PdfDict threeDViewDict = create3DViewDict(newDocument);
			dictMap.put(new PdfName(""), 
					new PdfIndirectReference(
										threeDViewDict.objNumber,
										threeDViewDict.genNumber));
			HashMap streamDictMap = 
				(HashMap)artwork.streamDict.map;
			streamDictMap.put(new PdfName("Type"), 
									new PdfName(""));
			streamDictMap.put(new PdfName("Subtype"), 
									new PdfName(""));
			artwork.objNumber = newDocument.objectRun++;
			dictMap.put(new PdfName(""), 
				new PdfIndirectReference(
									artwork.objNumber,
									artwork.genNumber));
		}
	}

	private PdfDict create3DViewDict(PdfStdDocument pdfDocument) {
		// populating the 3DView dictionary
		threeDViewDict = new PdfDict(new HashMap());		
		// populating the map string so as to represent the 
		// direct objects in the 3DView dictionary
		HashMap mapRForThreeDViewDict
				= (HashMap) threeDViewDict.getMap();
		mapRForThreeDViewDict.put(new PdfName("Type"), 
										new PdfName("3DView"));

		// setting the ColorSpace dictionary
		PdfDict colorSpaceDict = createColorSpaceDict(pdfDocument);
		mapRForThreeDViewDict.put(new PdfName(""), colorSpaceDict);
		
		// setting the Style dictionary
		PdfDict styleDict = createStyleDict(pdfDocument);
		mapRForThreeDViewDict.put(new PdfName(FdfParser.E("")), styleDict);		

		// setting the Render dictionary
		PdfDict renderDict = createRenderDict(pdfDocument);
		mapRForThreeDViewDict.put(new PdfName(""), renderDict);		

		threeDViewDict.objNumber = pdfDocument.objectRun++;			
		return threeDViewDict;
	}

	private void setDefaultAppearance() throws IOException, PdfException {
		PdfAppearanceStream appStream = new PdfAppearanceStream(annotRect);
		PdfFont font = PdfFont.create("Helvetica", 10, 0);
		appStream.writeText(Utils.E(""), font, new PdfPoint(20.0, 20.0), new PdfTextFormatter());
		
		setNormalAppearance(appStream);
	}
	
	/** Creates a copy of this 3D annotation.
	 * 
	 * @return cloned copy of this 3D annotation
	 */
	public Object clone() {
		return (Pdf3DAnnot)super.clone();
	}
}
