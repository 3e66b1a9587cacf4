/*
 * Native-backed handle whose finalizer calls release when it is garbage-collected.
 */
package com.bravivex.portfolioprecision2;

public class SolutionMemento extends HandleObject {

	public native void release();
	
  	protected SolutionMemento() {}
  	
  	protected void finalize() { release(); }
}
