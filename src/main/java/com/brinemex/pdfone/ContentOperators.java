package com.brinemex.pdfone;

import java.util.HashMap;

final class ContentOperators {
	public static final String OPTR_CS_BX = "", 			OPTR_CS_EX = "", 							OPTR_CS_BDC = "",
			OPTR_CS_BMC = "", 						OPTR_CS_D0 = "", 							OPTR_CS_D1 = "", 	
			OPTR_CS_DP = "", 						OPTR_CS_EMC = "",							OPTR_CS_BI = "", 
			OPTR_CS_ID = "", 						OPTR_CS_MP = "", 							OPTR_CS_EI = "", 
			OPTR_CS_RI = "", 						OPTR_CS_BeginText = "", 					OPTR_CS_EndText = "", 
			OPTR_CS_TextPosition = "", 				OPTR_CS_TextPosition_TD = "", 				OPTR_CS_TextMatrix = "", 
			OPTR_CS_Transformation_TAsterix = "", 	OPTR_CS_TransformationMatrix = "", 			OPTR_CS_TextLead = "", 
			OPTR_CS_TextRendering = "", 			OPTR_CS_TextFont = "", 						OPTR_CS_ShowText = "", 
			OPTR_CS_ShowText_TJ = "", 				OPTR_CS_Single_Quote = "'", 				OPTR_CS_Double_Quote = "\"", 
			OPTR_CS_rg = "", 						OPTR_CS_nRG = "", 							OPTR_CS_g = "",
			OPTR_CS_Glevel_G = "", 					OPTR_CS_SetColorSpace_Stroke = "", 			OPTR_CS_ColorSpace_Stroke = "", 
			OPTR_CS_SetColorSpace_Fill = "", 		OPTR_CS_ColorSpace_cs = "", 				OPTR_CS_SaveGS = "",
			OPTR_CS_RestoreGS = "", 				OPTR_CS_Rectangle = "", 					OPTR_CS_EndPath = "",
			OPTR_CS_ClosePath = "", 				OPTR_CS_FillPath = "", 						OPTR_CS_FillPath_F = "", 
			OPTR_CS_FillPathEvenOdd = "", 			OPTR_CS_MovePoint = "", 					OPTR_CS_Line = "", 
			OPTR_CS_InvokeXObj = "", 				OPTR_CS_ShadingPattern_sh = "", 			OPTR_CS_FillStrokePath = "", 
			OPTR_CS_FillStrokePath_b = "", 			OPTR_CS_CloseFillStrokePath_Even = "", 		OPTR_CS_FillStrokePath_Even = "", 
			OPTR_CS_TextCharSpace_Tc = "", 			OPTR_CS_TextRise_Ts = "", 					OPTR_CS_StrokePath = "",
			OPTR_CS_StrokePath_s = "", 				OPTR_CS_CurveTo_c = "", 					OPTR_CS_CurveTo_y = "", 
			OPTR_CS_GrpahicalState_gs = "", 		OPTR_CS_Pathflatness = "",					OPTR_CS_ClippingWinding = "", 
			OPTR_CS_ClippingAlternate = "", 		OPTR_CS_DashPattern = "", 					OPTR_CS_MeterLimit = "", 
			OPTR_CS_LineCapStyle = "", 				OPTR_CS_LineJoin = "", 						OPTR_CS_WordSpace_Tw = "", 
			OPTR_CS_HorizontalScale_Tz = "", 		OPTR_CS_CurveTo_v = "",
			OPTR_CS_BrushColor_k = "", 				OPTR_CS_NonStrokeColor_scn = "", 			OPTR_CS_StrokeColor_SCN = "", 
			OPTR_CS_PenColor_K = "", 				OPTR_CS_Width = "";
			
			
			
