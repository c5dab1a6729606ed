package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfAscii85Filter;
import com.brinemex.pdfone.filters.PdfAsciiHexFilter;
import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.filters.PdfFlateFilter;
import com.brinemex.pdfone.filters.PdfLZWDecoder;
import com.brinemex.pdfone.filters.PdfRunLengthFilter;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.color.ICC_ProfileGray;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.StringTokenizer;

abstract class ContentStreamRenderer implements ContentOperatorHandler {
	protected PdfDict pageFontDict;
	protected String fontResourceName;//resource name of the current font
	public final static int JAVA_DPI = 72;
	protected PdfPage page;
	protected HashMap pageResources;//All the page resources, Font, ColorSpace, ExtGState
	protected Stack graphicalState;//saved graphics states
    protected PatternCell patternCell;
    protected Stack patternGraphicsStateStack;
    protected PdfPatternGraphicsState patternGraphicsState;
    Object cachedObject;
    Map colorSpaceCache;
	
	/**pdfPen
	 Current Graphical shape Outline Details: Stroke Paint, Stroke Attribute (like JoinStyles,DashArray) etc
	 */
	protected PdfPen pdfPen;
	
	/**pdfBrush
	 Current Graphical shape Contains details Of : Fillcolor details.*/
	protected PdfBrush pdfBrush;
	
	ColorSpace2 strokeColorSpace;
	
	ColorSpace2 fillColorSpace;
	
	/**flatness*/
	protected double flatness;
	
	/** generalPath  reference to current GeneralPath Object
	 * all path construction operators deal with this object */
	protected GeneralPath generalPath;
	
	protected PdfShading currPdfViewerObjectShading;
	protected ClipRegion currPdfViewerClip;
	protected ViewerShape currPdfViewerShape;
	protected boolean isTextBegun= false;
	/** current matrix, initialised with graphics defaults */
	protected AffineTransform matrix;
	protected AffineTransform transformForTm;//This variable will hold the transform that is used for Text Matrix updation
	protected PdfDocument document;
	protected Font jFont;
	protected FontProcessorFontInfo fontProcessorFont;
	protected FontBase pdfViewerFont;
	protected String fontName;
	protected String[] availableFontFamilyNames;
	protected AffineTransform cm_matrix;
	protected boolean iscaBrushValueChanged;
	protected int textRenderMode;
	protected float caBrushValue;
	protected float CAPenValue;
	protected double penWidth;
	protected boolean isCAPenValueChanged;
	protected float TJWidthArray[];
	protected AffineTransform lastCM_GState = null;
	protected AffineTransform lastTd_GState = null;
	protected AffineTransform lastCM_GState_After_BT = null;
	protected AffineTransform FTRmMatrix;
	protected AffineTransform lastTd_GState_backup;
	protected float fontSize;
	protected int fontStyle;
	protected float TcCharSpace;
	protected float textLead;
	protected float textRise;
	protected float wordSpace;
	protected float TzHorizontalScale = 1.0f;// Hold the  value of the scale.
	protected float textWidth = 0;//Holds the width after rendering a text
	protected boolean firstTJCharWidthBeforeParan;
	protected boolean isRotatedText;
	protected Stack miscResourceStack;
	protected boolean isPathReset;
	protected boolean isClippingNonZero;
	protected boolean isClippingEvenOdd;
	protected String dashPattern;
	protected String dashPhase;
	protected AffineTransform lastCM_GState_backup;
	protected int numOfType3StreamsOccurred = 0;
	protected AffineTransform lastCM_GState_After_BT_backup;
	protected AffineTransform FTRmMatrix_backup;
	protected AffineTransform transformAfterType3Text;
	protected AffineTransform cm_matrix_backup;
	protected boolean isTextBegun_backup;
	protected AffineTransform transformForTm_backup;
	private double pageOffsetX;
	private double pageOffsetY;
	protected AffineTransform pageOriginMatrixJava;//This matrix will transform given page co-ordinates to Graphics2D Co-ordinates
	private int pageWidth;
	private int pageHeight;
	protected Stack FGStateBT_stack;
	protected int currentType3CharCode = -1;
	protected int numOfBI_InsideType3CharStream = 0;
	Stack pendingStack = null;
	protected Stack patternObjectsListStack;
	protected Stack patternCtmStack ;
	protected Stack patternCellStack ;
	protected boolean patternProcessing ;
	protected int pageNum;
	PdfRenderErrorHandler errorHandler;
	protected boolean is_cm_after_BT;
	protected boolean isTd_used = true;

    
	protected ViewerFont getFontProcessorStrategy()
    {
        return new PDFViewerXFEFont();
    }
	
	public void updateColorSpaceForFill(String fillCSResName) throws IOException, PdfException
	{
		String colorSpaceName = fillCSResName.substring(1);
		fillColorSpace = readColorSpace(colorSpaceName);
	}

	
	public void moveToStartOfNextLine()
	{
		AffineTransform localAT = AffineTransform.getTranslateInstance(0, textLead);
		
		if(lastTd_GState != null )
			matrix = (AffineTransform)lastTd_GState.clone();

		matrix.concatenate(localAT);
		lastTd_GState= (AffineTransform)matrix.clone();
		isTd_used = false;
		FTRmMatrix = (AffineTransform)matrix.clone();	
	}

	public void clipPathUsingEvenOddRule()
	{
		isClippingEvenOdd = true;
	}
	public void updateTextRenderMode(int  textRenderMode)
	{
		this.textRenderMode = textRenderMode;
	}
	

	protected void decompByFilters(int[] filtertypes,PdfStream pdfStream) throws IOException,PdfException
	{
		for (int i=0; i<filtertypes.length; i++)
		{
			switch (filtertypes[i])
			{
			case 0:
				return;
			case 1: // FlateDecode
				PdfFlateFilter.decompress(pdfStream);
				break;
			case 2: // ASCII85
				pdfStream.setBuffer(PdfAscii85Filter.decode(pdfStream.getBuffer()));
				break;
			case 3: // LZWDecode
				PdfLZWDecoder decoder = new PdfLZWDecoder(pdfStream);
				decoder.decompress();
				break;
			case 4: // RunLengthDecode
				pdfStream.setBuffer(PdfRunLengthFilter.decode(pdfStream.streamBuffer));
				break;
			case 5: // ASCIIHexDecode
				pdfStream.setBuffer(PdfAsciiHexFilter.decode(pdfStream.getBuffer()));
				break;
			default:
				break;
			}
		}
	}

	protected float parseCharSpaceString(String tj)
	{
		float tjWidthBefForOnechar =0.0f;
		StringTokenizer stringTokenizer  = new StringTokenizer(tj,PdfTextState.E(""));
		while(stringTokenizer.hasMoreTokens())
		{
			String spaceString = stringTokenizer.nextToken();
			try
			{
				float spaceValue = Float.parseFloat(spaceString.trim());
				tjWidthBefForOnechar += spaceValue;

			}
			catch(Exception ex)
			{
				// keep the leading numeric part of a malformed value
				String tjValue = spaceString.trim();
				String firstChar = "";
				char ch;
				if( Character.isDigit(ch=tjValue.charAt(0)) || ch == '-')
				{
					firstChar += ch;
				}
				if(tjValue.length()>1)
				{
					for(int i=1; i <tjValue.length() && Character.isDigit(ch=tjValue.charAt(i)) ; i++ )
						firstChar +=ch;
					if( firstChar.length() > 0) {
						tjWidthBefForOnechar += Float.parseFloat(firstChar);
					}
				}				
			}
		}
		return tjWidthBefForOnechar;
	}


	public ContentStreamRenderer(int pageNum,PdfDocument document) throws PdfException, IOException
	{
		this.pageNum = pageNum;
		this.document = document;
		page = document.getPage(pageNum);
		if (page.rResources != null)
			pageResources = page.rResources;
		miscResourceStack = new Stack();
		patternObjectsListStack = new Stack();
		patternCtmStack = new Stack();
		patternCellStack = new Stack();
		patternGraphicsStateStack = new Stack(); 
		if(this.document.renderResources == null)
			this.document.renderResources = new ResourceCache();
		readPageBox();
	}	
	
	public void updateDashPattern(String dashPattern,String dashPhase ) 
	{
		setDashPattern(dashPattern,dashPhase);
	}

	protected void addFontToPdfResources(PdfObject pdfObjKey, FontBase value)
	{
		document.renderResources.addFont(pdfObjKey, value);
	}
	
	protected Object popFromPatternCellStack()
	{
		if(!patternCellStack.isEmpty())
			return patternCellStack.pop();
		else
			return null;
	}
	
	
	protected void rgbFillnStroke(boolean isFill, String[] operands)
	{
		float r = Float.parseFloat(operands[0]);
        float g = Float.parseFloat(operands[1]);
        float b = Float.parseFloat(operands[2]);

        if (r > 1) r = 1;
        else if (r < 0) r = 0;

        if (g > 1) g = 1;
        else if (g < 0) g = 0;

        if (b > 1) b = 1;
        else if (b < 0) b = 0;
        
        if (isFill)
        {
        	pdfBrush.fillColor = new Color(r, g, b);
        }
        else
        {
        	pdfPen.strokeColor = new Color(r, g, b);
        }
	}
	
	public void updateTextFont(String fontResName, float fontSize) throws IOException, PdfException{

			if(fontSize<0)
			{
				this.isRotatedText = true;
				fontSize = -fontSize;
			}
			else
			{
				isRotatedText = false;
			}
			this.fontSize = fontSize;
			this.fontResourceName = fontResName;
			pdfViewerFont = null;
			pdfViewerFont = readFont(fontResourceName,fontSize);
			
			if(pdfViewerFont==null)
			{
				this.fontProcessorFont = null;
					
				jFont = new Font("Arial",Font.PLAIN,(int)fontSize);
					
				pdfViewerFont = new PdfViewerNonEmbFont(jFont);
				fontName = "Helvetica";
				
				pdfViewerFont.encodingName = "Helvetica";
				pdfViewerFont.unusedInt = 32;
				pdfViewerFont.encodingType = 1;
				pdfViewerFont.glyphWidths = setTypeOneFontWidth(false,false);
				pdfViewerFont.javaFontFamilyName = jFont.getFamily();
					
				return;
			}		
			
			if(pdfViewerFont.isFontProcessor()){
				jFont = null;
				fontProcessorFont = pdfViewerFont.getFontProcessorFont();
				fontName = fontProcessorFont.getName();
				return;
			}
			if(pdfViewerFont.missingWidth == 3){
				this.fontProcessorFont = null;
				jFont = null;
				return;
			}	
			this.fontProcessorFont = null;
			fontName = pdfViewerFont.font.getFontName();
			if(pdfViewerFont.firstChar <= 0){
				pdfViewerFont.firstChar = pdfViewerFont.font.getMissingGlyphCode();
			}
			int style;
			if(fontName.equals(PdfSignature.H("")))
				style = Font.ITALIC;
			else if(pdfViewerFont.font.isItalic() && pdfViewerFont.font.isBold())
				style = Font.BOLD | Font.ITALIC;
			else if(pdfViewerFont.font.isItalic() )
				style = Font.ITALIC;
			else if(pdfViewerFont.font.isBold())
				style = Font.BOLD;
			else
				style = Font.PLAIN;
			this.fontStyle = style;
		
			jFont = pdfViewerFont.font.deriveFont(style, fontSize);
			pdfViewerFont.font = jFont;
			if(TzHorizontalScale !=1)
				jFont = jFont.deriveFont(AffineTransform.getScaleInstance(TzHorizontalScale, 1));
		}
	public void beginText()
	{
		if (isTextBegun == true)
			endText();

		transformForTm = (AffineTransform)matrix.clone();
		lastTd_GState = null;

		textWidth  = 0;//Reinitialise the text width when new text is beginning
		isTextBegun = true;
		is_cm_after_BT = false;
	}
	
	protected void grayFillandStroke (boolean isFill ,float gray)
	{

		if(gray < 0)
		{
			gray = 0;
		}
		else if(gray > 1)
		{
			gray = 1;
		}

		if(isFill)
		{
			pdfBrush.fillColor  = new Color(gray,gray,gray);
		}
		else
		{
			pdfPen.strokeColor = new Color(gray,gray,gray);
		}
	}
	
	protected String getTextFromAngle(String tj,boolean renderText)	throws PdfException
	{
		String text = "";
		int next = 1;
		int last = tj.length()-1;

		// drop white space between the hex digits
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i< tj.length() ; i++)
		{
			char ch = tj.charAt(i);
			if(ch != ' ' && ch != '\t' && ch != '\n' )
			{
				sb.append(ch);
			}
		}

		tj = sb.toString();

		if(this.pdfViewerFont.isItalic && this.pdfViewerFont.missingWidth == 4)
		{
			if(pdfViewerFont.isFontProcessor())
				text = ((CMapFont)pdfViewerFont).getCIDTextForEmbFont(tj,true,null);
			else
				text = ((CMapFont)pdfViewerFont).getCIDTextForNonEmbFont(tj,true,null);
		}
		else
		{
			while(next < last && tj.charAt(next) != '>')
			{
				String oneCharcode = "" + tj.charAt(next);
				next++;
				if(tj.charAt(next) != '>')
				{
					oneCharcode = oneCharcode + tj.charAt(next);
				}
				else
				{
					// odd number of digits: the last one is padded with 0
					oneCharcode = oneCharcode + '0';
				}
				int intValue = Integer.parseInt(oneCharcode,16);
				next++;
				text = text + (char) intValue;
			}
		}

		if(renderText){
			int textLen = text.length();
			TJWidthArray = new float[textLen+1];
		}
	
