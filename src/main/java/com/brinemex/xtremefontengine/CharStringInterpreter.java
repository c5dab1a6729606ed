package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.awt.geom.IllegalPathStateException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.sf.retrotranslator.runtime.java.lang._String;

class CharStringInterpreter {

	int	stackSize = 0 ;
	double[] stack;
	ArrayList<byte[]> subroutines;
	byte[] charString;
	Map<String, byte[]> charStrings;
	boolean debug = false;
	public boolean isCFFnCFFCID = false;
	Map<String, Integer> privateInts = new HashMap<String, Integer> ();
	
	int stackLimit = 100;
	int lenIV = 0;
	
	Map<String, Object> privateDict;
	GlyphByteTable localSubrs, globalSubrs;

	public final int getNumber(byte[] fontDataAsArray, int pos, double[] values,
			int valuePointer, boolean debug ) {
		double number = 0;
		int size = fontDataAsArray[pos] & 0xFF;

		if ((size < 28) || (size == 31)) {
			// Not a number operand: nothing is consumed and 0 is stored
			values[valuePointer] = number;
		} else {
			if (size == 28) {
				number = ( fontDataAsArray[pos+1] << 8 ) + (fontDataAsArray[pos+2] & 0xFF);
				values[valuePointer] = (double)number;
				pos += 3;
			} else {
				if (size == 255) {
					if(isCFFnCFFCID) {
						// 16.16 fixed point value
						int ipart = (((fontDataAsArray[pos+1] & 0xFF) << 8) + (fontDataAsArray[pos+2] & 0xFF));
						if(ipart > 32768) {
							ipart = 0x10000 - ipart;
						}
						double number1 = (double) ipart;
						int fpartInt = ((fontDataAsArray[pos+3] & 0xFF) << 8) + (fontDataAsArray[pos+4] & 0xFF);
						double fpart = (double) fpartInt;
						double number2 = (double) 0x10000 ;
						number = number1 + (fpart / number2);
						if(fontDataAsArray[pos + 1] < 0) number = -1 * number;
					}
					else {	
						number = (((fontDataAsArray[pos+1] & 0xFF) << 24)
							+ ((fontDataAsArray[pos+2] & 0xFF) << 16)
							+ ((fontDataAsArray[pos+3] & 0xFF) << 8)
							+ (fontDataAsArray[pos+4] & 0xFF));
					}
					values[valuePointer] = (double)number;
					pos += 5;
				} else {
					if (size == 29) {
						number = (((fontDataAsArray[pos+1] & 0xFF) << 24)
							+ ((fontDataAsArray[pos+2] & 0xFF) << 16)
							+ ((fontDataAsArray[pos+3] & 0xFF) << 8))
							+ (fontDataAsArray[pos+4] & 0xFF);
						values[valuePointer] = (double)number;
						pos += 5;
					} 
					else {
						if (size == 30) {
							// Real number packed as nibbles
							char[] decodeString = new char[65];
							int charCount = 0;
							String valueStr;
							pos++; // Advance to the nibble data
							while (charCount < 64) {
								int val = fontDataAsArray[pos] & 0xFF;
								pos++; 

								int hex1 = (val >> 4) & 0x0F;
								int hex2 = val & 0x0F;
								if (hex1 == 15){ 
									break;
								}
								valueStr = _String.E("");
								decodeString[charCount++] = valueStr.charAt(hex1);
								if (charCount == 64) {
									break; 
								}
								if (hex1 == 12) {
									decodeString[charCount++] = '-';
								}
						
								if (charCount == 64 || hex2 == 15) {
									break; 
								}

								decodeString[charCount++] = FontFactory.decodeString("").charAt(hex2);
								if (charCount == 64) {
									break; 
								}
								if (hex2 == 12) {
									decodeString[charCount++] = '-';
								}
							}

							values[valuePointer] = Double.valueOf(new String(decodeString, 0, charCount));
						}
						else if (size < 247) {
							values[valuePointer] = size - 139;
							pos++;
						} else {
							if (size < 251) {
								values[valuePointer] = ((size - 247) << 8)
									+ (fontDataAsArray[pos+1] & 0xFF) + 108;
								pos+=2;
							} else {
								values[valuePointer] = -((size - 251) << 8)
									- (fontDataAsArray[pos+1] & 0xFF) - 108;
								pos+=2;
							}
						}
					}
				}
			}
		}
		return pos;
	}
	
	static final int			NO_VALUE			= -1;

