package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;

final class GlyphData {
	
	/** the number of contours */
	int numberOfContours;
	/** holds minimum x, maximum x, minimum y and maximum y of the glyph */
	int xMin,xMax,yMin,yMax;
	/** the shape data of the glyph */
	GeneralPath shape;
	long offset;
	int id;
	String name;
	/** indicates whether the glyph is composite */
	boolean composite;
	/**
	 * Returns the maximum X coordinate value of the shape data of the glyph
	 */
	public int getxMax() {
	return xMax;
	}
	/**
	 * Sets the Y coordinate value of the shape data of the glyph having its
	 * maximum value
	 */
	public void setyMax(int yMax) {
	this.yMax = yMax;
	}
	/**
	 * Returns true if the glyph is composite else returns false
	 */
	public boolean isComposite() {
	return composite;
	}
	/**
	 * Indicates whether the glyph is composite or not.If composite parameter is
	 * true glyph is a composite glyph.
	 */
	public void setComposite(boolean composite) {
	this.composite = composite;
	}
	/**
	 * Sets the shape data for the glyph shape is a general path which consists
	 * of cordinates along the shape of the glyph combined to make the outline of the glyph
	 */
	public void setShape(GeneralPath shape) {
	this.shape = shape;
	}
	/**
	 * Returns the minimum Y coordinate value of the shape data of the glyph
	 */
	public int getyMin() {
	return yMin;
	}
	/**
	 * Sets the the id of the glyph
	 */
	public void setId(int id) {
	this.id = id;
	}
	/**
	 * returns the glyph shape which is general path 
	 */
	public GeneralPath getShape() {
	return shape;
	}
	/**
	 * returns the minimum X coordinate value of the shape data of the glyph
	 */
	public int getxMin() {
	return xMin;
	}
	/**
	 * Sets the name of the glyph
	 */
	public void setName(String name) {
	this.name = name;
	}
	/**
	 * Returns the name of the glyph
	 */
	public String getName() {
	return name;
	}
	/**
	 * Sets the max value of the X coordinate of the glyph
	 */
	public void setxMax(int xMax) {
	this.xMax = xMax;
	}
	/**
	 * returns the id of the glyph
	 */
	public int getId() {
	return id;
	}
	public int getNumberOfContours() {
	return numberOfContours;
	}
	/**
	 * sets the minimum Y coordinate value of the shape data of the glyph
	 */
	public void setyMin(int yMin) {
	this.yMin = yMin;
	}
	/**
	 * Sets the minimum X coordinate value of the shape data of the glyph
	 */
	public void setxMin(int xMin) {
	this.xMin = xMin;
	}
	/**
	 * Sets the value of the offset
	 */
	public void setOffset(long offset) {
	this.offset = offset;
	}
	/**
	 * Returns the value of the offset
	 */
	public long getOffset() {
	return offset;
	}
	/**
	 * Sets the number of contours of the glyph
	 */
	public void setNumberOfContours(int numberOfContours) {
	this.numberOfContours = numberOfContours;
	}
	/**
	 * Returns the Y coordinate value of the shape data of the glyph having its
	 * maximum value
	 */
	public int getyMax() {
	return yMax;
	}

}
