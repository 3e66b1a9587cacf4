package standin;

import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.BlackLittermanModel;
import com.bravivex.portfolioprecision2.DenseRiskModel;
import com.bravivex.portfolioprecision2.Environment.BoolParam;
import com.bravivex.portfolioprecision2.Environment.CardBranchSelectType;
import com.bravivex.portfolioprecision2.Environment.DoubleParam;
import com.bravivex.portfolioprecision2.Environment.IntParam;
import com.bravivex.portfolioprecision2.Environment.RiskApproximationType;
import com.bravivex.portfolioprecision2.FactorRiskModel;
import com.bravivex.portfolioprecision2.GSShortfallModel;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' Environment: the parameters, and the objects created in
 * the environment, which the peers of those objects add to its lists when they are created.
 */
public class EnvironmentImpl {
    /** Whether the library is set up: it is when it loads, and again after setUpAPI. */
    private static boolean up_ = true;
    /** Every environment created, for tearDownAPI. */
    private static final List<EnvironmentImpl> environments_ = new ArrayList<>();

    /**
     * The defaults, indexed by parameter code: mementos in use; branch and bound 600 s in all
     * and 300 s to a first feasible solution; a tree of at most 1e6 nodes; absolute and relative
     * MIP gaps 1e-6 and 1e-4; rhs tolerance 1e-7; zero tolerance 1e-10; scale factor 1; no risk
     * approximation; branching on the most fractional position.
     */
    private static final boolean[] BOOL_DEFAULTS = { true };
    private static final double[] DOUBLE_DEFAULTS = { 600, 300, 1e6, 1e-6, 1e-4, 1e-7, 1e-10, 1 };
    private static final int[] INT_DEFAULTS = { RiskApproximationType.NoRiskApprox,
            CardBranchSelectType.MostFractional };

    private final boolean[] bools_ = new boolean[BoolParam.BoolParamsEnd];
    private final double[] doubles_ = new double[DoubleParam.DoubleParamsEnd];
    private final int[] ints_ = new int[IntParam.IntParamsEnd];

    /** The asset symbols created here, by id. */
    final Map<String, AssetSymbolImpl> assetSymbols_ = new LinkedHashMap<>();
    final List<Object> portfolios_ = new ArrayList<>();
    final List<Object> factorRiskModels_ = new ArrayList<>();
    final List<Object> denseRiskModels_ = new ArrayList<>();
    final List<Object> gsShortfallModels_ = new ArrayList<>();
    final List<Object> blackLittermanModels_ = new ArrayList<>();

    /**
     * Sets the defaults.
     *
     * @throws PortfolioException after tearDownAPI, until setUpAPI
     */
    public void init() throws PortfolioException {
        synchronized (EnvironmentImpl.class) {
            if (!up_)
                throw new PortfolioException("the library was torn down: call Environment.setUpAPI() first");
            environments_.add(this);
        }
        resetParameters();
    }

    /**
     * Releases every object created here that is still live.
     *
     * @throws Throwable whatever a release throws
     */
    public void release() throws Throwable {
        List<Object> members = new ArrayList<>(assetSymbols_.values());
        for (List<Object> list : List.of(portfolios_, factorRiskModels_, denseRiskModels_,
                gsShortfallModels_, blackLittermanModels_))
            members.addAll(list);
        for (Object member : members)
            Natives.release(member);
        synchronized (EnvironmentImpl.class) {
            environments_.remove(this);
        }
    }

    /** @return the live asset symbols */
    public AssetSymbol[] getAssetSymbols() throws ReflectiveOperationException {
        return Natives.wrapAll(AssetSymbol.class, assetSymbols_.values());
    }

    /**
     * @param id the symbol's id
     * @return the live symbol with that id, or null
     */
    public AssetSymbol findAssetSymbol(String id) throws ReflectiveOperationException {
        return Natives.wrap(AssetSymbol.class, assetSymbols_.get(id));
    }