		return text;
	}
	
	public void updateStrokeColor_CMYK(float c, float m, float y, float k)
	{
		if (this.patternCell != null && this.patternGraphicsState.colorPatternStroke)
		{
			this.patternCell = null;
			this.patternGraphicsState = null;
		}
		pdfPen.strokeColor = convertCMYK2RGB(c, m, y, k);
	}

	public void updateFillColor_rgb(float r, float g, float b)
	{
		if (this.patternCell != null && this.patternGraphicsState.colorPatternFill)
		{
			this.patternCell = null;
			this.patternGraphicsState = null;
		}
		if (r > 1) r = 1;
		if (r < 0) r = 0;
		if (g > 1) g = 1;
		if (g < 0) g = 0;
		if (b > 1) b = 1;
		if (b < 0) b = 0;
		pdfBrush.fillColor = new Color(r, g, b, this.caBrushValue);
	}

	protected void pushToPatternCellStack(Object patternCellObj)
	{
		this.patternCellStack.push(patternCellObj);
	}
	
	protected String getTextFromSqrCurly(String tj) throws PdfException
	{
		String text = "";
		String textFragment = "";
		String widthString;
		int depth = 0;
		int inString = 0;
		ArrayList TJWidthList = new ArrayList();
		int emty = 0;
		int next = 1;
		int last = tj.length()-1;
		StringBuilder widthFragment = new StringBuilder();
		firstTJCharWidthBeforeParan =false;
		boolean setWidthArray = false;
		
		while(next < last)
		{
			String text1 = widthFragment.toString().trim();
			if(tj.charAt(next) != '(' && (tj.charAt(next) != '<' || text1.length() <= 0))
			{
				if(tj.charAt(next) == '\\')//support for octal,escape char
				{
					next++;
					
					if(tj.charAt(next) == 'f')//formfeed character
						textFragment = textFragment +'\f';
					else if(tj.charAt(next) == 'b')//backspace character
						textFragment = textFragment +'\b';
						
					if(tj.charAt(next) == 'r')//carriage return character
						textFragment = textFragment +'\r';
					else if(tj.charAt(next) == 'n')//new line character
						textFragment = textFragment + '\n';
					else if(Character.isDigit(tj.charAt(next)))
					{
						int pos = next + 1;
						while(pos<tj.length()  && (pos-next<3) && Character.isDigit(tj.charAt(pos)))
							pos++;
						
						textFragment = textFragment +String.valueOf((char)Integer.parseInt(tj.substring(next,pos),8));
						next = pos -1;
					}
					else
					{
						textFragment = textFragment + tj.charAt(next);
					}
					next++;
					emty++;
					continue;
				}
				if(tj.charAt(next) == ')')
				{
					depth--;
					next++;
					if(depth == 0)
					{
						String output = getTextFromCurly(PdfTextState.E("") + textFragment + PdfSignature.H(""),false);
						if(output.equals(""))
							output = String.valueOf('\uFFFF');
						int outputLen = output.length();
						text = text +output;
						textFragment= "";
						inString = 0;
						if(tj.charAt(next) != ']')
						{
							if(!setWidthArray)
								outputLen++;
							setWidthArray = true;
							for(int i = 0; i < outputLen; i++)
								TJWidthList.add(new Float(0));
							widthString = "";
							while(tj.charAt(next) != '(' && tj.charAt(next) != '<' && next < last)
							{
								widthString = widthString + tj.charAt(next);
								next++;
							}
							if(!widthString.trim().equals("") && !widthString.trim().equals(PdfTextState.E("")))
							{
								TJWidthList.remove(TJWidthList.size() -1);
								float floatVal = parseCharSpaceString(widthString);
								TJWidthList.add(new Float(floatVal));
								setWidthArray = true;
							}
							emty = 0;
							continue;
						}
						if(!setWidthArray)
						{
							outputLen++;
							setWidthArray = true;
						}
						for(int i = 0; i < outputLen; i++)
							TJWidthList.add(new Float(0));
						emty = 0;
						continue;
					}
					textFragment = textFragment + tj.charAt(next-1);
					emty++;
					continue;
				}
				if(tj.charAt(next) == '<' && inString == 0)
				{
					StringBuffer lineBuf =  new StringBuffer();
					lineBuf.append( (tj.charAt(next++)));
					while( tj.charAt(next) != '>')
					{
						lineBuf.append((tj.charAt(next++)));
					}
					lineBuf.append( (tj.charAt(next)));
					
					String output = getTextFromAngle(lineBuf.toString(),false);
					if(output.equals(""))
						output = String.valueOf('\uFFFF');
					int outputLen = output.length();
					text = text +output;
					if(tj.charAt(next) != ']')
					{
						next++;
						if(!setWidthArray)
							outputLen++;
						setWidthArray = true;
						for(int i = 0; i < outputLen; i++)
							TJWidthList.add(new Float(0));
						widthString = "";
						while(tj.charAt(next) != '(' && tj.charAt(next) != '<' && tj.charAt(next) != ']')
						{
							widthString = widthString + tj.charAt(next);
							next++;
						}
						if(!widthString.trim().equals("") && !widthString.trim().equals(PdfSignature.H("")))
						{
							TJWidthList.remove(TJWidthList.size() -1);
							float floatVal = parseCharSpaceString(widthString);
							TJWidthList.add(new Float(floatVal));
							setWidthArray = true;
						}
						emty = 0;
						continue;
					}
					if(!setWidthArray)
					{
						outputLen++;
						setWidthArray = true;
					}
					for(int i = 0; i < outputLen; i++)
						TJWidthList.add(new Float(0));
					emty = 0;
					continue;
				}
				if(inString != 0)
				{
					textFragment = textFragment + tj.charAt(next);
					emty++;
				}
				else
				{
					widthFragment.append(tj.charAt(next));
				}
				next++;
				continue;
			}
			if(text1.length() > 0)
			{
				float floatVal = parseCharSpaceString(text1);
				TJWidthList.add(new Float(floatVal));
				setWidthArray = true;
				firstTJCharWidthBeforeParan = true;
				widthFragment.delete(0,widthFragment.length());
			}
			if(tj.charAt(next) != '(')
				continue;
			inString = 1;
			if( ++depth > 1)
			{	
				textFragment = textFragment + tj.charAt(next);
				emty++;
			}	
			next++;
		}
		if(emty>0)
		{
			for(int i = 0; i< emty ; i++)
				TJWidthList.add(new Float(0));
		}
		
		if(text.isEmpty() && widthFragment.length() > 0)
		{
			float floatVal = parseCharSpaceString(widthFragment.toString().trim());
			TJWidthList.add(new Float(floatVal));
			widthFragment.delete(0,widthFragment.length());	
		}
		
		if(TJWidthList != null)
		{
			int arrayLen = text.length() + 1;
			
			TJWidthArray = new float[arrayLen];
			
			if(TJWidthList.size() > 0)
			{
				for(int i = 0 ; i < arrayLen ; i++)
					TJWidthArray[i] = ((Float)TJWidthList.get(i)).floatValue();
			}
		}
		
		return text;
	}
	
	void initGraphicsDefaults(){
		graphicalState = new Stack();

		FGStateBT_stack = new Stack();
		
		generalPath = new GeneralPath();
		pdfPen = new PdfPen();
		pdfPen.width = 1.0;
		pdfPen.strokeColor = Color.black;
		pdfPen.capStyle = 0;
		pdfPen.joinStyle = 0;
		pdfBrush = new PdfBrush();
		pdfBrush.fillColor = Color.black;
		caBrushValue = 1.0f;
		CAPenValue = 1.0f;

		matrix = new AffineTransform();
		cm_matrix = new AffineTransform();
		FTRmMatrix = new AffineTransform();
        int pageYOffset = this.pageHeight;
        int height = this.pageHeight;
        int width = this.pageWidth;
        double pageXleft = pageOffsetX;
        double pageYbottom = pageOffsetY;
		AffineTransform rotatedAT = new AffineTransform();
		AffineTransform originAT = new AffineTransform();
		
		if(pageXleft == page.negOffsetX && pageYbottom ==page.negOffsetY)
            originAT.concatenate(AffineTransform.getTranslateInstance(0-pageXleft, pageYOffset + pageYbottom));
		else
            originAT.concatenate(AffineTransform.getTranslateInstance(0-pageXleft + page.negOffsetX, pageYOffset + pageYbottom + page.negOffsetY));
		
		pageOriginMatrixJava = (AffineTransform) originAT.clone();
        
        int angle =(360 + page.rotation)%360;
		
		if(angle == 90)
		{
            rotatedAT.rotate(Math.toRadians(90), height/2,  height/2);
			
			// swap x and y offsets
			if((pageXleft >=0) && (pageYbottom >=0))
			{
				double temp = pageXleft;
				pageXleft = pageYbottom;
				pageYbottom = temp;
			}
		}
		else if(angle == 180)
		{
            rotatedAT.rotate(Math.toRadians(180), width/2,  height/2);
		}
		else if(angle == 270)
		{
            rotatedAT.rotate(Math.toRadians(270), height/2,  height/2);
			pageYOffset = this.pageWidth;
		}
		else if (angle%360 != 0)
		{
            rotatedAT.rotate(Math.toRadians(0), width/2,  height/2);
			pageYOffset = this.pageWidth;
		}

		if(pageXleft == page.negOffsetX && pageYbottom == page.negOffsetY)
            rotatedAT.concatenate(AffineTransform.getTranslateInstance(0-pageXleft, pageYOffset + pageYbottom));
		else
            rotatedAT.concatenate(AffineTransform.getTranslateInstance(0-pageXleft + page.negOffsetX, pageYOffset + pageYbottom + page.negOffsetY));
		
		matrix = rotatedAT;
        
        cm_matrix = (AffineTransform) matrix.clone();
		patternCtmStack.push(new AffineTransform());//Push an empty AT as the cm matrix which is used while processing patternCell
	}
	
	protected void flattenGeneralPath(double flatness1) {
		PathIterator pIter = generalPath.getPathIterator(null,flatness1);
		generalPath = new GeneralPath();
        generalPath.append(pIter,false);
	}

	
	protected void readFontAfterGraphicsRestore(String fontResName,float textSize) throws IOException, PdfException{

			if(textSize<0)
			{
				this.isRotatedText = true;
				textSize = -textSize;
			}
			else
			{
				this.isRotatedText = false;
			}
			this.fontSize = textSize;
			
			pdfViewerFont = null;
			pdfViewerFont = readFont(fontResName,textSize);

			if(pdfViewerFont==null)
			{
				this.fontProcessorFont = null;
				jFont = new Font("Arial",Font.PLAIN,(int)textSize);
				pdfViewerFont = new PdfViewerNonEmbFont(jFont);
				fontName = "Helvetica";
				
				pdfViewerFont.encodingName = "Helvetica";
				pdfViewerFont.unusedInt = 32;
				pdfViewerFont.encodingType = 1;
				pdfViewerFont.glyphWidths = setTypeOneFontWidth(false,false);
				
				return;
			}
			
			if(pdfViewerFont.isFontProcessor()){
				jFont = null;
				fontProcessorFont = pdfViewerFont.getFontProcessorFont();
				fontName = fontProcessorFont.getName();
				return;
			}
			if(pdfViewerFont.missingWidth == 3){
				this.fontProcessorFont = null;
				jFont = null;
				return;
			}	
			this.fontProcessorFont = null;
			fontName = pdfViewerFont.font.getFontName();
			pdfViewerFont.firstChar = pdfViewerFont.font.getMissingGlyphCode();
			
			int style;
			if(fontName.equals( PdfTextState.E("") ))
				style = Font.ITALIC;
			else if(pdfViewerFont.font.isItalic() && pdfViewerFont.font.isBold())
				style = Font.BOLD | Font.ITALIC;
			else if(pdfViewerFont.font.isItalic() )
				style = Font.ITALIC;
			else if(pdfViewerFont.font.isBold())
				style = Font.BOLD;
			else				
				style = Font.PLAIN;
			this.fontStyle = style;
			
			jFont = pdfViewerFont.font.deriveFont(style, textSize);
			pdfViewerFont.font = jFont;
			if(TzHorizontalScale !=1)
				jFont = jFont.deriveFont(AffineTransform.getScaleInstance(TzHorizontalScale, 1));
		}

	
	public void closeFillStrokePathUsingNonZeroWindingRule()
	{
		if (this.isPathReset != true)
		{
			this.generalPath.closePath();
			this.isPathReset = false;
		}
		this.fillStrokePathUsingNonZeroWindingRule();
	}
	private void readPageBox() throws IOException , PdfException 
	{
		PdfArray mediaBoxDict = (PdfArray)document.reader.resolve((PdfObject)page.dict.map.get(new PdfName("MediaBox")));
		PdfArray cropBoxDict = (PdfArray)document.reader.resolve((PdfObject)page.dict.map.get(new PdfName("CropBox")));
		double[] mediaBoxArray = page.readRegionBox(mediaBoxDict);
		double[] cropBoxArray = null;

		if(cropBoxDict != null)
		{
			// limit the crop box to the media box
			cropBoxArray = page.readRegionBox(cropBoxDict);
			Rectangle2D.Double mediaB = new Rectangle2D.Double(mediaBoxArray[0],mediaBoxArray[1],mediaBoxArray[2]-mediaBoxArray[0],mediaBoxArray[3]-mediaBoxArray[1]);

			Rectangle2D.Double cropB = new Rectangle2D.Double(cropBoxArray[0],cropBoxArray[1],cropBoxArray[2]-cropBoxArray[0],cropBoxArray[3]-cropBoxArray[1]);
			Rectangle2D.Double union = (Rectangle2D.Double) mediaB.createIntersection(cropB);
			
			cropBoxArray[0] = union.x;
			cropBoxArray[1] = union.y;
			cropBoxArray[2] = union.x + union.width;
			cropBoxArray[3] = union.y + union.height;
		}

		if(cropBoxDict != null && (!page.isArraysEqual(mediaBoxArray,cropBoxArray)))
		{
			Rectangle2D.Double media = new Rectangle2D.Double();
			Rectangle2D.Double mediaT = new Rectangle2D.Double();
			mediaT.setRect(mediaBoxArray[0],mediaBoxArray[1] , Math.abs(mediaBoxArray[0]-mediaBoxArray[2]),Math.abs(mediaBoxArray[1]-mediaBoxArray[3]));
			media.setRect(mediaBoxArray[0],mediaBoxArray[1] , Math.abs(mediaBoxArray[0]-mediaBoxArray[2]),Math.abs(mediaBoxArray[1]-mediaBoxArray[3]));
			Rectangle2D crop = new Rectangle2D.Double();
			crop.setRect(cropBoxArray[0],cropBoxArray[1],cropBoxArray[2],cropBoxArray[3]);

			int cropWidth =  (int)Math.abs((crop.getWidth()-crop.getX()));
			int cropHeight = (int)Math.abs((crop.getHeight()-crop.getY()));

			int reportedWidth = (int) Math.ceil(page.getWidth());
			int reportedHeight = (int) Math.ceil(page.getHeight());

			if(cropWidth > reportedWidth && (cropHeight>reportedHeight))
			{
				this.pageWidth = reportedWidth;
				this.pageHeight = reportedHeight;
				Rectangle2D.Double cropB = new Rectangle2D.Double();
				Rectangle2D.Double mediaBb = new Rectangle2D.Double();
				double[] mediaBoxArray2 = page.readRegionBox(mediaBoxDict);
				cropB.setRect(mediaBoxArray2[0],mediaBoxArray2[1] , Math.abs(mediaBoxArray2[0]-mediaBoxArray2[2]),Math.abs(mediaBoxArray2[1]-mediaBoxArray2[3]));
				mediaBb.setRect(mediaBoxArray2[0],mediaBoxArray2[1] , Math.abs(mediaBoxArray2[0]-mediaBoxArray2[2]),Math.abs(mediaBoxArray2[1]-mediaBoxArray2[3]));
				this.pageOffsetX = cropB.getX();
				this.pageOffsetY = cropB.getY();
			}
			else
			{
				this.pageWidth = cropWidth;
				this.pageHeight = cropHeight; 
				//reset the negOffset values
				page.negOffsetX=0;
				page.negOffsetY=0;
				this.pageOffsetX = Math.min(crop.getX(),crop.getWidth());
				this.pageOffsetY = Math.min(crop.getY(),crop.getHeight());
			}
			
			Rectangle2D.Double cropTrans = new Rectangle2D.Double();
			cropTrans.setRect(this.pageOffsetX,this.pageOffsetY , Math.abs(crop.getWidth()-crop.getX()),Math.abs(crop.getHeight()-crop.getY()));
			int angle =(360 + page.rotation)%360;
			if(angle == 90)
			{
				int temp = this.pageWidth ;
				this.pageWidth = this.pageHeight ;
				this.pageHeight = temp;
				double tempOffset = this.pageOffsetX;
				this.pageOffsetX = this.pageOffsetY;
				this.pageOffsetY = tempOffset;
				
				this.pageOffsetX = page.pageCropLeft + page.negOffsetY ;
				this.pageOffsetY = page.pageCropTop + page.negOffsetX ;
			}
			else if(angle == 270)
			{
				int temp = this.pageWidth ;
				this.pageWidth = this.pageHeight ;
				this.pageHeight = temp;
			}
		}
		else
		{
			this.pageWidth = (int)Math.ceil(page.getWidth());
			this.pageHeight = (int)Math.ceil(page.getHeight());
			Rectangle2D.Double media = new Rectangle2D.Double();
			Rectangle2D.Double mediaT = new Rectangle2D.Double();

			media.setRect(mediaBoxArray[0],mediaBoxArray[1] , Math.abs(mediaBoxArray[0]-mediaBoxArray[2]),Math.abs(mediaBoxArray[1]-mediaBoxArray[3]));
			mediaT.setRect(mediaBoxArray[0],mediaBoxArray[1] , Math.abs(mediaBoxArray[0]-mediaBoxArray[2]),Math.abs(mediaBoxArray[1]-mediaBoxArray[3]));

			this.pageOffsetX = media.getX();
			this.pageOffsetY = media.getY();
			if(mediaBoxArray[2]==0 && media.getX() == media.getWidth())
			{
				this.pageOffsetX = 0;
			}
			if(mediaBoxArray[3]==0 && media.getY() == media.getHeight())
			{
				this.pageOffsetY = 0;
			}
		}
	}
	
	public void updateTextLead(float textLead)
	{
		this.textLead = textLead;
	}
	
	public void drawXObject(String imageResName) throws IOException,PdfException
	{
		Map pdfObjHashmap = getResourceDict(new PdfName("XObject"),new PdfName(imageResName.substring(1))).getMap();
		Object pdfObject = null;
		Object imageMap = pdfObjHashmap.get(new PdfName("XObject"));

		if (imageMap != null)
		{
			Map xObjectMap = null;
			if (imageMap instanceof PdfDict)
			{
				xObjectMap = ((PdfDict)imageMap).map;
				pdfObject = xObjectMap.get(new PdfName(imageResName.substring(1)));
			}
			else if (imageMap instanceof PdfIndirectReference)
			{
				PdfObject resolvedMap = page.originDoc.reader.resolve((PdfIndirectReference)imageMap);
				xObjectMap = ((PdfDict)resolvedMap).map;
				pdfObjHashmap.put(new PdfName("XObject"), (PdfDict)resolvedMap);
				pdfObject = ((PdfDict)resolvedMap).getValue(new PdfName(imageResName.substring(1)));
			}
			if(pdfObject instanceof PdfIndirectReference)
			{
				try{
					PdfStream imageStream = (PdfStream)page.originDoc.reader.resolve((PdfIndirectReference)pdfObject);
					createImage(imageStream,imageResName.substring(1),xObjectMap);
					return;
				}
				catch(Exception ex){
					throw new PdfException(PdfMessages.getString(PdfSignature.H("")));
				}
			}
		}
	}

	public void strokePath(String operator)
	{
		if (operator.equals("") && isPathReset == false)
		{
			this.generalPath.closePath();
			this.isPathReset = false;
		}

		if(this.dashPattern != null)
		{
			setDashPattern(this.dashPattern,this.dashPhase);
		}

		AffineTransform cmMatrix = null;

		if (this.cm_matrix != null)
			cmMatrix = (AffineTransform) this.cm_matrix.clone();

		boolean isPatternFillEnabled = false;
		boolean isPatternStrokeEnabled = false ; 

		if(this.patternGraphicsState != null)
		{
			isPatternFillEnabled = this.patternGraphicsState.colorPatternFill;
			isPatternStrokeEnabled = this.patternGraphicsState.colorPatternStroke;
		}

		currPdfViewerShape = new ViewerShape(generalPath,cmMatrix,(PdfPen)pdfPen.clone(),(PdfBrush)pdfBrush.clone(),
				false,true,isPatternFillEnabled,isPatternStrokeEnabled);

		this.generalPath = new GeneralPath();
		this.isPathReset = true;

	}
	
	protected ColorSpace2 readColorSpace(String colorSpaceName)  throws PdfException,IOException
	{
		ColorSpace2 colorSpace = null;
		
		if (colorSpaceName.equals("DeviceRGB") ||colorSpaceName.equals( PdfTextState.E("")) || colorSpaceName.equals(PdfSignature.H(""))){
			return new ColorSpace2(2);
		}
		if (colorSpaceName.equals("DeviceGray") || colorSpaceName.equals( PdfTextState.E("")) || colorSpaceName.equals("")){
			return new ColorSpace2(1);
		}
		if (colorSpaceName.equals("DeviceCMYK") || colorSpaceName.equals( PdfSignature.H("")) || colorSpaceName.equals(PdfTextState.E(""))){
			return new ColorSpace2(3);
		}
		if (colorSpaceName.equals("Pattern"))
		{
			return new ColorSpace2(27);
		}
		PdfName colorSpName = new PdfName(colorSpaceName);
		HashMap csHashMap = (HashMap) this.getResourceDict(new PdfName("ColorSpace"),colorSpName).getMap();
		if (csHashMap.containsKey(new PdfName("ColorSpace")))
		{
			PdfObject csResData = (PdfObject) csHashMap.get(new PdfName("ColorSpace"));
			while(csResData instanceof PdfIndirectReference)
			{
				csResData = page.originDoc.reader.resolve(csResData);
			}
			if (csResData instanceof PdfDict)
			{
				PdfDict csResources = (PdfDict)csResData;
				if (csResources.map.containsKey(colorSpName))
				{
					PdfObject csName = (PdfObject)csResources.map.get(colorSpName);
					while(csName instanceof PdfIndirectReference)
					{
						csName = page.originDoc.reader.resolve(csName);
					}
					colorSpace = getViewerColorspace(csName);
				}	
			}
			else if(csResData instanceof PdfName)
			{
				// a plain name entry is not resolved here
			}
		}
		
		return colorSpace;
	}
	protected void setCurrentType3CharCode(int charCode)
	{
		this.currentType3CharCode = charCode;
		this.numOfBI_InsideType3CharStream = 0;
	}

	protected ColorSpace2 getViewerColorspace(Object colorSpaceObj) throws IOException, PdfException
	{
		ColorSpace2 colorSpace = null;
		
		if (colorSpaceObj instanceof PdfName){
			return new ColorSpace2(colorSpaceObj, this);
		}
		if (colorSpaceObj instanceof PdfArray){
			if(colorSpaceCache != null)
			{
				if(colorSpaceCache.containsKey(new Integer(((PdfObject)colorSpaceObj).objNumber)))
					return (ColorSpace2)colorSpaceCache.get(new Integer(((PdfObject)colorSpaceObj).objNumber));
			}
			else
			{
				colorSpaceCache = new HashMap(); 
			}
			PdfArray csArray = (PdfArray)colorSpaceObj;
			String colorSpaceName = ((PdfName)csArray.getList().get(0)).getString();
			
			if (colorSpaceName.equals("DeviceGray") || colorSpaceName.equals(""))
			{
				colorSpace = new ColorSpace2((PdfName)csArray.getList().get(0), this);
			}
			else if (colorSpaceName.equals("DeviceRGB") || colorSpaceName.equals(PdfSignature.H("")))
			{	
				colorSpace = new ColorSpace2((PdfName)csArray.getList().get(0), this);
			}
			else if (colorSpaceName.equals("DeviceCMYK") || colorSpaceName.equals(PdfTextState.E("")))
			{
				colorSpace = new ColorSpace2((PdfName)csArray.getList().get(0), this);
			}
			else if (colorSpaceName.equals("Indexed") || colorSpaceName.equals(""))
			{
				colorSpace = new IndexedColorSpace(colorSpaceObj, this);
			}
			else if (colorSpaceName.equals("ICCBased"))
			{
				colorSpace = new IccBasedColorSpace(colorSpaceObj, this);
			}
			else if (colorSpaceName.equals("DeviceN"))
			{
				colorSpace = new SeparationColorSpace(colorSpaceObj, this);
			}
			else if (colorSpaceName.equals("Separation"))
			{
				colorSpace = new SeparationColorSpace2(colorSpaceObj, this);
			}
			else if (colorSpaceName.equals(""))
			{
				colorSpace = new CieColorspace(colorSpaceObj, this);
			}
			else if (colorSpaceName.equals(""))
			{
				colorSpace = new CalibratedColorSpace(colorSpaceObj, this);
			}
			else if (colorSpaceName.equals(""))
			{
				colorSpace = new LabColorSpace(colorSpaceObj, this);
			}
			else if (colorSpaceName.equals("Pattern"))
			{
				colorSpace = new PatternColorSpace(colorSpaceObj, this);
			}
			
			if (csArray.getObjectNumber() != 0)
				this.colorSpaceCache.put(new Integer(csArray.getObjectNumber()), colorSpace);
		}
		return colorSpace;
	}
	
	protected void createImage(PdfStream pdfStream,String name, Map pdfObjHashMap) throws PdfException,IOException
	{
		PdfName pdfName = (PdfName) pdfStream.getDictionary().getMap().get(new PdfName("Subtype"));
		
		if (pdfName.getName().equalsIgnoreCase(PdfSignature.H("")))
		{
			drawFormXObject(pdfStream,name,pdfObjHashMap);
			return;
		}
		if (pdfName.getName().equalsIgnoreCase(PdfTextState.E("")))
		{
			drawImageXObject(pdfStream, false);
		}
	}
	
	public void clipPathUsingNonZeroWindingRule()
	{
		this.isClippingNonZero = true;
	}

	protected Shape getOutlineUsingFontProcessorFont(String text, double fontSize1, double unitsPerEM,boolean[] hasErrored) throws PdfException, IOException
	{
		Shape shape = null;
		hasErrored[0] = false;
		
		if (text.length() == 1)
		{
			try{
				fontProcessorFont.setFontSize(fontSize1);
				
				if (pdfViewerFont.missingWidth == 4)
				{
					if(text.charAt(0) == 0)
					{
						// a zero char code only advances by its width
						float widthh = this.pdfViewerFont.flags;
						char ch1=text.charAt(0);

						if((pdfViewerFont.glyphWidths != null )&& (ch1 < pdfViewerFont.glyphWidths.length)
								&& (widthh = this.pdfViewerFont.glyphWidths[ch1]) == -2.1474836E09F)
						{
							widthh = this.pdfViewerFont.flags;	
						}

						float width = (float)((widthh/unitsPerEM)*fontSize1);
						
						GeneralPath rectangle = new GeneralPath();
						rectangle.moveTo(width, 0);
						rectangle.closePath();
						shape = rectangle;
					}
					else if(pdfViewerFont instanceof CMapFont)
					{
						String tempStr = ((CMapFont)pdfViewerFont).getCIDToGIDMappedText(text);
						shape = fontProcessorFont.getShapeForGlyphIndex(fontSize1,tempStr.charAt(0), false);
					}
					else
					{
						shape = fontProcessorFont.getShapeForGlyphIndex(fontSize1, text.charAt(0), false);
					}
				}
				else if ((pdfViewerFont.encodingType != 1 && pdfViewerFont.encodingType != 2 && !pdfViewerFont.isSerif) || pdfViewerFont.useStandardEncoding)
				{
					if(pdfViewerFont.useStandardEncoding && pdfViewerFont.isSerif)
					{
						String[] encodedText = pdfViewerFont.getEncodedTextForEmbSymbolicFont(text);
						shape = fontProcessorFont.getShapeForStringArray(fontSize1, encodedText, false,true);
					}
					else if (pdfViewerFont.missingWidth ==2 && pdfViewerFont.useStandardEncoding)
					{
						shape = fontProcessorFont.getShapeForChar(fontSize1, text.charAt(0), false);
					}
					else if (pdfViewerFont.missingWidth ==1 && pdfViewerFont.useStandardEncoding
							&& (pdfViewerFont.encodingType == 1 || pdfViewerFont.encodingType == 2))
					{
						String[] encodedText = pdfViewerFont.getEncodedTexForEmbFont(text);
						shape = fontProcessorFont.getShapeForStringArray(fontSize1, encodedText, false,true);							
					}
					else
					{
						shape = fontProcessorFont.getShapeForChar(fontSize1, text.charAt(0), false);
					}
				}
				else
				{
					String[] encodedText = pdfViewerFont.getEncodedTexForEmbFont(text);
					try {							
						shape = fontProcessorFont.getShapeForStringArray(fontSize1, encodedText, false,true);
					}
					catch (FontException ex) {
						if (pdfViewerFont.missingWidth == 2)							
						{
							StringBuffer itextBuffer = new StringBuffer();
							for (int k=0; k <encodedText.length; k++)
							{
								itextBuffer.append(encodedText[k]);
							}

							if ((itextBuffer.toString()).equals(text))
							{
								throw ex;
							}
							shape = fontProcessorFont.getShapeForStringArray(fontSize1, new String[]{text}, false,true);
						}
						else
						{
							if (pdfViewerFont.missingWidth != 1)
							{
								throw ex;
							}
							if (encodedText[0].charAt(0) >= 32)
							{
								throw ex;
							}
							shape = fontProcessorFont.getShapeForGlyphName(fontSize1, PdfSignature.H(""), true);
						}
					}
				}
			}
			catch (FontException ex)	{
				hasErrored[0] = true;
				return shape;
			}
		}
		else
		{
			try{

				fontProcessorFont.setFontSize(fontSize1);
				if (pdfViewerFont.missingWidth == 4)
				{
					float widthh = this.pdfViewerFont.flags;
					int ch = 0;

					if( (pdfViewerFont.glyphWidths != null) && ch < pdfViewerFont.glyphWidths.length)
					{
						widthh = this.pdfViewerFont.glyphWidths[ch];
					}
					float width = (float)((widthh/unitsPerEM)*fontSize1);
					
					if(pdfViewerFont instanceof CMapFont)
					{
						String tempStr = ((CMapFont)pdfViewerFont).getCIDToGIDMappedText(text);
						shape = fontProcessorFont.getShapeForIdentityH_Text(fontSize1, tempStr, false,false,width);
					}
					else
					{
						shape = fontProcessorFont.getShapeForIdentityH_Text(fontSize1, text, false,false,width);
					}
				}
				else if ((pdfViewerFont.encodingType != 1 && pdfViewerFont.encodingType != 2 && !pdfViewerFont.isSerif) || pdfViewerFont.useStandardEncoding)
				{
					if(pdfViewerFont.useStandardEncoding && pdfViewerFont.isSerif)
					{
						String[] encodedText = pdfViewerFont.getEncodedTextForEmbSymbolicFont(text);
						shape = fontProcessorFont.getShapeForStringArray(fontSize1, encodedText, false,true);
					}
					else if (pdfViewerFont.missingWidth ==1 && pdfViewerFont.useStandardEncoding
							&& (pdfViewerFont.encodingType == 1 || pdfViewerFont.encodingType == 2))
					{
						String[] encodedText = pdfViewerFont.getEncodedTexForEmbFont(text);
						shape = fontProcessorFont.getShapeForStringArray(fontSize1, encodedText, false,true);							
					}
					else
					{
						shape = fontProcessorFont.getShapeForText(fontSize1, text, false,false);							
					}
				}
				else
				{
					String[] encodedText = pdfViewerFont.getEncodedTexForEmbFont(text);
					shape = fontProcessorFont.getShapeForStringArray(fontSize1, encodedText, false,true);
				}

			}catch (FontException ex)	{
				hasErrored[0] = true;
			}

		}

		return shape;
	}
	public void updateStrokeColor_GRAY(float g)
	{
		if (this.patternCell != null)
		{
			if( this.patternGraphicsState.colorPatternStroke == true)
			{
				this.patternCell = null;
				this.patternGraphicsState = null;
			}
		}
		
		if (g > 1)
		{
			g = 1;
		}
		if (g < 0)
		{
			g = 0;
		}	
		
		pdfPen.strokeColor = new Color(g, g, g);
	}
	public void updateTextCharSpace(float textCharSpace)
	{
		TcCharSpace = textCharSpace;
	}
	public void updateTextPositionAndSetLeading(float xCoord, float yCoord) 
	{
		textLead = -yCoord;
		yCoord = textLead;	
		AffineTransform localAT = AffineTransform.getTranslateInstance(xCoord, yCoord);
		if(lastTd_GState != null )
			matrix = (AffineTransform)lastTd_GState.clone();

		matrix.concatenate(localAT);
		lastTd_GState= (AffineTransform)matrix.clone();
		isTd_used = false;
		is_cm_after_BT = false;
		FTRmMatrix = (AffineTransform)matrix.clone();
	}

	protected int[] getDecompFilterType(Object filterObject) throws IOException,PdfException{
		
		int[] filterType = {0};

		if (filterObject instanceof PdfName){
			String filterName = ((PdfName)filterObject).getString();
			if (filterName.equals("FlateDecode") || filterName.equals(""))
				return new int[]{1};
			if (filterName.equals("DCTDecode") || filterName.equals(""))
				return new int[]{6};
			if (filterName.equals("") || filterName.equals(""))
				return new int[]{2};
			if (filterName.equals("LZWDecode") || filterName.equals(PdfTextState.E("")))
				return new int[]{3};
			if (filterName.equals("RunLengthDecode") || filterName.equals(""))
				return new int[]{4};
			if (filterName.equals("ASCIIHexDecode") || filterName.equals(""))
				return new int[]{5};
			if (filterName.equals(PdfSignature.H("")) || filterName.equals(PdfTextState.E("")))
				return new int[]{7};
			if (filterName.equals(PdfSignature.H("")))
				return new int[]{9};
			if (filterName.equals(PdfTextState.E("")))
				return new int[]{8};
			return filterType;
		}
		if (filterObject instanceof PdfArray){
			PdfArray filterArray = (PdfArray)filterObject;
			List filterList = filterArray.getList();
			
			filterType = new int[filterList.size()];
			
			for (int i=0; i<filterList.size(); i++){
				String filterName = ((PdfName)filterList.get(i)).getString();
				
				if (filterName.equals("FlateDecode") || filterName.equals(""))
					filterType[i] = 1;
				else if (filterName.equals("LZWDecode") || filterName.equals(PdfSignature.H("")))
					filterType[i] = 3;
				else if (filterName.equals("RunLengthDecode") || filterName.equals(""))
					filterType[i] = 4;
				else if (filterName.equals("DCTDecode") || filterName.equals(""))
					filterType[i]= 6;
				else if (filterName.equals("") || filterName.equals(""))
					filterType[i] = 2;
				else if (filterName.equals("ASCIIHexDecode") || filterName.equals(""))
					filterType[i] = 5;
				else if (filterName.equals(PdfTextState.E("")) || filterName.equals(PdfSignature.H("")))
					filterType[i] = 7;
				else if (filterName.equals(PdfTextState.E("")))
					filterType[i] = 9;
				else if (filterName.equals(PdfSignature.H("")))
					filterType[i] = 8;
				else
					filterType[i] = 0;
			}
		}
		return filterType;
		
	}
	
	public void updateTextRise(float textRise)
	{
		this.textRise = textRise;
	}
	public void updateFillColor_gray(float g)
	{
		if (this.patternCell != null)
		{
			if( this.patternGraphicsState.colorPatternFill == true)
			{
				this.patternCell = null;
				this.patternGraphicsState = null;
			}
		}
		if (g > 1)
		{
			g = 1;
		}
		if (g < 0)
		{
			g = 0;
		}	
		pdfBrush.fillColor = new Color(g, g, g);
	}
	public void fillStrokePathUsingEvenOddRule()
	{
		this.generalPath.setWindingRule(GeneralPath.WIND_EVEN_ODD);
		if(this.dashPattern != null)
		{
			setDashPattern(this.dashPattern,this.dashPhase);
		}

		AffineTransform cmMatrix = null;

		if (this.cm_matrix != null)
			cmMatrix = (AffineTransform) this.cm_matrix.clone();

		boolean isPatternFillEnabled = false;
		boolean isPatternStrokeEnabled = false ; 

		if(this.patternGraphicsState != null)
		{
			isPatternFillEnabled = this.patternGraphicsState.colorPatternFill;
			isPatternStrokeEnabled = this.patternGraphicsState.colorPatternStroke;
		}

		currPdfViewerShape = new ViewerShape(generalPath,cmMatrix,(PdfPen)pdfPen.clone(),(PdfBrush)pdfBrush.clone(),true,
				true,isPatternFillEnabled,isPatternStrokeEnabled);

		this.generalPath = new GeneralPath();
		this.isPathReset = true;
	}
	
	public void setChachedevice_d1(float wx,float wy, float llx, float lly, float urx,float ury ){
	}
	
	protected float Clip01(double input)
    {
        if (input < 0) return (float)0;
        else if (input > 1) return (float)1;
        return (float)input;
    }
	public void fillPathUsingEvenOddRule()
	{
		this.generalPath.setWindingRule(GeneralPath.WIND_EVEN_ODD);
		AffineTransform cmMatrix = null;

		if (this.cm_matrix != null)
			cmMatrix = (AffineTransform) this.cm_matrix.clone();

		boolean isPatternFillEnabled = false;
		boolean isPatternStrokeEnabled = false ; 

		if(this.patternGraphicsState != null)
		{
			isPatternFillEnabled = this.patternGraphicsState.colorPatternFill;
			isPatternStrokeEnabled = this.patternGraphicsState.colorPatternStroke;
		}

		currPdfViewerShape = new ViewerShape(generalPath,cmMatrix,(PdfPen)pdfPen.clone(),(PdfBrush)pdfBrush.clone(),
				true,false,isPatternFillEnabled,isPatternStrokeEnabled);

		this.generalPath = new GeneralPath();
		this.isPathReset = true;
	}

	
	protected PdfObject getObject(PdfObject pdfObj) throws IOException,PdfException
	{
		return page.originDoc.reader.resolve(pdfObj);
	}
	
	public void lineTo(float x, float y)
	{
		y = -y;
		if (generalPath.getCurrentPoint() != null)
			generalPath.lineTo(x, y);
	}
	
	protected float[] setTypeOneFontWidth(boolean isBold, boolean isItalic)
	{

		float[] widthArray = null;

		String fName = fontName;
		int index = 0;
		if((index = fName.indexOf(",")) >0)
		{
			fName = fName.substring(0,index);
		}
		else if((index = fName.indexOf(PdfTextState.E("")))>0)
		{
			fName = fName.substring(0,index);
		}		
		if((index = fName.indexOf(PdfSignature.H("")))>0)
		{
			fName = fName.substring(index+1);
		}		
		fName = fName.replaceAll(PdfTextState.E(""),"");

		if (fName.equalsIgnoreCase("Helvetica")|| fName.equalsIgnoreCase(PdfSignature.H("")) || fName.equalsIgnoreCase(PdfTextState.E("")) || (fName.toLowerCase()).indexOf(PdfSignature.H("")) != -1)
		{
			if (isBold && isItalic == false)
			{
				widthArray = new float[PdfViewerNonEmbFont.altWidthsBold.length];
				for (int i=0; i< widthArray.length; i++)
					widthArray[i] = PdfViewerNonEmbFont.altWidthsBold[i];
			}
			else if (isBold && isItalic == true)
			{
				widthArray = new float[PdfViewerNonEmbFont.altWidthsBoldItalic.length];
				for (int i=0; i<widthArray.length; i++)
					widthArray[i] = PdfViewerNonEmbFont.altWidthsBoldItalic[i];
			}
			else if (isBold == false && isItalic == true)
			{
				widthArray = new float[PdfViewerNonEmbFont.altWidthsItalic.length]; 
				for (int i=0; i<widthArray.length; i++)
					widthArray[i] = PdfViewerNonEmbFont.altWidthsItalic[i];
			}
			else if (isBold == false && isItalic == false)
			{
				widthArray = new float[PdfViewerNonEmbFont.altWidthsRegular.length]; 
				for (int i=0; i<widthArray.length; i++)
					widthArray[i] = PdfViewerNonEmbFont.altWidthsRegular[i];
			}
		}
		else if (fName.equalsIgnoreCase(PdfTextState.E("")) ||  fName.equalsIgnoreCase(PdfSignature.H("")) || fName.equalsIgnoreCase(PdfTextState.E("")) || fName.equalsIgnoreCase(PdfSignature.H("")) || fName.equalsIgnoreCase(PdfTextState.E("")) || fName.equalsIgnoreCase(PdfSignature.H("")) || (fName.toLowerCase()).indexOf(PdfTextState.E("")) != -1)
		{
			if (isBold && isItalic == false)
			{
				widthArray = new float[PdfViewerNonEmbFont.widthsBold.length];
				for (int i=0; i<widthArray.length; i++)
					widthArray[i] = PdfViewerNonEmbFont.widthsBold[i];
			}
			else if (isBold && isItalic == true)
			{
				widthArray = new float[PdfViewerNonEmbFont.widthsBoldItalic.length];
				for (int i=0; i<widthArray.length; i++)
					widthArray[i] = PdfViewerNonEmbFont.widthsBoldItalic[i];
			}
			else if (isBold == false && isItalic == true)
			{
				widthArray = new float[PdfViewerNonEmbFont.widthsItalic.length]; 
				for (int i=0; i<widthArray.length; i++)
					widthArray[i] = PdfViewerNonEmbFont.widthsItalic[i];

			}
			else if (isBold == false && isItalic == false)
			{
				widthArray = new float[PdfViewerNonEmbFont.widthsRegular.length]; 
				for (int i=0; i<widthArray.length; i++)
					widthArray[i] = PdfViewerNonEmbFont.widthsRegular[i];
			}

		}
		else if (fName.equalsIgnoreCase(PdfSignature.H("")) || fName.equalsIgnoreCase(PdfTextState.E("")) || fName.equalsIgnoreCase(PdfSignature.H("")) || fName.equalsIgnoreCase(PdfTextState.E("")))
		{
			// fixed pitch font
			int length = 315;
			widthArray = new float[length]; 
			for (int i=0; i<length; i++)
				widthArray[i] = 600;
		}
		else if (fName.equalsIgnoreCase(PdfSignature.H("")) || fName.equalsIgnoreCase(PdfTextState.E("")) || fName.equalsIgnoreCase(PdfSignature.H("")))
		{
			widthArray = new float[PdfViewerNonEmbFont.dingbatWidths.length];
			for (int i=0; i<widthArray.length; i++)
				widthArray[i] = PdfViewerNonEmbFont.dingbatWidths[i];
		}
		else if (fName.equalsIgnoreCase(PdfTextState.E("")))
		{
			widthArray = new float[PdfViewerNonEmbFont.symbolWidths.length];
			for (int i=0; i<widthArray.length; i++)
				widthArray[i] = PdfViewerNonEmbFont.symbolWidths[i];
		}
		else if (isBold && isItalic == false)
		{
			widthArray = new float[PdfViewerNonEmbFont.altWidthsBold.length];
			for (int i=0; i<widthArray.length; i++)
				widthArray[i] = PdfViewerNonEmbFont.altWidthsBold[i];
		}
		else if (isBold && isItalic == true)
		{
			widthArray = new float[PdfViewerNonEmbFont.altWidthsBoldItalic.length];
			for (int i=0; i<widthArray.length; i++)
				widthArray[i] = PdfViewerNonEmbFont.altWidthsBoldItalic[i];
		}
		else if (isBold == false && isItalic == true)
		{
			widthArray = new float[PdfViewerNonEmbFont.altWidthsItalic.length]; 
			for (int i=0; i<widthArray.length; i++)
				widthArray[i] = PdfViewerNonEmbFont.altWidthsItalic[i];
		}
		else
		{
			widthArray = new float[PdfViewerNonEmbFont.altWidthsRegular.length]; 
			for (int i=0; i<widthArray.length; i++)
				widthArray[i] = PdfViewerNonEmbFont.altWidthsRegular[i];
		}

		return widthArray;
	}
	public void curveTo_v(float x2, float y2, float x3,float y3)
	{
		y2 = -y2;
		y3 = -y3;
		if (generalPath.getCurrentPoint() != null)
		{
			float x1 = (float) generalPath.getCurrentPoint().getX();
			float y1 = (float) generalPath.getCurrentPoint().getY(); 
			generalPath.curveTo(x1, y1, x2,y2, x3, y3);
		}
	}
	public void curveTo_c(float x1, float y1, float x2, float y2, float x3,float y3)
	{
		y1 = -y1;
		y2 = -y2;
		y3 = -y3;
		if (generalPath.getCurrentPoint() != null)
		{
			generalPath.curveTo(x1, y1, x2,y2, x3, y3);
		}
	}
	
	public void updateLineCapStyle(int lineCapStyle)
	{
		switch(lineCapStyle)
		{
		case 0:
			pdfPen.capStyle = 0;
			return;
		case 1:
			pdfPen.capStyle = 1;
			return;
		case 2:
			pdfPen.capStyle = 2;
			return;
		default:
			pdfPen.capStyle = 0;
			return;
		}
	}
	
	protected FontProcessorFontInfo createFontProcessorFont(String fontResourceName,double fontSize,int encodingType) throws IOException,PdfException
	{
		if (this.pageFontDict == null)//font resources directly under the page
		{
			PdfDict resourcePdfObject = new PdfDict(pageResources);
			if(resourcePdfObject != null)
			{
				PdfObject fontRes = resourcePdfObject.getValue(new PdfName("Font"));
				if (fontRes != null)
				{
					this.pageFontDict = (PdfDict)getObject(fontRes);
				}
			}
		}
		PdfDict fontResourceDict = null;
		if (this.pageFontDict != null && this.miscResourceStack.isEmpty())
		{
			fontResourceDict = this.pageFontDict;
		}
		else
		{
			PdfDict fontResourceDict1 = getResourceDict(new PdfName("Font"),new PdfName(fontResourceName.substring(1)));
			if(fontResourceDict1 == null){
				return null;
			}
			PdfObject pdfObj = fontResourceDict1.getValue(new PdfName("Font"));
			if (pdfObj == null)
			{
				return null;
			}
			if ((fontResourceDict = (PdfDict)getObject(pdfObj)) == null){
				return null;
			}
		}
		PdfObject pdfObj1 = fontResourceDict.getValue(new PdfName(fontResourceName.substring(1)));

		if (pdfObj1 == null)
		{
			return null;
		}
		PdfObject obj = getObject(pdfObj1);

		if (obj != null && obj instanceof PdfDict)
		{
			PdfDict fontDict = (PdfDict)obj;
			PdfDict fontDescripFamilyDict = null;

			PdfArray descendentArray = (PdfArray)getObject(fontDict.getValue(new PdfName("DescendantFonts")));
			if(descendentArray != null && descendentArray.getList().size() > 0)
			{
				 fontDescripFamilyDict = (PdfDict) getObject(((PdfDict)getObject((PdfObject)descendentArray.getList().get(0))).getValue(new PdfName("FontDescriptor")));
			}
			else
			{
				 fontDescripFamilyDict = (PdfDict)getObject(fontDict.getValue(new PdfName("FontDescriptor")));
			}
			byte[] fontFileStream;
			if ((fontFileStream = getFontStream(fontDescripFamilyDict,new boolean[2])) != null)
			{
				try {
					FontProcessorFontInfo tempFontProcessorFont = new FontProcessorFontInfo(getFontProcessorStrategy());
					tempFontProcessorFont.createFont(pdfViewerFont.encodingName, fontFileStream, fontSize,JAVA_DPI,JAVA_DPI,encodingType);
					return tempFontProcessorFont;
				}	
				catch (FontException ex)
				{
					return null;
				}
			}
			return null;
		}

		return null;
	}
	public void closePath()
	{
		if (this.isPathReset != true)
		{
			try
			{
				this.generalPath.closePath();
			}
			catch (Exception ex)
			{
				// an empty path cannot be closed; ignored
			}
			this.isPathReset = false;
		}
		
	}
	protected void restoreVariablesAfterType3Operations()
	{
		this.numOfType3StreamsOccurred--;

		if (this.numOfType3StreamsOccurred == 0)
		{
			this.lastCM_GState = this.lastCM_GState_backup;
			this.lastTd_GState = this.lastTd_GState_backup;
			this.lastCM_GState_After_BT = this.lastCM_GState_After_BT_backup;
			this.transformForTm = this.transformForTm_backup;
			this.FTRmMatrix = this.FTRmMatrix_backup;
			this.cm_matrix = this.cm_matrix_backup;
			
			if(transformAfterType3Text != null)
			{
				FTRmMatrix.concatenate(transformAfterType3Text);
				transformAfterType3Text = null;
			}
			this.isTextBegun = this.isTextBegun_backup;
		}

		this.currentType3CharCode = -1;
		this.numOfBI_InsideType3CharStream = 0;
	}
	public void updateFlatness(float flatness)
	{this.flattenGeneralPath(flatness);}		
	
	protected void processPattern(String[] operands, boolean isFill, boolean isStroke, ColorSpace2 colorSpace, int colorSpaceType, Queue operandsQueue)
	{
		try{
			String patternName = operands[operands.length-1];
			String patternName1 = patternName.substring(1);
			
			PdfDict resourceDict = this.getResourceDict(new PdfName("Pattern"),new PdfName(patternName1));
			PdfObject patternDict = null;
			if(resourceDict != null)
				patternDict = (PdfDict) getObject(resourceDict.getValue(new PdfName("Pattern")));
			while(patternDict != null && ! (patternDict instanceof PdfDict))
			{
				patternDict = page.originDoc.reader.resolve(patternDict);
			}
			PdfObject patternObject;
			if (patternDict instanceof PdfDict && ((PdfDict)patternDict).map.get(new PdfName(patternName1)) != null
					&& (patternObject = (PdfObject)((PdfDict)patternDict).map.get(new PdfName(patternName1))) instanceof PdfIndirectReference)
			{
				PdfObject pattern = page.originDoc.reader.resolve(patternObject);
				PdfIndirectReference pRef = new PdfIndirectReference(pattern.originalObjNo, pattern.genNumber);
				if (document.renderResources.hasPattern(pRef))
				{
					patternCell = document.renderResources.getPattern(pRef);
				}
				else
				{
					this.patternCell = new PatternCell(pattern, page);
					document.renderResources.addPattern(pRef, patternCell);
				}

				int patternType = 0;
				if(pattern instanceof PdfStream)
				{
					PdfInteger pInt = (PdfInteger)((PdfStream)pattern).streamDict.getValue(new PdfName("PatternType"));
					patternType = pInt.getInt();
				}
				else if(pattern instanceof PdfDict)
				{
					PdfInteger pInt = (PdfInteger)((PdfDict)pattern).getValue(new PdfName("PatternType"));
					patternType = pInt.getInt();
				}
				
				if (patternType == 1)
				{
					boolean colorPatternFill = false;
					boolean colorPatternStroke = false;

					if(isFill)
						colorPatternFill  = true;
					else
						colorPatternStroke = true;
					Color patternColor = null;
					Color colorPaint =  null;

					switch(colorSpaceType)
					{
					case 28:
						if(operands.length>=1)
						{
							float grayValue = Float.parseFloat((String)operandsQueue.poll());
							if (isFill)
							{
								patternColor = new Color(grayValue,grayValue,grayValue);
							}
							else
							{
								colorPaint = new Color(grayValue,grayValue,grayValue);
							}
						}
						else
						{
							if (isFill)
							{
								patternColor = Color.LIGHT_GRAY;
							}
							else
							{
								colorPaint = Color.black;
							}
						}
						break;
					case 29:
						if(operands.length>=3)
						{
							float redcolorValue = Float.parseFloat((String)operandsQueue.poll());
							float greencolorValue = Float.parseFloat((String)operandsQueue.poll());
							float bluecolorValue = Float.parseFloat((String)operandsQueue.poll());

							if (isFill)
							{
								patternColor = new Color(redcolorValue,greencolorValue,bluecolorValue);
							}
							else
							{
								patternColor = new Color(redcolorValue,greencolorValue,bluecolorValue);
							}
						}
						else
						{
							if (isFill)
							{
								patternColor = Color.LIGHT_GRAY;
							}
							else
							{
								colorPaint = Color.black;
							}
						}
						break;
					case 30:
						if (operands.length>=4)
						{
							Color cmykValue = this.convertCMYK2RGB(Float.parseFloat((String)operandsQueue.poll()),
									Float.parseFloat((String)operandsQueue.poll()), Float.parseFloat((String)operandsQueue.poll()),
									Float.parseFloat((String)operandsQueue.poll()));
							if (isFill)
							{
								patternColor = cmykValue;
							}
							else
							{
								colorPaint = cmykValue;
							}
						}
						else
						{
							if (isFill)
							{
								patternColor = Color.LIGHT_GRAY;
							}
							else
							{
								colorPaint = Color.black;
							}
						}
						break;
					default:
						if (isFill)
						{
							patternColor = Color.LIGHT_GRAY;
						}
						else
						{
							colorPaint = Color.black;
						}
						break;
					}

					this.patternGraphicsState = new PdfPatternGraphicsState(colorPatternFill,colorPatternStroke,patternColor,colorPaint);
				}
				else
				{
					this.patternCell = null;
				}
			}
			if(this.patternCell != null)
				return;
			if (isFill)
			{
				pdfBrush.fillColor = Color.LIGHT_GRAY;
			}
			else
			{
				pdfPen.strokeColor = Color.black;
			}
		} catch (Exception ex){
			this.sendRenderError(ex);
		}	
	}
	
	protected int measureStringWidth(String text, Graphics2D graphics, Font font)
	{
		Font backUpFont = graphics.getFont();
		graphics.setFont(font);
		int width = graphics.getFontMetrics().stringWidth(text);
		graphics.setFont(backUpFont);

		return width;
	}
	
	
	protected void pushToPatternGraphicsStateStack(Object patternState)
	{
		this.patternGraphicsStateStack.push(patternState);
	}
	  
	protected void changeEncodingForFontProcessorFont(int encodingType) throws PdfException, IOException
	{
		double fontSize  = pdfViewerFont.getFontProcessorFont().getFontSize();
		this.fontProcessorFont = null;
		pdfViewerFont.getFontProcessorFont().dispose();

		FontProcessorFontInfo tempStr= null;
		try {			
			tempStr =	createFontProcessorFont(pdfViewerFont.fontResourceName, fontSize,encodingType);
		} catch (IOException e) {
			sendRenderError(e);
		}
		if (tempStr != null){
			pdfViewerFont.fontProcessorFont = tempStr;
			fontProcessorFont  = pdfViewerFont.fontProcessorFont;
		}
	}
	
	protected String getTextFromCurly(String tj,boolean renderText) throws PdfException
	{
		String text;
		tj = tj.substring(1,tj.length()-1);// remove parantheses
		if(this.pdfViewerFont.isItalic && this.pdfViewerFont.missingWidth == 4)
		{
			if(pdfViewerFont.isFontProcessor())
				text = ((CMapFont)pdfViewerFont).getCIDTextForEmbFont(tj,false,null);
			else
				text = ((CMapFont)pdfViewerFont).getCIDTextForNonEmbFont(tj,false,null);
		}
		else
		{
			text = tj;
		}

		if(renderText){
			TJWidthArray = new float[text.length()+1];
		}
		
		return text;
	}
	
	protected String getSimilarFont(String fontNameStr)
	{
		String substituteFontStr = "";
		if(fontNameStr == null || fontNameStr.trim().equals(""))
		{
			fontNameStr = "Arial Unicode MS";
		}
		int index = 0;
		if((index = fontNameStr.indexOf(",")) >0)
		{    
			fontNameStr = fontNameStr.substring(0,index);
		}		
		else if((index = fontNameStr.indexOf(PdfSignature.H("")))>0)
		{    
			fontNameStr = fontNameStr.substring(0,index);
		}		
		if((index = fontNameStr.indexOf(PdfTextState.E("")))>0)
		{
			fontNameStr = fontNameStr.substring(index+1);
		}		
		fontNameStr = fontNameStr.replaceAll(PdfSignature.H(""),"");

		//get fonts supported by the jre
		if(availableFontFamilyNames == null)
		{
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			availableFontFamilyNames = ge.getAvailableFontFamilyNames();
		}

		int count = availableFontFamilyNames.length;

		for(int i = 0; i < count; i++)
		{
			if((fontNameStr).compareTo(availableFontFamilyNames[i].replaceAll(PdfTextState.E(""), ""))==0)
			{
				substituteFontStr = availableFontFamilyNames[i];
				return substituteFontStr;
			}
		}

		return substituteFontStr;
	}
	
	public void updateCM(float elmt11,float elmt12,float elmt21,float elmt22,float xCoord, float yCoord)
	{
		elmt21 = -elmt21;
		elmt12 = -elmt12;
		yCoord = -yCoord;
		AffineTransform tempcmApp = new AffineTransform(elmt11,elmt12,elmt21,elmt22,xCoord,yCoord);

		cm_matrix.concatenate(tempcmApp);//updation of cm matrix
		matrix.concatenate(tempcmApp);
		
		lastCM_GState = (AffineTransform) matrix.clone();
		lastTd_GState = (AffineTransform) matrix.clone();
		if(isTextBegun == true)
			is_cm_after_BT=true;
		FTRmMatrix = (AffineTransform) matrix.clone();
	}
	
	public void updateColorSpaceForStroke_SC(String[] operands)
	{ 
		if ( this.patternCell != null)
		{
			if( this.patternGraphicsState.colorPatternStroke == true)
			{
				this.patternCell = null;
				this.patternGraphicsState = null;
			}
		}
		processFillandStroke(operands, false, true);
	}
	
	public void updateFillColor_cmyk(float c, float m, float y, float k)
	{
		if (this.patternCell != null)
		{
			if( this.patternGraphicsState.colorPatternFill == true)
			{
				this.patternCell = null;
				this.patternGraphicsState = null;
			}
		}

		pdfBrush.fillColor = convertCMYK2RGB(c,m,y,k);
	}
	
	public void updateFromExtGraphicsStateDict(String extGSResName) throws IOException,PdfException
	{
		PdfDict extGStateDict = null;
		PdfDict resourceDict = null;

		if (page.dict != null)
			resourceDict = getResourceDict(new PdfName(""),new PdfName(extGSResName.substring(1)));
		if (resourceDict != null)
			extGStateDict = (PdfDict) getObject(resourceDict.getValue(new PdfName("")));
		isCAPenValueChanged = false;
		iscaBrushValueChanged = false;
		PdfDict gStateDict;
		if (extGStateDict != null && (gStateDict = (PdfDict) getObject(extGStateDict.getValue(new PdfName(extGSResName.substring(1))))) != null)
		{
			PdfNumber pdfNum = null;
			if ((pdfNum = (PdfNumber)gStateDict.getValue(new PdfName(""))) != null)
			{
				CAPenValue = (float) pdfNum.getVal();
				if(CAPenValue >1)
					CAPenValue = 1;
                if(CAPenValue<0)
                    CAPenValue=0;
				isCAPenValueChanged = true;
			}
			if ((pdfNum = (PdfNumber)gStateDict.getValue(new PdfName(""))) != null)
			{
				caBrushValue = (float) pdfNum.getVal();
				if(caBrushValue >1)
					caBrushValue = 1;
                if(caBrushValue<0)
                    caBrushValue=0;
				iscaBrushValueChanged = true;
			}
		}
	}
	public void clipPath()
	{	
		if (generalPath.getCurrentPoint() == null)
		{
			if (this.patternCell != null)
			{
				this.patternCell.clipShape = true;
			}
			return; // no path to clip
		}
		this.currPdfViewerClip = null;

		if (this.isClippingNonZero == true)
		{
			this.generalPath.setWindingRule(GeneralPath.WIND_NON_ZERO);
			this.currPdfViewerClip = new ClipRegion(this.generalPath);   

			this.isClippingNonZero = false;
		}
		if (this.isClippingEvenOdd == true)
		{
			this.generalPath.setWindingRule(GeneralPath.WIND_EVEN_ODD);
			this.currPdfViewerClip = new ClipRegion(this.generalPath);

			this.isClippingEvenOdd = false;
		}
		
		this.generalPath = new GeneralPath();
		this.isPathReset = true;
	}
	
	public void closeFillStrokePathUsingEvenOddRule()
	{
		this.generalPath.closePath();
		this.fillStrokePathUsingEvenOddRule();
	}
	public void setCharWidth_d0(float wx,float wy){
	}
	
	public void saveGraphicsState()
	{
		GraphicsState gState = new GraphicsState();
		gState.textLineMatrix= (AffineTransform)matrix.clone();
		gState.textMatrix = (AffineTransform)cm_matrix.clone();
		gState.pen = (PdfPen)pdfPen.clone();
		gState.brush = (PdfBrush)pdfBrush.clone();
		if (fontResourceName != null){
			gState.fontName =  new String(fontResourceName);
		}
		if(this.isRotatedText == true)
			gState.wordSpacing =-(this.fontSize);
		else
			gState.wordSpacing = this.fontSize;
		
		gState.flatness = caBrushValue;
		gState.rise = CAPenValue;
		gState.leading = TcCharSpace;
		gState.charSpacing = wordSpace;
		gState.horizontalScaling = textLead;
		gState.fontSize = textRise;
		
		gState.renderMode = textRenderMode;
		gState.lineWidth = TzHorizontalScale;
		gState.fillColorSpace = this.fillColorSpace;
		gState.strokeColorSpace = this.strokeColorSpace;
		gState.font = this.patternCell;
		gState.patternState = this.patternGraphicsState;
		gState.shading = this.currPdfViewerObjectShading;
		if(isTextBegun == true && lastTd_GState != null)
		{
			gState.ctm = (AffineTransform)lastTd_GState.clone();
		}
		graphicalState.push(gState);
		
		this.transformForTm = (AffineTransform)matrix.clone();
		lastCM_GState = null;
		lastTd_GState = null;
	}
	public void updateColorSpaceForStroke(String strokeCSResName) throws IOException,PdfException
	{
		String colorSpaceName = strokeCSResName.substring(1);
		strokeColorSpace = readColorSpace(colorSpaceName);
	}
	
	protected byte[] getFontStream(PdfDict fontDescripFamilyDict, boolean[] draw_italic) throws IOException,PdfException
	{
		if (fontDescripFamilyDict == null) {
			draw_italic[0] = false;
			draw_italic[1] = false;
			return null;
		}

		ByteBuffer fontPdfStreamBuffer = null;
		PdfObject obj = (PdfObject)fontDescripFamilyDict.map.get(new PdfName("FontFile"));
		PdfObject obj2 = (PdfObject)fontDescripFamilyDict.map.get(new PdfName("FontFile2"));
		PdfObject obj3 = (PdfObject)fontDescripFamilyDict.map.get(new PdfName("FontFile3"));
		
		try {
			PdfObject resolved;
			if (obj != null && !(obj instanceof PdfNull))
			{
				if ((resolved = getObject(obj)) instanceof PdfStream)
				{
					PdfStream fontStream = (PdfStream) resolved;
					PdfFilter.decompress(fontStream);
					fontPdfStreamBuffer = fontStream.streamBuffer;
				}
			}
			else if (obj2 != null  && !(obj2 instanceof PdfNull))
			{
				if ((resolved = getObject(obj2)) instanceof PdfStream)
				{
					PdfStream fontStream = (PdfStream) resolved;
					PdfFilter.decompress(fontStream);
					fontPdfStreamBuffer = fontStream.streamBuffer;		
				}
			}
			else  if (obj3 != null  && !(obj3 instanceof PdfNull))
			{
				if ((resolved = getObject(obj3)) instanceof PdfStream)
				{
					PdfStream fontStream = (PdfStream) resolved;
					PdfFilter.decompress(fontStream);
					fontPdfStreamBuffer = fontStream.streamBuffer;					
				}
			}
		}catch (PdfException e) {
			fontPdfStreamBuffer = null;
		}

		if (obj == null && obj2 == null && obj3 == null)
		{
			draw_italic[0] = false;
			draw_italic[1] = false;
		}
		else
		{
			draw_italic[0] = true;
			PdfName flbame  = (PdfName)getObject(fontDescripFamilyDict.getValue(new PdfName("FontName")));
			if (flbame != null)
			{
				// a six letter upper case prefix marks a subset font
				String fontNameStr = flbame.getString();
				String substituteFontStr = "";

				int index = fontNameStr.indexOf('+');
				if (index != -1)
					substituteFontStr = fontNameStr.substring(0,index);

				if (index == 6 && substituteFontStr.equals(substituteFontStr.toUpperCase()))
					draw_italic[1] = true;
				else
					draw_italic[1] = false;
			}
		}

		if(fontPdfStreamBuffer != null)
		{
			byte[] uncompressedFontBytes = new byte[fontPdfStreamBuffer.capacity()];
			fontPdfStreamBuffer.position(0);
			fontPdfStreamBuffer.get(uncompressedFontBytes, 0, fontPdfStreamBuffer.limit());
			return uncompressedFontBytes;
		}

		return null;
	}
	
	protected void iccRGBFillandStroke(boolean isFill, String[] operands)
	{		
		float[] colorValues = null;
		if(operands.length == 1)
		{
			float colorValue =  Float.parseFloat(operands[0]);
			colorValues  = new float[]{colorValue, colorValue, colorValue};
		}
		else if(operands.length >= 3)
		{
			float val1 = Float.parseFloat(operands[0]);
			float val2 = Float.parseFloat(operands[1]);
			float val3 = Float.parseFloat(operands[2]);

			colorValues = new float[]{val1, val2, val3};
		}
		if(isFill)
		{
			pdfBrush.fillColor = new Color(colorValues[0], colorValues[1], colorValues[2]);
		}
		else
		{
			pdfPen.strokeColor = new Color(colorValues[0], colorValues[1], colorValues[2]);
		}
	}

    protected void pushToPatternObjectsListStack(Object o) 
    {
    	this.patternObjectsListStack.push(o);
	}
	
	public void endText()
	{
		lastTd_GState = null;
		textWidth = 0;
		if(cm_matrix != null)
			matrix = (AffineTransform)cm_matrix.clone();
		isTextBegun = false;
		is_cm_after_BT = false;
		lastCM_GState_After_BT = null;
	}

	
	protected Object popFromPatternGraphicsStateStack()
	{
		if(!patternGraphicsStateStack.isEmpty())
			return patternGraphicsStateStack.pop();
		else
			return null;
	}
	
	
	protected float[] stringToFloatArray(String string)
	{
		int index =0;
		
		if((index = string.indexOf('[')) !=-1){
			string = string.substring(index+1);
		}
		if((index = string.lastIndexOf(']')) !=-1){
			string = string.substring(0,index);
		}
		
		string = string.trim();
		String[] strArray = string.split(PdfSignature.H(""));

		float[] floatArray = new float[strArray.length];

		for(int i = 0; i < strArray.length ; i++)
		{
			try
			{
				floatArray[i] = Float.parseFloat(strArray[i]);
			}
			catch(NumberFormatException nfEx)
			{
				floatArray[i] = 0;
			}
		}

		return floatArray;
	}
	
    public void updateLineJoinStyle(int lineJoinStyle)
    {
		switch(lineJoinStyle)
		{
		case 0:
			pdfPen.joinStyle = 0;
			return;
		case 1:
			pdfPen.joinStyle = 1;
			return;
		case 2:
			pdfPen.joinStyle = 2;
			return;
		default:
			pdfPen.joinStyle = 0;
			return;
		}
	}
	
	public void rectangleTo(double x,double y,double w,double h)
	{
		moveTo((float)x,(float) y);// Move to Top Left Edge
		lineTo((float)(x+w),(float) y);//line to Top Right Edge
		lineTo((float)(x+w),(float)(y+h));//line to Bottom Right Edge
		lineTo((float)x,(float)(y+h)) ;//line to  Bottom Left Edge
		generalPath.closePath();
	}

	public void updateTextHorizontalScale(float textHorizontalScale)
	{
		TzHorizontalScale = textHorizontalScale;
		TzHorizontalScale = TzHorizontalScale /100;
	}
	
	protected void iccGrayFillandStroke(boolean isFill, String[] operands)
	{
		float val1 = Float.parseFloat(operands[0]);

		if (fillColorSpace != null && fillColorSpace.colorSpaceId == 7)
		{
			ByteBuffer lookupData = fillColorSpace.lookupStream.streamBuffer;
			byte[] byteArray = new byte[lookupData.limit()];
			lookupData.position(0);
			lookupData.get(byteArray, 0, lookupData.limit());
			
			ICC_Profile profile = ICC_ProfileGray.getInstance(byteArray);
			ICC_ColorSpace colorSpace = new ICC_ColorSpace(profile);
			float[] rgbVal = colorSpace.toRGB(new float[]{val1});

			if(isFill)
			{
				pdfBrush.fillColor = new Color(rgbVal[0], rgbVal[1], rgbVal[2]);
				return;
			}
			pdfPen.strokeColor = new Color(rgbVal[0],rgbVal[1],rgbVal[2]);
			return;
		}
		grayFillandStroke(isFill, val1);
	}
	
	protected Color convertCMYK2RGB(float c, float m, float y, float k)
    {
		float[] colorComp = new float[3];

        double c1 = 1.0f - c;
        double m1 = 1.0f - m;
        double y1 = 1.0f - y;
        double k1 = 1.0f - k;
        double red, green, blue;
        double part;

        red = green = blue = c1 * m1 * y1 * k1;

        part = c1 * m1 * y1 * k;
        red += 0.1373 * part;
        green += 0.1216 * part;
        blue += 0.1255 * part;

        part = c1 * m1 * y * k1;
        red += part;
        green += 0.949 * part;

        part = c1 * m1 * y * k;
        red += 0.1098 * part;
        green += 0.102 * part;

        part = c1 * m * y1 * k1;
        red += 0.9255 * part;
        blue += 0.549 * part;

        red += 0.1412 * (c1 * m * y1 * k);

        part = c1 * m * y * k1;
        red += 0.9294 * part;
        green += 0.1098 * part;
        blue += 0.1412 * part;

        red += 0.1333 * (c1 * m * y * k);

        part = c * m1 * y1 * k1;
        green += 0.6784 * part;
        blue += 0.9373 * part;

        part = c * m1 * y1 * k;
        green += 0.0588 * part;
        blue += 0.1412 * part;

        part = c * m1 * y * k1;
        green += 0.651 * part;
        blue += 0.3137 * part;

        green += 0.0745 * (c * m1 * y * k);

        part = c * m * y1 * k1;
        red += 0.1804 * part;
        green += 0.1922 * part;
        blue += 0.5725 * part;

        blue += 0.0078 * (c * m * y1 * k);

        part = c * m * y * k1;
        red += 0.2118 * part;
        green += 0.2119 * part;
        blue += 0.2235 * part;

        colorComp[0] = Clip01(red);
        colorComp[1] = Clip01(green);
        colorComp[2] = Clip01(blue);
        return new Color(colorComp[0],colorComp[1],colorComp[2]);
    }
	
    protected void pushToMiscResourceStack(Object resDict) {
		this.miscResourceStack.push(resDict);
	}
	
    protected void storeTextWidthAfterType3Text(double d,
			double fontSize2_Type3Font) {
    	d = d*fontSize2_Type3Font;
    	this.transformAfterType3Text = AffineTransform.getTranslateInstance(d, 0);
	}

	 public void moveTo(float x, float y)
	{
		y = -y;
		generalPath.moveTo(x, y);
		this.isPathReset =false;
	}
	
	@SuppressWarnings("unchecked")
	public ContentStreamRenderer(PdfPage page,PdfDocument document) throws PdfException, IOException
	{	
		this.document = document;
		this.page = page;
		if (page.rResources != null)
			pageResources = page.rResources;
		miscResourceStack = new Stack();
		patternObjectsListStack = new Stack();
		patternCtmStack = new Stack();
		patternCellStack = new Stack();
		patternGraphicsStateStack = new Stack();
		if(this.document.renderResources == null)
			this.document.renderResources = new ResourceCache();
		readPageBox();
	}
	
	protected  String getActualtext(String tj) throws PdfException
    {
    	tj = tj.trim();
    	String output = "";
    	
    	if(tj.charAt(0) == '[')
    	{ 
    		return getTextFromSqrCurly(tj);
    	}
    	if(tj.charAt(0) == '(' )
    	{
    		return getTextFromCurly(tj,true);
    	}
    	if(tj.charAt(0) == '<' )
    	{
    		output = getTextFromAngle(tj,true);
    	}
    	return output;
    }
	
	protected void decompressStream(PdfStream pdfStream) throws IOException, PdfException
	{
		PdfObject filterObj;
		if((filterObj = (PdfObject)pdfStream.streamDict.map.get(new PdfName("Filter")))!= null)
		{
			decompByFilters(getDecompFilterType(filterObj), pdfStream);
		}
	}
	
	public void updateStrokeColor_RGB(float r, float g, float b)
	{
		if (this.patternCell != null)
		{
			if( this.patternGraphicsState.colorPatternStroke == true)
			{
				this.patternCell = null;
				this.patternGraphicsState = null;
			}
		}

		if (r > 1) r = 1;
		if (r < 0) r = 0;

		if (g > 1) g = 1;
		if (g < 0) g = 0;

		if (b > 1) b = 1;
		if (b < 0) b = 0;
		
		pdfPen.strokeColor = new Color(r, g, b, this.CAPenValue);
	}

	protected FontBase readFont(String fontResName,float textSize) throws IOException, PdfException
	{
		if (this.pageFontDict == null)//font resources directly under the page
		{
			PdfDict resourcePdfObject = new PdfDict(pageResources);
			if(resourcePdfObject != null)
			{
				PdfObject fontDict = resourcePdfObject.getValue(new PdfName("Font"));
				if (fontDict != null)
				{
					this.pageFontDict = (PdfDict)getObject(fontDict);
				}
			}
		}
		PdfDict fontResourceDict = null;
		if (this.pageFontDict != null && this.miscResourceStack.isEmpty())
		{
			fontResourceDict = this.pageFontDict;
		}
		else
		{
			PdfDict fontResDict = getResourceDict(new PdfName("Font"),new PdfName(fontResName.substring(1)));
			if(fontResDict == null){
				return null;
			}
			PdfObject pdfObject = fontResDict.getValue(new PdfName("Font"));
			if (pdfObject == null)
			{
				ViewerFontBuilder viewerFont =new ViewerFontBuilder(fontResName,textSize, null,page);
				return viewerFont.createViewerFont();         			
			}
			if ((fontResourceDict = (PdfDict)getObject(pdfObject)) == null){
				ViewerFontBuilder viewerFont =new ViewerFontBuilder(fontResName,textSize, null,page);
				return viewerFont.createViewerFont();
			}
		}
		PdfObject pdfObject = fontResourceDict.getValue(new PdfName(fontResName.substring(1)));

		if (pdfObject == null)
			return null;

		FontBase font = null;

		if ((font = getFontFromPdfResources(pdfObject)) != null) // reuse a font that was already created
		{ 
			if(font.isFontProcessor()){
				FontProcessorFontInfo fontPro =font.getFontProcessorFont();
				try {
					if(fontPro !=null && fontPro.getFontSize() != textSize)
						fontPro.setFontSize(textSize);
				} catch (FontException e) {
					font =null;
				} 
			}
			if(font != null)
				return font;
		}
		ViewerFontBuilder viewerFont =new ViewerFontBuilder(this.fontResourceName,textSize, pdfObject,page);
		FontBase fonts =  viewerFont.createViewerFont(); 
		this.addFontToPdfResources(pdfObject, fonts);
		return fonts;
	}
	public void fillStrokePathUsingNonZeroWindingRule()
	{
		this.generalPath.setWindingRule(GeneralPath.WIND_NON_ZERO);
		if(this.dashPattern != null)
		{
			setDashPattern(this.dashPattern,this.dashPhase);
		}
		
		AffineTransform cmMatrix = null;
		if (this.cm_matrix != null)
			cmMatrix = (AffineTransform) this.cm_matrix.clone();

		boolean isPatternFillEnabled = false;
		boolean isPatternStrokeEnabled = false ; 

		if(this.patternGraphicsState != null)
		{
			isPatternFillEnabled = this.patternGraphicsState.colorPatternFill;
			isPatternStrokeEnabled = this.patternGraphicsState.colorPatternStroke;
		}
		
		currPdfViewerShape = new ViewerShape(generalPath,cmMatrix,
				(PdfPen)pdfPen.clone(),(PdfBrush)pdfBrush.clone(),true,
				true,isPatternFillEnabled,isPatternStrokeEnabled);

		this.generalPath = new GeneralPath();
		this.isPathReset = true;
	}
	
	public void updateTextPosition(float xCoord, float yCoord)
	{
		yCoord = -yCoord;
		AffineTransform localAT = AffineTransform.getTranslateInstance(xCoord, yCoord);

		if(lastTd_GState != null )
			matrix = (AffineTransform)lastTd_GState.clone();											

		matrix.concatenate(localAT);
		lastTd_GState= (AffineTransform)matrix.clone();
		isTd_used = false;
		is_cm_after_BT = false;
		FTRmMatrix = (AffineTransform)matrix.clone();
	}
	
	protected void storeVariablesBeforeType3Operations()
	{
		this.currentType3CharCode = -1;
		this.numOfBI_InsideType3CharStream = 0;
		if (this.numOfType3StreamsOccurred == 0)
		{
			this.lastCM_GState_backup = null;
			this.lastTd_GState_backup = null;
			this.lastCM_GState_After_BT_backup = null;
			this.FTRmMatrix_backup = null;
			this.transformForTm_backup = null;
			this.cm_matrix_backup = null;

			if (this.lastCM_GState != null)
			{
				this.lastCM_GState_backup  = (AffineTransform)this.lastCM_GState.clone();
			}
			if (this.lastTd_GState != null)
			{
				this.lastTd_GState_backup = (AffineTransform)this.lastTd_GState.clone();
			}
			if (this.lastCM_GState_After_BT != null)
			{
				this.lastCM_GState_After_BT_backup  = (AffineTransform)this.lastCM_GState_After_BT.clone();
			}
			if (this.transformForTm != null)
			{
				this.transformForTm_backup = (AffineTransform)this.transformForTm.clone();
			}
			if (this.FTRmMatrix != null)
			{
				this.FTRmMatrix_backup = (AffineTransform)this.FTRmMatrix.clone();
			}
			if (this.cm_matrix != null)
			{
				this.cm_matrix_backup = (AffineTransform)this.cm_matrix.clone();
				this.cm_matrix = (AffineTransform)this.matrix.clone();
			}
			this.isTextBegun_backup =this.isTextBegun;
			this.isTextBegun = false;
		}
		this.numOfType3StreamsOccurred++;
	}
	public void fillPath()
	{
		this.generalPath.setWindingRule(GeneralPath.WIND_NON_ZERO);
		AffineTransform cmMatrix = null;

		if (this.cm_matrix != null)
			cmMatrix = (AffineTransform) this.cm_matrix.clone();

		boolean isPatternFillEnabled = false;
		boolean isPatternStrokeEnabled = false ; 

		if(this.patternGraphicsState != null)
		{
			isPatternFillEnabled = this.patternGraphicsState.colorPatternFill;
			isPatternStrokeEnabled = this.patternGraphicsState.colorPatternStroke;
		}
		
		currPdfViewerShape = new ViewerShape(generalPath,cmMatrix,(PdfPen)pdfPen.clone(),(PdfBrush)pdfBrush.clone(),
				true,false,isPatternFillEnabled,isPatternStrokeEnabled);

		this.generalPath = new GeneralPath();
		this.isPathReset = true;
	}

	protected FontBase getFontFromPdfResources( PdfObject pdfObjKey) 
	{
		return document.renderResources.getFont(pdfObjKey);
	}
		
	public void updateTextMatrix(float elm11, float elm12, float elm21,float elm22, float xCoord, float yCoord)
	{
		if (this.isTextBegun == false)	
			this.beginText();
		
		elm21 = -elm21;
		elm12 = -elm12;
		this.is_cm_after_BT = false;
		AffineTransform localAT = new AffineTransform (elm11,elm12,elm21,elm22,xCoord,-yCoord);
	
		if (cm_matrix != null)
			matrix = (AffineTransform) cm_matrix.clone();
		
		matrix.concatenate(localAT);
		
		lastTd_GState =  (AffineTransform)matrix.clone();
		isTd_used = false;
		FTRmMatrix = (AffineTransform) matrix.clone();
	}
	

	public void restoreGraphicsState() throws IOException,PdfException 
	{
		if(graphicalState.isEmpty())
			return; 
		
		GraphicsState gState = (GraphicsState)graphicalState.pop();
		matrix= gState.textLineMatrix;
		cm_matrix = gState.textMatrix;
		pdfBrush = gState.brush;
		pdfPen = gState.pen;
		fontResourceName = gState.fontName;
		this.fontSize = gState.wordSpacing;
		if (fontResourceName != null)
			readFontAfterGraphicsRestore(fontResourceName,fontSize);
		this.TcCharSpace = gState.leading;
		this.wordSpace = gState.charSpacing;
		this.textLead = gState.horizontalScaling;
		this.textRise = gState.fontSize;
		this.caBrushValue= gState.flatness;
		this.CAPenValue = gState.rise;
		TzHorizontalScale = gState.lineWidth;
		textRenderMode  = gState.renderMode;
		fillColorSpace = gState.fillColorSpace;
		strokeColorSpace = gState.strokeColorSpace;
		patternCell = gState.font;
		patternGraphicsState = gState.patternState;
		currPdfViewerObjectShading = gState.shading;

		if (this.pdfPen.dashArray != null)
		{
			dashPattern = floatArrayToString(this.pdfPen.dashArray);
		}
		else
		{
			dashPattern = null;
		}
		this.dashPhase = String.valueOf(this.pdfPen.dashPhase);

		lastCM_GState = null;
		lastTd_GState = null;
		if(isTextBegun == true)
		{
			lastTd_GState = gState.ctm;
		}
	}
	
	protected PdfDict getResourceDict(PdfName resourceType, PdfName resourceName) throws IOException,PdfException{

		//Consider page resources
		if (this.miscResourceStack.isEmpty())
		{
			if (pageResources != null){
				return new PdfDict(pageResources);
			}
			return null;
		}
		for (int i = this.miscResourceStack.size()-1; i >= 0; i--)
		{
			PdfDict resources = (PdfDict)getObject((PdfObject)this.miscResourceStack.get(i));
			PdfObject typeResources = getObject(resources.getValue(resourceType));
			if (typeResources != null && typeResources instanceof PdfDict
					&& ((PdfDict)typeResources).getMap().containsKey(resourceName))
			{
				return resources;
			}
		}
		if (pageResources != null){
			return new PdfDict(pageResources);
		}
		return null;
	}
	public void updateShadingPattern(String operand){}
	protected void setDashPattern(String dashPatternStr,String dash_phase)
	{
		float[] dashArray = stringToFloatArray(dashPatternStr);
		int count = 0;
		for(int i = 0 ; i < dashArray.length ; i++)
		{
			if(dashArray[i] == 0)
				count++;
		}
		if(dashArray.length > 0)
		{
			if(count == dashArray.length)
			{
				pdfPen.dashArray = null;
				this.dashPhase = null;
				this.dashPattern=null;			
			}
			else{
				pdfPen.dashArray = dashArray;	
			}
		}
		else
		{
			pdfPen.dashArray = null;
			this.dashPhase = null;
			this.dashPattern=null;			
		}
		if(dash_phase != null)
        pdfPen.dashPhase = Double.parseDouble(dash_phase);
		else
			pdfPen.dashPhase = 0;
	}

	public void updatePenWidth(double penWidth)
	{
		pdfPen.width = penWidth;
	}
	public void updateTextWordSpace(float textWordSpace)
	{
		this.wordSpace = textWordSpace;
	}
	protected String floatArrayToString(float[] dashPattern) {
		if(dashPattern == null )
			return null;
		if(dashPattern.length>0)
		{
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("[");
			for(int i = 0; i < dashPattern.length ; i++)
			{
				if(i== dashPattern.length -1)
				{
					strBuf.append(String.valueOf(dashPattern[i]));
				}
				else
				{
					strBuf.append(String.valueOf(dashPattern[i])+PdfTextState.E(""));
				}
			}
			strBuf.append("]");
			return strBuf.toString();
		}
		return "[]";
	}
	

	public void updateColorSpaceForFill_sc(String[] operands)
	{
		if ( this.patternCell != null)
		{
			if( this.patternGraphicsState.colorPatternFill == true)
			{
				this.patternCell = null;
				this.patternGraphicsState = null;
			}
		}
		processFillandStroke(operands, true, false);	
	}

	public void updateMiterLimit(double miterLimit)
	{
		pdfPen.miterLimit = miterLimit;
	}
	protected void processFillandStroke(String[] operands, boolean isFill, boolean isStroke)
	{
		float redcolorValue = 0,greencolorValue = 0,bluecolorValue = 0;

		Queue operandsQueue = new LinkedList(Arrays.asList(operands));
		try
		{
			ColorSpace2 csObject = null;
			if (isFill)
				csObject = fillColorSpace; 
			else 
				csObject = strokeColorSpace;
			if (csObject  != null)
			{
				int colorSpace = csObject.colorSpaceId;
				int baseColorSpace = csObject.colorSpaceSubtype;
				switch(colorSpace)
				{
				case 1:
				{
					float grayValue = Float.parseFloat((String)operandsQueue.poll());
					if (isFill)
						pdfBrush.fillColor = new Color(grayValue,grayValue,grayValue);
					else
						pdfPen.strokeColor = new Color(grayValue,grayValue,grayValue);
					return;
				}
				case 2:
					if(operands.length == 1)
					{
						float grayValue = Float.parseFloat((String)operandsQueue.poll());
						if (isFill)
							pdfBrush.fillColor = new Color(grayValue,grayValue,grayValue);
						else
							pdfPen.strokeColor = new Color(grayValue,grayValue,grayValue);
						return;
					}
					if (operands.length == 3)
					{
						rgbFillnStroke(isFill,operands);
					}
					return;
				case 3:
					if(operands.length == 1)
					{
						float grayValue = Float.parseFloat((String)operandsQueue.poll());
						if (isFill)
							pdfBrush.fillColor = convertCMYK2RGB(grayValue,grayValue,grayValue,grayValue);
						else
							pdfPen.strokeColor = convertCMYK2RGB(grayValue,grayValue,grayValue,grayValue);
						return;
					}
					if(operands.length == 4)
					{
						float cyanValue = Float.parseFloat((String)operandsQueue.poll());
						float magentaValue = Float.parseFloat((String)operandsQueue.poll());
						float yellowValue = Float.parseFloat((String)operandsQueue.poll());
						float keyBlackValue = Float.parseFloat((String)operandsQueue.poll());
						if (isFill)
							pdfBrush.fillColor = convertCMYK2RGB(cyanValue,magentaValue,yellowValue,keyBlackValue);
						else
							pdfPen.strokeColor = convertCMYK2RGB(cyanValue,magentaValue,yellowValue,keyBlackValue);
					}
					return;
				case 4:
				case 5:
				case 6:
					if(operands.length == 1)
					{
						float paintType = Float.parseFloat((String)operandsQueue.poll());
						IndexedColorSpace idxColor = (IndexedColorSpace)csObject;
						ByteBuffer lookupData = idxColor.lookupStream.streamBuffer;
						lookupData.position(0);		
						int[] lookupArray = new int[lookupData.capacity()];
						for(int i = 0 ; i< lookupData.limit() ; i++)
						{
							lookupArray[i] = lookupData.get() & 0xff;
						}

						int index = idxColor.componentCount * (int)paintType;
						int[] comps = new int[idxColor.componentCount];
						for (int i = 0; i < comps.length; i++)
						{
							comps[i] = lookupArray[index + i];
						}
						if(comps.length == 1)
						{
							redcolorValue = comps[0] / 255.0f;greencolorValue =  redcolorValue;bluecolorValue = redcolorValue;
						}
						else if(comps.length == 3)
						{
							redcolorValue  = comps[0] / 255.0f;
							greencolorValue = comps[1] / 255.0f;
							bluecolorValue = comps[2] / 255.0f;
						}
						else if(comps.length ==4)
						{
							Color color = convertCMYK2RGB(comps[0] / 255.0f,comps[1] / 255.0f,comps[2] / 255.0f,comps[3] / 255.0f);
							redcolorValue = color.getRed() / 255.0f;
							greencolorValue = color.getGreen() / 255.0f;
							bluecolorValue = color.getBlue() / 255.0f;
						}

						if (isFill)
							pdfBrush.fillColor = new Color(redcolorValue,greencolorValue,bluecolorValue);
						else
							pdfPen.strokeColor = new Color(redcolorValue,greencolorValue,bluecolorValue);
					}
					return;
				case 16:
					grayFillandStroke(isFill, Float.parseFloat((String)operandsQueue.poll()));
					return;
				case 17:
					rgbFillnStroke(isFill, operands);
					return;
				case 23:
				case 25:
					switch(baseColorSpace)
					{
					case 7:
					case 12:
					case 13:
					case 18:
					case 20:
						if(operands.length > 0)
						{
							float[] colorValues1 = new float[operands.length];
							for(int i = 0; i < operands.length ; i++)
							{
								colorValues1[i] = Float.parseFloat(operands[i]);
							}
							if(csObject.function != null)
							{
								float[] rgb1 = null;
								if(csObject.function instanceof SampledFunction)
								{
									rgb1 = ((SampledFunction)csObject.function).getAlternateColorValues(colorValues1);
								}
								else if(csObject.function instanceof ExponentialFunction)
								{
									rgb1 = ((ExponentialFunction)csObject.function).getAlternateColorValues(colorValues1);
								}
								Color color;
								if(rgb1 != null)
									color = new Color(rgb1[0],rgb1[0],rgb1[0]);
								else
									color = isFill ? Color.white : Color.black;
								if (isFill)
									pdfBrush.fillColor = color;
								else
									pdfPen.strokeColor = color;
							}
						}
						return;
					case 8:
					case 11:
					case 14:
					case 19:
					case 21:
						if(operands.length > 0)
						{
							float[] colorValues1 = new float[operands.length];
							for(int i = 0; i < operands.length ; i++)
							{
								colorValues1[i] = Float.parseFloat(operands[i]);
							}
							if(csObject.function != null)
							{
								float[] rgb1 = null;
								if(csObject.function instanceof SampledFunction)
								{
									rgb1 = ((SampledFunction)csObject.function).getAlternateColorValues(colorValues1);
								}
								else if(csObject.function instanceof ExponentialFunction)
								{
									rgb1 = ((ExponentialFunction)csObject.function).getAlternateColorValues(colorValues1);
								}
								if(isFill)
									pdfBrush.fillColor = new Color(rgb1[0],rgb1[1],rgb1[2]);
								else
									pdfPen.strokeColor = new Color(rgb1[0],rgb1[1],rgb1[2]);
								return;
							}
							if(isFill)
								pdfBrush.fillColor = Color.GRAY;
							else
								pdfPen.strokeColor = Color.black;
						}
						return;
					case 9:
					case 10:
					case 15:
					case 22:
						if(operands.length > 0)
						{
							float[] colorValues1 = new float[operands.length];
							for(int i = 0; i < operands.length ; i++)
							{
								colorValues1[i] = Float.parseFloat(operands[i]);
							}

							float[] rgb1 = null;
							if(csObject.function instanceof SampledFunction)
							{
								rgb1 = ((SampledFunction)csObject.function).getAlternateColorValues(colorValues1);
							}
							else if(csObject.function instanceof ExponentialFunction)
							{
								rgb1 = ((ExponentialFunction)csObject.function).getAlternateColorValues(colorValues1);
							}
							Color colorr;
							if(rgb1 != null)
								colorr = convertCMYK2RGB(rgb1[0],rgb1[1],rgb1[2], rgb1[3]);
							else
								colorr = Color.black;
							if (isFill)
								pdfBrush.fillColor = colorr;
							else
								pdfPen.strokeColor = colorr;
						}
						return;
					case 26:
						if(operands.length > 0)
						{
							float[] colorValues1 = new float[operands.length];
							for(int i = 0; i < operands.length ; i++)
							{
								colorValues1[i] = Float.parseFloat(operands[i]);
							}
							float[] labValues = null;
							if(csObject.function != null)
							{
								if(csObject.function instanceof SampledFunction)
								{
									labValues = ((SampledFunction)csObject.function).getAlternateColorValues(colorValues1);
								}
								else if(csObject.function instanceof ExponentialFunction)
								{
									labValues = ((ExponentialFunction)csObject.function).getAlternateColorValues(colorValues1);
								}
							}
							float[] rgb1 = ((LabColorSpace)csObject.alternateColorSpace).labToRGB(labValues);
							if(isFill)
								pdfBrush.fillColor = new Color(rgb1[0],rgb1[1],rgb1[2]);
							else
								pdfPen.strokeColor = new Color(rgb1[0],rgb1[1],rgb1[2]);
						}
						return;
					default:
						if(isFill)
							pdfBrush.fillColor = Color.LIGHT_GRAY;
						else
							pdfPen.strokeColor = Color.black;
						return;
					}
				case 24:
					switch(baseColorSpace)
					{
					case 7:
					case 20:
						iccGrayFillandStroke(isFill, operands);
						return;
					case 8:
					case 21:
						iccRGBFillandStroke(isFill, operands);
						return;
					case 9:
					case 10:
					case 22:
						if(operands.length == 1)
						{
							float grayValue = Float.parseFloat((String)operandsQueue.poll());
							if (isFill)
								pdfBrush.fillColor = convertCMYK2RGB(grayValue,grayValue,grayValue,grayValue);
							else
								pdfPen.strokeColor = convertCMYK2RGB(grayValue,grayValue,grayValue,grayValue);
							return;
						}
						if(operands.length == 4)
						{
							float cyanValue = Float.parseFloat((String)operandsQueue.poll());
							float magentaValue = Float.parseFloat((String)operandsQueue.poll());
							float yellowValue = Float.parseFloat((String)operandsQueue.poll());
							float keyBlackValue = Float.parseFloat((String)operandsQueue.poll());
							if (isFill)
								pdfBrush.fillColor = convertCMYK2RGB(cyanValue,magentaValue,yellowValue,keyBlackValue);
							else
								pdfPen.strokeColor = convertCMYK2RGB(cyanValue,magentaValue,yellowValue,keyBlackValue);
						}
						return;
					default:
						if(isFill)
							pdfBrush.fillColor = Color.LIGHT_GRAY;
						else
							pdfPen.strokeColor = Color.black;
						return;
					}
				case 26:
				{
					float[] labValues = null;
					if(operands.length == 1)
					{
						float labValue = Float.parseFloat((String)operandsQueue.poll());
						labValues = new float[]{labValue, labValue, labValue};
					}
					else if(operands.length >= 3)
					{
						labValues = new float[3];
						labValues[0] = Float.parseFloat((String)operandsQueue.poll());
						labValues[1] = Float.parseFloat((String)operandsQueue.poll());
						labValues[2] = Float.parseFloat((String)operandsQueue.poll());
					}
					if(csObject.colorSpaceId == 26)
					{
						float[] rgb1 = ((LabColorSpace)csObject).labToRGB(labValues);
						if(isFill)
							pdfBrush.fillColor = new Color(rgb1[0],rgb1[1],rgb1[2]);
						else
							pdfPen.strokeColor = new Color(rgb1[0],rgb1[1],rgb1[2]);
					}
					return;
				}
				case 27:
					this.processPattern(operands,isFill,isStroke,csObject,baseColorSpace,operandsQueue);
					return;
				default:
					if(isFill)
						pdfBrush.fillColor = Color.LIGHT_GRAY;
					else
						pdfPen.strokeColor = Color.black;
					return;
				}
			}
			if (operands.length == 3)
			{
				rgbFillnStroke(isFill,operands);
			}
			else if(operands.length == 4)
			{
				float cyanValue = Float.parseFloat((String)operandsQueue.poll());
				float magentaValue = Float.parseFloat((String)operandsQueue.poll());
				float yellowValue = Float.parseFloat((String)operandsQueue.poll());
				float keyBlackValue = Float.parseFloat((String)operandsQueue.poll());
				if (isFill)
				{
					pdfBrush.fillColor = convertCMYK2RGB(cyanValue,magentaValue,yellowValue,keyBlackValue);
				}
				else
				{
					pdfPen.strokeColor = convertCMYK2RGB(cyanValue,magentaValue,yellowValue,keyBlackValue);
				}
			}
			else if (operands.length == 1)
			{
				float grayValue =  Float.parseFloat((String)operandsQueue.poll());
				grayFillandStroke(isFill,grayValue);
			}
			else
			{
				if(isFill)
				{
					pdfBrush.fillColor = Color.LIGHT_GRAY;
				}
				else
				{	
					pdfPen.strokeColor = Color.black;
				}
			}
		}catch (NumberFormatException e)
		{
			if(isFill)
			{
				pdfBrush.fillColor = Color.LIGHT_GRAY;
			}
			else
			{	
				pdfPen.strokeColor = Color.black;
			}
		} 	catch (Exception ex)
		{
			this.sendRenderError(ex);
		}	
	}
	

	public void curveTo_y(float x1, float y1, float x3,float y3)
	{
		y1 = -y1;
		y3 = -y3;
		if (generalPath.getCurrentPoint() != null)
		{
			generalPath.curveTo(x1, y1, x3,y3, x3, y3);
		}
	}
	protected JBIG2ImageBase processInlineImageStream(PdfStream pdfStream) throws IOException,PdfException
	{
		PdfImage pdfImage = new PdfImage(pdfStream, true, this);
		
		int[] filterTypes =  pdfImage.filterTypes;		
		if (filterTypes[filterTypes.length-1] == 6)//DCT
		{
			return new PdfImageDecoder(pdfImage);
		}
		if(filterTypes[filterTypes.length-1] == 7)
		{
			return new SimpleGlyph(pdfImage);
		}
		return new Glyph(pdfImage);
	}
	protected Object popFromPatternObjectsListStack()
	{
		if(!patternObjectsListStack.isEmpty())
			return patternObjectsListStack.pop();
		else
			return null;
	}
	protected Object popFromMiscResourceStack()
	{
		if(!miscResourceStack.isEmpty())
			return miscResourceStack.pop();
		else
			return null;
	}
}
