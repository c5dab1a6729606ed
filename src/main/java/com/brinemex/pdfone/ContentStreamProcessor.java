package com.brinemex.pdfone;

import java.io.IOException;
import java.util.Stack;

class ContentStreamProcessor {
	ContentTokenizer tokenizer;
	private Stack operandStack;
	ContentOperatorHandler device;
	volatile boolean running = true;
	boolean autoEndPage, skipInlineImages;

	public ContentStreamProcessor(ContentOperatorHandler device, byte[] contentBytes)
			throws IOException, PdfException {
		this.device = device;
		autoEndPage = true;
		if (device instanceof RedactingTextRenderer) {
			tokenizer = new ContentStreamHandler(contentBytes, device);
		} else {
			tokenizer = new ContentTokenizer(contentBytes, device);
		}
	}

	public ContentStreamProcessor(ContentOperatorHandler device, PdfPage page)
			throws IOException, PdfException {
		this.device = device;
		if (device instanceof RedactingTextRenderer) {
			tokenizer = new ContentStreamHandler(page, device);
		} else {
			tokenizer = new ContentTokenizer(page, device);
		}
	}

	public void processPath_h() {
		device.closePath();
	}

	public void processHorzScaling_Tz() {
		float fHorzScale = Float.parseFloat(popToken());
		device.updateTextHorizontalScale(fHorzScale);
	}

	public void processTextLead_TL() {
		float fLeading = Float.parseFloat(popToken());
		device.updateTextLead(fLeading);
	}

	public void processStroke(String operator) {
		device.strokePath(operator);
	}

	public void processPenColor_RG() {
		float fB = Float.parseFloat(popToken());
		float fG = Float.parseFloat(popToken());
		float fR = Float.parseFloat(popToken());
		device.updateStrokeColor_RGB(fR, fG, fB);
	}

	void stopProcessing() {
		running = false;
	}

	public void processPathFlatness() {
		float fPathFlatness = Float.parseFloat(popToken());
		device.updateFlatness(fPathFlatness);
	}

	public void processFillStrokePath_Even() {
		device.closeFillStrokePathUsingEvenOddRule();
	}

	public void processClippingAlternate() {
		device.clipPathUsingEvenOddRule();
	}

	public void processFillAndStrokeEven() {
		device.fillStrokePathUsingEvenOddRule();
	}

	public void processClippingWinding() {
		device.clipPathUsingNonZeroWindingRule();
	}

	public void processLineCapStyle() {
		int nLineCapStyle = Integer.parseInt(popToken());
		device.updateLineCapStyle(nLineCapStyle);
	}

	/**
	 * Retrieves and returns the topmost object on the operand stack.
	 */
	public String popToken() {
		return (String) operandStack.pop();
	}

	public void processBrushColor_k() {
		float fK = Float.parseFloat(popToken());
		float fY = Float.parseFloat(popToken());
		float fM = Float.parseFloat(popToken());
		float fC = Float.parseFloat(popToken());
		device.updateFillColor_cmyk(fC, fM, fY, fK);
	}

	public void processWordSpace() {
		float fWordSpace = Float.parseFloat(popToken());
		device.updateTextWordSpace(fWordSpace);
	}

	public void processCurveTo_c() {
		float fY3 = Float.parseFloat(popToken());
		float fX3 = Float.parseFloat(popToken());
		float fY2 = Float.parseFloat(popToken());
		float fX2 = Float.parseFloat(popToken());
		float fY1 = Float.parseFloat(popToken());
		float fX1 = Float.parseFloat(popToken());
		device.curveTo_c(fX1, fY1, fX2, fY2, fX3, fY3);
	}

	public void processDashPattern() {
		String dashPhase = popToken();
		String dashArray = popToken();
		device.updateDashPattern(dashArray, dashPhase);
	}

	public void processFillStrokePathWinding() {
		device.fillStrokePathUsingNonZeroWindingRule();
	}

	public void processColorSpace_CS_Stroke() throws IOException, PdfException {
		String name = popToken();
		device.updateColorSpaceForStroke(name);
	}

	public void processGraphicalState_gs() throws IOException, PdfException {
		String state = popToken();
		device.updateFromExtGraphicsStateDict(state);
	}

	public void processBrushColor_g() {
		float fGray = Float.parseFloat(popToken());
		device.updateFillColor_gray(fGray);
	}

	public void processTextCharSpace_Tc() {
		float fCharSpace = Float.parseFloat(popToken());
		device.updateTextCharSpace(fCharSpace);
	}

