/*
 * Lists file kinds with their string keys; getTypeFromString maps a key back to its constant.
 */
package com.calrilor.tool.services.files.values;

public enum FileType {
	
	FILE("file"),
	DIRECTORY("directory"),
	DRIVE("drive"),
	DRIVE_LIST("driveList"),
	UNKNOWN("unknown");
	
	private String key;

	private FileType(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	
	/**
	 * Matching is exact and case-sensitive; no match, including null, gives UNKNOWN.
	 */
	public static FileType getTypeFromString(String key) {
		for(FileType t:FileType.values()) {
			if(t.key.equals(key)) {
				return t;
			}
		}
		return FileType.UNKNOWN;
	}

	
}
