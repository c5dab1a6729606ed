package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class Encoding {

	private List<CharSidPair> encodingPairs;
	
	public Encoding() {
		encodingPairs=new ArrayList<CharSidPair>();
	}
	
	public int getSID(int code) {
		Iterator<CharSidPair> ir=encodingPairs.iterator();
		while(ir.hasNext()) {
			CharSidPair csPair=ir.next();
			if(csPair.code==code)
				return csPair.sid;
		}
		return -1;
	}
	
	public List<CharSidPair> getEncodingPairs() {
		return encodingPairs;
	}
	public void add(int code,int sid) {
		encodingPairs.add(new CharSidPair(code,sid));
	}
	public int getCode(int sid) {
		Iterator<CharSidPair> ir=encodingPairs.iterator();
		while(ir.hasNext()) {
			CharSidPair csPair=ir.next();
			if(csPair.sid==sid)
				return csPair.code;
		}
		return -1;
	}
}
