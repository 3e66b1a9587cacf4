package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.TaxHoldingLot;
import com.bravivex.portfolioprecision2.TaxTransactionLot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stands in for the native libraries' Asset: a symbol's place in one portfolio, with its
 * holdings in money, its price, alpha, beta, lot size, trading-cost schedules and tax lots. Its
 * benchmark weight lives in the portfolio's primary benchmark.
 */
public class AssetImpl {
    PortfolioImpl portfolio_;
    AssetSymbolImpl symbol_;
    private double initialHoldings_;
    /** Set by optimize; until then the optimized holdings are the initial ones. */
    double optimizedHoldings_ = Double.NaN;
    private double price_ = 1;
    private int lotSize_ = 1;
    private double alpha_;
    private double beta_;
    private boolean heldShortAndTaxedAsLong_;
    /** The cost schedules: n breakpoints, in money of trade, part n + 1 slopes. */
    private double[] buyBrkpoints_ = {};
    private double[] buySlopes_ = { 0 };
    private double[] sellBrkpoints_ = {};
    private double[] sellSlopes_ = { 0 };
    private List<AssetImpl> dependencies_ = new ArrayList<>();
    final List<TaxHoldingLotImpl> holdingLots_ = new ArrayList<>();
    final List<TaxTransactionLotImpl> transactionLots_ = new ArrayList<>();

    /**
     * Adds the asset to the portfolio.
     *
     * @throws PortfolioException when the symbol is of another environment, or the portfolio
     *             already has an asset for it
     */
    public void init(Portfolio p, AssetSymbol asy, double initial, double benchweight, double alpha,
            double beta, boolean isHeldShortAndTaxedAsLong) throws Exception {
        portfolio_ = Natives.peerOf(p);
        symbol_ = Natives.peerOf(asy);
        if (symbol_.env_ != portfolio_.env_)
            throw new PortfolioException("asset symbol '" + symbol_.id_ + "' is of another environment than portfolio '" + portfolio_.name_ + "'");
        if (portfolio_.assets_.putIfAbsent(symbol_.id_, this) != null)
            throw new PortfolioException("portfolio '" + portfolio_.name_ + "' already has an asset '" + symbol_.id_ + "'");
        initialHoldings_ = initial;
        alpha_ = alpha;
        beta_ = beta;
        heldShortAndTaxedAsLong_ = isHeldShortAndTaxedAsLong;
        setBenchmarkWeight(benchweight);
    }

    /** Takes the asset, and its lots, out of its portfolio. */
    public void release() throws Throwable {
        portfolio_.assets_.remove(symbol_.id_, this);
        portfolio_.primary_.weights_.remove(this);
        for (Object lot : new ArrayList<Object>(holdingLots_))
            Natives.release(lot);
        for (Object lot : new ArrayList<Object>(transactionLots_))
            Natives.release(lot);
    }

    public String getID() {
        return symbol_.id_;
    }

    public AssetSymbol getAssetSymbol() throws ReflectiveOperationException {
        return Natives.wrap(AssetSymbol.class, symbol_);
    }

    public double getInitialHoldings() {
        return initialHoldings_;
    }

    public void setInitialHoldings(double holdings) {
        initialHoldings_ = holdings;
    }

    /** @return the holdings divided by the price */
    public double getInitialShares() {
        return initialHoldings_ / price_;
    }

    public void setInitialShares(double shares) {
        initialHoldings_ = shares * price_;
    }

    public double getOptimizedHoldings() {
        return optimized();
    }

    public double getOptimizedShares() {
        return optimized() / price_;
    }

    /** @return the optimized holdings, which are the initial ones until optimize sets them */
    double optimized() {
        return Double.isNaN(optimizedHoldings_) ? initialHoldings_ : optimizedHoldings_;
    }

    public double getPrice() {
        return price_;
    }

    /** @throws PortfolioException when the price is not positive, as shares divide by it */
    public void setPrice(double price) throws PortfolioException {
        if (!(price > 0))
            throw new PortfolioException("the price of asset '" + symbol_.id_ + "' must be positive, not " + price);
        price_ = price;
    }

    public int getLotSize() {
        return lotSize_;
    }

    public void setLotSize(int lotSize) {
        lotSize_ = lotSize;
    }

    public double getAlpha() {
        return alpha_;
    }

    public void setAlpha(double alpha) {
        alpha_ = alpha;
    }

    public double getBeta() {
        return beta_;
    }

