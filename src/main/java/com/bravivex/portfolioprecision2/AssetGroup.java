/*
 * Maps assets to double weights held in a native object identified by handle_, with reads, writes
 * and iteration done in native code. Java-side identity is the handle alone: equals and hashCode
 * both derive from handle_. Finalization releases the native object, and each Iterator can keep a
 * reference back to its group. Entries are immutable pairs, and both Entry.setValue and
 * Iterator.remove throw.
 */
package com.bravivex.portfolioprecision2;

import java.util.Map;

public class AssetGroup implements java.lang.Iterable<AssetGroup.Entry> {
	
	public static int getNumUnreleased() {
		return numUnreleased_;
	}
	
	public static class Entry implements Map.Entry<Asset, Double> {
	
		public final Asset asset;
		public final double weight;

		public Entry(Asset a, double w) {
			asset = a;
			weight = w;
		}

		public Asset getKey() {
			return asset;
		}

		public Double getValue() {
			return weight;
		}

		public Double setValue(Double val) {
			throw new UnsupportedOperationException();
		}
	}
	
	public static class Iterator implements java.util.Iterator<AssetGroup.Entry> {
		private long handle_ = 0;
		/**
		 * While non-null, this reference keeps the group reachable, so AssetGroup.finalize and its
		 * release cannot run while the iterator is still in use.
		 */
		private AssetGroup ag_ = null; // just so we don't release too soon
		public native boolean hasNext();
		public native AssetGroup.Entry next();
		public void remove() {
			throw new UnsupportedOperationException();
		}
		protected native void finalize();
	}
	
	@Deprecated
	public native int count(Asset asset);

	/**
	 * Two groups are equal only when they share the same native handle; groups with identical
	 * contents but separate handles are not equal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof AssetGroup)
			return handle_ == ((AssetGroup)obj).handle_;
		else
			return false;
	}
	
	public native boolean empty();
	
	public final native double get(Asset a);
	
	public final native double get(String assetID);
	
	public native void addTo(Asset a, double value);
	
	public native boolean contains(Asset a);
	
	public native double put(Asset a, double value);
	
	public native int size();
	
	public native void multiply(double factor);
	
	public int hashCode() {
		// Keeps only the low 32 bits of the handle, e.g. a handle of 0x100000005 hashes to 5;
		// equal handles still give equal hashes, matching equals.
		return (int)handle_;
	}
	
	public native Iterator iterator();

	public AssetGroup() {
		init();
	}
	
	public AssetGroup(Portfolio p, AssetSymbolGroup asg) {
		init(p, asg);
	}
	
	public AssetGroup(AssetSet as) {
		init2(as);
	}
	
	public native void release();
		
	protected void finalize() {
		// Runs release when the group is garbage collected; a subclass that overrides finalize
		// without calling super, as Benchmark does, skips this.
		release();
	}
	
	private native void init();
	
	private native void init(Portfolio p, AssetSymbolGroup asg);
	
	private native void init2(AssetSet as);

	/**
	 * Skips every native init and leaves handle_ at 0; Benchmark's protected constructor reaches
	 * this through super(0).
	 */
	protected AssetGroup(int reserved) {}
	
	protected long handle_;
	
	private static int numUnreleased_ = 0;

}
