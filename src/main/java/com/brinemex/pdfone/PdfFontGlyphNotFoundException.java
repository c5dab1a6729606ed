package com.brinemex.pdfone;

/**
 * An object of this class represents an exception which occurs if
 * a particular font glyph is not found in the font program.
 * 
 */
public class PdfFontGlyphNotFoundException extends PdfException
{
	static final long serialVersionUID = -3387516993124221021L; 
	
	
	public PdfFontGlyphNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
		
	} 


	public PdfFontGlyphNotFoundException(String message)
	{
		super(message);
	}



	public PdfFontGlyphNotFoundException()
	{
		super();
	} 
}
