package com.brinemex.xtremefontengine;

/** a dictionary operator: one byte, or the escape byte 12 and a second byte */
class OperatorKey {

	int b0;
	int b1;

	public OperatorKey(int b0) {
	this(b0, -1);
	}

	public OperatorKey(int b0, int b1) {
	this.b0 = b0;
	this.b1 = b1;
	}

	public int hashCode() {
	return b0 << 8 ^ b1;
	}

	public boolean equals(Object object) {
	if (!(object instanceof OperatorKey))
		return false;
	OperatorKey key = (OperatorKey) object;
	return key.b0 == b0 && key.b1 == b1;
	}

}