	public int getTwoArrLists(ArrayList<Float> arrListCoordinates,
			  ArrayList<String> arrListCommands, String character,
			  Map<String, byte[]> charStringsDict, ArrayList<byte[]> subroutineDict, boolean isCFFnCFFCID,
			  Map<String, Object> privateDict, GlyphByteTable localSubr, GlyphByteTable globalSubrs)
			  throws XFEException, IOException {
			
			 this.privateDict = privateDict;
			 localSubrs = localSubr;
			 this.globalSubrs = globalSubrs;
			 
			 if(!isCFFnCFFCID) {
				 if(this.privateDict.containsKey(_String.E(""))) {
					 lenIV = ((Integer)this.privateDict.get(FontFactory.decodeString("")));
				 }
				 else 
					 lenIV = 4;
			 }
			 
			 subroutines = subroutineDict;
			 charStrings = charStringsDict;
			 this.isCFFnCFFCID = isCFFnCFFCID;
			 
			 if(isCFFnCFFCID) {
				 lenIV = 0;
			 }
			 
			 if (arrListCoordinates == null) {
				 throw new NullPointerException();
			 }
			 
			 if (arrListCommands == null) {
				 throw new NullPointerException();
			 }
			 
			 byte[] tmpByte;
			 tmpByte = charStringsDict.get(character.trim());
			 
			 if (tmpByte == null) {
				 throw new XFEException(
				 ExceptionMessages.getString(_String.E("")+character.trim()));
			 }
			 
			  // Skip the lenIV leading bytes
			  byte[] b1 = tmpByte; 
			  tmpByte = null;
			  tmpByte = new byte[b1.length - lenIV];
			  int index = 0;
		         
			  while(index < tmpByte.length) {
				  tmpByte[index++] = b1[index + lenIV -1 ];
			  }
			  byte[] b = tmpByte;
			 
			 byte[] finalOuput = b;
			 
			 interpret(finalOuput, arrListCoordinates, arrListCommands);
			 return arrListCommands.size();
		 }

	 private double currentX, currentY;
	 private int coordIndex, hintCount;
	 int stackIndex;
	 float[] coords;
	 private boolean started;
	 private boolean isEndChar;
	 private double tempY;
	 ArrayList<Float> pathCoords; // x, y
	 ArrayList<String> commands;
	 ArrayList<String> pendingCommands;
	 ArrayList<Float> extraCoords;
	 private double pendingX = -1;
	 private double lastMoveY = -1;
	 
	 CharStringInterpreter() {
		 stack = new double[stackLimit];
		 pathCoords = new ArrayList<Float>();// x,y
		 commands = new ArrayList<String>();
		 extraCoords = new ArrayList<Float>();
		 pendingCommands = new ArrayList<String>();
	 }

	 public GeneralPath getGeneralPath(String character, float fontSize,
	 ArrayList<Float> coordinatesAll, ArrayList<String> commandsAll, float fntUnit) {
		 Type1Handler T1Output;
		 T1Output = new Type1Handler();
		 float unit = fntUnit;
		 int allCmd = commandsAll.size();
		 String strCmd;
		 int coordIndex = 0;
		 GeneralPath generalPath = new GeneralPath();
		 int firstMovetoFound=0;

		 for (int i = 0; i < allCmd; i++) {
			 strCmd = commandsAll.get(i);
			 if (strCmd.equals(FontFactory.decodeString(""))) {
				 generalPath.moveTo(
				 (float) (coordinatesAll.get(coordIndex) / unit * fontSize),
				 (float) 0);
				 coordIndex = coordIndex + 2;
			 } 
			 else if(strCmd.equals(_String.E(""))) {
				 // A later moveto closes the current subpath first
				 if(firstMovetoFound>=1){
					 generalPath.closePath();
					 generalPath.moveTo(
							 (float) (coordinatesAll.get(coordIndex) / unit * fontSize),
							 (float) (coordinatesAll.get(coordIndex + 1) / unit * fontSize * -1));
					 		coordIndex = coordIndex + 2;
				 }
				 else{
					 generalPath.moveTo(
						 (float) (coordinatesAll.get(coordIndex) / unit * fontSize),
						 (float) (coordinatesAll.get(coordIndex + 1) / unit * fontSize * -1));
					 		coordIndex = coordIndex + 2;
				 }
				 firstMovetoFound++;
			 }
			 else if (strCmd.equals(FontFactory.decodeString(""))) {
				 if ( generalPath.getCurrentPoint() != null ) {
					 generalPath.lineTo (
							 (float) (coordinatesAll.get(coordIndex) / unit * fontSize),
							 (float) (coordinatesAll.get(coordIndex + 1) / unit * fontSize * -1));
				 }
				 coordIndex = coordIndex + 2;
			 }
			 else if (strCmd.equals(_String.E(""))) {
				 if ( generalPath.getCurrentPoint() != null ) {
					 generalPath.curveTo(
							 (float) (coordinatesAll.get(coordIndex) / unit * fontSize),
							 (float) (coordinatesAll.get(coordIndex + 1) / unit * fontSize * -1),
							 (float) (coordinatesAll.get(coordIndex + 2) / unit * fontSize),
							 (float) (coordinatesAll.get(coordIndex + 3) / unit * fontSize * -1),
							 (float) (coordinatesAll.get(coordIndex + 4) / unit * fontSize),
							 (float) (coordinatesAll.get(coordIndex + 5) / unit * fontSize * -1));
				 }
				 coordIndex = coordIndex + 6;
			 }
			 else if(strCmd.equals(FontFactory.decodeString(""))) {
				 coordIndex = coordIndex + 2;
			 }
			 else if(strCmd.equals(_String.E(""))) {
				 try {
					generalPath.closePath();
				 }
				 catch (IllegalPathStateException e) {
				 // the path has no initial moveto yet
				}
			 }
			 else if (strCmd.equals(FontFactory.decodeString(""))) {
				 generalPath.closePath();
			}
		}
		return generalPath;
	}

