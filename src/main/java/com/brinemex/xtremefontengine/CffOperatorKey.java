package com.brinemex.xtremefontengine;

/** an operator key read from a CFF dictionary */
class CffOperatorKey extends OperatorKey {

	public CffOperatorKey(int b0) {
	super(b0);
	}

	public CffOperatorKey(int b0, int b1) {
	super(b0, b1);
	}

}
