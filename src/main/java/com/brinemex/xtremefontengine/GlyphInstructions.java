package com.brinemex.xtremefontengine;

final class GlyphInstructions {


	/** the instructions * */
	int[] instructions;

	public int[] getInstructions() {
	return instructions;
	}

	public void setInstructions(int[] instructions) {
	this.instructions = instructions;
	}

}
