package com.brinemex.pdfone;

import com.levigo.jbig2.util.cache.CacheFactory;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * This is class contains the Basic formation of point specified by the user
 * 
 */
public class PdfPoint
{
    protected double x;
    protected double y;
    
	/**
     * @param x
     *            the x to set
     */
    public synchronized void setX(double x)
	{
        this.x = x;
    }

	/**
	 * @return x coordinate of PdfPoint
	 */
	public synchronized double getX()
	{
		return x;
	}

    /**
	 * Instantiates a new PdfPoint object from the java.awt <code>Point</code> - which represents a point in integer coordinate space
	 * 
	 * @param p
	 *            <code>Point</code> whose x and y co-ordinates are integers
	 */
	public PdfPoint(Point p)
	{
		this.x = p.x;
		this.y = p.y;
	}
	
	/**
	 * Instantiates a new PdfPoint object
	 * 
	 * @param x
	 *            co-ordinate
	 * @param y
	 *            co-ordinate
	 * 
	 */
	public PdfPoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
	
	/**
	 * To get string representation of PdfPoint
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("");
		sb.append(x);
		sb.append(PdfCell.unscrambleString(""));
		sb.append(y);
		return sb.toString();
	}
	
	/**
	 * Instantiates a new PdfPoint object from existing point object
	 * 
	 * @param p
	 * 
	 */
	public PdfPoint(PdfPoint p)
	{
		this.x = p.x;
		this.y = p.y;
	}
	
    /*
     * Decodes a string scrambled with two alternating XOR keys, working
     * from the last character backwards.
     */
	public static String unscrambleString(String input)
    {
        
        int i = 2 << 3;
        i = i ^ 4;
        int j = (2 ^ 5) << 4;
        j = j ^ (5 << 1);
        int k = 4 << 4 ^ (3 ^ 5) << 1;
        int l = input.length();
        char[] scrambled = new char[l];

        for (int z = l - 1; z >= 0;)
        {
            scrambled[z] = (char) (input.charAt(z--) ^ j);
            if (z < 0)
                break;
            scrambled[z] = (char) (input.charAt(z--) ^ k);
        }

        return new String(scrambled);
    }
	
	/**
	 * @return y coordinate of PdfPoint
	 */
	public synchronized double getY()
	{
		return y;
	}

	/* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        return (new PdfPoint(this.x, this.y));
    }

    /**
     * @param y
     *            the y to set
     */
    public synchronized void setY(double y)
    {
        this.y = y;
    }

    /**
     * Instantiates a new PdfPoint object from the java.awt <code>Point2D</code> - which represents a point in float coordinate space
     * 
     * @param p <code>Point2D</code> 
     */
    public PdfPoint(Point2D p)
    {
        this.x = p.getX();
        this.y = p.getY();
    }
}
