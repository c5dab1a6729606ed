package com.brinemex.pdfone;

/**
 * Thrown when there is problem in reading the non-PDF file or PDF having format 
 * problems.
 * 
 * 
 *
 */
public final class PdfBadFileException extends PdfException
{
    static final long serialVersionUID = -3387516993124221023L;
    
    /**
     * Constructs an instance of <code>PdfBadFileException</code> with 
     * the specified detail message.
     * @param msg the detail message.
     */
    public PdfBadFileException(String msg) 
    {
        super(msg);
    }
    
    /**
     * Constructs an instance of <code>PdfBadFileException</code>. 
     */
    public PdfBadFileException() {}
}