	public static final int CS_BX = 1, 							CS_BI = 2, 						CS_EMC = 3, 
			CS_EX = 4, 							CS_ID = 5, 						CS_D0 = 6, 
			CS_D1 = 7, 							CS_BMC = 8, 					CS_BDC = 9,
			CS_DP = 10, 						CS_EI = 11, 					CS_MP = 12,
			CS_BeginText = 13, 					CS_EndText = 14, 				CS_TextPosition = 15,
			CS_TextPosition_TD = 16, 			CS_TextMatrix = 17, 			CS_TextLead = 18,
			CS_TransformationMatrix = 19, 		CS_TextRendering = 20, 			CS_TextFont = 21,
			CS_ShowText = 22, 					CS_ShowText_TJ = 23, 			CS_Single_Quote = 24,
			CS_Double_Quote = 25, 				CS_rg = 26, 					CS_nRG = 27,
			CS_g = 28, 							CS_Glevel_G = 29, 				CS_Width = 30,
			CS_ColorSpace_Stroke = 31, 			CS_ColorSpace_cs = 32, 			CS_SetColorSpace_Stroke = 33,
			CS_SetColorSpace_Fill = 34, 		CS_SaveGS = 35, 				CS_RestoreGS = 36,
			CS_Rectangle = 37, 					CS_EndPath = 38, 				CS_ClosePath = 39,
			CS_FillPath = 40, 					CS_FillPath_F = 41, 			CS_FillPathEvenOdd = 42,
			CS_MovePoint = 43, 					CS_Line = 44, 					CS_InvokeXObj = 45,
			CS_FillStrokePath = 46, 			CS_FillStrokePath_b = 47, 		CS_CloseFillStrokePath_Even = 48,
			CS_FillStrokePath_Even = 49, 		CS_TextCharSpace_Tc = 50, 		CS_StrokePath = 51,
			CS_StrokePath_s = 52, 				CS_CurveTo_c = 53, 				CS_CurveTo_y = 54,
			CS_CurveTo_v = 55, 					CS_HorizontalScale_Tz = 56, 	CS_PenColor_K = 57,
			CS_BrushColor_k = 58, 				CS_StrokeColor_SCN = 59, 		CS_NonStrokeColor_scn = 60,
			CS_Transformation_TAsterix = 61, 	CS_WordSpace_Tw = 62, 			CS_LineJoin = 63,
			CS_LineCapStyle = 64, 				CS_ClippingWinding = 65, 		CS_ClippingAlternate = 66,
			CS_DashPattern = 67, 				CS_MeterLimit = 68,				CS_Pathflatness = 69, 
			CS_GrpahicalState_gs = 70, 			CS_TextRise_Ts = 71, 			CS_ShadingPattern_sh = 72, 
			CS_RI = 73;
	
	private static HashMap operatorTable = null;
	
	private ContentOperators(){
		
	}

	/**
	 * Looks up the numeric value of an operator symbol in the operator table.
	 * @param operator the operator symbol to look up
	 * @return the operator value, or -1 if the symbol is not in the table
	 */
	public static int getOperatorVal(String operator){
		
		int value = -1;
		
		if(operator.substring(1).equals("")){
			operator = operator.substring(1);
		}
		
		Object obj = operatorTable.get(operator);		
		value = (obj == null) ? -1 : ((Integer) obj).intValue();
		
	return value;
	}
	
	static{
		initOperatorTable();
	}
	
