package standin;

import com.bravivex.portfolioprecision2.LotSelection;
import com.bravivex.portfolioprecision2.TaxTransactionLot;
import com.bravivex.portfolioprecision2.WashRulePolicy;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Variable;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' TaxInfo: a portfolio's tax settings and the one formula of
 * what a sale realises, which evaluate, optimize, assignTaxLots and the optimized figures read.
 * A sale takes its money from the asset's holding lots in the lot selection's order (FIFO, LIFO
 * by date; HIFO by price; OptimalLot by liability per money, lowest first); beyond them, and in
 * cash or non-taxable assets, it is untaxed. Selling s money of a lot bought at p, the asset at
 * P, realises the gain s (P − p) / P, short-term when the lot was held fewer than the short-term
 * days at the tax date. Figures run {liability, LTG, LTL, STG, STL}, losses counted positive.
 */
public class TaxInfoImpl {
    static final int LIABILITY = 0, LTG = 1, LTL = 2, STG = 3, STL = 4;

    private final PortfolioImpl portfolio_;
    private Calendar date_ = Calendar.getInstance();
    private double shortTermRate_;
    private double longTermRate_;
    private int shortTermDays_ = 365;
    private int washDays_ = 30;
    /** The figures carried in; their liability is worked out when read. */
    private final double[] initial_ = new double[5];
    private LotSelection selection_ = LotSelection.FIFOLot;
    /** DisallowWashes, or null for no wash rule. */
    private WashRulePolicy washPolicy_;
    Set<AssetImpl> nonTaxable_ = new HashSet<>();
    /** The model whose sale variables sales_ holds. */
    private ExpressionsBasedModel model_;
    private final Map<AssetImpl, Variable[]> sales_ = new HashMap<>();

    TaxInfoImpl(PortfolioImpl portfolio) {
        portfolio_ = portfolio;
    }

    /** constant + Σ weight(lot) × money sold from the lot, over the taxed assets' lots. */
    record Sales(TaxInfoImpl tax, double constant, ToDoubleFunction<TaxHoldingLotImpl> weight) implements Form.Extra {
        @Override
        public double value(ToDoubleFunction<AssetImpl> h) {
            double sum = constant;
            for (AssetImpl asset : tax.taxed()) {
                List<TaxHoldingLotImpl> lots = tax.lots(asset);
                double[] s = sales(asset, lots, h.applyAsDouble(asset));
                for (int k = 0; k < s.length; k++)
                    sum += weight.applyAsDouble(lots.get(k)) * s[k];
            }
            return sum;
        }

        @Override
        public double model(Optimizer o, Expression e, double w, boolean objective) {
            for (AssetImpl asset : tax.taxed()) {
                List<TaxHoldingLotImpl> lots = tax.lots(asset);
                Variable[] s = tax.variables(o, asset, lots);
                for (int k = 0; k < lots.size(); k++)
                    e.add(s[k], w * weight.applyAsDouble(lots.get(k)));
            }
            return w * constant / o.scale();
        }
    }

    /** @return the form Σ cᵢ × figureᵢ */
    Form form(double[] c) {
        return form(dot(c, carried()), lot -> dot(c, perMoney(lot)));
    }

    /** @return the form constant + Σ weight(lot) × money sold from the lot */
    Form form(double constant, ToDoubleFunction<TaxHoldingLotImpl> weight) {
        Form f = new Form();
        f.extras_.add(new Form.Special(new Sales(this, constant, weight), 1));
        return f;
    }

    private static double dot(double[] c, double[] f) {
        double sum = 0;
        for (int i = 0; i < c.length; i++)
            sum += c[i] * f[i];
        return sum;
    }

    /** @return the figures at holdings h: those carried in plus those that the sales realise */
    private double[] figures(ToDoubleFunction<AssetImpl> h) {
        double[] f = carried();
        for (int i = 0; i < f.length; i++) {
            int figure = i;
            f[i] = new Sales(this, f[i], lot -> perMoney(lot)[figure]).value(h);
        }
        return f;
    }

    private double[] carried() {
        return withLiability(initial_.clone());
    }

    /** The figures per money sold from a lot: its gain (P − p) / P in its term. */
    double[] perMoney(TaxHoldingLotImpl lot) {
        double gain = 1 - lot.price_ / lot.asset_.getPrice();
        int term = held(lot) < shortTermDays_ ? STG : LTG;
        double[] f = new double[5];
        f[gain > 0 ? term : term + 1] = Math.abs(gain);
        return withLiability(f);
    }

