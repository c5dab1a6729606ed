package com.brinemex.pdfone;

/**
 * Layout settings for text written on a page: alignment, wrapping,
 * first line indent, spacing and rotation.
 */
public class PdfTextFormatter implements Cloneable
{
	// 2 right, 4 center, 8 justified, anything else left
	private int alignment;

	private boolean wrap = true;

	private double firstLinePosition;

	private double lineSpacing;

	private double wordSpacing;

	private double charSpacing;

	// percent of the normal glyph width
	private double horizontalScaling = 100;

	// degrees, counter-clockwise
	private double rotation;

	// point of the bounding box the text is rotated about
	private int positionOfRotation;

	private boolean justifyLastLine;

	public PdfTextFormatter()
	{
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	public static String E(String s)
	{
		return s;
	}

	public static String decodeString(String s)
	{
		return s;
	}

	public int getAlignment()
	{
		return alignment;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public boolean isWrap()
	{
		return wrap;
	}

	public void setWrap(boolean wrap)
	{
		this.wrap = wrap;
	}

	public double getFirstLinePosition()
	{
		return firstLinePosition;
	}

	public void setFirstLinePosition(double firstLinePosition)
	{
		this.firstLinePosition = firstLinePosition;
	}

	public double getLineSpacing()
	{
		return lineSpacing;
	}

	public double getWordSpacing()
	{
		return wordSpacing;
	}

	public double getCharSpacing()
	{
		return charSpacing;
	}

	public double getHorizontalScaling()
	{
		return horizontalScaling;
	}

	public boolean isJustifyLastLine()
	{
		return justifyLastLine;
	}

	public double getRotation()
	{
		return rotation;
	}

	public void setRotation(double rotation)
	{
		this.rotation = rotation;
	}

	// older names of setRotation
	public void setRotationAngle(double angle)
	{
		rotation = angle;
	}

	public void setTextRotation(double angle)
	{
		rotation = angle;
	}

	public void applyRotation(double angle)
	{
		rotation = angle;
	}

	public void setPositionOfRotation(int position)
	{
		positionOfRotation = position;
	}

	// older names of setPositionOfRotation
	public void setRotationPosition(int position)
	{
		positionOfRotation = position;
	}

	public void applyRotationPosition(int position)
	{
		positionOfRotation = position;
	}

	public int getRotationQuadrant()
	{
		return positionOfRotation;
	}

	public int getAlignMode()
	{
		return positionOfRotation;
	}
}