	/**
	 * Fills the table that maps operator symbols to their numeric values.
	 */
	private static void initOperatorTable(){
		operatorTable = new HashMap();
		
		int index = 1;
		operatorTable.put(OPTR_CS_BX, new Integer(index++)); operatorTable.put(OPTR_CS_BI, new Integer(index++));
		operatorTable.put(OPTR_CS_EMC, new Integer(index++)); operatorTable.put(OPTR_CS_EX, new Integer(index++));
		operatorTable.put(OPTR_CS_ID, new Integer(index++)); operatorTable.put(OPTR_CS_D0, new Integer(index++));
		operatorTable.put(OPTR_CS_D1, new Integer(index++)); operatorTable.put(OPTR_CS_BMC, new Integer(index++));
		operatorTable.put(OPTR_CS_BDC, new Integer(index++)); operatorTable.put(OPTR_CS_DP, new Integer(index++));
		
		operatorTable.put(OPTR_CS_EI, new Integer(index++)); operatorTable.put(OPTR_CS_MP, new Integer(index++));
		operatorTable.put(OPTR_CS_BeginText, new Integer(index++)); operatorTable.put(OPTR_CS_EndText, new Integer(index++));
		operatorTable.put(OPTR_CS_TextPosition, new Integer(index++)); operatorTable.put(OPTR_CS_TextPosition_TD, new Integer(index++));

		
		operatorTable.put(OPTR_CS_TextMatrix, new Integer(index++)); operatorTable.put(OPTR_CS_TextLead, new Integer(index++));
		operatorTable.put(OPTR_CS_TransformationMatrix, new Integer(index++)); operatorTable.put(OPTR_CS_TextRendering, new Integer(index++));
		operatorTable.put(OPTR_CS_TextFont, new Integer(index++)); operatorTable.put(OPTR_CS_ShowText, new Integer(index++));

		
		operatorTable.put(OPTR_CS_ShowText_TJ, new Integer(index++)); operatorTable.put(OPTR_CS_Single_Quote, new Integer(index++));
		operatorTable.put(OPTR_CS_Double_Quote, new Integer(index++)); operatorTable.put(OPTR_CS_rg, new Integer(index++));

		operatorTable.put(OPTR_CS_nRG, new Integer(index++)); operatorTable.put(OPTR_CS_g, new Integer(index++));
		operatorTable.put(OPTR_CS_Glevel_G, new Integer(index++)); operatorTable.put(OPTR_CS_Width, new Integer(index++));
		operatorTable.put(OPTR_CS_ColorSpace_Stroke, new Integer(index++)); operatorTable.put(OPTR_CS_ColorSpace_cs, new Integer(index++));

		operatorTable.put(OPTR_CS_SetColorSpace_Stroke, new Integer(index++)); operatorTable.put(OPTR_CS_SetColorSpace_Fill, new Integer(index++));
		operatorTable.put(OPTR_CS_SaveGS, new Integer(index++)); operatorTable.put(OPTR_CS_RestoreGS, new Integer(index++));
		operatorTable.put(OPTR_CS_Rectangle, new Integer(index++)); operatorTable.put(OPTR_CS_EndPath, new Integer(index++));
		operatorTable.put(OPTR_CS_ClosePath, new Integer(index++)); operatorTable.put(OPTR_CS_FillPath, new Integer(index++));
		operatorTable.put(OPTR_CS_FillPath_F, new Integer(index++)); operatorTable.put(OPTR_CS_FillPathEvenOdd, new Integer(index++));
		operatorTable.put(OPTR_CS_MovePoint, new Integer(index++)); operatorTable.put(OPTR_CS_Line, new Integer(index++));
		operatorTable.put(OPTR_CS_InvokeXObj, new Integer(index++)); operatorTable.put(OPTR_CS_FillStrokePath, new Integer(index++));
		operatorTable.put(OPTR_CS_FillStrokePath_b, new Integer(index++)); operatorTable.put(OPTR_CS_CloseFillStrokePath_Even, new Integer(index++));
		operatorTable.put(OPTR_CS_FillStrokePath_Even, new Integer(index++)); operatorTable.put(OPTR_CS_TextCharSpace_Tc, new Integer(index++));
		operatorTable.put(OPTR_CS_StrokePath, new Integer(index++));
		operatorTable.put(OPTR_CS_StrokePath_s, new Integer(index++));
		operatorTable.put(OPTR_CS_CurveTo_c, new Integer(index++));
		operatorTable.put(OPTR_CS_CurveTo_y, new Integer(index++));
		operatorTable.put(OPTR_CS_CurveTo_v, new Integer(index++));
		operatorTable.put(OPTR_CS_HorizontalScale_Tz, new Integer(index++));
		operatorTable.put(OPTR_CS_PenColor_K, new Integer(index++));
		operatorTable.put(OPTR_CS_BrushColor_k, new Integer(index++));
		operatorTable.put(OPTR_CS_StrokeColor_SCN, new Integer(index++));
		operatorTable.put(OPTR_CS_NonStrokeColor_scn, new Integer(index++));
		operatorTable.put(OPTR_CS_Transformation_TAsterix, new Integer(index++));
		operatorTable.put(OPTR_CS_WordSpace_Tw, new Integer(index++));
		operatorTable.put(OPTR_CS_LineJoin, new Integer(index++));
		operatorTable.put(OPTR_CS_LineCapStyle, new Integer(index++));
		operatorTable.put(OPTR_CS_ClippingWinding, new Integer(index++));
		operatorTable.put(OPTR_CS_ClippingAlternate, new Integer(index++));
		operatorTable.put(OPTR_CS_DashPattern, new Integer(index++));
		operatorTable.put(OPTR_CS_MeterLimit, new Integer(index++));
		operatorTable.put(OPTR_CS_Pathflatness, new Integer(index++));
		operatorTable.put(OPTR_CS_GrpahicalState_gs, new Integer(index++));
		operatorTable.put(OPTR_CS_TextRise_Ts, new Integer(index++));
		operatorTable.put(OPTR_CS_ShadingPattern_sh, new Integer(index++));
		operatorTable.put(OPTR_CS_RI, new Integer(index++));
		
	}

}
