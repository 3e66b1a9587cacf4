/*
 * Holds a native set of asset symbols behind handle_, supporting add, bulk add from another set or
 * a symbol group, removal, cloning and native iteration. It can be built empty, from an
 * AssetSymbolGroup or from an AssetSet, each routed to its own native init.
 */
package com.bravivex.portfolioprecision2;

public class AssetSymbolSet implements java.lang.Iterable<AssetSymbol> {
	
	public static int getNumUnreleased() {
		return numUnreleased_;
	}
	
	public static class Iterator implements java.util.Iterator<AssetSymbol> {
		private long handle_ = 0;
		private AssetSymbolSet as_ = null; // just so we cannot be released before the iterator!
		public native boolean hasNext();
		public native AssetSymbol next();
		public void remove() { throw new UnsupportedOperationException(); }
		protected native void finalize();
	}
	
	public native boolean add(AssetSymbol a);
	
	public native void addAll(AssetSymbolSet set);
	
	public native void addAll(AssetSymbolGroup group);
	
	public native void clear();
	
	public native Object clone();
	
	public native boolean contains(AssetSymbol a);
	
	public native void removeAll(AssetSymbolSet as);
	
	public native int size();

	public native Iterator iterator();

	public AssetSymbolSet() {
		init();
	}
	
	public AssetSymbolSet(AssetSymbolGroup asg) {
		init(asg);
	}
	
	public AssetSymbolSet(AssetSet as) {
		init(as);
	}
		
	public native void release();
		
	/**
	 * Public here, unlike the protected finalize in AssetGroup; garbage collection calls it to
	 * release the native set.
	 */
	public void finalize() {
		release();
	}
	
	private native void init();

	private native void init(AssetSymbolGroup asg);
	
	private native void init(AssetSet as);
	
	private long handle_;
	
	private static int numUnreleased_ = 0;

}