    public void setBeta(double beta) {
        beta_ = beta;
    }

    public double getBenchmarkWeight() {
        return portfolio_.primary_.weights_.getOrDefault(this, 0.0);
    }

    /** Sets the asset's weight in the portfolio's primary benchmark; 0 takes it out. */
    public void setBenchmarkWeight(double weight) {
        if (weight == 0)
            portfolio_.primary_.weights_.remove(this);
        else
            portfolio_.primary_.weights_.put(this, weight);
    }

    public boolean isHeldShortAndTaxedAsLong() {
        return heldShortAndTaxedAsLong_;
    }

    public void setIsHeldShortAndTaxedAsLong(boolean isHeldShortAndTaxedAsLong) {
        heldShortAndTaxedAsLong_ = isHeldShortAndTaxedAsLong;
    }

    /** Keeps a copy of the assets that this asset depends on. */
    public void setAssetDependencies(AssetSet dependencies) throws ReflectiveOperationException {
        dependencies_ = new ArrayList<>(Natives.<AssetSetImpl>peerOf(dependencies).assets_);
    }

    /** A flat cost on both sides: one slope, no breakpoint. */
    public void setTCost(double cost) throws PortfolioException {
        setTCost(cost, cost);
    }

    /** Flat costs, one for buys and one for sells. */
    public void setTCost(double buyCost, double sellCost) throws PortfolioException {
        setTCost(new double[0], new double[] { buyCost }, new double[0], new double[] { sellCost });
    }

    /** One piecewise-linear schedule for both sides. */
    public void setTCost(double[] breakpoints, double[] slopes) throws PortfolioException {
        setTCost(breakpoints, slopes, breakpoints, slopes);
    }

    /**
     * Piecewise-linear schedules for buys and for sells: the slope i holds up to breakpoint i,
     * the last slope beyond the last breakpoint.
     *
     * @throws PortfolioException when a schedule has not one slope more than breakpoints
     */
    public void setTCost(double[] buyBrkpoints, double[] buySlopes, double[] sellBrkpoints,
            double[] sellSlopes) throws PortfolioException {
        if (buySlopes.length != buyBrkpoints.length + 1 || sellSlopes.length != sellBrkpoints.length + 1)
            throw new PortfolioException("a cost schedule of asset '" + symbol_.id_ + "' needs one slope more than breakpoints");
        buyBrkpoints_ = buyBrkpoints.clone();
        buySlopes_ = buySlopes.clone();
        sellBrkpoints_ = sellBrkpoints.clone();
        sellSlopes_ = sellSlopes.clone();
    }

    public double[] getBuyBrkpoints() {
        return buyBrkpoints_.clone();
    }

    public double[] getBuySlopes() {
        return buySlopes_.clone();
    }

    public double[] getSellBrkpoints() {
        return sellBrkpoints_.clone();
    }

    public double[] getSellSlopes() {
        return sellSlopes_.clone();
    }

    /** Adds a holding lot; without an id, the lot is named after the asset and its number. */
    public TaxHoldingLot addHoldingLot(String id, double shares, Calendar date, double price)
            throws ReflectiveOperationException {
        TaxHoldingLotImpl lot = new TaxHoldingLotImpl(this, lotID(id, "", holdingLots_), shares, date, price);
        holdingLots_.add(lot);
        return Natives.own(TaxHoldingLot.class, lot);
    }

    /** Adds a transaction lot; without an id, it is named after the asset, "T" and its number. */
    public TaxTransactionLot addTransactionLot(String id, double shares, Calendar date, double price,
            Calendar transactionDate, double transactionPrice) throws ReflectiveOperationException {
        TaxTransactionLotImpl lot = new TaxTransactionLotImpl(this, lotID(id, "T", transactionLots_),
                shares, date, price, transactionDate, transactionPrice);
        transactionLots_.add(lot);
        return Natives.own(TaxTransactionLot.class, lot);
    }

    public TaxHoldingLot[] getHoldingLots() throws ReflectiveOperationException {
        return Natives.wrapAll(TaxHoldingLot.class, holdingLots_);
    }

    public TaxTransactionLot[] getTransactionLots() throws ReflectiveOperationException {
        return Natives.wrapAll(TaxTransactionLot.class, transactionLots_);
    }

    private String lotID(String id, String kind, List<?> lots) {
        return id != null ? id : symbol_.id_ + "-" + kind + (lots.size() + 1);
    }
}
