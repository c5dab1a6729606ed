/*
 * Maps a free-text paper size name to an integer page size code by case-insensitive substring
 * tests, returning -1 when nothing matches. Tests run in a fixed order, so the first matching
 * family wins and, inside a family, more specific keywords are checked before ones they contain. A
 * null argument throws NullPointerException from toUpperCase.
 */
package com.calrilor.tool.services.printers.helper;

public class PlentyPrinterHelperPageSize {

	/**
	 * Maps the name of a custom paper size to its integer page size code
	 * @param customString string of the custom paper size
	 * @return integer page size code, -1 if the name is not known
	 */
	public static int getSizeByCustomString(String customString) {

		// Every test upper-cases the input first, so "a4", "A4" and "iso_a4_rotated" all match the
		// same way; the A2 test comes first, so any name containing A2 returns 9 whatever else it
		// holds.
		if(customString.toUpperCase().contains("A2")) {
			return 9;
		} else if(customString.toUpperCase().contains("A3")) {
			
			// EXTRATRANSVERSE is tested before TRANSVERSE and EXTRA because it contains both;
			// "A3ExtraTransverse" therefore gives 11, not 13 or 10.
			if(customString.toUpperCase().contains("EXTRATRANSVERSE")) {
				return 11;
			} else if (customString.toUpperCase().contains("TRANSVERSE")) {
				return 13;
			} else if(customString.toUpperCase().contains("ROTATED")) {
				return 12;
			} else if(customString.toUpperCase().contains("EXTRA")) {
				return 10;
			} else {
				return 1;
			}
			
		} else if(customString.toUpperCase().contains("A4")) {
			
			// In the A4 family EXTRA is checked first, so a name with both EXTRA and another
			// keyword such as ROTATED gives 14.
			if(customString.toUpperCase().contains("EXTRA")) {
				return 14;
			} else if (customString.toUpperCase().contains("PLUS")) {
				return 15;
			} else if(customString.toUpperCase().contains("ROTATED")) {
				return 16;
			} else if(customString.toUpperCase().contains("SMALL")) {
				return 17;
			} else if(customString.toUpperCase().contains("TRANSVERSE")) {
				return 18;
			} else {
				return 2;
			}
			
		} else if(customString.toUpperCase().contains("A5")) {
			
			if(customString.toUpperCase().contains("EXTRA")) {
				return 19;
			} else if(customString.toUpperCase().contains("ROTATED")) {
				return 20;
			} else if (customString.toUpperCase().contains("TRANSVERSE")) {
				return 21;
			} else {
				return 3;
			}
			
		} else if(customString.toUpperCase().contains("A6")) {
			
			if (customString.toUpperCase().contains("ROTATED")) {
				return 23;
			} else {
				return 22;
			}
			
		} else if(customString.toUpperCase().contains("APLUS")) {
			return 24;
		} else if(customString.toUpperCase().contains("B4") && !customString.toUpperCase().contains("ENVELOPE") && !customString.toUpperCase().contains("ISOB4")) {
			
			// Reached only when B4 appears without ENVELOPE or ISOB4; "EnvelopeB4" is handled in
			// the envelope branch (26) and "IsoB4" falls through to the ISOB4 test below (50).
			if(customString.toUpperCase().contains("ROTATED")) {
				return 27;
			} else {
				return 25;
			}
			
		} else if(customString.toUpperCase().contains("B5") && !customString.toUpperCase().contains("ENVELOPE")) {
			
			if(customString.toUpperCase().contains("EXTRA")) {
				return 30;
			} else if(customString.toUpperCase().contains("ROTATED")) {
				return 31;
			} else if(customString.toUpperCase().contains("TRANSVERSE")){
				return 32;
			} else {
				return 28;
			}
			
		} else if(customString.toUpperCase().contains("B6") && !customString.toUpperCase().contains("ENVELOPE")) {
			
			if(customString.toUpperCase().contains("ROTATED")) {
				return 35;
			} else {
				return 34;
			}
			
		} else if(customString.toUpperCase().contains("BPLUS")) {
			return 36;
		} else if(customString.toUpperCase().contains("ENVELOPE")) {
			
			// Named envelope kinds are tested before size tokens, so "EnvelopeInvite" gives 49
			// even if the name also held a size like C5.
			if(customString.toUpperCase().contains("INVITE")) {
				return 49;
			} else if(customString.toUpperCase().contains("ITALY")) {
				return 51;
			} else if(customString.toUpperCase().contains("MONARCH")) {
				return 60;
			} else if (customString.toUpperCase().contains("NUMBER10")) {
				return 62;
			} else if(customString.toUpperCase().contains("NUMBER11")) {
				return 63;
			} else if (customString.toUpperCase().contains("NUMBER12")) {
				return 64;
			} else if (customString.toUpperCase().contains("NUMBER14")) {
				return 65;
			} else if (customString.toUpperCase().contains("NUMBER9")) {
				return 66;
			} else if (customString.toUpperCase().contains("PERSONAL")) {
				return 67;
			} else if(customString.toUpperCase().contains("10")) {
				return 4;
			} else if(customString.toUpperCase().contains("B4")) {
				return 26;
			} else if(customString.toUpperCase().contains("B5")) {
				return 29;
			} else if(customString.toUpperCase().contains("B6")) {
				return 33;
			} else if(customString.toUpperCase().contains("C3")) {
				return 37;
			} else if(customString.toUpperCase().contains("C4")) {
				return 38;
			} else if(customString.toUpperCase().contains("C5")) {
				return 6;
			} else if(customString.toUpperCase().contains("C65")) {
				return 40;
			} else if(customString.toUpperCase().contains("C6")) {
				return 41;
			} else if(customString.toUpperCase().contains("DL")) {
				return 5;
			} 
			
		}

		// unmatched envelopes fall through to the remaining formats
		if(customString.toUpperCase().contains("EXECUTIVE")) {
			return 45;
		} else if(customString.toUpperCase().contains("FOLIO")) {
			return 46;
		} else if(customString.toUpperCase().contains("FANFOLD")) {
			
			// FANFOLD is tested before LEGAL, so "FanfoldGermanLegal" gives 47 instead of the
			// plain legal code 7.
			if(customString.toUpperCase().contains("GERMAN")) {
				
				if(customString.toUpperCase().contains("LEGAL")) {
					return 47;
				} else {
					return 48;
				}
				
			} else {
				return 72;
			}
			
		} else if(customString.toUpperCase().contains("ISOB4")) {
			return 50;
		} else if(customString.toUpperCase().contains("LEDGER")) {
			return 52;
		} else if(customString.toUpperCase().contains("LEGAL")) {
			
			if(customString.toUpperCase().contains("EXTRA")) {
				return 53;
			} else {
				return 7;
			}
			
		} else if(customString.toUpperCase().contains("LETTER")) {
			
			// EXTRA with TRANSVERSE gives 55, EXTRA alone 54; a name with PLUS but no EXTRA gives
			// 56.
			if(customString.toUpperCase().contains("EXTRA")) {
				
				if(customString.toUpperCase().contains("TRANSVERSE")) {
					return 55;
				} else {
					return 54;
				}
				
			} else if (customString.toUpperCase().contains("PLUS")) {
				return 56;
			} else if (customString.toUpperCase().contains("ROTATED")) {
				return 57;
			} else if (customString.toUpperCase().contains("SMALL")) {
				return 58;
			} else if (customString.toUpperCase().contains("TRANSVERSE")) {
				return 59;
			} else {
				return 0;
			}
		
		} else if(customString.toUpperCase().contains("NOTE")) {
			return 61;
		} else if(customString.toUpperCase().contains("QUARTO")) {
			return 68;
		} else if(customString.toUpperCase().contains("SHEET")) {
			
			// The whole upper-cased name is searched for C or D, so "SheetC" gives 42, "SheetD" 43
			// and "Sheet" or "SheetE" 44.
			if(customString.toUpperCase().contains("C")) {
				return 42;
			} else if (customString.toUpperCase().contains("D")) {
				return 43;
			} else {
				return 44;
			}
		} else if(customString.toUpperCase().contains("STATEMENT")) {
			return 69;
		} else if(customString.toUpperCase().contains("TABLOID")) {
			
			if(customString.toUpperCase().contains("EXTRA")) {
				return 71;
			} else {
				return 70;
			}
			
		} else {
			// Reached for any name matching no family, including an empty string and envelope
			// names whose kind was not recognised above.
			return -1;
		}

	}


}