    /**
     * Sets the liability: rS (STG − STL) + rL (LTG − LTL), gains and losses netted within their
     * term, a net loss saving tax at its own term's rate (so the liability may be negative).
     */
    private double[] withLiability(double[] f) {
        f[LIABILITY] = shortTermRate_ * (f[STG] - f[STL]) + longTermRate_ * (f[LTG] - f[LTL]);
        return f;
    }

    /** @return the days from the lot's date to the tax date */
    long held(TaxHoldingLotImpl lot) {
        return ChronoUnit.DAYS.between(day(lot.date_), day(date_));
    }

    private static LocalDate day(Calendar c) {
        return LocalDate.ofInstant(c.toInstant(), c.getTimeZone().toZoneId());
    }

    /** @return the assets with holding lots, but the cash and non-taxable ones */
    private List<AssetImpl> taxed() {
        List<AssetImpl> taxed = new ArrayList<>();
        for (AssetImpl asset : portfolio_.assets_.values())
            if (!asset.holdingLots_.isEmpty() && taxable(asset))
                taxed.add(asset);
        return taxed;
    }

    private boolean taxable(AssetImpl asset) {
        return !nonTaxable_.contains(asset) && !portfolio_.cashAssets_.contains(asset.symbol_);
    }

    /** @return the asset's holding lots in the order that sells take from them */
    List<TaxHoldingLotImpl> lots(AssetImpl asset) {
        Comparator<TaxHoldingLotImpl> order = selection_ == LotSelection.OptimalLot
                ? Comparator.comparingDouble(lot -> perMoney(lot)[LIABILITY])
                : selection_ == LotSelection.HIFOLot ? Comparator.comparingDouble(lot -> -lot.price_)
                : Comparator.comparing((TaxHoldingLotImpl lot) -> lot.date_);
        List<TaxHoldingLotImpl> lots = new ArrayList<>(asset.holdingLots_);
        lots.sort(selection_ == LotSelection.LIFOLot ? order.reversed() : order);
        return lots;
    }

    /** @return the money sold from each lot when the holding goes to h: lot by lot, in order */
    static double[] sales(AssetImpl asset, List<TaxHoldingLotImpl> lots, double h) {
        double left = Math.max(asset.getInitialHoldings() - h, 0);
        double[] s = new double[lots.size()];
        for (int k = 0; k < s.length; k++) {
            s[k] = Math.min(left, lots.get(k).initialShares_ * asset.getPrice());
            left -= s[k];
        }
        return s;
    }

    /** Sets each lot's optimized shares: its initial ones less those that the sale takes. */
    void assign() {
        for (AssetImpl asset : portfolio_.assets_.values()) {
            List<TaxHoldingLotImpl> lots = lots(asset);
            double[] s = sales(asset, lots, asset.optimized());
            for (int k = 0; k < s.length; k++)
                lots.get(k).optimizedShares_ = lots.get(k).initialShares_ - s[k] / asset.getPrice();
        }
    }

    /**
     * A taxed asset's sale variables in optimize's model, made once a model: one a lot, in [0, its
     * value], and one for the sale beyond the lots, summing to the sell part. A binary keeps that
     * exact (no buy and sell at once); a binary a lot fills it before the next, as sales() does.
     * Under OptimalLot the model picks the lots, filling all before it sells beyond them: the
     * least-tax ones of sales() when the tax terms weigh liability, others where other terms pull.
     */
    private Variable[] variables(Optimizer o, AssetImpl asset, List<TaxHoldingLotImpl> lots) {
        if (model_ != o.model()) {
            model_ = o.model();
            sales_.clear();
        }
        return sales_.computeIfAbsent(asset, a -> {
            ExpressionsBasedModel m = o.model();
            int n = lots.size();
            double big = 2 * Optimizer.BOX;
            Variable[] trade = o.parts(a, -a.getInitialHoldings());
            Variable selling = m.addVariable().binary();
            m.addExpression().set(trade[1], 1).set(selling, -big).upper(0);
            m.addExpression().set(trade[0], 1).set(selling, big).upper(big);
            Expression sum = m.addExpression().set(trade[1], -1).level(0);
            double[] caps = new double[n + 1];
            Variable[] s = new Variable[n + 1];
            for (int k = 0; k <= n; k++) {
                caps[k] = k < n ? lots.get(k).initialShares_ * a.getPrice() / o.scale() : big;
                s[k] = m.addVariable().lower(0).upper(caps[k]);
                sum.set(s[k], 1);
            }
            boolean optimal = selection_ == LotSelection.OptimalLot;
            Variable full = null;
            for (int k = 0; k < n; k++) {
                if (full == null || !optimal) {
                    full = m.addVariable().binary();
                    int next = optimal ? n : k + 1;
                    m.addExpression().set(s[next], 1).set(full, -caps[next]).upper(0);
                }
                m.addExpression().set(s[k], 1).set(full, -caps[k]).lower(0);
            }
            return s;
        });
    }

