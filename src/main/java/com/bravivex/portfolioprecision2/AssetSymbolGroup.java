/*
 * Maps asset symbols to double weights in a native object behind handle_, with helpers such as
 * addTo, multiply and scaleTo and a native iterator over read-only entries. Constructors pick
 * which native init runs: empty, copied from another symbol group, or built from an AssetGroup.
 * Finalization calls release, and each Iterator can hold a reference to its group.
 */
package com.bravivex.portfolioprecision2;

public class AssetSymbolGroup implements java.lang.Iterable<AssetSymbolGroup.Entry> {
	
	public static int getNumUnreleased() {
		return numUnreleased_;
	}
	
	public static class Entry implements java.util.Map.Entry<AssetSymbol, Double> {
		public final AssetSymbol symbol;
		public final double weight;
		public Entry(AssetSymbol a, double w) {
			symbol = a;
			weight = w;
		}
		public AssetSymbol getKey() {
			return symbol;
		}
		public Double getValue() {
			return weight;
		}
		public Double setValue(Double val) {
			// Entries cannot be modified; weights are changed through put or addTo on the group
			// instead.
			throw new UnsupportedOperationException();
		}
	}
	
	public static class Iterator implements java.util.Iterator<AssetSymbolGroup.Entry> {
		private long handle_ = 0;
		private AssetSymbolGroup ag_ = null; // just so we don't release too soon
		public native boolean hasNext();
		public native AssetSymbolGroup.Entry next();
		public void remove() {
			throw new UnsupportedOperationException();
		}
		protected native void finalize();
	}
		
	public native void addTo(AssetSymbol a, double value);
	
	public native void addTo(AssetSymbolGroup other, double scalingFactor);
	
	public native boolean contains(AssetSymbol a);
	
	public native double get(AssetSymbol a);
	
	public native double get(String assetID);
	
	public native void multiply(double factor);
	
	public native double put(AssetSymbol a, double value);
	
	public native boolean remove(AssetSymbol symbol);
	
	public native boolean removeAll(AssetSymbolGroup asg);
	
	public native void scaleTo(double total);
	
	public native int size();
	
	public native void clear();
	
	public native Iterator iterator();

	public AssetSymbolGroup() {
		init();
	}
	
	/**
	 * The three constructors differ only in which native init overload they call, and Java picks
	 * the overload at compile time from the argument's static type.
	 */
	public AssetSymbolGroup(AssetGroup ag) {
		init(ag);
	}
	
	public AssetSymbolGroup(AssetSymbolGroup asg) {
		init(asg);
	}
	
	public native void release();
		
	/**
	 * Releases the native map when the group is garbage collected, so an iterator that still needs
	 * it relies on its reference back to this group.
	 */
	protected void finalize() {
		release();
	}

	private native void init();
	
	private native void init(AssetGroup ag);
	
	private native void init(AssetSymbolGroup asg);
	
	private long handle_;
	
	private static int numUnreleased_ = 0;

}
// AssetSymbolGroup.java -EOF-
