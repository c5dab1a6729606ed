package com.brinemex.pdfone;

/**
 * A page of a {@link PdfDocument}. Text, shapes and images are drawn on it
 * through the methods of its superclasses.
 */
public class PdfPage extends PdfEditablePage implements Cloneable
{
	/**
	 * Creates a letter sized page (612 x 792 points) without margins.
	 */
	public PdfPage()
	{
		super();
	}

	/**
	 * Creates a page of the given size without margins.
	 */
	public PdfPage(double width, double height, int measurementUnit)
	{
		super(width, height, 0, 0, 0, 0, 0, 0, measurementUnit);
	}

	/**
	 * Creates a page of the given size, header and footer height and
	 * margins.
	 */
	public PdfPage(double width, double height, double headerHeight,
			double footerHeight, double leftMargin, double topMargin,
			double rightMargin, double bottomMargin, int measurementUnit)
	{
		super(width, height, headerHeight, footerHeight, leftMargin,
			topMargin, rightMargin, bottomMargin, measurementUnit);
	}

	/**
	 * Creates a page of a standard size with the given header and footer
	 * height and margins.
	 */
	public PdfPage(int pageSize, double headerHeight, double footerHeight,
			double leftMargin, double topMargin, double rightMargin,
			double bottomMargin, int measurementUnit)
	{
		super(pageSize, headerHeight, footerHeight, leftMargin, topMargin,
			rightMargin, bottomMargin, measurementUnit);
	}

	// page width in points
	public double getWidth()
	{
		return pageWidth;
	}

	public void setCropBox(PdfRect rect) throws PdfException
	{
		setCropBox(rect, measurementUnit);
	}
}