    /** Under DisallowWashes, a taxable asset with a wash lot is not bought: h ≤ h0. */
    void model(Optimizer o) {
        for (AssetImpl asset : portfolio_.assets_.values())
            if (washBound(asset) && !o.skips(asset))
                o.holding(asset).upper(asset.getInitialHoldings() / o.scale());
    }

    /** @return whether the asset is taxable and has a wash lot, so that optimize bounds it */
    boolean washBound(AssetImpl asset) {
        return taxable(asset) && asset.transactionLots_.stream().anyMatch(this::wash);
    }

    /** A loss sale (below the lot's price) within the wash days of the tax date, under DisallowWashes. */
    private boolean wash(TaxTransactionLotImpl lot) {
        return washPolicy_ == WashRulePolicy.DisallowWashes && lot.transactionPrice_ < lot.price_
                && Math.abs(ChronoUnit.DAYS.between(day(lot.transactionDate_), day(date_))) <= washDays_;
    }

    public boolean isWashLot(TaxTransactionLot lot) throws ReflectiveOperationException {
        return wash(Natives.peerOf(lot));
    }

    public double getInitialTaxLiability() {
        return carried()[LIABILITY];
    }

    public double getOptimizedTaxLiability() {
        return figures(AssetImpl::optimized)[LIABILITY];
    }

    public double getOptimizedLongTermGain() {
        return figures(AssetImpl::optimized)[LTG];
    }

    public double getOptimizedLongTermLoss() {
        return figures(AssetImpl::optimized)[LTL];
    }

    public double getOptimizedShortTermGain() {
        return figures(AssetImpl::optimized)[STG];
    }

    public double getOptimizedShortTermLoss() {
        return figures(AssetImpl::optimized)[STL];
    }

    public double getInitialLongTermGain() {
        return initial_[LTG];
    }

    public void setInitialLongTermGain(double gain) {
        initial_[LTG] = gain;
    }

    public double getInitialLongTermLoss() {
        return initial_[LTL];
    }

    public void setInitialLongTermLoss(double loss) {
        initial_[LTL] = loss;
    }

    public double getInitialShortTermGain() {
        return initial_[STG];
    }

    public void setInitialShortTermGain(double gain) {
        initial_[STG] = gain;
    }

    public double getInitialShortTermLoss() {
        return initial_[STL];
    }

    public void setInitialShortTermLoss(double loss) {
        initial_[STL] = loss;
    }

    public double getShortTermRate() {
        return shortTermRate_;
    }

    public void setShortTermRate(double rate) {
        shortTermRate_ = rate;
    }

    public double getLongTermRate() {
        return longTermRate_;
    }

    public void setLongTermRate(double rate) {
        longTermRate_ = rate;
    }

    public int getShortTermDays() {
        return shortTermDays_;
    }

    public void setShortTermDays(int days) {
        shortTermDays_ = days;
    }

    public int getWashDays() {
        return washDays_;
    }

    public void setWashDays(int days) {
        washDays_ = days;
    }

    public Calendar getDate() {
        return (Calendar) date_.clone();
    }

    public void setDate(Calendar date) {
        date_ = (Calendar) date.clone();
    }

    public LotSelection getLotSelection() {
        return selection_;
    }

    public void setLotSelection(LotSelection selection) {
        selection_ = selection;
    }

    public WashRulePolicy getWashRulePolicy() {
        return washPolicy_;
    }

    public void setWashRulePolicy(WashRulePolicy policy) {
        washPolicy_ = policy;
    }
}