    /**
     * @param id a symbol's id
     * @return the symbol with that id
     * @throws PortfolioException when the environment has no symbol with that id
     */
    AssetSymbolImpl symbol(String id) throws PortfolioException {
        AssetSymbolImpl symbol = assetSymbols_.get(id);
        if (symbol == null)
            throw new PortfolioException("unknown asset id '" + id + "'");
        return symbol;
    }

    /** @return the live Black-Litterman models */
    public BlackLittermanModel[] getBlackLittermanModels() throws ReflectiveOperationException {
        return Natives.wrapAll(BlackLittermanModel.class, blackLittermanModels_);
    }

    /** @return the live dense risk models */
    public DenseRiskModel[] getDenseRiskModels() throws ReflectiveOperationException {
        return Natives.wrapAll(DenseRiskModel.class, denseRiskModels_);
    }

    /** @return the live factor risk models */
    public FactorRiskModel[] getFactorRiskModels() throws ReflectiveOperationException {
        return Natives.wrapAll(FactorRiskModel.class, factorRiskModels_);
    }

    /** @return the live shortfall models */
    public GSShortfallModel[] getGSShortfallModels() throws ReflectiveOperationException {
        return Natives.wrapAll(GSShortfallModel.class, gsShortfallModels_);
    }

    /** @return the live portfolios */
    public Portfolio[] getPortfolios() throws ReflectiveOperationException {
        return Natives.wrapAll(Portfolio.class, portfolios_);
    }

    /** @return the boolean parameter's value */
    public boolean getBooleanParameter(int parameter) throws PortfolioException {
        return bools_[code(parameter, bools_.length, "BoolParam")];
    }

    /** @return the double parameter's value */
    public double getDoubleParameter(int parameter) throws PortfolioException {
        return doubles_[code(parameter, doubles_.length, "DoubleParam")];
    }

    /** @return the integer parameter's value */
    public int getIntParameter(int parameter) throws PortfolioException {
        return ints_[code(parameter, ints_.length, "IntParam")];
    }

    /** Sets a boolean parameter. */
    public void setBooleanParameter(int parameter, boolean value) throws PortfolioException {
        bools_[code(parameter, bools_.length, "BoolParam")] = value;
    }

    /** Sets a double parameter. */
    public void setDoubleParameter(int parameter, double value) throws PortfolioException {
        doubles_[code(parameter, doubles_.length, "DoubleParam")] = value;
    }

    /** Sets an integer parameter. */
    public void setIntParameter(int parameter, int value) throws PortfolioException {
        ints_[code(parameter, ints_.length, "IntParam")] = value;
    }

    /** Puts every parameter back to its default. */
    public void resetParameters() {
        System.arraycopy(BOOL_DEFAULTS, 0, bools_, 0, bools_.length);
        System.arraycopy(DOUBLE_DEFAULTS, 0, doubles_, 0, doubles_.length);
        System.arraycopy(INT_DEFAULTS, 0, ints_, 0, ints_.length);
    }

    /** Sets the library up again after tearDownAPI. */
    public static synchronized void setUpAPI() {
        up_ = true;
    }

    /**
     * Releases every environment still live, and all that was created in them; no environment
     * can be created until setUpAPI.
     *
     * @throws Throwable whatever a release throws
     */
    public static void tearDownAPI() throws Throwable {
        List<EnvironmentImpl> live;
        synchronized (EnvironmentImpl.class) {
            up_ = false;
            live = new ArrayList<>(environments_);
        }
        for (EnvironmentImpl environment : live)
            Natives.release(environment);
    }

    /** The code itself when it is below the end marker; else PortfolioException. */
    private static int code(int parameter, int end, String kind) throws PortfolioException {
        if (parameter < 0 || parameter >= end)
            throw new PortfolioException("unknown " + kind + " code " + parameter);
        return parameter;
    }
}
