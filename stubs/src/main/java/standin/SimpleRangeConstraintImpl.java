package standin;

import com.bravivex.portfolioprecision2.AssetGroup;
import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.Benchmark;
import com.bravivex.portfolioprecision2.FactorExposureEntry;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Side;
import com.bravivex.portfolioprecision2.Units;
import com.bravivex.portfolioprecision2.VariableType;

/**
 * Stands in for the native libraries' SimpleRangeConstraint: SimpleConstraint's left-hand side
 * held between minRhs and maxRhs, which is its rhs.
 */
public class SimpleRangeConstraintImpl extends SimpleConstraintImpl {
    private double minRhs_;

    public void init(Portfolio portfolio, AssetGroup assetGroup, FactorExposureEntry[] factorExposures,
            double minRhs, double maxRhs, Units units, VariableType type, Benchmark benchmark, Side side)
            throws Exception {
        init(portfolio, assetGroup, factorExposures, RelOp.Leq, maxRhs, units, type, benchmark, side, false);
        setMinRhs(units == Units.Relative ? minRhs * portfolio_.referenceSize_ : minRhs);
    }

    public void init(Portfolio portfolio, AssetSet assetSet, FactorExposureEntry[] factorExposures,
            double minRhs, double maxRhs, Units units, VariableType type, Benchmark benchmark, Side side)
            throws Exception {
        init(portfolio, assetSet, factorExposures, RelOp.Leq, maxRhs, units, type, benchmark, side, false);
        setMinRhs(units == Units.Relative ? minRhs * portfolio_.referenceSize_ : minRhs);
    }

    @Override
    double[] bounds() {
        return new double[] { minRhs_, rhs_ };
    }

    public double getMinRhs() {
        return minRhs_;
    }

    public double getMaxRhs() {
        return rhs_;
    }

    public void setMinRhs(double minRhs) {
        minRhs_ = minRhs;
    }

    public void setMaxRhs(double maxRhs) {
        rhs_ = maxRhs;
    }
}
