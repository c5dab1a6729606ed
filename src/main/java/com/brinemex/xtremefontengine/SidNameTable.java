package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

class SidNameTable {
	
	private List<SIDEntry> entries = new ArrayList<SIDEntry>();
	
	public void add(int sid, String name) {
		entries.add(new SIDEntry(sid, name));
	}
	
	/**
	 * @return the name for the given SID, or null if there is none
	 */
	public String getName(int sid) {
		for(SIDEntry ent : entries) {
			if(ent.sid == sid)
				return ent.name;
		}
		return null;
	}
	
	public List<SIDEntry> getSIDNamePairs() {
		return entries;
	}
	
	public int getSID(String name) {
		for(SIDEntry ent : entries) {
			if(ent.name.equals(name))
				return ent.sid;
		}
		return -1;
	}
}
