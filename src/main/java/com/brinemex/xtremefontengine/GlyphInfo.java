package com.brinemex.xtremefontengine;

import java.util.LinkedList;

import net.sf.retrotranslator.runtime.java.lang._Integer;

class GlyphInfo {
	public int CharIndex;

	public String CharName;
	public String CharInderHex;
	public int WY; 
	public int WX = Integer.MAX_VALUE;
	public Integer[] charbounding;
	public int[] W;
	public int[] W0;
	public int W0Y;
	public int W0X = Integer.MAX_VALUE;
	public int[] W1;
	public int[] VV;
	public int W1Y;
	public int W1X = Integer.MAX_VALUE;

	LinkedList<LigatureEntry> ligatures;
	public int ValueOfCharMetrics ;
	GlyphInfo(){
		WY = Integer.MAX_VALUE;
		W0Y = Integer.MAX_VALUE;
		W1Y = Integer.MAX_VALUE;
		W = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
		W0 = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
		W1 = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
		VV = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
		charbounding = new Integer[] {_Integer.valueOf(0), _Integer.valueOf(0), _Integer.valueOf(0), _Integer.valueOf(0)};
	}
	public void setValueOfCharMetrics(int valueOfCharMetrics) {
		ValueOfCharMetrics = valueOfCharMetrics;
	}
	public void setW1Y(int w1y) {
		W1Y = w1y;
	}
	public int getCharIndex() {
		return CharIndex;
	}
	public String getCharName() {
		return CharName;
	}
	public int getW1Y() {
		return W1Y;
	}
	public void setLigature(LinkedList<LigatureEntry> ligature) {
		this.ligatures = ligature;
	}
	public int[] getW0() {
		return W0;
	}

	public int[] getW(){
		return W ;
	}
	public int getWY(){
		return WY;
	}
	public void setWY(int wY) {
		WY = wY;
	}
	public int[] getVV(){
		return VV;
	}
	public String getCharInderHex() {
		return CharInderHex;
	}
	public int getW0X() {
		return W0X;
	}
	public void setW1(int[] w1) {
		W1 = w1;
	}
	public int getW1X() {
		return W1X;
	}
	public LinkedList<LigatureEntry> getLigature() {
		return ligatures;
	}
	public void setCharInderHex(String charInderHex) {
		CharInderHex = charInderHex;
	}
	public void setW0Y(int w0y) {
		W0Y = w0y;
	}
	public Integer[] getCharbounding() {
		return charbounding;
	}
	public void setWX(int widthX) {
		this.WX = widthX;
	}
	public void setW(int[] newVector) {
		W = newVector;
	}
	public void setCharName(String charName) {
		CharName = charName;
	}
	public int getValueOfCharMetrics(){
		return ValueOfCharMetrics;
	}
	public void setW0(int[] w0) {
		W0 = w0;
	}
	public int[] getW1() {
		return W1;
	}
	public int getW0Y() {
		return W0Y;
	}
	public void setCharIndex(int charIndex) {
		CharIndex = charIndex;
	}
	public void setCharbounding(Integer[] charbounding) {
		this.charbounding = charbounding;
	}
	public void setW0X(int w0x) {
		W0X = w0x;
	}
	public void setVV(int[] vV) {
		VV = vV;
	}
	public int getWX() {
		return WX;
	}
	public void setW1X(int w1x) {
		W1X = w1x;
	}
}
