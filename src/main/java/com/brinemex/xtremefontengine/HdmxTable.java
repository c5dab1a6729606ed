package com.brinemex.xtremefontengine;

final class HdmxTable {
	
	int version;
	int numOfGlyphs;
	int[] yPels;
	
	
	public int getVersion()
	{
		return this.version;
	}
	
	public int[] getyPels() 
	{
		return this.yPels;
	}
	
	public int getNumOfGlyphs() 
	{
		return this.numOfGlyphs;
	}
	
	
	public void setVersion(int version) 
	{
		this.version = version;
	}
	
	public void setyPels(int[] yPels) 
	{
		this.yPels = yPels;
	}

	public void setNumOfGlyphs(int numOfGlyphs) 
	{
		this.numOfGlyphs = numOfGlyphs;
	}

}