	public void processLineTo() {
		float l_y = Float.parseFloat(popToken());
		float l_x = Float.parseFloat(popToken());
		device.lineTo(l_x, l_y);

	}

	public void processRestoreGraphicsState() throws IOException, PdfException {
		device.restoreGraphicsState();
	}

	public void processShowText(String operators) throws PdfException,
			IOException {
		String text;
		text = popToken();
		device.showText(text, operators);
	}

	public void processSaveGraphicsState() {
		device.saveGraphicsState();
	}

	public void processEndText() {
		device.endText();
	}

	public void processTransformation_Td() {
		float l_dy = Float.parseFloat(popToken());
		float l_dx = Float.parseFloat(popToken());
		device.updateTextPosition(l_dx, l_dy);
	}

	public void processColorSpace_sc_Fill() {
		String[] Colrs = new String[operandStack.size()];
		for (int i = operandStack.size() - 1; !(operandStack.isEmpty()); i--) {
			Colrs[i] = popToken();
		}
		device.updateColorSpaceForFill_sc(Colrs);
	}

	public void processOther() {
		operandStack.clear();
	}

	public void processColorSpace_SC() {
		String[] Colrs = new String[operandStack.size()];
		for (int i = operandStack.size() - 1; !(operandStack.isEmpty()); i--) {
			Colrs[i] = popToken();
		}
		device.updateColorSpaceForStroke_SC(Colrs);
	}

	public void processPenColor_K() {
		float fK = Float.parseFloat(popToken());
		float fY = Float.parseFloat(popToken());
		float fM = Float.parseFloat(popToken());
		float fC = Float.parseFloat(popToken());
		device.updateStrokeColor_CMYK(fC, fM, fY, fK);
	}

	public void processColorSpace_cs() throws IOException, PdfException {
		String name = popToken();
		device.updateColorSpaceForFill(name);
	}

	public void processTextFont_Tf() throws IOException, PdfException {
		float fontSize = Float.parseFloat(popToken());
		String fontName = popToken();
		device.updateTextFont(fontName, fontSize);
	}

	public void processMoveTo() {
		float m_y = Float.parseFloat(popToken());
		float m_x = Float.parseFloat(popToken());
		device.moveTo(m_x, m_y);
	}

	public void processTransformation_TAsterix() {
		device.moveToStartOfNextLine();
	}

	public void processTextMatrix() {
		// process the text matrix...
		float fF = Float.parseFloat(popToken());
		float fE = Float.parseFloat(popToken());
		float fD = Float.parseFloat(popToken());
		float fC = Float.parseFloat(popToken());
		float fB = Float.parseFloat(popToken());
		float fA = Float.parseFloat(popToken());
		device.updateTextMatrix(fA, fB, fC, fD, fE, fF);
	}

	public void processBrushColor_rg() {
		float fBlue = Float.parseFloat(popToken());
		float fGreen = Float.parseFloat(popToken());
		float fRed = Float.parseFloat(popToken());
		device.updateFillColor_rgb(fRed, fGreen, fBlue);
	}

	public void processFillStrokePath_b() {
		device.closeFillStrokePathUsingNonZeroWindingRule();
	}

	public void processMiterLimit() {
		double lineWidth = Double.parseDouble(popToken());
		device.updateMiterLimit(lineWidth);
	}

	public void processTransformationMatrix() {
		// get the CTM matrix values from the ContentTokenizer object
		float fA, fB, fC, fD, fE, fF;
		fF = Float.parseFloat(popToken());
		fE = Float.parseFloat(popToken());
		fD = Float.parseFloat(popToken());
		fC = Float.parseFloat(popToken());
		fB = Float.parseFloat(popToken());
		fA = Float.parseFloat(popToken());
		device.updateCM(fA, fB, fC, fD, fE, fF);

	}

	public void processBeginText() {
		device.beginText();
	}

	public void processCurveTo_v() {
		float fY3 = Float.parseFloat(popToken());
		float fX3 = Float.parseFloat(popToken());
		float fY2 = Float.parseFloat(popToken());
		float fX2 = Float.parseFloat(popToken());
		device.curveTo_v(fX2, fY2, fX3, fY3);
	}

	public void processXObject() throws IOException, PdfException {
		String name = popToken();
		device.drawXObject(name);
	}

	public void processTextRenderMode_Tr() {
		int nRenderMode = Integer.parseInt(popToken());
		device.updateTextRenderMode(nRenderMode);
	}

