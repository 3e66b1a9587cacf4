package com.bravivex.portfolioprecision2;

/**
 * Java wrapper over a native set of assets, reached through handle_.
 */
public class AssetSet implements java.lang.Iterable<Asset> {
	
	public static int getNumUnreleased() {
		return numUnreleased_;
	}
	
	public static class Iterator implements java.util.Iterator<Asset> {
		private long handle_ = 0;
		/**
		 * Holds the set so its finalizer cannot run while this iterator still reads it.
		 */
		private AssetSet as_ = null; // just so it's not released before the iterator
		public native boolean hasNext();
		public native Asset next();
		public void remove() { throw new UnsupportedOperationException(); }
		protected native void finalize();
	}
	
	public native boolean add(Asset a);
	
	public native Object clone();
	
	public native boolean contains(Asset a);
	
	public native void removeAll(AssetSet as);
	
	public native void restrictTo(AssetSet other);
	
	public native void restrictTo(AssetSymbolSet other);
		
	public native int size();

	public native Iterator iterator();

	public AssetSet() {
		init();
	}

	/**
	 * Constructs an AssetSet from a given AssetGroup.
	 * @param ag the AssetGroup
	 */
	public AssetSet(AssetGroup ag) {
		// The one-argument form keeps zero-weight assets; use the two-argument form to drop them.
		init(ag, true);
	}

	/**
	 * Constructs an AssetSet from a given AssetGroup.
	 * @param ag the AssetGroup
	 * @param keepZeros whether or not assets with zero weight are kept in the set
	 */
	public AssetSet(AssetGroup ag, boolean keepZeros) {
		init(ag, keepZeros);
	}

	public AssetSet(Portfolio port, AssetSymbolSet ass) {
		init(port, ass);
	}
		
	public native void release();
		
	/**
	 * Public here, unlike the protected finalizers of the group classes, so callers can invoke it
	 * directly.
	 */
	public void finalize() {
		release();
	}
	
	private native void init();

	private native void init(AssetGroup ag, boolean keepZeros);

	private native void init(Portfolio port, AssetSymbolSet ass);
	
	private long handle_;
	
	private static int numUnreleased_ = 0;

}
