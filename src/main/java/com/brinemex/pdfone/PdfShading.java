package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.levigo.jbig2.util.JBIG2Exception;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;

abstract class PdfShading extends Renderable {

	public static final int SHADING_TYPE_1_FUNCTION_BASED = 1;
	public static final int SHADING_TYPE_2_AXIAL = 2;
	public static final int SHADING_TYPE_3_RADIAL = 3;
	public static final int SHADING_TYPE_4_FREE_FORM_GOURAUD_SHADED_TRIANGLE_MESH = 4;
	public static final int SHADING_TYPE_5_LATTICE_FORM_GOURAUD_SHADED_TRIANGLE_MESH = 5;
	public static final int SHADING_TYPE_6_COONS_PATCH_MESH = 6;
	public static final int SHADING_TYPE_7_TENSOR_PRODUCT_PATCH_MESH = 7;
	
	protected int shadingType = 0;
	protected PdfDict shadingDict;
	protected PdfObject colorSpaceObj = null;
	protected PdfArray backgroundColorArray = null;
	protected float[] matrixArray;
	protected PdfArray bbox = null;
	protected boolean antiAlias = false;
	protected AffineTransform currentTransformOnPage;
	protected PdfPage page;
	protected boolean isShOperatorUsed;
	protected abstract void render(Graphics2D g2, PdfPageRenderer viewerPageRenderer);
	
	public PdfShading(PdfObject pdfObject, PdfPage page, boolean isShOperatorUsed, AffineTransform currentTransformOnPage) throws IOException, PdfException {
		PdfObject decodedObject;
		if (pdfObject instanceof PdfDict) {
			shadingDict = (PdfDict)pdfObject;
		} else if (pdfObject instanceof PdfStream) {
			shadingDict = ((PdfStream)pdfObject).streamDict;
		}
		
		if (shadingDict == null) {
			return;
		}
		
		this.page = page;
		this.isShOperatorUsed = isShOperatorUsed;
		this.currentTransformOnPage = currentTransformOnPage;
		colorSpaceObj = page.originDoc.reader.resolveObject((PdfObject) shadingDict.getValue(new PdfName("ColorSpace"))); //$NON-NLS-1$
		
		decodedObject = page.originDoc.reader.resolveObject((PdfObject)shadingDict.getValue(new PdfName(JBIG2Exception.E("")))); //$NON-NLS-1$
    	if (decodedObject != null) {
    		backgroundColorArray = (PdfArray) decodedObject;
    	}
    	
    	decodedObject = page.originDoc.reader.resolveObject((PdfObject)shadingDict.getValue(new PdfName("BBox"))); //$NON-NLS-1$
    	if (decodedObject != null) {
    		bbox = (PdfArray) decodedObject;
    	}
    	
    	decodedObject = page.originDoc.reader.resolveObject((PdfObject)shadingDict.getValue(new PdfName(PdfFilter.decodeString("")))); //$NON-NLS-1$
    	if (decodedObject != null && decodedObject instanceof PdfBoolean) {
    		antiAlias = ((PdfBoolean)decodedObject).getBooleanValue();
    	}

    	if (shadingDict.entries.containsKey(new PdfName("Matrix"))) { //$NON-NLS-1$
    		PdfArray matrixPdfArray = null;
            PdfObject pdfObj = (PdfObject) shadingDict.entries.get(new PdfName(JBIG2Exception.E(""))); //$NON-NLS-1$
    		pdfObj = page.originDoc.reader.resolveObject(pdfObj);
    		if (pdfObj instanceof PdfIndirectReference) {
    			matrixPdfArray = (PdfArray) page.originDoc.reader.resolveObject(pdfObj);
    		} else if (pdfObj instanceof PdfArray) {
    			matrixPdfArray = (PdfArray) pdfObj;
    		}

    		if (matrixPdfArray != null) {
    			matrixArray = new float[matrixPdfArray.getList().size()];
    			int arrayIndex = 0;
    			for (int j = 0; j < matrixPdfArray.getList().size(); j++) {
    				matrixArray[arrayIndex++] = ((PdfNumber) page.originDoc.reader.resolveObject((PdfObject) matrixPdfArray.getList().get(j))).getFloat();
    			}
    		}
    	}
	}
}