	 private void interpret(byte[] code, ArrayList<Float> coordinates, ArrayList<String> commands)
			 throws IOException {
		 charString = code;
		 int i = 0, k = code.length, argIndex = 0, opCount = -1, startIndex = 0;
		 started = false;
		 boolean firstCmd = true;
		 coordIndex = 0;
		 stackIndex = 0;
		 hintCount = 0;
		 
		 double Y0Min = 1000000, Y0Max = 0;
 
		 boolean InOtherSubr = false;
		 coords = new float[6];
		 tempY = 100000;
		 
		 if (isCFFnCFFCID) {
			 stack = new double[stackLimit];
			 stackSize = 0;
			 started = true;
		 }
		 
		 while(true) {
		 int index = 0;
		
		 while(index < k){
		 int j1 = code[index] & 0xFF;
		 
		 if (j1 <= 31 && j1 != 28) {
		 opCount++;
		 index++;
		 int previousOp = i;
		 i = j1;
		 stackIndex = 0;
		 
		 if (i == 12) {
			 // Escape
			 i = code[index++] & 0xFF;
			 if(i == 7) {
				 // sbw: sbx sby wx wy, the start point is the side bearing
				 currentY = stack[stackSize - 3];
				 currentX = stack[stackSize - 4];
				 pendingX = currentX;
				 lastMoveY = currentY;
				 started = true;
				 tempY = stack[stackSize - 3];
				 stackSize = 0;
			 }
			 else if (started) {
			 if (i == 16) {
				 // callothersubr: ends or starts a flex sequence
				 if (InOtherSubr && ( coordIndex == 14) && (argIndex == 0) ) {
					 InOtherSubr = false;
					 for ( int l = 0; l < 12; ) {
						coordinates.add(coords[l+2]);   
						coordinates.add(coords[l+3]);
						coordinates.add(coords[l+4]);
						coordinates.add(coords[l+5]);
						coordinates.add(coords[l+6]);  
						coordinates.add(coords[l+7]);
					    commands.add(_String.E("")); 
			 			l += 6;
			 		}
			 	 } 
				 // Flex line command
				 else if (!InOtherSubr && ( argIndex >= 0 && argIndex <= 2) ) {
			 		InOtherSubr = true;
			 		coordIndex=0;
			 		coords = new float[16];
			 	}
				 stackSize = 0;
			} 
			else if (i == 33) {
				stackSize = 0;
			} 
			else if (i == 34) {
				// hflex
				currentX += stack[0];
				coords[0] = (float)currentX;
				coords[1] = (float)currentY;
				currentX += stack[1];
				currentY += stack[2];
				coords[2] = (float)currentX;
				coords[3] = (float)currentY;
				currentX += stack[3];
				coords[4] = (float)currentX;
				coords[5] = (float)currentY;
				coordinates.add(coords[0]);
				coordinates.add(coords[1]);
				coordinates.add(coords[2]);
				coordinates.add(coords[3]);
				coordinates.add(coords[4]);
				coordinates.add(coords[5]);
				commands.add(FontFactory.decodeString(""));
				currentX += stack[4];
				coords[0] = (float)currentX;
				coords[1] = (float)currentY;
				currentX += stack[5];
				currentY -= stack[2];
				coords[2] = (float)currentX;
				coords[3] = (float)currentY;
				currentX += stack[6];
				coords[4] = (float)currentX;
				coords[5] = (float)currentY;
				coordinates.add(coords[0]);
				coordinates.add(coords[1]);
				coordinates.add(coords[2]);
				coordinates.add(coords[3]);
				coordinates.add(coords[4]);
				coordinates.add(coords[5]);
				commands.add(_String.E(""));
				stackSize = 0;
			} 
			else if  (i == 35) {
				// flex
				for ( int l = 0; l < 12; ) {
					for ( int k1=0; k1 < 6; ) {
						currentX += stack[l+k1];
						currentY += stack[l+k1+1];
						coords[k1] = (float)currentX;
						coords[k1 + 1] = (float)currentY;
				 		k1+=2;
					}
				 	coordinates.add(coords[0]);
				 	coordinates.add(coords[1]);
				 	coordinates.add(coords[2]);
				 	coordinates.add(coords[3]);
				 	coordinates.add(coords[4]);
				 	coordinates.add(coords[5]);
				 	commands.add(FontFactory.decodeString(""));
					l += 6; 
				}
				
				stackSize = 0;
			}
			else if (i == 36) {
				// hflex1
				currentX += stack[0];
				currentY += stack[1];
				coords[0] = (float)currentX;
				coords[1] = (float)currentY;
				currentX += stack[2];
				currentY += stack[3];
				coords[2] = (float)currentX;
				coords[3] = (float)currentY;
				currentX += stack[4];
				coords[4] = (float)currentX;
				coords[5] = (float)currentY;
				coordinates.add(coords[0]);
				coordinates.add(coords[1]);
				coordinates.add(coords[2]);
				coordinates.add(coords[3]);
				coordinates.add(coords[4]);
				coordinates.add(coords[5]);
				commands.add(_String.E(""));
				
				currentX += stack[5];
				coords[0] = (float)currentX;
				coords[1] = (float)currentY;
				currentX += stack[6];
				currentY += stack[7];
				coords[2] = (float)currentX;
				coords[3] = (float)currentY;
				currentX += stack[8];
				currentY -= stack[1] + stack[3] + stack[7];
				coords[4] = (float)currentX;
				coords[5] = (float)currentY;

				coordinates.add(coords[0]);
				coordinates.add(coords[1]);
				coordinates.add(coords[2]);
				coordinates.add(coords[3]);
				coordinates.add(coords[4]);
				coordinates.add(coords[5]);
				commands.add(FontFactory.decodeString(""));
				stackSize = 0;
			}
			else if (i == 37) {
				// Flex ending sequence
				double first = 0, second = 0 , xx = currentX,  yy = currentY;
				for ( int n = 0; n < 10; n += 2) {
					first += stack[ n ];
					second += stack[ n+1 ];
				}
				
				boolean XisLarge=false;
				if(Math.abs(first) > Math.abs(second)) {
					XisLarge=true;
				}
				
				for ( int n = 0; n < 6; n += 2 ) {
					currentX += stack[ n ];
					currentY += stack[ n + 1 ];
					coords[n] = (float)currentX;
					coords[n+1] = (float)currentY;
				}
				coordinates.add(coords[0]);
				coordinates.add(coords[1]);
				coordinates.add(coords[2]);
				coordinates.add(coords[3]);
				coordinates.add(coords[4]);
				coordinates.add(coords[5]);
				commands.add(_String.E(""));
				for ( int n = 0; n < 4; n += 2 ) {
					currentX += stack[n + 6];
					currentY += stack[n + 7];
					coords[n] = (float)currentX;
					coords[n+1] = (float)currentY;
				}
				
				if (XisLarge) {
					currentX += stack[10];
					currentY = yy;
				}
				else {
					currentX = xx;
					currentY += stack[10];
				}
				
				coords[4] = (float)currentX;
				coords[5] = (float)currentY;
				coordinates.add(coords[0]);
				coordinates.add(coords[1]);
				coordinates.add(coords[2]);
				coordinates.add(coords[3]);
				coordinates.add(coords[4]);
				coordinates.add(coords[5]);
				commands.add(FontFactory.decodeString(""));
				stackSize = 0;
			}
			
			else if (i == 6) {
				// seac: the base and accent glyphs are interpreted separately
				String strSubr = "", strLen = "", flexY = "", flexX = "";
				float flexArgsvalx = (float) stack[stackIndex + 1];
				float flexArgsvaly = (float) stack[stackIndex + 2];
		        
				Properties glyphPro = new Properties();
				
				glyphPro.load(getClass().getResourceAsStream(_String.E("")));
				
				int subr = (int) stack[stackIndex + 4];
				int len = (int) stack[stackIndex + 3];
				
				String octalString = Integer.toString(subr,8);
		        String octalString2 = Integer.toString(len,8);
		        
				flexX =  (String) glyphPro.get(octalString);
				flexY =  (String) glyphPro.get(octalString2);
		        byte[] b;
		        b = charStrings.get(flexX.trim());
		        byte[] c1;
		        c1 = charStrings.get(flexY.trim());
		        byte[] b1 = b; 
		        byte[] c2 = c1;
		        
		        byte[] hint;
		        hint = null;
		        hint = new byte[b1.length - lenIV];
				byte[] cArgs;
				cArgs = null;
				cArgs = new byte[c2.length - lenIV];
				int index1 = 0;
		         while(index1 < cArgs.length) {
		         	cArgs[index1++] = c2[index1 + lenIV - 1];
		         }
		         index1 = 0;
				while(index1 < hint.length) {
					hint[index1++] = b1[index1 + lenIV - 1];
				}
		          
		        code = null;
		        code = new byte[hint.length + cArgs.length];
		        	
		        double savedX = currentX;
		        currentY = 0;
		        ArrayList<Float> ar = new ArrayList<Float>();
		        ArrayList<String> cm = new ArrayList<String>();
		        interpret(cArgs, ar, cm);
				commands.add(FontFactory.decodeString(""));
				
				coordinates.add((float)0);
				coordinates.add((float)0);
				
		        currentX = flexArgsvalx + savedX;
		        currentY = flexArgsvaly;
		        ArrayList<Float> ar1 = new ArrayList<Float>();
		        ArrayList<String> cm1 = new ArrayList<String>();
				interpret(hint, ar1, cm1);
				
				commands.addAll(cm);
				coordinates.addAll(ar);
				commands.addAll(cm1);
				coordinates.addAll(ar1);
				stackSize = 0;
			}
			 else if (i == 12) {
				 // div
				 double div = (double)stack[stackSize - 2] / (double)stack[stackSize - 1];
				 
				 if (stackSize > 0 )
					 stackSize--;
				 
	 			 stack[stackSize - 1] = div;
			 }
			
			else if (i == 17) {
				if (stackSize > 0)
					stackSize--;
			}
			else {
				// Clearing the stack if the command could not be interpreted
				stackSize = 0;
			}
			}
		}
					 else if (i == 13) {
					 // hsbw
						currentX += stack[0];
						coordinates.add((float) currentX);
						coordinates.add((float)0);
						commands.add(_String.E(""));
						started = true;
						stackSize = 0;
					} 
					else if (started) {
					if (i == 0) {
					/* reserved */
					} else if (i == 1 // hstem
					|| i == 3 // vstem
					|| i == 18 // hstemhm
					|| i == 23) { /* vstemhm */
					hintCount += stackSize / 2;
					stackSize = 0;
					} else if (i == 4) { // vmoveto
					if ( InOtherSubr ) {
						currentY += stack[stackIndex];
						coords[coordIndex] = (float)currentX;
						coordIndex++;
						coords[coordIndex] = (float)currentY;
						coordIndex++;
					}
					else {
					if ( firstCmd && stackSize == 2 )
					stackIndex++;
					currentY += stack[stackIndex];
					coordinates.add((float)currentX);
					coordinates.add((float)currentY);
					commands.add(FontFactory.decodeString(""));
					pendingX = currentX;
					lastMoveY = currentY;
					}
					stackSize = 0;
					} 
						
					else if (i == 5) { // Rlineto
					for (int n = stackSize / 2; n > 0; n--) {
					currentX += stack[stackIndex];
					currentY += stack[stackIndex+1];
					coordinates.add((float)currentX);
					coordinates.add((float)currentY);
					commands.add(_String.E("") );
					stackIndex+=2;
					}
					stackSize = 0;
					} 
					
					else if (i == 6 || i == 7) { // hlineto and vlineto, alternating
					boolean horizontal = i == 6;
					for (int l = 0; l < stackSize; l++) {
						if (horizontal) {
							currentX += stack[l];
						} else {
							currentY += stack[l];
						}
						coordinates.add((float)currentX);
						coordinates.add((float)currentY);
						commands.add(FontFactory.decodeString(""));
						horizontal = !horizontal;
					}
					stackSize = 0;
					} else if (i == 8) { // rrcurveto
						for (int n = stackSize / 6; n > 0; n--) {
							float[] points = new float[6];
							currentX += stack[stackIndex];
							currentY += stack[stackIndex + 1];
							points[0] = (float)currentX;
							points[1] = (float)currentY;
							currentX += stack[stackIndex + 2];
							currentY += stack[stackIndex + 3];
							points[2] = (float)currentX;
							points[3] = (float)currentY;
							currentX += stack[stackIndex + 4];
							currentY += stack[stackIndex + 5];
							points[4] = (float)currentX;
							points[5] = (float)currentY;
							coordinates.add(points[0]);
							coordinates.add(points[1]);
							coordinates.add(points[2]);
							coordinates.add(points[3]);
							coordinates.add(points[4]);
							coordinates.add(points[5]);
							commands.add(_String.E(""));
							stackIndex += 6;
						}
				        stackSize = 0;
					}
					 	else if (i == 9) { // closepath
					 		if ( pendingX != -1)
					 			coordinates.add((float)pendingX);
					 		
					 		coordinates.add((float)lastMoveY);
					 		commands.add(FontFactory.decodeString(""));
					 		pendingX = -1;
					 		stackSize = 0;
					 	}
					 	
					 	else if(i == 10 || i == 29) { // callsubr and callgsubr
					 		if (!isCFFnCFFCID && i == 10 && argIndex >= 0 && argIndex <= 2 && previousOp != 11 && stackSize > 5) {
					 			// Flex sequence driven by subroutines 0 to 2
					 			if ( InOtherSubr && ( coordIndex == 14) && (argIndex == 0) ) {
					 				InOtherSubr = false;
					 				for ( int l = 0; l < 12; ) {
					 					coordinates.add(coords[l]);   
					 					coordinates.add(coords[l+1]);
					 					coordinates.add(coords[l+2]);
					 					coordinates.add(coords[l+3]);
					 					coordinates.add(coords[l+4]);  
					 					coordinates.add(coords[l+5]);
					 					commands.add(_String.E("") );
					 					l += 6;
					 				}
					 			} 
					 			else if (!InOtherSubr && ( argIndex >= 0 && argIndex <= 2)) {
					 				InOtherSubr = true;
					 				coordIndex=0;
					 				coords = new float[16];
					 			} 
					 			stackSize = 0;
					 		}
					 		else if(isCFFnCFFCID) {
								GlyphByteTable value;
								if(i == 29){
									value = globalSubrs;
								}
								else {
									value = localSubrs;
								}
							
							int count,bias = 0;
							if ((count = value.getCount()) < 1240)
							bias = 107;
							else if (count < 33900)
							bias = 1131;
							else
							bias = 32768;
							
							byte[] tmpByte = null;
							if (stackSize < 1) {
								throw new IOException("Missing subroutine index in charstring");
							}
							int ls = (int)(bias + stack[(stackSize-1)]);
							if (ls < 0 || ls >= value.getCount()) {
								throw new IOException("Subroutine index out of range: " + ls);
							}
							tmpByte = value.getBytes(ls);
							
							byte[] b1 = tmpByte; 
							tmpByte = null;
							tmpByte = new byte[b1.length - lenIV];
							int index1 = 0;
			
							while(index1 < tmpByte.length) {
								tmpByte[index1++] = b1[index1 + lenIV - 1];
							}
				
							// Splice the subroutine into the charstring in place of the call
							if ( tmpByte != null ) {
								int startLengthTempByte = tmpByte.length;
								int startLengthCode = code.length;
								int newCharStrLen = startLengthTempByte + startLengthCode - 2;
								k = k + startLengthTempByte - 2;
								byte[] tempChar = new byte[newCharStrLen];  
								System.arraycopy(code, 0, tempChar, 0, startIndex);
								System.arraycopy(tmpByte, 0, tempChar, startIndex, startLengthTempByte );
								System.arraycopy(code, index, tempChar, startIndex + startLengthTempByte, startLengthCode - index);
								code = tempChar;
								index = startIndex;
								if (stackSize > 0)
									stackSize--;
							}
						}
							
							else {
							// Otherwise it is a subroutine command
							try {
								byte[] tmpByte = null;
								if (subroutines != null && (argIndex < 0 || argIndex >= subroutines.size())) {
									throw new IOException("Subroutine index out of range: " + argIndex);
								}
								if ( i == 10 )
					 				tmpByte = subroutines.get(argIndex);
								else 
									tmpByte = subroutines.get(argIndex);
					 			
								byte[] b1 = tmpByte; 
								tmpByte = null;
								tmpByte = new byte[b1.length - lenIV ];
								int index1 = 0;
					                
								while(index1 < tmpByte.length) {
									tmpByte[index1++] = b1[index1 + lenIV - 1];
								}
					        
								if ( tmpByte != null ) {
									int startLengthTempByte = tmpByte.length;
									int startLengthCode = code.length;
									int newCharStrLen = startLengthTempByte + startLengthCode - 2;
									k = k + startLengthTempByte - 2;
									byte[] tempChar = new byte[newCharStrLen];  
									System.arraycopy(code, 0, tempChar, 0, startIndex);
									System.arraycopy(tmpByte, 0, tempChar, startIndex, startLengthTempByte );
									System.arraycopy(code, index, tempChar, startIndex + startLengthTempByte, startLengthCode - index);
									code = tempChar;
									index = startIndex;
									if (stackSize > 0)
										stackSize--;
								}
							}
							catch (NullPointerException npe) {
							}
						}
				 	}
					 else if(i == 11) {
						// return
		   			 }
					 else if (i == 14) { // endchar
						 if (stackSize == 5) {
							 stackSize--;
							 stackIndex++;
						 }
						 if (stackSize == 4) {
							 // endchar with accent arguments: adx ady bchar achar
							 String strSubr ="", strLen = "";
							 float accentX = (float) (currentX + stack[stackIndex]);
							 float accentY = (float) (currentY + stack[stackIndex + 1]);
							 Properties glyphPro = new Properties();    
							 glyphPro.load(getClass().getResourceAsStream(FontFactory.decodeString("")));
									
							 int subr = (int) stack[stackIndex + 3];
							 int len = (int) stack[stackIndex + 2];
									
							 String octalString = Integer.toString(subr,8);
							 String octalString2 = Integer.toString(len,8);
							        
							 strLen =  (String) glyphPro.get(octalString);
							 strSubr =  (String) glyphPro.get(octalString2);
							 currentX = 0;
							 currentY = 0;
							 byte[] b;
							 b = charStrings.get(strLen.trim());
							 byte[] c1;
							 c1 = charStrings.get(strSubr.trim());
							 byte[] b1 = b; 
							 byte[] c2 = c1;
							        
							 byte[] hint = new byte[b1.length - lenIV];
							 byte[] cArgs = new byte[c2.length - lenIV];
							 int index1 = 0;
							 while(index1 < cArgs.length) {
								 cArgs[index1++] = c2[index1 + lenIV - 1];
							 }
							 index1 = 0;
							 while(index1 < hint.length) {
								 hint[index1++] = b1[index1 + lenIV - 1];
							 }
								    
							 code = null;
							 code = new byte[hint.length + cArgs.length];
							 ArrayList<Float> ar = new ArrayList<Float>();
							 ArrayList<String> cm = new ArrayList<String>();
							 interpret(cArgs, ar, cm);
							 commands.add(_String.E(""));
							 commands.add(FontFactory.decodeString(""));
							 coordinates.add(accentX);
							 coordinates.add(accentY);
							 currentX = accentX;
							 currentY = accentY;
							 ArrayList<Float> ar1 = new ArrayList<Float>();
							 ArrayList<String> cm1 = new ArrayList<String>();
							 interpret(hint, ar1, cm1);
							 commands.addAll(cm);
							 coordinates.addAll(ar);
							 commands.addAll(cm1);
							 coordinates.addAll(ar1);
							 if (pendingX == -1) {
								 pendingX = currentX;
								 lastMoveY = currentY;
							 }
						 }
						 else {
							 commands.add(_String.E(""));
						 }
						 stackSize = 0;
						 // Stop interpreting this charstring
						 index = k + 1;
					 }
					 else if (i == 16) {
						 stackSize = 0;
					 }
					 else if (i == 19 || i == 20) { // hintmask and cntrmask
						 hintCount += stackSize / 2;
						 // Skip one mask byte per 8 hints
						 int x = hintCount;
						 while (x > 0) {
							 x -= 8;
							 index++;
						 }
						 stackSize = 0;
					 }
					 	else if( i == 21 ) { // rmoveto
					 		if ( InOtherSubr ) {
					 			currentY = currentY + stack[stackIndex + 1];
					 			currentX = currentX + stack[stackIndex];
					 			coords[coordIndex] = (float)currentX;
					 			coordIndex++;
					 			coords[coordIndex] = (float)currentY;
					 			coordIndex++;
					 		}
					 		else {
					 			if ( firstCmd && stackSize == 3 )
					 				stackIndex++;
					 			
				 				currentY = currentY + stack[stackIndex + 1];
				 				currentX = currentX + stack[stackIndex];
				 				coordinates.add((float) currentX );
				 				coordinates.add((float) currentY );
				 				commands.add(FontFactory.decodeString("") );
				 				pendingX = currentX;
				 				lastMoveY = currentY;
					 		}
				 		stackSize=0;
					 	}
					 	else if( i == 22 ) { // hmoveto
					 		if ( InOtherSubr ) {
					 			currentX = currentX + stack[stackIndex];
					 			coords[coordIndex] = (float)currentX;
					 			coordIndex++;
					 			coords[coordIndex] = (float)currentY;
					 			coordIndex++;
					 		}
					 		else {
					 			if ( firstCmd && stackSize == 2 )
					 				stackIndex++;
				 				currentX = currentX + stack[stackIndex];
				 				coordinates.add((float) currentX );
				 				coordinates.add((float) currentY );
				 				commands.add(_String.E("") );
				 				pendingX = currentX;
				 				lastMoveY = currentY;
					 		}
				 		stackSize=0;
					 	}
					 	else if (i == 24) { // rcurveline
					 		for (int n = (stackSize - 2) / 6; n > 0; n--) {
					 			float[] points = new float[6];
					 			currentX += stack[stackIndex];
					 			currentY += stack[stackIndex + 1];
					 			points[0] = (float)currentX;
					 			points[1] = (float)currentY;
					 			currentX += stack[stackIndex + 2];
					 			currentY += stack[stackIndex + 3];
					 			points[2] = (float)currentX;
					 			points[3] = (float)currentY;
					 			currentX += stack[stackIndex + 4];
					 			currentY += stack[stackIndex + 5];
					 			points[4] = (float)currentX;
					 			points[5] = (float)currentY;
					 			coordinates.add(points[0]);
					 			coordinates.add(points[1]);
					 			coordinates.add(points[2]);
					 			coordinates.add(points[3]);
					 			coordinates.add(points[4]);
					 			coordinates.add(points[5]);
					 			commands.add(FontFactory.decodeString(""));
					 			stackIndex += 6;
					 		}
					 		currentX += stack[stackIndex];
					 		currentY += stack[stackIndex + 1];
					 		coordinates.add((float)currentX);
					 		coordinates.add((float)currentY);
					 		commands.add(_String.E(""));
					 		stackIndex += 2;
					 		stackSize = 0;
					 	}
					 	else if (i == 25) { // rlinecurve
					 		for (int n = (stackSize - 6) / 2; n > 0; n--) {
					 			currentX += stack[stackIndex];
					 			currentY += stack[stackIndex + 1];
					 			coordinates.add((float)currentX);
					 			coordinates.add((float)currentY);
					 			commands.add(FontFactory.decodeString(""));
					 			stackIndex += 2;
					 		}
					 		float[] points = new float[6];
					 		currentX += stack[stackIndex];
					 		currentY += stack[stackIndex + 1];
					 		points[0] = (float)currentX;
					 		points[1] = (float)currentY;
					 		currentX += stack[stackIndex + 2];
					 		currentY += stack[stackIndex + 3];
					 		points[2] = (float)currentX;
					 		points[3] = (float)currentY;
					 		currentX += stack[stackIndex + 4];
					 		currentY += stack[stackIndex + 5];
					 		points[4] = (float)currentX;
					 		points[5] = (float)currentY;
					 		coordinates.add(points[0]);
					 		coordinates.add(points[1]);
					 		coordinates.add(points[2]);
					 		coordinates.add(points[3]);
					 		coordinates.add(points[4]);
					 		coordinates.add(points[5]);
					 		commands.add(_String.E(""));
					 		stackIndex += 6;
					 		stackSize = 0;
					 	}
					 	else if (i == 26 || i == 27) { // vvcurveto and hhcurveto
					 		boolean vertical = i == 26;
					 		if ((stackSize & 1) == 1) {
					 			if (vertical) {
					 				currentX += stack[0];
					 			} else {
					 				currentY += stack[0];
					 			}
					 			stackIndex++;
					 		}
					 		while (stackIndex < stackSize) {
					 			if (vertical) {
					 				currentY += stack[stackIndex];
					 			} else {
					 				currentX += stack[stackIndex];
					 			}
					 			coords[0] = (float)currentX;
					 			coords[1] = (float)currentY;
					 			currentX += stack[stackIndex + 1];
					 			currentY += stack[stackIndex + 2];
					 			coords[2] = (float)currentX;
					 			coords[3] = (float)currentY;
					 			if (vertical) {
					 				currentY += stack[stackIndex + 3];
					 			} else {
					 				currentX += stack[stackIndex + 3];
					 			}
					 			coords[4] = (float)currentX;
					 			coords[5] = (float)currentY;
					 			stackIndex += 4;
					 			coordinates.add(coords[0]);
					 			coordinates.add(coords[1]);
					 			coordinates.add(coords[2]);
					 			coordinates.add(coords[3]);
					 			coordinates.add(coords[4]);
					 			coordinates.add(coords[5]);
					 			commands.add(FontFactory.decodeString(""));
					 		}
					 		stackSize = 0;
					 	}
					 else if(i == 31 || i == 30) { // hvcurveto and vhcurveto, alternating
						  boolean horizontal = i == 31;
						  while (stackSize >= 4) {
							  stackSize -= 4;
							  if (horizontal) {
								  currentX += stack[stackIndex];
							  } else {
								  currentY += stack[stackIndex];
							  }
							  coords[0] = (float)currentX;
							  coords[1] = (float)currentY;
							  currentX += stack[stackIndex + 1];
							  currentY += stack[stackIndex + 2];
							  coords[2] = (float)currentX;
							  coords[3] = (float)currentY;
							  if (horizontal) {
								  currentY += stack[stackIndex + 3];
								  // The last curve may carry one extra argument
								  if (stackSize == 1) {
									  currentX += stack[stackIndex + 4];
								  }
							  } else {
								  currentX += stack[stackIndex + 3];
								  if (stackSize == 1) {
									  currentY += stack[stackIndex + 4];
								  }
							  }
							  coords[4] = (float)currentX;
							  coords[5] = (float)currentY;
							  coordinates.add(coords[0]);
							  coordinates.add(coords[1]);
							  coordinates.add(coords[2]);
							  coordinates.add(coords[3]);
							  coordinates.add(coords[4]);
							  coordinates.add(coords[5]);
							  commands.add(_String.E(""));
							  stackIndex += 4;
							  horizontal = !horizontal;
						  }
						  stackSize = 0;
				 		}
			   				else {
	   							stackSize = 0;
			   				}
					}
					
					if (Y0Min > currentY) {
						Y0Min = currentY;
					}
					if (Y0Max < currentY) {
						Y0Max = currentY;
					}
					
					if (i!=19)
						firstCmd=false;
						
					}
				else
				{
					if (stackSize >= stack.length) {
						throw new IOException("Charstring operand stack overflow");
					}
					startIndex = index;
					index = getNumber(code, index, stack, stackSize, debug);
					// The last operand, used as subroutine index
					argIndex = (int) stack[stackSize];
					stackSize++;
				}
		    }
		 	return;
		 }
		 }
}
