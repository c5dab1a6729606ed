package com.brinemex.pdfone;

/**
 * Activates PDF One with an authorization key and a product key.
 */
public final class PDFOne{

	private static boolean activated = Boolean.FALSE;

	private static String expectedAuthorizationKey = "";
	private static boolean demoMode = Boolean.TRUE;

	private PDFOne() {}

	/**
	 * Activates PDF One for Java with the specified authorization key and product key.
	 *
	 * @param authorizationKey Authorization key
	 * @param productKey Product key
	 */
	public static void activate(String authorizationKey, String productKey) {
		if(authorizationKey == null || productKey == null) {
			activated = false;
		}

		if(authorizationKey == "" || productKey == "") {
			activated = false;
		}

		try {
			activated = PDFOne$2.isValidKey(authorizationKey, productKey);
		} catch (Exception e) {
			activated = false;
		}

		if(activated) {
			demoMode = authorizationKey.equals(expectedAuthorizationKey);
		} else {
			demoMode = true;
		}
	}

	static boolean isActivated() {
		return activated;
	}
	static boolean isDemoMode() {
		return demoMode;
	}
}
