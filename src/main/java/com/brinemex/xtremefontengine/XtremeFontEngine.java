package com.brinemex.xtremefontengine;

public final class XtremeFontEngine {	
	
	private static String label = new String();
		
	private static boolean detected = false;	
	private static boolean checked = false;
	
	static boolean enabled = true;
	
	static boolean isDetected() {
		return detected;
	}			
	
	// Disables the engine when any caller on the stack belongs to the decoded package prefix.
	static void checkCallerStack() {
		if ( isDetected() ) {
			return;
		}

		StackTraceElement[] ste = new Throwable().getStackTrace();
		for (int i = 0; i < ste.length; i++) {
			String classPackage = ste[i].getClassName();
			if (classPackage.startsWith(FontPropertyInfo.decodeString(
					label))) {
				detected = true;
				enabled = false;
			}
		}
	}	
	
	private XtremeFontEngine() {
	}
	
	static boolean isEnabled() {
		return enabled;
	}
}