	private void dispatchOperator(int oper, String operators)
			throws Exception {
		// Now identify and process the operator
		switch (oper) {
		case 1:
		case 3:
		case 4:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 73:
			processOther();
			break;
		case 2:
			processInlineImage_BI();
			break;
		case 6: // d0, set glyph width
			processSetCharWidth_d0();
			break;
		case 7: // d1, set glyph width and bounding box
			processSetChachedevice_d1();
			break;
		case 13: // BT, begin text
			processBeginText();
			break;
		case 14: // ET, end text
			processEndText();
			break;
		case 15: // Td, text transformation, moveto next line
			processTransformation_Td();
			break;
		case 16: // TD, text transformation, set leading, moveto next
			// line
			processTransformation_TLeadTD();
			break;
		case 17: // Tm, text transformation matrix
			processTextMatrix();
			break;
		case 18: // TL, text leading
			processTextLead_TL();
			break;
		case 19: // cm, Transformation Matrix
			processTransformationMatrix();
			break;
		case 20: // Tr, text render mode
			processTextRenderMode_Tr();
			break;
		case 21: // Tf, text font
			processTextFont_Tf();
			break;
		case 22: // Tj, show text
			processShowText(operators);
			break;
		case 23: // ", show text with one word spacing
			processShowText(operators);
			break;
		case 24: // ', move to next line and show text
			processShowText(operators);
			break;
		case 26: // rg
			processBrushColor_rg();
			break;
		case 27: // RG
			processPenColor_RG();
			break;
		case 28: // g
			processBrushColor_g();
			break;
		case 29: // G
			processPenColor_G();
			break;
		case 30: // w
			processPenWidth();
			break;
		case 31: // CS
			processColorSpace_CS_Stroke();
			break;
		case 32: // cs
			processColorSpace_cs();
			break;
		case 33: // SC
			processColorSpace_SC();
			break;
		case 34: // sc
			processColorSpace_sc_Fill();
			break;
		case 35: // q
			processSaveGraphicsState();
			break;
		case 36: // Q
			processRestoreGraphicsState();
			break;
		case 37: // re, Re, x, y, w, h
			processRectangleTo();
			break;
		case 38: // n, nofill-nostroke
			processPath_n();
			break;
		case 39: // h, close
			processPath_h();
			break;
		case 40: // f
			processFill();
			break;
		case 41: // F
			processFill();
			break;
		case 42: // f*
			processFillWithEvenOdd();
			break;
		case 43: // m, move to
			processMoveTo();
			break;
		case 44: // l, line to
			processLineTo();
			break;
		case 45: // Do, draw object pointed to by an XObject
			processXObject();
			break;
		case 46: // B, fill and stroke, winding rule
			processFillStrokePathWinding();
			break;
		case 47: // b, fill,stroke closed path winding rule
			processFillStrokePath_b();
			break;
		case 48: // b*, fill,stroke close path even/odd rule
			processFillStrokePath_Even();
			break;
		case 49: // B*
			processFillAndStrokeEven();
			break;
		case 50: // Tc, set character spacing
			processTextCharSpace_Tc();
			break;
		case 51: // s, close and stroke
			processStroke(operators);
			break;
		case 52: // S, stroke
			processStroke(operators);
			break;
		case 53: // c, curve to
			processCurveTo_c();
			break;
		case 54: // y, curve to
			processCurveTo_y();
			break;
		case 55: // v, curve to
			processCurveTo_v();
			break;
		case 56: // Tz, Text horizontal scaling
			processHorzScaling_Tz();
			break;
		case 57: // K, PenColor CMYK
			processPenColor_K();
			break;
		case 58: // k, BrushColor
			processBrushColor_k();
			break;
		case 59: // SC
			processColorSpace_SC();
			break;
		case 60: // sc
			processColorSpace_sc_Fill();
			break;
		case 61: // T*, move to start of next line
			processTransformation_TAsterix();
			break;
		case 62: // Tw
			processWordSpace();
			break;
		case 63: // j
			processLineJoinStyle();
			break;
		case 64: // J
			processLineCapStyle();
			break;
		case 65: // W, win
			processClippingWinding();
			break;
		case 66: // W*, alt
			processClippingAlternate();
			break;
		case 67: // d, DashPattern
			processDashPattern();
			break;
		case 68: // M, miter limit
			processMiterLimit();
			break;
		case 69: // i, path flatness
			processPathFlatness();
			break;
		case 70: // gs, graphics state
			processGraphicalState_gs();
			break;
		case 71: // Ts, text rise
			processTextRise_Ts();
			break;
		case 72: // sh, shading pattern
			processShadingPattern_sh();
			break;
		default:
			pushToken(operators); // operand, push on the operand stack
			break;
		}
	}

