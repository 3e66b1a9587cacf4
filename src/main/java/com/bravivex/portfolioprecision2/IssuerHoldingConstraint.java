package com.bravivex.portfolioprecision2;

/**
 * IssuerHoldingConstraint class - specialized portfolio constraint on the total number of shares (or total
 * notional) of a given asset owned by a given issuer.   A special case is a constraint on the issuer ownership of a
 * single asset.
 * 
 */
public class IssuerHoldingConstraint extends Constraint implements LhsConstraint {
    /**
     * Leaves the native state unset; for subclasses or native code only.
     */
    protected IssuerHoldingConstraint() {
    }

    /**
     * Constructor.
     *
     * @param port the portfolio
     * @param s the asset set corresponding to the issuer holding term
     * @param issuers the set of issuers in the issuer holding term
     * @param issuerLimit the issuer limit
     * @param rhs the right hand side of the constraint
     * @param units the representation (count, proportion, or money)
     */
    public IssuerHoldingConstraint(Portfolio port, AssetSet s, AssetGroup[] issuers, double issuerLimit, double rhs,
            Units units) {
        // Each AssetGroup in issuers stands for one issuer; issuerLimit and rhs are checked in
        // native code.
        init(port, s, issuers, issuerLimit, rhs, units);
    }

    /**
     * Evaluate the left-hand-side of the constraint
     *
     * @param holding the holding
     */
    public native double evaluateLhs(AssetGroup holding);

    /**
     * Get the asset set over which the issuer holdings are computed
     */
    public native AssetSet getSingleIssueSet();

    /**
     * Get the collection of issuers
     */
    public native AssetGroup[] getIssuers();

    /**
     * Get the issuer limit
     */
    public native double getIssuerLimit();

    // native initialization method for the constructor
    private native void init(Portfolio port, AssetSet s, AssetGroup[] issuers, double issuerLimit, double rhs,
            Units units);
}
