/*
 * Carries one asset and an interval of bounds as an infeasibility explanation, and hands itself to
 * the visitor's visitAssetBound so callers can branch on the explanation kind without casting.
 */
package com.bravivex.portfolioprecision2;

public class AssetBoundInfeasibility extends InfeasibilityExplanation {

	public AssetBoundInfeasibility(Asset asset, Interval bounds) {
		asset_ = asset;
		bounds_ = bounds;
	}

	/* (non-Javadoc)
	 * @see com.bravivex.portfolioprecision2.InfeasibilityExplanation#accept(com.bravivex.portfolioprecision2.InfeasibilityVisitor)
	 */
	@Override
	public void accept(InfeasibilityVisitor v) {
		v.visitAssetBound(this);
	}
	
	public Asset getAsset() {
		return asset_;
	}
	
	public Interval getInterval() {
		return bounds_;
	}

	private Asset asset_;
	private Interval bounds_;
	
}
