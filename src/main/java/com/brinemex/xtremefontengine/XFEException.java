package com.brinemex.xtremefontengine;

public class XFEException extends Exception {
	private static final long serialVersionUID = 1L;	
	
	public XFEException() {
		super();
	}
	
	public XFEException(String message) {
		super(message);
	}
}
