package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;

/** outline data of a glyph made of contours */
final class SimpleGlyph {

	int[] endPtsOfContours;
	int instructionLength;
	int[] instructions;
	int[] flags;
	boolean[] onCurve;
	float[] xCoordinates;
	float[] yCoordinates;
	GeneralPath path;

	public int[] getEndPtsOfContours() {
	return endPtsOfContours;
	}

	public int getInstructionLength() {
	return instructionLength;
	}

	public int[] getInstructions() {
	return instructions;
	}

	public int[] getFlags() {
	return flags;
	}

	public boolean[] getOnCurve() {
	return onCurve;
	}

	public float[] getXCoordinates() {
	return xCoordinates;
	}

	public float[] getYCoordinates() {
	return yCoordinates;
	}

	public void setEndPtsOfContours(int[] endPtsOfContours) {
	this.endPtsOfContours = endPtsOfContours;
	}

	public void setInstructionLength(int instructionLength) {
	this.instructionLength = instructionLength;
	}

	public void setInstructions(int[] instructions) {
	this.instructions = instructions;
	}

	public void setFlags(int[] flags) {
	this.flags = flags;
	}

	public void setOnCurve(boolean[] onCurve) {
	this.onCurve = onCurve;
	}

	public void setXCoordinates(float[] xCoordinates) {
	this.xCoordinates = xCoordinates;
	}

	public void setYCoordinates(float[] yCoordinates) {
	this.yCoordinates = yCoordinates;
	}

	public void setPath(GeneralPath path) {
	this.path = path;
	}

}
