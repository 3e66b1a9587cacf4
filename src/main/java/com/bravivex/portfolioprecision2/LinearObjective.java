package com.bravivex.portfolioprecision2;

/**
 * LinearObjective class - utility function that represents a linear combination of holdings, buy/sell trades or buy/sell
 * forward lots.
 * 
 */
public class LinearObjective extends Objective implements ComputableObjective {

    /**
     * Constructor - all sides are used (i.e., long, short, buy, sell) in the objective term.
     *
     * @param port the portfolio
     * @param as the asset set
     * @param weight the weight on this objective term
     */
    public LinearObjective(Portfolio port, AssetSet as, double weight) {
        // The default VariableType is Holding, so this constructor never builds a transaction
        // objective.
        init(port, as, Side.All, VariableType.Holding, weight);
    }

    /**
     * Constructor - all sides are used (i.e., long, short, buy, sell) in the objective term. The weight is
     * set to 1.0 by default
     *
     * @param port the portfolio
     * @param as the asset set
     */
    public LinearObjective(Portfolio port, AssetSet as) {
        // The weight defaults to 1.0, the same as the three-argument form with weight 1.0.
        init(port, as, Side.All, VariableType.Holding, 1.0);
    }

    /**
     * Constructor - all sides are used (i.e., long, short, buy, sell) in the objective term
     *
     * @param port the portfolio
     * @param ag the asset group
     * @param weight the weight on this objective term
     */
    public LinearObjective(Portfolio port, AssetGroup ag, double weight) {
        // Same defaults as the AssetSet forms, with the terms taken from an asset group.
        init(port, ag, Side.All, VariableType.Holding, weight);
    }

    /**
     * Constructor
     *
     * @param port the portfolio
     * @param ag the asset group
     */
    public LinearObjective(Portfolio port, AssetGroup ag) {
        init(port, ag, Side.All, VariableType.Holding, 1.0);
    }

    /**
     * Constructor
     *
     * @param port the portfolio
     * @param as the asset set
     * @param side the side (Long, Short, All, Buy, Sell)
     * @param weight the weight on this objective term
     */
    public LinearObjective(Portfolio port, AssetSet as, Side side, double weight) {
        // side may be Buy or Sell, but the type stays Holding; the five-argument form is needed
        // for transactions.
        init(port, as, side, VariableType.Holding, weight);
    }

    /**
     * Constructor
     *
     * @param port the portfolio
     * @param as the asset set
     * @param side the side (Long, Short, All, Buy, Sell)
     */
    public LinearObjective(Portfolio port, AssetSet as, Side side) {
        init(port, as, side, VariableType.Holding, 1.0);
    }

    /**
     * Constructor
     * 
     * @param port the portfolio
     * @param as the asset set
     * @param side the side (Long, Short, All, Buy, Sell)
     * @param type the variable type (Holding, Transaction, ActiveHolding, or ForwardLots)
     */
    public LinearObjective(Portfolio port, AssetSet as, Side side, VariableType type) {
        // The weight defaults to 1.0.
        init(port, as, side, type, 1.0);
    }

    /**
     * Constructor
     * 
     * @param port the portfolio
     * @param as the asset set
     * @param side the side (Long, Short, All, Buy, Sell)
     * @param type the variable type (Holding, Transaction, ActiveHolding, or ForwardLots)
     * @param weight the weight on this objective term
     */
    public LinearObjective(Portfolio port, AssetSet as, Side side, VariableType type, double weight) {
        // Every AssetSet constructor ends in this init with defaults filled in.
        init(port, as, side, type, weight);
    }

    /**
     * Constructor
     * 
     * @param port the portfolio
     * @param ag the asset group
     * @param side the side (Long, Short, All, Buy, Sell)
     * @param weight the weight on this objective term
     */
    public LinearObjective(Portfolio port, AssetGroup ag, Side side, double weight) {
        init(port, ag, side, VariableType.Holding, weight);
    }

    /**
     * Constructor
     *
     * @param port the portfolio
     * @param ag the asset group
     * @param side the side (Long, Short, All, Buy, Sell)
     */
    public LinearObjective(Portfolio port, AssetGroup ag, Side side) {
        init(port, ag, side, VariableType.Holding, 1.0);
    }

    /**
     * Constructor
     * 
     * @param port the portfolio
     * @param ag the asset group
     * @param side the side (Long, Short, All, Buy, Sell)
     * @param type the variable type (Holding, Transaction, ActiveHolding, or ForwardLots)
     * @param weight the weight on this objective term
     */
    public LinearObjective(Portfolio port, AssetGroup ag, Side side, VariableType type, double weight) {
        // Every AssetGroup constructor ends in this init with defaults filled in.
        init(port, ag, side, type, weight);
    }

    /**
     * Constructor
     * 
     * @param port the portfolio
     * @param ag the asset group
     * @param side the side (Long, Short, All, Buy, Sell)
     * @param type the variable type (Holding, Transaction, ActiveHolding, or ForwardLots)
     */
    public LinearObjective(Portfolio port, AssetGroup ag, Side side, VariableType type) {
        init(port, ag, side, type, 1.0);
    }

    /**
     * Leaves the native state unset; for subclasses or native code only.
     */
    protected LinearObjective() {
    }

    /**
     * Evaluate the objective term.
     * 
     * @param holding the holdings that may be used in evaluation of the objective term.
     * @return the contribution to the objective corresponding to this term.
     */
    public native double evaluate(AssetGroup holding);

    /**
     * Get the asset set used in the LinearObjective.
     */
    public native AssetGroup getAssets();

    /**
     * Get the Side (Long, Short, All, Buy, Sell)
     */
    public native Side getSide();

    /**
     * Get the variable type (Holding, Transaction, ActiveHolding, or ForwardLots)
     */
    public native VariableType getType();

    // the JNI methods for the initializing the object
    private native void init(Portfolio port, AssetGroup ag, Side side, VariableType type, double weight);

    // the JNI methods for the initializing the object
    private native void init(Portfolio port, AssetSet as, Side side, VariableType type, double weight);

}
