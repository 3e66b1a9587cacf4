/*
 * Offers three fixed instances and no public constructor, so values can be compared by identity.
 */
package com.bravivex.portfolioprecision2;

/** The market impact model type */
public class MarketImpactType {
    private MarketImpactType() {}
    public static final MarketImpactType Quadratic = new MarketImpactType();
    public static final MarketImpactType ThreeHalvesPower = new MarketImpactType();
    public static final MarketImpactType FiveThirdsPower = new MarketImpactType();
}
