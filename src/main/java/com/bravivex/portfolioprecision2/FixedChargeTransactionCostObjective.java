package com.bravivex.portfolioprecision2;

/** 
 This objective computes the total transaction costs over the specified asset
 group.  The purpose of this objective is to include the transaction
 costs as a modelled objective result in the output.
 */
public class FixedChargeTransactionCostObjective extends Objective implements ComputableObjective
{
    // Constructor
    //------------------------------------------------------------------------------
    /**
     * Creates a new objective with the transaction costs over the portfolio.
     * @param port The portfolio associated with this objective
     */
    public FixedChargeTransactionCostObjective(Portfolio port, AssetSet assets, double multiplier)
    {
        // The constructors without a Side argument cover both sides via Side.All, and those
        // without a multiplier use 1.0.
        init(port, assets, Side.All, multiplier);
    }

    public FixedChargeTransactionCostObjective(Portfolio port, AssetSet assets)
    {
        init(port, assets, Side.All, 1.0);
    }

    /**
     * AssetGroup overloads go to a separate native init from the AssetSet ones; both accept the
     * same side and multiplier.
     */
    public FixedChargeTransactionCostObjective(Portfolio port, AssetGroup assets, double multiplier)
    {
        init(port, assets, Side.All, multiplier);
    }

    public FixedChargeTransactionCostObjective(Portfolio port, AssetGroup assets)
    {
        init(port, assets, Side.All, 1.0);
    }

    public FixedChargeTransactionCostObjective(Portfolio port, AssetSet assets, Side side, double multiplier)
    {
        init(port, assets, side, multiplier);
    }

    public FixedChargeTransactionCostObjective(Portfolio port, AssetSet assets, Side side)
    {
        init(port, assets, side, 1.0);
    }

    public FixedChargeTransactionCostObjective(Portfolio port, AssetGroup assets, Side side, double multiplier)
    {
        init(port, assets, side, multiplier);
    }

    public FixedChargeTransactionCostObjective(Portfolio port, AssetGroup assets, Side side)
    {
        init(port, assets, side, 1.0);
    }

    /** Package private constructor used internally. Do not use. */
    protected FixedChargeTransactionCostObjective()  {}
    //------------------------------------------------------------------------------

    public native double evaluate(AssetGroup assets);
    public native AssetGroup getAssets();
    public native Side getSide();

    //------------------------------------------------------------------------------

    private native void init(Portfolio port, AssetSet assets, Side side, double multiplier);
    private native void init(Portfolio port, AssetGroup assets, Side side, double multiplier);
}
