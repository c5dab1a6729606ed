/*
 * Maps each FontStreamLoader.Token ordinal to the integer case label that the switches in
 * readAfmFile test, built once in a static initializer. Constants given no code here, such as
 * StartFontMetrics and Comment, keep the array default 0, which matches no case, so their lines
 * are skipped. The array is sized from Token.values(), so a new enum constant fits without an
 * index error but reads 0 until it is given a code.
 */
package com.brinemex.xtremefontengine;

@SuppressWarnings("all")
class TokenIndexMap {
	
	/**
	 * final fixes only the reference. Any class in the package can overwrite entries and so change
	 * which case a keyword reaches.
	 */
	public static final int tokenCodes[];
	
	static {
		tokenCodes=new int[FontStreamLoader.Token.values().length];
			tokenCodes[FontStreamLoader.Token.FontName.ordinal()]=1; 
			tokenCodes[FontStreamLoader.Token.FullName.ordinal()]=2; 
			// NULL gets 3, and no switch in readAfmFile has a case 3, so a line starting with NULL
			// changes nothing.
			tokenCodes[FontStreamLoader.Token.NULL.ordinal()]=3; 
			tokenCodes[FontStreamLoader.Token.FamilyName.ordinal()]=4; 
			tokenCodes[FontStreamLoader.Token.Weight.ordinal()]=5; 
			tokenCodes[FontStreamLoader.Token.FontBBox.ordinal()]=6; 
			tokenCodes[FontStreamLoader.Token.Version.ordinal()]=7; 
			tokenCodes[FontStreamLoader.Token.Notice.ordinal()]=8; 
			tokenCodes[FontStreamLoader.Token.EncodingScheme.ordinal()]=9; 
			tokenCodes[FontStreamLoader.Token.MappingScheme.ordinal()]=10; 
			tokenCodes[FontStreamLoader.Token.StdHW.ordinal()]=11; 
			tokenCodes[FontStreamLoader.Token.StdVW.ordinal()]=12; 
			tokenCodes[FontStreamLoader.Token.BlendAxisType.ordinal()]=13; 
			tokenCodes[FontStreamLoader.Token.BlendDesignPositions.ordinal()]=14; 
			// Code 15 has no case in the header switch, so BlendDesignMap lines leave
			// blendDesignMap unchanged.
			tokenCodes[FontStreamLoader.Token.BlendDesignMap.ordinal()]=15; 
			tokenCodes[FontStreamLoader.Token.WeightVector.ordinal()]=16; 
			tokenCodes[FontStreamLoader.Token.EscChar.ordinal()]=17; 
			tokenCodes[FontStreamLoader.Token.CharacterSet.ordinal()]=18; 
			tokenCodes[FontStreamLoader.Token.Characters.ordinal()]=19; 
			tokenCodes[FontStreamLoader.Token.IsBaseFont.ordinal()]=20; 
			tokenCodes[FontStreamLoader.Token.VVector.ordinal()]=21; 
			tokenCodes[FontStreamLoader.Token.IsFixedV.ordinal()]=22; 
			tokenCodes[FontStreamLoader.Token.CapHeight.ordinal()]=23; 
			tokenCodes[FontStreamLoader.Token.XHeight.ordinal()]=24; 
	       tokenCodes[FontStreamLoader.Token.Ascender.ordinal()]=25;
	       tokenCodes[FontStreamLoader.Token.Descender.ordinal()]=26;
	       tokenCodes[FontStreamLoader.Token.UnderlinePosition.ordinal()]=27;
	       tokenCodes[FontStreamLoader.Token.UnderlineThickness.ordinal()]=28;
	       tokenCodes[FontStreamLoader.Token.ItalicAngle.ordinal()]=29;
	       tokenCodes[FontStreamLoader.Token.CharWidth.ordinal()]=30;
	       tokenCodes[FontStreamLoader.Token.IsFixedPitch.ordinal()]=31;
	       tokenCodes[FontStreamLoader.Token.StartDirection.ordinal()]=32;
	       tokenCodes[FontStreamLoader.Token.StartCharMetrics.ordinal()]=33;
	       // Codes 34 to 49 appear only in the char metrics switch. A C or WX line met during the
	       // header matches no case there and is skipped.
	       tokenCodes[FontStreamLoader.Token.C.ordinal()]=34;
	       tokenCodes[FontStreamLoader.Token.CH.ordinal()]=35;
	       tokenCodes[FontStreamLoader.Token.WX.ordinal()]=36;
	       tokenCodes[FontStreamLoader.Token.W0X.ordinal()]=37;
	       tokenCodes[FontStreamLoader.Token.W1X.ordinal()]=38;
	       tokenCodes[FontStreamLoader.Token.WY.ordinal()]=39;
	       tokenCodes[FontStreamLoader.Token.W0Y.ordinal()]=40;
	       tokenCodes[FontStreamLoader.Token.W1Y.ordinal()]=41;
	       tokenCodes[FontStreamLoader.Token.W.ordinal()]=42;
	       tokenCodes[FontStreamLoader.Token.W0.ordinal()]=43;
	       tokenCodes[FontStreamLoader.Token.W1.ordinal()]=44;
	       tokenCodes[FontStreamLoader.Token.VV.ordinal()]=45;
	       tokenCodes[FontStreamLoader.Token.N.ordinal()]=46;
	       tokenCodes[FontStreamLoader.Token.B.ordinal()]=47;
	       tokenCodes[FontStreamLoader.Token.L.ordinal()]=48;
	       tokenCodes[FontStreamLoader.Token.EndCharMetrics.ordinal()]=49;
	       // Codes 50 to 52 belong to the track kerning switch, 53 to 61 to the kern pair switch
	       // and 62 to 65 to the composite switch. Each phase reacts only to its own range.
	       tokenCodes[FontStreamLoader.Token.StartTrackKern.ordinal()]=50;
	       tokenCodes[FontStreamLoader.Token.TrackKern.ordinal()]=51;
	       tokenCodes[FontStreamLoader.Token.EndTrackKern.ordinal()]=52;
	       tokenCodes[FontStreamLoader.Token.StartKernPairs.ordinal()]=53;
	       tokenCodes[FontStreamLoader.Token.StartKernPairs0.ordinal()]=54;
	       tokenCodes[FontStreamLoader.Token.StartKernPairs1.ordinal()]=55;
	       tokenCodes[FontStreamLoader.Token.KP.ordinal()]=56;
	       tokenCodes[FontStreamLoader.Token.KPH.ordinal()]=57;
	       tokenCodes[FontStreamLoader.Token.KPX.ordinal()]=58;
	       tokenCodes[FontStreamLoader.Token.KPY.ordinal()]=59;
	       tokenCodes[FontStreamLoader.Token.EndKernData.ordinal()]=60;
	       tokenCodes[FontStreamLoader.Token.EndKernPairs.ordinal()]=61;
	       tokenCodes[FontStreamLoader.Token.StartComposites.ordinal()]=62;
	       tokenCodes[FontStreamLoader.Token.CC.ordinal()]=63;
	       tokenCodes[FontStreamLoader.Token.PCC.ordinal()]=64;
	       tokenCodes[FontStreamLoader.Token.EndComposites.ordinal()]=65;
	        }
}
