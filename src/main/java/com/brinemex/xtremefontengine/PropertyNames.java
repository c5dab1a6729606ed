package com.brinemex.xtremefontengine;

/** names of font properties, taken from the names of their getters */
class PropertyNames {

	private PropertyNames() {
	}

	// getFontName -> FontName, isFixedPitch -> FixedPitch
	public static String getString(String methodName) {
	if (methodName.startsWith("get") && methodName.length() > 3)
		return methodName.substring(3);
	if (methodName.startsWith("is") && methodName.length() > 2)
		return methodName.substring(2);
	return methodName;
	}
}
