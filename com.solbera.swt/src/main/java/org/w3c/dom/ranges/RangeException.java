/*
 * Unchecked exception that carries a public numeric code, one of two defined constants, beside its
 * message.
 */
package org.w3c.dom.ranges;

public class RangeException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public short code;
	public static final short BAD_BOUNDARYPOINTS_ERR = (short) 1;
	public static final short INVALID_NODE_TYPE_ERR = (short) 2;

	public RangeException(short code, String msg) {
		super(msg);
		this.code = code;
	}

}
