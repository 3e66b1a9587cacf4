package standin;

import java.util.Map;

/**
 * Stands in for the native libraries' SolutionMemento: a portfolio's optimized holdings, kept
 * for setSolution and as the start point of optimize.
 */
public class SolutionMementoImpl {
    Map<AssetImpl, Double> holdings_;
}