	public void processFillWithEvenOdd() {
		device.fillPathUsingEvenOddRule();
	}

	/**
	 * Pushes an object on to the operands stack.
	 */
	public void pushToken(String operator) {
		operandStack.push(operator);
	}

	public void processTransformation_TLeadTD() {
		float fTY = Float.parseFloat(popToken());
		float fTX = Float.parseFloat(popToken());
		device.updateTextPositionAndSetLeading(fTX, fTY);
	}

	public void processRectangleTo() {
		double fHeight = Double.parseDouble(popToken());
		double fWidth = Double.parseDouble(popToken());
		double fY = Double.parseDouble(popToken());
		double fX = Double.parseDouble(popToken());
		device.rectangleTo(fX, fY, fWidth, fHeight);
	}

	public void processSetCharWidth_d0() {
		float fY = Float.parseFloat(popToken());
		float fX = Float.parseFloat(popToken());
		device.setCharWidth_d0(fX, fY);
	}

	public void processPenWidth() {
		double lineWidth = Double.parseDouble(popToken());
		device.updatePenWidth(lineWidth);

	}

	public void processCurveTo_y() {
		float fY3 = Float.parseFloat(popToken());
		float fX3 = Float.parseFloat(popToken());
		float fY1 = Float.parseFloat(popToken());
		float fX1 = Float.parseFloat(popToken());
		device.curveTo_y(fX1, fY1, fX3, fY3);
	}

	public void processPenColor_G() {
		float fGray = Float.parseFloat(popToken());
		device.updateStrokeColor_GRAY(fGray);
	}

	public void processLineJoinStyle() {
		int nLineJoinStyle = Integer.parseInt(popToken());
		device.updateLineJoinStyle(nLineJoinStyle);
	}

	public void processSetChachedevice_d1() {
		float fUry = Float.parseFloat(popToken());
		float fUrx = Float.parseFloat(popToken());
		float fLly = Float.parseFloat(popToken());
		float fLlx = Float.parseFloat(popToken());
		float fWy = Float.parseFloat(popToken());
		float fWx = Float.parseFloat(popToken());
		device.setChachedevice_d1(fWx, fWy, fLlx, fLly, fUrx, fUry);

	}

	/**
	 * Starts running the content in the content byte array by processing each
	 * token in there sequentially. This is the method that drives the
	 * rendering process. It invokes the required rendering methods by
	 * referencing the ContentOperatorHandler object, which is responsible for organizing
	 * the actual rendering that results as a sequence of calls in this method.
	 * This method must be called only after the ContentStreamProcessor object
	 * is completely initialized.
	 */
	void runContent() {
		running = true;
		if (tokenizer == null || tokenizer.isContentsEmpty()) {
			if (!autoEndPage) {
				device.endOfPage();
			}
			return;
		}
		int oper;
		String operators;
		if (operandStack == null) {
			operandStack = new Stack();
		} else {
			operandStack.clear();
		}

		processSaveGraphicsState();
		operators = "";
		try {
			operators = tokenizer.readToken();
		} catch (Exception e) {
			device.sendRenderError(e);
			if (!autoEndPage) {
				device.endOfPage();
			}
			return;
		}
		while (!(operators.equals("")) && running) {
			try {
				try {
					oper = ContentOperators.getOperatorVal(operators);
					dispatchOperator(oper, operators);
				} catch (Exception e) {
					device.sendRenderError(e);
				}
				operators = tokenizer.readToken();
			} catch (OutOfMemoryError e) {
				device.sendRenderError(e);
			} catch (Throwable e) {
				device.sendRenderError(e);
			}
		}
		try {
			processRestoreGraphicsState();
		} catch (Exception e) {
			device.sendRenderError(e);
		}
		if (!autoEndPage) {
			device.endOfPage();
		}
		tokenizer.reset();
	}

	public void processPath_n() {
		device.clipPath();
	}

	public void processInlineImage_BI() throws IOException, PdfException {
		if (skipInlineImages) {
			tokenizer.skipInlineImageBytes();
			return;
		}
		byte[] ibytes = tokenizer.getInlineImageBytes();
		device.drawInlineImage(ibytes);
	}

	public void processShadingPattern_sh() {
		String name = popToken();
		device.updateShadingPattern(name);
	}

	public void processTextRise_Ts() {
		float fTextRise = Float.parseFloat(popToken());
		device.updateTextRise(fTextRise);
	}

	public void processFill() {
		device.fillPath();
	}

}
