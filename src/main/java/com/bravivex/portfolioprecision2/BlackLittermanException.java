/*
 * Checked exception declared by the Black-Litterman model, optionally carrying a message.
 */
package com.bravivex.portfolioprecision2;

public class BlackLittermanException extends Exception {

	public BlackLittermanException() {}
	
	public BlackLittermanException(String msg) {
		super(msg);
	}
	
	public static final long serialVersionUID = 1L;
}
