package com.bravivex.portfolioprecision2;

/**
 * IssuerAssetRestrictionConstraint class - class for restricting the number of assets/lots conditional on having
 * an issuer holding in a set of assets.
 * 
 */
public class IssuerAssetRestrictionConstraint extends Constraint {

    /** Default constructor */
    protected IssuerAssetRestrictionConstraint() {
    }

    /**
     * Constructor
     *
     * @param port the portfolio
     * @param assets the set of assets that will be counted towards the issuer holding
     * @param type (Transaction, Holding, ActiveHolding, or ForwardLots).
     */
    public IssuerAssetRestrictionConstraint(Portfolio port, AssetSet assets, VariableType type) {
        // type must be Transaction, Holding, ActiveHolding or ForwardLots; no Java-side check
        // enforces it.
        init(port, assets, type);
    }

    /**
     * Get the set of assets used in this constraint
     */
    public native AssetSet getIssuerAssets();

    /**
     * Get the variable type (Transaction, Holding, ActiveHolding, or ForwardLots).
     */
    public native VariableType getType();

    /**
     * Builds the native object that backs this constraint.
     */
    private native void init(Portfolio port, AssetSet assets, VariableType type);
}
