package com.brinemex.xtremefontengine;

final class MaxpTable {
	float version;
	int numOfGlyphs;
	int maxPoints;
	int maxContours;
	int maxCompositePoints;
	int maxCompositeContours;
	int maxZones;
	int maxTwilightPoints;
	int maxStorage;
	int maxFunctionDefs;
	int maxInstructionDefs;
	int maxStackElements;
	int maxSizeOfInstructions;
	int maxComponentElements;
	int maxComponentDepth;
	
	/**
	 * @return the version
	 */
	public float getVersion() {
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(float version) {
		this.version = version;
	}
	/**
	 * @return the numOfGlyphs
	 */
	public int getNumOfGlyphs() {
		return numOfGlyphs;
	}
	/**
	 * @param numOfGlyphs the numOfGlyphs to set
	 */
	public void setNumOfGlyphs(int numOfGlyphs) {
		this.numOfGlyphs = numOfGlyphs;
	}
	/**
	 * @return the maxPoints
	 */
	public int getMaxPoints() {
		return maxPoints;
	}
	/**
	 * @param maxPoints the maxPoints to set
	 */
	public void setMaxPoints(int maxPoints) {
		this.maxPoints = maxPoints;
	}
	/**
	 * @return the maxContours
	 */
	public int getMaxContours() {
		return maxContours;
	}
	/**
	 * @param maxContours the maxContours to set
	 */
	public void setMaxContours(int maxContours) {
		this.maxContours = maxContours;
	}
	/**
	 * @return the maxCompositePoints
	 */
	public int getMaxCompositePoints() {
		return maxCompositePoints;
	}
	/**
	 * @param maxCompositePoints the maxCompositePoints to set
	 */
	public void setMaxCompositePoints(int maxCompositePoints) {
		this.maxCompositePoints = maxCompositePoints;
	}
	/**
	 * @return the maxCompositeContours
	 */
	public int getMaxCompositeContours() {
		return maxCompositeContours;
	}
	/**
	 * @param maxCompositeContours the maxCompositeContours to set
	 */
	public void setMaxCompositeContours(int maxCompositeContours) {
		this.maxCompositeContours = maxCompositeContours;
	}
	/**
	 * @return the maxZones
	 */
	public int getMaxZones() {
		return maxZones;
	}
	/**
	 * @param maxZones the maxZones to set
	 */
	public void setMaxZones(int maxZones) {
		this.maxZones = maxZones;
	}
	/**
	 * @return the maxTwilightPoints
	 */
	public int getMaxTwilightPoints() {
		return maxTwilightPoints;
	}
	/**
	 * @param maxTwilightPoints the maxTwilightPoints to set
	 */
	public void setMaxTwilightPoints(int maxTwilightPoints) {
		this.maxTwilightPoints = maxTwilightPoints;
	}
	/**
	 * @return the maxStorage
	 */
	public int getMaxStorage() {
		return maxStorage;
	}
	/**
	 * @param maxStorage the maxStorage to set
	 */
	public void setMaxStorage(int maxStorage) {
		this.maxStorage = maxStorage;
	}
	/**
	 * @return the maxFunctionDefs
	 */
	public int getMaxFunctionDefs() {
		return maxFunctionDefs;
	}
	/**
	 * @param maxFunctionDefs the maxFunctionDefs to set
	 */
	public void setMaxFunctionDefs(int maxFunctionDefs) {
		this.maxFunctionDefs = maxFunctionDefs;
	}
	/**
	 * @return the maxInstructionDefs
	 */
	public int getMaxInstructionDefs() {
		return maxInstructionDefs;
	}
	/**
	 * @param maxInstructionDefs the maxInstructionDefs to set
	 */
	public void setMaxInstructionDefs(int maxInstructionDefs) {
		this.maxInstructionDefs = maxInstructionDefs;
	}
	/**
	 * @return the maxStackElements
	 */
	public int getMaxStackElements() {
		return maxStackElements;
	}
	/**
	 * @param maxStackElements the maxStackElements to set
	 */
	public void setMaxStackElements(int maxStackElements) {
		this.maxStackElements = maxStackElements;
	}
	/**
	 * @return the maxSizeOfInstructions
	 */
	public int getMaxSizeOfInstructions() {
		return maxSizeOfInstructions;
	}
	/**
	 * @param maxSizeOfInstructions the maxSizeOfInstructions to set
	 */
	public void setMaxSizeOfInstructions(int maxSizeOfInstructions) {
		this.maxSizeOfInstructions = maxSizeOfInstructions;
	}
	/**
	 * @return the maxComponentElements
	 */
	public int getMaxComponentElements() {
		return maxComponentElements;
	}
	/**
	 * @param maxComponentElements the maxComponentElements to set
	 */
	public void setMaxComponentElements(int maxComponentElements) {
		this.maxComponentElements = maxComponentElements;
	}
	/**
	 * @return the maxComponentDepth
	 */
	public int getMaxComponentDepth() {
		return maxComponentDepth;
	}
	/**
	 * @param maxComponentDepth the maxComponentDepth to set
	 */
	public void setMaxComponentDepth(int maxComponentDepth) {
		this.maxComponentDepth = maxComponentDepth;
	}
}
