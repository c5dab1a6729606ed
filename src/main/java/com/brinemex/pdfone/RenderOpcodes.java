package com.brinemex.pdfone;

/**
 * Defines final integer values for render opcodes
 */
interface RenderOpcodes {

    static int SAVE_GRAPHICS = 0; //stores graphics object    

    static int RESTORE_GRAPHICS = 1;  //restore graphics object

    static int StoreCurrentGraphicsTransformBeforeCM = 4;
    
    static int StoreCurrentGT_To_g2TransformForCurrentCM = 5;
    
    static int SAVE_TRANSFORM_TO_FGStateBT = 8;

    static int RESTORE_TRANSFORM_FROM_FGStateBT = 9;

    static int STORE_TRANSFORM_TO_FTRmMatrix = 10;

    static int RESTORE_TRANSFORM_FROM_FTRmMatrix = 11;

    static int STORE_TRANSFORM_TO_FCurrentcm = 12;

    static int RESTORE_TRANSFORM_FROM_FCurrentcm = 13;
    
    static int GET_TRANSFORM_MAKE_FIRST_N_THIRDELEMENT_NEGATIVE_AND_TRANSFORM = 14;

    static int STORE_GraphicsTransform_To_LastTd_GState = 15;
    
    static int RESTORE_GraphicsTransform_From_LastTd_GState = 16;

    static int CLEAR_lastTd_GState = 17;
    
    static int STORE_GraphicsTransform_To_LastCM_GState = 18;

    static int RESTORE_GraphicsTransform_From_LastCM_GState = 19;

    static int CLEAR_lastCM_GState = 20;

    static int CLIP = 21;
    
    static int STORE_GSTRM_TO_FTRmMatrix = 22;

    static int RESTORE_GSTRM_FROM_FTRmMatrix = 23;

    static int STORE_TRANSFORM = 24;

    static int RESTORE_TRANSFORM = 25;

    static int STORE_CurrentGraphicsTransform_TO_transformForTrialMark = 26;

    static int SCALE_FONT = 27;
	
    static int STORE_GraphicsTransform_To_LastCM_GState_After_BT = 28;
    
    static int RESTORE_GraphicsTransform_From_LastCM_GState_After_BT = 29;
    
    static int CLEAR_lastCM_GState_After_BT = 30;

	static int StoreGS_to_transformForTm = 6;
  
	static int RestoreGS_from_transformForTm = 7;

	static int STORE_last_PenAndBrushColor = 31;
	
	static int RESTORE_last_PenAndBrushColor = 32;
	
	static int Store_All_Transform_Variables_Before_Type3_Rendering = 33;
	
	static int Restore_All_Transform_Variables_After_Type3_Rendering = 34;
	
	static int SET_TRANSPARENCY = 35;
	
	static int START_OF_PATTERN = 36;

	static int END_OF_PATTERN = 37;

	static int SET_CURR_PATTERN_COLOR_FILL = 38;

	static int UNSET_CURR_PATTERN_COLOR_FILL = 39;

	static int SET_CURR_PATTERN_COLOR_STROKE = 40;

	static int UNSET_CURR_PATTERN_COLOR_STROKE = 41;
	
	static int StoreTextWidthAfterType3Text = 42;
	
	static int StoreImageMaskColor = 43;
	
	static int STORE_TRANSFORM_to_tempATforFreeTypeOperation = 2;
	
	static int RESTORE_TRANSFORM_from_tempATforFreeTypeOperation = 3;
}
