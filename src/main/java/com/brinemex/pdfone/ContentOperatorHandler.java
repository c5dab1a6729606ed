package com.brinemex.pdfone;

import java.io.IOException;
import java.util.Map;

interface ContentOperatorHandler {
	
	void updateLineCapStyle(int style);
	void updateLineJoinStyle(int style);
	void updatePenWidth(double width);
	void updateDashPattern(String phase, String array);
	void updateColorSpaceForFill(String name) throws IOException, PdfException;
	void updateColorSpaceForFill_sc(String[] numbers);
	void updateColorSpaceForStroke_SC(String[] numbers);
	void updateColorSpaceForStroke(String name) throws IOException, PdfException;
	void updateFillColor_gray(float fGray);
	void updateStrokeColor_GRAY(float fGray);
	void updateFillColor_rgb(float red, float green, float blue);
	void updateStrokeColor_RGB(float red, float green, float blue);
	void updateFillColor_cmyk(float cyan, float magenta, float yellow, float black);
	void updateStrokeColor_CMYK(float cyan, float magenta, float yellow, float black);
	void saveGraphicsState();
	void restoreGraphicsState() throws IOException, PdfException;
	void moveTo(float x, float y);
	void lineTo(float x, float y);
	void rectangleTo(double x, double y, double w, double h);
	void curveTo_v(float x2, float y2, float x3, float y3);
	void curveTo_y(float x1, float y1, float x3, float y3);
	void curveTo_c(float x1, float y1, float x2, float y2, float x3, float y3);
	void closePath();
	void fillPath();
	void fillStrokePathUsingNonZeroWindingRule();
	void fillStrokePathUsingEvenOddRule();
	void fillPathUsingEvenOddRule();
	void strokePath(String operator);
	void closeFillStrokePathUsingNonZeroWindingRule();
	void closeFillStrokePathUsingEvenOddRule();
	void updateMiterLimit(double ratio);
	void updateCM(float a, float b, float c, float d, float e, float f);
	void clipPath();
	void clipPathUsingNonZeroWindingRule();
	void clipPathUsingEvenOddRule();
	void beginText();
	void endText();
	void updateTextCharSpace(float charSpace);
	void updateTextWordSpace(float wordSpace);
	void updateTextHorizontalScale(float textHorizontalScale);
	void updateTextLead(float textLead);
	void updateTextFont(String name, float size) throws IOException, PdfException;
	void updateTextRenderMode(int textRenderMode);
	void updateTextRise(float textRise);
	void moveToStartOfNextLine();
	void updateTextPosition(float tx, float ty);
	void updateTextPositionAndSetLeading(float tx, float ty);
	void updateTextMatrix(float a, float b, float c, float d, float e, float f);
	void showText(String text, String operator) throws PdfException, IOException;
	void updateShadingPattern(String shName);
	void drawXObject(String obj) throws IOException, PdfException;
	void drawFormXObject(PdfStream str, String name, Map resources) throws IOException, PdfException;
	void drawInlineImage(byte[] obj) throws IOException, PdfException;
	void updateFromExtGraphicsStateDict(String name) throws IOException, PdfException;
	void sendRenderError(Throwable ex);
	void startProcessing();
	void endOfPage();
	
	public void drawImageXObject(PdfStream obj, boolean isInline) throws IOException, PdfException;
	public void setChachedevice_d1(float d, float e, float f, float g, float h, float i);
	public void setCharWidth_d0(float d, float e);
	public void dispose();
	public void updateFlatness(float i);
	

}
