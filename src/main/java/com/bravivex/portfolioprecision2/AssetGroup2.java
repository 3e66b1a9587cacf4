/*
 * Holds two weights per asset in a native object behind handle_, exposed through per-asset
 * getters, put and a native iterator yielding immutable three-field entries. Unlike AssetGroup it
 * defines no equals, hashCode or unreleased counter, and its Entry is not a Map.Entry. Garbage
 * collection triggers release through finalize.
 */
package com.bravivex.portfolioprecision2;

public class AssetGroup2 implements java.lang.Iterable<AssetGroup2.Entry> {
	
	public static class Entry {
	
		public final Asset asset;
		public final double weight1;
		public final double weight2;

		public Entry(Asset a, double w1, double w2) {
			asset = a;
			weight1 = w1;
			weight2 = w2;
		}
		
	}
	
	public static class Iterator implements java.util.Iterator<Entry> {
		private long handle_ = 0;
		private AssetGroup2 ag_ = null; // just so we don't release too soon
		public native boolean hasNext();
		public native Entry next();
		public void remove() {
			throw new UnsupportedOperationException();
		}
		protected native void finalize();
	}
	
	public final native double getWeight1(Asset a);
	
	public final native double getWeight2(Asset a);
	
	public native void put(Asset a, double weight1, double weight2);
	
	public native int size();
	
	public native Iterator iterator();

	public AssetGroup2() {
		init();
	}
	
	public native void release();
		
	protected void finalize() {
		release();
	}
	
	private native void init();
	
	private long handle_;

}
