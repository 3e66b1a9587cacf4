package com.bravivex.portfolioprecision2;

/**
 * Analytics class is a wrapper for PortfolioPrecision analytics routines.
 *
 */
public class Analytics {
	static { LibraryLoader.loadLibraries(); }

	/**
	 * The class only groups static routines, so the private constructor prevents instances.
	 */
	private Analytics() {
	}
	
	/**
	 * Computes the active risk covariance between the (portfolio - benchmark) and active position
	 * of the object group_2 through x = (group_3*x1 + group_4*x2):
	 *
	 * host double computeActiveCovariance(host FactorRiskModel, host AssetGroup*4)
	 * host double computeActiveCovariance(host DenseRiskModel, host AssetGroup*4)
	 * 
	 * param riskModel a FactorRiskModel or DenseRiskModel
	 * param group1    an AssetGroup representing portfolio holdings
	 * param group2    an AssetGroup representing benchmark holdings
	 * param group3    an AssetGroup representing a factor group
	 * param group4    an AssetGroup representing a factor group
	 * return the active covariance estimate
	 */
	public static native double computeActiveCovariance(FactorRiskModel riskModel, AssetGroup group1,
			AssetGroup group2, AssetGroup group3, AssetGroup group4);
	/**
	 * This is the dense-model counterpart of the factor-model active covariance. The overload is
	 * chosen at compile time by the declared risk model type.
	 */
	public static native double computeActiveCovariance(DenseRiskModel riskModel, AssetGroup group1,
				AssetGroup group2, AssetGroup group3, AssetGroup group4);

	/**
	 * Computes the active factor coefficients between the (portfolio - benchmark) and
	 * the factors of the risk model:
	 *
	 * host double[] computeActiveFactorCoefficients(host FactorRiskModel, host AssetGroup*2)
	 * host double[] computeActiveFactorCoefficients(host FactorRiskModel, host AssetSymbolGroup*2)
	 * 
	 * param riskModel a FactorRiskModel
	 * param group1    an AssetGroup representing portfolio holdings
	 * param group2    an AssetGroup representing benchmark holdings
	 * return array of factor coefficients
	 */
	public static native double[] computeActiveFactorCoefficients(FactorRiskModel riskModel,
			AssetGroup group1, AssetGroup group2);
	/**
	 * The symbol-group form of active factor coefficients. The result is one value per risk model
	 * factor.
	 */
	public static native double[] computeActiveFactorCoefficients(FactorRiskModel riskModel,
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);

	/**
	 * Computes the active factor risk of the difference (group_1 - group_2):
	 *
	 * host double computeActiveFactorRisk(host FactorRiskModel, host AssetGroup*2)
	 * host double computeActiveFactorRisk(host FactorRiskModel, host AssetSymbolGroup*2)
	 *  
	 * @param riskModel
	 * @param group1	an AssetGroup representing portfolio holdings
	 * @param group2	an AssetGroup representing benchmark holdings
	 * @return the active factor risk estimate
	 */
	public static native double computeActiveFactorRisk(FactorRiskModel riskModel,
			AssetGroup group1, AssetGroup group2);
	/**
	 * The symbol-group form of active factor risk, taking the portfolio first and the benchmark
	 * second.
	 */
	public static native double computeActiveFactorRisk(FactorRiskModel riskModel,
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);

	/**
	 * Computes the active risk covariance between (w-b)(i) and (w-b)(j) where
	 * w, b are asset groups corresponding to the asset groups with holdings w, benchmark b,
	 * I and J are vector index vectors into w, b representing indices i and j:
	 *
	 * host double computeActiveRiskIndicesCovariance(host FactorRiskModel, host AssetGroup*2,
	 * host vector<unsigned>*2)
	 *
	 * @param riskModel
	 * @param w  an AssetGroup representing portfolio holdings
	 * @param b  an AssetGroup representing benchmark holdings
	 * @param I  an array of indices representing assets i in the portfolio
	 * @param J  an array of indices representing assets j in the portfolio
	 * @return the active risk covariance estimate
	 */
	public static native double computeActiveRiskIndicesCovariance(FactorRiskModel riskModel,
			AssetGroup w, AssetGroup b, int[] I, int[] J);
	public static double computeActiveRiskIndicesRisk(FactorRiskModel riskModel, AssetGroup w, AssetGroup b,
			int[] I) {
		double cov = computeActiveRiskIndicesCovariance(riskModel, w, b, I, I);
		return Math.sqrt(cov);
	}
	public static double computeActiveRiskIndicesRisk(FactorRiskModel riskModel, AssetSymbolGroup w,
			AssetSymbolGroup b, int[] I) {
		double cov = computeActiveRiskIndicesCovariance(riskModel, w, b, I, I);
		return Math.sqrt(cov);
	}

    /**
     * Computes the factor variance decomposition of the active position (w - b):
     *
     * host double[] computeActiveFactorVarianceDecomposition(host FactorRiskModel, host AssetSymbolGroup*2)
     *
     * @param riskModel
     * @param symbolGroup1 (w)
     * @param symbolGroup2 (b)
     * @return the variance decomposition
     */
    public static native double[] computeActiveFactorVarianceDecomposition(FactorRiskModel riskModel,
		AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);

    /**
	 * Computes the active risk indices covariance as |(w-b)'F(i|j)|^2 where F is the factor loading matrix,
	 * w, b are asset groups corresponding to the asset groups with holdings w, benchmark b,
	 * I is a vector index vector representing indices i into w, b:
	 *
	 * host double computeActiveRiskIndicesCovariance(host FactorRiskModel, host AssetGroup*2, host vector<unsigned>)
	 *
	 * @param riskModel
	 * @param w  an AssetGroup representing portfolio holdings
	 * @param b  an AssetGroup representing benchmark holdings
	 * @param I  an array of indices representing assets i in the portfolio
	 * @return the active risk covariance estimate
	 */
	public static native double computeActiveRiskIndicesCovariance(FactorRiskModel riskModel,
			AssetGroup w, AssetGroup b, int[] I);
	public static native double computeActiveRiskIndicesCovariance(FactorRiskModel riskModel,
			AssetSymbolGroup w, AssetSymbolGroup b, int[] I, int[] J);

	/**
	 * Computes the active specific risk of the active position (group_1 - group_2):
	 *
	 * host double computeActiveSpecificRisk(host FactorRiskModel, host AssetGroup*2)
	 * 
	 * @param riskModel
	 * @param group1    an AssetGroup representing portfolio holdings
	 * @param group2    an AssetGroup representing benchmark holdings
	 * return the active risk estimate
	 */
	public static native double computeActiveSpecificRisk(FactorRiskModel riskModel,
			AssetGroup group1, AssetGroup group2);
	/**
	 * The symbol-group form of active specific risk, taking the portfolio first and the benchmark
	 * second.
	 */
	public static native double computeActiveSpecificRisk(FactorRiskModel riskModel,
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);
	
	/**
	 * Computes the active risk between the (portfolio - benchmark) and active position
	 * of the object group_2:
	 *
	 * host double computeActiveTotalRisk(host FactorRiskModel, host AssetGroup*2)
	 * host double computeActiveTotalRisk(host FactorRiskModel, host AssetSymbolGroup*2)
	 * host double computeActiveTotalRisk(host FactorRiskModel, host AssetGroup*2, host RiskUncertaintyModel, host AssetSet)
	 * host double computeActiveTotalRisk(host FactorRiskModel, host AssetSymbolGroup*2, host RiskUncertaintyModel, host AssetSymbolSet)
	 * 
	 * param riskModel a FactorRiskModel
	 * uncertaintyModel a RiskUncertaintyModel
	 * param group1    an AssetGroup representing portfolio holdings
	 * param group2    an AssetGroup representing benchmark holdings
	 * return the active risk estimate
	 */
	public static native double computeActiveTotalRisk(FactorRiskModel riskModel,
			AssetGroup group1, AssetGroup group2);
	/**
	 * The symbol-group form of active total risk without an uncertainty model.
	 */
	public static native double computeActiveTotalRisk(FactorRiskModel riskModel,
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);
	/**
	 * Active total risk that also applies a risk uncertainty model over the given asset set.
	 */
	public static native double computeActiveTotalRisk(FactorRiskModel riskModel,
			AssetGroup w, AssetGroup b, RiskUncertaintyModel uncertaintyModel, AssetSet assetSet);
	/**
	 * The symbol-group form of active total risk with an uncertainty model and a symbol set.
	 */
	public static native double computeActiveTotalRisk(FactorRiskModel riskModel,
			AssetSymbolGroup w, AssetSymbolGroup b, RiskUncertaintyModel uncertaintyModel, AssetSymbolSet symbolSet);

	/**
	 * Computes the active risk between the (portfolio - benchmark) and active position
	 * of the object group_2:
	 *
	 * host double computeActiveTotalRisk(host DenseRiskModel, host AssetGroup*2)
	 * host double computeActiveTotalRisk(host DenseRiskModel, host AssetSymbolGroup*2)
	 * 
	 * param riskModel a DenseRiskModel
	 * param group1    an AssetGroup representing portfolio holdings
	 * param group2    an AssetGroup representing benchmark holdings
	 * return the active risk estimate
	 */
	public static native double computeActiveTotalRisk(DenseRiskModel riskModel,
			AssetGroup group1, AssetGroup group2);
	/**
	 * The dense-model symbol-group form of active total risk.
	 */
	public static native double computeActiveTotalRisk(DenseRiskModel riskModel,
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);

	/**
	 * Computes the risk of the assets of the risk model:
	 *
	 * host AssetSymbolGroup computeAssetRisk(host FactorRiskModel)
	 * 
	 * @param riskModel
	 * @return an AssetSymbolGroup with the asset risks
	 * @throws PortfolioException
	 */
	public static native AssetSymbolGroup computeAssetRisk(FactorRiskModel riskModel)
		throws PortfolioException;

	/**
	 * Computes the SSBU attribution return of the individual assets:
	 * 
	 * host AssetGroup computeAttributionReturnSSBU(host AssetGroup*4)
	 * 
	 * @param Q
	 * @param S
	 * @param Efwd
	 * @param Ebwd
	 * @return AssetGroup with the attribution returns
	 */
	public static native AssetGroup computeAttributionReturnSSBU(AssetGroup Q,
			AssetGroup S, AssetGroup Efwd, AssetGroup Ebwd);

	/**
	 * Computes the SSTD attribution return of the individual assets:
	 * 
	 * host AssetGroup computeAttributionReturnSSTD(host AssetGroup*4)
	 * 
	 * @param Q
	 * @param P
	 * @param S
	 * @param E
	 * @return AssetGroup with the attribution returns
	 */
	public static native AssetGroup computeAttributionReturnSSTD(AssetGroup Q,
			AssetGroup P, AssetGroup S, AssetGroup E);

	/**
	 * Computes the SA attribution return:
	 * 
	 * host double computeAttributionReturnSA(host AssetGroup*4)
	 * 
	 * @param Q
	 * @param P
	 * @param S
	 * @param E
	 * @return a double
	 */
	public static native double computeAttributionReturnSA(AssetGroup Q,
			AssetGroup P, AssetGroup S, AssetGroup E);
	
	/**
	 * computes the factor model covariance between group_1 and group_2:
	 * 
	 * host double computeCovariance(host FactorRiskModel riskModel, host AssetGroup*2)
	 * 
	 * @param riskModel
	 * @param group1
	 * @param group2
	 * @return the covariance
	 */ 
	public static native double computeCovariance(FactorRiskModel riskModel,
			AssetGroup group1, AssetGroup group2);
	
	/**
	 * computes the factor model covariance between group_1 and group_2:
	 * 
	 * host double computeCovariance(host FactorRiskModel riskModel, host AssetSymbolGroup*2)
	 * 
	 * @param riskModel
	 * @param symbolGroup1
	 * @param symbolGroup2
	 * @return the covariance
	 */
	public static native double computeCovariance(FactorRiskModel riskModel,
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);

	/**
	 * computes the factor model covariance between group_1 and group_2
	 * relative to a group of indices:
	 * 
	 * host double computeCovariance(host FactorRiskModel riskModel, host AssetSymbolGroup*2, host vector<unsigned>, bool)
	 * 
	 * @param riskModel
	 * @param symbolGroup1
	 * @param symbolGroup2
	 * @param I
	 * @param updateRiskModelData
	 * @return the covariance
	 */
	public static native double computeCovariance(FactorRiskModel riskModel,
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2,
			int[] I, boolean updateRiskModelData);
	
	/**
	 * computes the dense model covariance between group_1 and group_2:
	 * 
	 * host double computeCovariance(host DenseRiskModel riskModel, host AssetGroup*2)
	 * 
	 * @param riskModel
	 * @param group1
	 * @param group2
	 * @return the dense covariance estimate
	 */
	public static native double computeCovariance(DenseRiskModel riskModel,
			AssetGroup group1, AssetGroup group2);

	/**
	 * computes the dense model covariance between group_1 and group_2:
	 * 
	 * host double computeCovariance(host DenseRiskModel riskModel, host AssetSymbolGroup*2)
	 * 
	 * @param riskModel
	 * @param symbolGroup1
	 * @param symbolGroup2
	 * @return the dense covariance estimate
	 */
	public static native double computeCovariance(DenseRiskModel riskModel,
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);

	/**
	 * computes the element-wise product of group_1 and group_2:
	 * 
	 * host AssetGroup computeElementProduct(host AssetGroup*2)
	 * 
	 * @param group1
	 * @param group2
	 * @return AssetGroup with the element-wise product
	 */
	public static native AssetGroup computeElementProduct(AssetGroup group1,
			AssetGroup group2);

	/**
	 * computes the element-wise product of group_1 and group_2:
	 * 
	 * host AssetSymbolGroup computeElementProduct(host AssetSymbolGroup*2)
	 * 
	 * @param symbolGroup1
	 * @param symbolGroup2
	 * @return AssetSymbolGroup with the element-wise product
	 */
	public static native AssetSymbolGroup computeElementProduct(
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);

	/**
	 * computes the expected return as the inner product of the alphas
	 * and the holdings:
	 * 
	 * @param group1 (alpha)
	 * @param group2 (w)
	 * @return the expected return
	 */
	public static double computeExpectedReturn(AssetGroup group1,
			AssetGroup group2) {
		// The expected return is the plain inner product of the alphas and the holdings, with no
		// risk model involved. The argument order follows the inner-product signature.
		return computeInnerProduct(group1, group2);
	}
	
	/**
	 * computes the factor coefficients of the given holdings:
	 * 
	 * host double[] computeFactorCoefficients(host FactorRiskModel, host AssetGroup)
	 * 
	 * @param riskModel
	 * @param group
	 * @return factor coefficients
	 */
	public static native double[] computeFactorCoefficients(FactorRiskModel riskModel, AssetGroup group);
	/**
	 * The symbol-group form of factor coefficients for a single holdings vector.
	 */
	public static native double[] computeFactorCoefficients(FactorRiskModel riskModel,
			AssetSymbolGroup symbolGroup);

	/**
	 * computes the factor Marginal Contribution to Active Risk (MCAR)
	 * between group1 and group2:
	 * 
	 * host double[] computeFactorMCAR(host FactorRiskModel, host AssetGroup*2)
	 * 
	 * @param factorModel
	 * @param group1 (w)
	 * @param group2 (b)
	 * @return factor MCAR values
	 */
	public static native double[] computeFactorMCAR(FactorRiskModel factorModel,
			AssetGroup group1, AssetGroup group2);
	
	/**
	 * computes the factor Marginal Contribution to Total Risk (MCTR)
	 * of the given holdings:
	 * 
	 * host double[] computeFactorMCTR(host FactorRiskModel, host AssetGroup)
	 * 
	 * @param factorModel
	 * @param group
	 * @return factor MCTR values
	 */
	public static native double[] computeFactorMCTR(FactorRiskModel factorModel,
			AssetGroup group);

	/**
	 * computes the factor Marginal Contribution to Active Risk (MCAR)
	 * between symbolGroup1 and symbolGroup2:
	 * 
	 * host double[] computeFactorMCAR(host FactorRiskModel, host AssetSymbolGroup*2)
	 * 
	 * @param factorModel
	 * @param symbolGroup1 (w)
	 * @param symbolGroup2 (b)
	 * @return factor MCAR values
	 */
	public static native double[] computeFactorMCAR(FactorRiskModel factorModel,
			AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2);

	/**
	 * computes the factor Marginal Contribution to Total Risk (MCTR)
	 * of the given holdings:
	 * 
	 * host double[] computeFactorMCTR(host FactorRiskModel, host AssetSymbolGroup)
	 * 
	 * @param factorModel
	 * @param symbolGroup
	 * @return factor MCTR values
	 */
	public static native double[] computeFactorMCTR(FactorRiskModel factorModel,
			AssetSymbolGroup symbolGroup);
	
	/**
	 * computes the factor returns implied by the given holdings:
	 * 
	 * host double[] computeImpliedFactorReturns(host FactorRiskModel, host AssetSymbolGroup)
	 * 
	 * @param factorModel
	 * @param symbolGroup
	 * @return implied factor returns
	 */
	public static native double[] computeImpliedFactorReturns(FactorRiskModel factorModel,
			AssetSymbolGroup symbolGroup);
	
	/**
	 * computes the factor risk of the given holdings:
	 * 
	 * host double computeFactorRisk(host FactorRiskModel, host AssetGroup)
	 * 
	 * @param riskModel
	 * @param group
	 * @return the factor risk estimate
	 */
	public static native double computeFactorRisk(FactorRiskModel riskModel, AssetGroup group);
	/**
	 * The symbol-group form of factor risk.
	 */
	public static native double computeFactorRisk(FactorRiskModel riskModel, AssetSymbolGroup symbolGroup);

	/**
	 * Computes the factor variance decomposition of the given holdings:
	 * 
	 * host double[] computeFactorVarianceDecomposition(host FactorRiskModel, host AssetSymbolGroup)
	 * 
	 * param factorRiskModel
	 * param symbolGroup an AssetSymbolGroup representing portfolio holdings
	 * return the variance decomposition
	 */
	public static native double[] computeFactorVarianceDecomposition(FactorRiskModel factorRiskModel,
		    AssetSymbolGroup symbolGroup);

	/**
     * computes the shortfall of the holdings from the GS shortfall model:
     * 
     * host AssetSymbolGroup computeGSShortfall(host GSShortfallModel, host AssetSymbolGroup)
     * 
     * @param shortfallModel
     * @param symbolGroup
     * @return AssetSymbolGroup
     */
    public static native AssetSymbolGroup computeGSShortfall(GSShortfallModel shortfallModel,
			AssetSymbolGroup symbolGroup);
	
	/**
	 * computes the implied alpha of a reference asset; the overloads without
	 * a referenceSize use 1.5:
	 * 
	 * host double computeImpliedAlpha(host RiskModel, host AssetGroup, Asset, double)
	 * 
	 * @param riskModel
	 * @param excessAum
	 * @param referenceAsset
	 * @param referenceSize
	 * @return implied alpha of the reference asset
	 */
	public static double computeImpliedAlpha(DenseRiskModel riskModel,
			AssetGroup excessAum, Asset referenceAsset) {
		// Without a reference size, the implied alpha uses a fixed 1.5. The other no-size
		// overloads use the same 1.5, so changing it here alone would make the dense and factor
		// results disagree.
		return computeImpliedAlpha(riskModel, excessAum, referenceAsset, 1.5);
	}
	/**
	 * The native single-asset implied alpha with an explicit reference size; the wrappers above
	 * call it with 1.5.
	 */
	public static native double computeImpliedAlpha(DenseRiskModel riskModel,
			AssetGroup excessAum, Asset referenceAsset, double referenceSize);
	public static double computeImpliedAlpha(FactorRiskModel riskModel,
			AssetGroup excessAum, Asset referenceAsset) {
		// The factor-model variant uses the same default reference size of 1.5 as the dense one.
		return computeImpliedAlpha(riskModel, excessAum, referenceAsset, 1.5);
	}
	/**
	 * The native factor-model single-asset implied alpha with an explicit reference size.
	 */
	public static native double computeImpliedAlpha(FactorRiskModel riskModel,
			AssetGroup excessAum, Asset referenceAsset, double referenceSize);

	/**
	 * computes the implied alpha vector of a set of assets:
	 * 
	 * host AssetGroup computeImpliedAlpha(host FactorRiskModel, host AssetGroup, host AssetSet)
	 * host AssetGroup computeImpliedAlpha(host DenseRiskModel, host AssetGroup, host AssetSet)
	 * 
	 */
	public static AssetGroup computeImpliedAlpha(DenseRiskModel riskModel,
			AssetGroup excessAum, AssetSet alphaAssets) {
		// The vector form defaults the reference size to 1.5, the same value as the single-asset
		// form.
		return computeImpliedAlpha(riskModel, excessAum, alphaAssets, 1.5);
	}
	/**
	 * The native dense-model vector implied alpha with an explicit reference size.
	 */
	public static native AssetGroup computeImpliedAlpha(DenseRiskModel riskModel,
			AssetGroup excessAum, AssetSet alphaAssets, double referenceSize);
	public static AssetGroup computeImpliedAlpha(FactorRiskModel riskModel,
			AssetGroup excessAum, AssetSet alphaAssets) {
		// The factor-model vector form defaults to 1.5 and delegates to the native
		// AssetGroup/AssetSet overload.
		return computeImpliedAlpha(riskModel, excessAum, alphaAssets, 1.5);
	}
	public static AssetSymbolGroup computeImpliedAlpha(FactorRiskModel riskModel,
			AssetSymbolGroup excessAum, AssetSymbolSet alphaAssets) {
		// The symbol form defaults to 1.5 and resolves to the native
		// AssetSymbolGroup/AssetSymbolSet overload.
		return computeImpliedAlpha(riskModel, excessAum, alphaAssets, 1.5);
	}
	public static AssetSymbolGroup computeImpliedAlpha(DenseRiskModel riskModel,
			AssetSymbolGroup excessAum, AssetSymbolSet alphaAssets) {
		// The dense-model symbol form uses the same 1.5 default before calling the native
		// overload.
		return computeImpliedAlpha(riskModel, excessAum, alphaAssets, 1.5);
	}
	/**
	 * The native factor-model vector implied alpha with an explicit reference size.
	 */
	public static native AssetGroup computeImpliedAlpha(FactorRiskModel riskModel,
			AssetGroup excessAum, AssetSet alphaAssets, double referenceSize);
	/**
	 * The native factor-model symbol-group implied alpha with an explicit reference size.
	 */
	public static native AssetSymbolGroup computeImpliedAlpha(FactorRiskModel riskModel,
			AssetSymbolGroup excessAum, AssetSymbolSet alphaAssets, double referenceSize);
	/**
	 * The native dense-model symbol-group implied alpha with an explicit reference size.
	 */
	public static native AssetSymbolGroup computeImpliedAlpha(DenseRiskModel riskModel,
			AssetSymbolGroup excessAum, AssetSymbolSet alphaAssets, double referenceSize);

	/**
	 * computes the implied alpha of a reference asset:
	 * 
	 * host double computeImpliedAlpha(host RiskModel, host AssetGroup, double, Asset)
	 * 
	 * @param referenceAsset
	 * @return implied alpha of the reference asset
	 */
	public static double computeImpliedAlpha(DenseRiskModel riskModel,
			AssetGroup excessAum, double referenceIdioSize, Asset referenceAsset) {
		// When an idiosyncratic size is given, the reference size still defaults to 1.5. Note that
		// the double argument comes before the Asset, which is what tells this overload apart from
		// the one that takes the reference size last.
		return computeImpliedAlpha(riskModel, excessAum, referenceIdioSize, referenceAsset, 1.5);
	}
	/**
	 * The native dense form that takes both an idiosyncratic size and a reference size.
	 */
	public static native double computeImpliedAlpha(DenseRiskModel riskModel,
			AssetGroup excessAum, double referenceIdioSize, Asset referenceAsset, double referenceSize);
	public static double computeImpliedAlpha(FactorRiskModel riskModel,
			AssetGroup excessAum, double referenceIdioSize, Asset referenceAsset) {
		// The factor-model form with an idiosyncratic size also defaults the reference size to
		// 1.5.
		return computeImpliedAlpha(riskModel, excessAum, referenceIdioSize, referenceAsset, 1.5);
	}
	/**
	 * The native factor form that takes both an idiosyncratic size and a reference size.
	 */
	public static native double computeImpliedAlpha(FactorRiskModel riskModel,
			AssetGroup excessAum, double referenceIdioSize, Asset referenceAsset, double referenceSize);
	
	/**
	 * computes the implied alpha vector of a set of assets:
	 * 
	 * host AssetGroup computeImpliedAlpha(host DenseRiskModel, host AssetGroup, double, host AssetSet)
	 * host AssetGroup computeImpliedAlpha(host FactorRiskModel, host AssetGroup, double, host AssetSet)
	 * 
	 * @param riskModel
	 * @param excessAum
	 * @param referenceIdioSize
	 * @param alphaAssets
	 * @return implied alpha of the assets
	 */
	public static AssetGroup computeImpliedAlpha(DenseRiskModel riskModel,
			AssetGroup excessAum, double referenceIdioSize, AssetSet alphaAssets) {
		// The vector form with an idiosyncratic size defaults the reference size to 1.5. Only an
		// AssetGroup/AssetSet wrapper exists here; the symbol forms must be called with an
		// explicit size.
		return computeImpliedAlpha(riskModel, excessAum, referenceIdioSize, alphaAssets, 1.5);
	}
	/**
	 * The native dense vector form with an idiosyncratic size and a reference size.
	 */
	public static native AssetGroup computeImpliedAlpha(DenseRiskModel riskModel,
			AssetGroup excessAum, double referenceIdioSize, AssetSet alphaAssets, double referenceSize);
	/**
	 * The native dense symbol form with an idiosyncratic size; no wrapper supplies a default for
	 * it.
	 */
	public static native AssetSymbolGroup computeImpliedAlpha(DenseRiskModel riskModel,
			AssetSymbolGroup excessAum, double referenceIdioSize, AssetSymbolSet alphaAssets, double referenceSize);
	public static AssetGroup computeImpliedAlpha(FactorRiskModel riskModel,
			AssetGroup excessAum, double referenceIdioSize, AssetSet alphaAssets) {
		// The factor-model vector form with an idiosyncratic size defaults the reference size to
		// 1.5.
		return computeImpliedAlpha(riskModel, excessAum, referenceIdioSize, alphaAssets, 1.5);
	}
	/**
	 * The native factor vector form with an idiosyncratic size and a reference size.
	 */
	public static native AssetGroup computeImpliedAlpha(FactorRiskModel riskModel,
			AssetGroup excessAum, double referenceIdioSize, AssetSet alphaAssets, double referenceSize);
	/**
	 * The native factor symbol form with an idiosyncratic size; the caller must give the reference
	 * size.
	 */
	public static native AssetSymbolGroup computeImpliedAlpha(FactorRiskModel riskModel,
			AssetSymbolGroup excessAum, double referenceIdioSize, AssetSymbolSet alphaAssets,
			double referenceSize);

    /**
     * computes the implied beta of a reference asset with a portfolio,
     * using the portfolio value as reference size:
     * 
     * host double computeImpliedBeta(host FactorRiskModel, host AssetGroup, host Asset)
     * @param riskModel
     * @param portfolio
     * @param referenceAsset
     * @return beta of reference asset
     */
	public static double computeImpliedBeta(FactorRiskModel riskModel,
			AssetGroup portfolio, Asset referenceAsset) {
		// The reference size is the sum of absolute long and short holdings, so shorts count
		// toward it. For example, holdings of 60 and -40 give a size of 100, not 20. An empty or
		// all-zero portfolio gives 0, and that is passed to the native call unchanged.
		double referenceSize = computePortfolioValue(portfolio);
		return computeImpliedBeta(riskModel, portfolio, referenceAsset, referenceSize);
	}

	/**
	 * computes the implied beta vector from a portfolio:
	 * 
	 * host AssetGroup computeImpliedBeta(host FactorRiskModel, host AssetGroup, host AssetSet)
	 */
	public static AssetGroup computeImpliedBeta(FactorRiskModel riskModel,
			AssetGroup portfolio, AssetSet assets) {
		// The reference size comes from the portfolio value, the gross absolute sum of holdings. A
		// zero value is not intercepted here; it goes straight to the native beta routine.
		double referenceSize = computePortfolioValue(portfolio);
		return computeImpliedBeta(riskModel, portfolio, assets, referenceSize);
	}
	public static AssetSymbolGroup computeImpliedBeta(FactorRiskModel riskModel,
			AssetSymbolGroup portfolio, AssetSymbolSet assets) {
		// This is the symbol-group variant. The reference size is the gross portfolio value
		// computed from the same symbol group that is passed on as the portfolio.
		double referenceSize = computePortfolioValue(portfolio);
		return computeImpliedBeta(riskModel, portfolio, assets, referenceSize);
	}

	/**
     * computes the implied beta of a reference asset with a portfolio,
     * using the portfolio value as reference size:
     * 
     * host double computeImpliedBeta(host DenseRiskModel, host AssetGroup, host Asset)
     * @param riskModel
     * @param portfolio
     * @param referenceAsset
     * @return beta of reference asset
     */
	public static double computeImpliedBeta(DenseRiskModel riskModel,
			AssetGroup portfolio, Asset referenceAsset) {
		// The dense-model variant uses the same rule: the reference size is the gross absolute
		// holdings of the portfolio itself.
		double referenceSize = computePortfolioValue(portfolio);
		return computeImpliedBeta(riskModel, portfolio, referenceAsset, referenceSize);
	}

	/**
	 * computes the implied beta vector from a portfolio:
	 * 
	 * host AssetGroup computeImpliedBeta(host DenseRiskModel, host AssetGroup, host AssetSet)
	 */
	public static AssetGroup computeImpliedBeta(DenseRiskModel riskModel,
			AssetGroup portfolio, AssetSet assets) {
		// The dense-model vector variant derives the reference size from the portfolio value
		// before delegating, so callers never supply it.
		double referenceSize = computePortfolioValue(portfolio);
		return computeImpliedBeta(riskModel, portfolio, assets, referenceSize);
	}
	public static AssetSymbolGroup computeImpliedBeta(DenseRiskModel riskModel,
			AssetSymbolGroup portfolio, AssetSymbolSet assets) {
		// The dense-model symbol-group variant computes the gross portfolio value and passes it as
		// the reference size.
		double referenceSize = computePortfolioValue(portfolio);
		return computeImpliedBeta(riskModel, portfolio, assets, referenceSize);
	}

	/**
	 * computes the implied beta of a reference asset with a portfolio:
	 * 
	 * host double computeImpliedBeta(host RiskModel, host AssetGroup, host Asset, double)
	 * @param riskModel
	 * @param portfolio
	 * @param referenceAsset
	 * @param referenceSize
	 * @return beta of reference asset
	 */
	public native static double computeImpliedBeta(FactorRiskModel riskModel,
			AssetGroup portfolio, Asset referenceAsset, double referenceSize);

	/**
	 * computes the implied beta vector from a portfolio:
	 * 
	 * host AssetGroup computeImpliedBeta(host RiskModel, host AssetGroup, host AssetSet, double)
	 * @param riskModel
	 * @param portfolio
	 * @param assets
	 * @param referenceSize
	 * @return implied beta vector of assets
	 */
	public native static AssetGroup computeImpliedBeta(FactorRiskModel riskModel,
			AssetGroup portfolio, AssetSet assets, double referenceSize);
	/**
	 * The native symbol-group implied beta with an explicit reference size; the wrapper passes the
	 * gross portfolio value.
	 */
	public native static AssetSymbolGroup computeImpliedBeta(FactorRiskModel riskModel,
			AssetSymbolGroup portfolio, AssetSymbolSet assets, double referenceSize);
	/**
	 * The native dense single-asset implied beta with an explicit reference size.
	 */
	public native static double computeImpliedBeta(DenseRiskModel riskModel,
			AssetGroup portfolio, Asset referenceAsset, double referenceSize);
	/**
	 * The native dense vector implied beta with an explicit reference size.
	 */
	public native static AssetGroup computeImpliedBeta(DenseRiskModel riskModel,
			AssetGroup portfolio, AssetSet assets, double referenceSize);
	/**
	 * The native dense symbol-group implied beta with an explicit reference size.
	 */
	public native static AssetSymbolGroup computeImpliedBeta(DenseRiskModel riskModel,
			AssetSymbolGroup portfolio, AssetSymbolSet assets, double referenceSize);

	/**
	 * computes the inner product of the holdings in group_1 and group_2:
	 * 
	 * host double computeInnerProduct(host AssetGroup*2)
	 * 
	 * @param group1 (w)
	 * @param group2 (p)
	 * @return inner product value
	 */
	public native static double computeInnerProduct(AssetGroup group1,
			AssetGroup group2);
	
	/**
	 * computes the inner product of the holdings in group_1 and group_2:
	 * 
	 * host double computeInnerProduct(host AssetSymbolGroup*2)
	 * 
	 * @param symbolGroup1
	 * @param symbolGroup2
	 * @return inner product value
	 */
	public native static double computeInnerProduct(AssetSymbolGroup symbolGroup1,
			AssetSymbolGroup symbolGroup2);
	
	/**
	 * computes the inner product of the holdings in group_1 and group_2:
	 * 
	 * host double computeInnerProduct(host AssetSymbolGroup, host AssetGroup)
	 * 
	 * @param symbolGroup
	 * @param group
	 * @return inner product value
	 */
	public native static double computeInnerProduct(AssetSymbolGroup symbolGroup,
			AssetGroup group);
	
	/**
	 * computes the largest long holding (quantity) from a weight vector:
	 * @param w
	 * @return maximum weight
	 */
	public native static double computeLargestLongHolding(AssetGroup w);

	/**
	 * computes the largest short holding (quantity) from a weight vector:
	 * @param w
	 * @return minimum weight
	 */
	public native static double computeLargestShortHolding(AssetGroup w);
	
	/**
	 * computes the sum of (absolute) long holdings of the input vector:
	 * @param group
	 * @return total long portfolio size
	 */
	public native static double computeLongPortfolioValue(AssetGroup group);
	/**
	 * The symbol-group form of the long portfolio value, the sum of long holdings only.
	 */
	public native static double computeLongPortfolioValue(AssetSymbolGroup symbolGroup);
	
	/**
	 * computes the marginal contribution to active risk (MCAR) and to total risk (MCTR):
	 * 
	 * host AssetGroup computeMCAR(host DenseRiskModel, host AssetGroup*2, host AssetSet)
	 * host AssetSymbolGroup computeMCAR(host DenseRiskModel, host AssetSymbolGroup*2, host AssetSymbolSet)
	 * host AssetGroup computeMCAR(host FactorRiskModel, host AssetGroup*2, host AssetSet)
	 * host AssetSymbolGroup computeMCAR(host FactorRiskModel, host AssetSymbolGroup*2, host AssetSymbolSet)
	 * host AssetGroup computeMCTR(host DenseRiskModel, host AssetGroup, host AssetSet)
	 * host AssetSymbolGroup computeMCTR(host DenseRiskModel, host AssetSymbolGroup, host AssetSymbolSet)
	 * host AssetGroup computeMCTR(host FactorRiskModel, host AssetGroup, host AssetSet)
	 * host AssetSymbolGroup computeMCTR(host FactorRiskModel, host AssetSymbolGroup, host AssetSymbolSet)
	 * 
	 * param riskModel
	 * param group1    an AssetGroup representing portfolio holdings
	 * param group2    an AssetGroup representing benchmark holdings
	 * return the marginal contribution to risk
	 */
	public native static AssetGroup computeMCAR(DenseRiskModel riskModel,
			AssetGroup group1, AssetGroup group2, AssetSet assets);
	/**
	 * The dense-model symbol-group MCAR over the given symbol set.
	 */
	public native static AssetSymbolGroup computeMCAR(DenseRiskModel riskModel,
			AssetSymbolGroup group1, AssetSymbolGroup group2,
			AssetSymbolSet symbolSet);
	/**
	 * The factor-model MCAR over the given asset set, taking the portfolio first and the benchmark
	 * second.
	 */
	public native static AssetGroup computeMCAR(FactorRiskModel riskModel,
			AssetGroup group1, AssetGroup group2, AssetSet assets);
	/**
	 * The factor-model symbol-group MCAR over the given symbol set.
	 */
	public native static AssetSymbolGroup computeMCAR(FactorRiskModel riskModel,
			AssetSymbolGroup group1, AssetSymbolGroup group2,
			AssetSymbolSet symbolSet);
	/**
	 * MCTR needs only one holdings vector, Q, since no benchmark is involved.
	 */
	public native static AssetGroup computeMCTR(DenseRiskModel riskModel,
			AssetGroup Q, AssetSet assets);
	/**
	 * The dense-model symbol-group MCTR.
	 */
	public native static AssetSymbolGroup computeMCTR(DenseRiskModel riskModel,
			AssetSymbolGroup Q, AssetSymbolSet symbolSet);
	/**
	 * The factor-model MCTR over the given asset set.
	 */
	public native static AssetGroup computeMCTR(FactorRiskModel riskModel,
			AssetGroup Q, AssetSet assets);
	/**
	 * The factor-model symbol-group MCTR.
	 */
	public native static AssetSymbolGroup computeMCTR(FactorRiskModel riskModel,
			AssetSymbolGroup Q, AssetSymbolSet symbolSet);
	
	/**
	 * computes the market impact of purchases and unwinds:
	 * @param Q - quantities to transact
	 * @param S - start prices
	 * @param E - end prices
	 * 
	 * host double computeMarketImpact(host AssetGroup*3)
	 */
	public native static double computeMarketImpact(AssetGroup Q, AssetGroup S, AssetGroup E);
	/**
	 * This overload takes end prices as an AssetGroup2, not an AssetGroup; the overload is chosen
	 * by that static type.
	 */
	public native static double computeMarketImpact(AssetGroup Q, AssetGroup S, AssetGroup2 E);
	/**
	 * Market impact restricted to purchases, with the same Q, S and E arguments as the two-sided
	 * form.
	 */
	public native static double computeMarketImpactBuy(AssetGroup Q, AssetGroup S, AssetGroup E);
	/**
	 * Market impact restricted to unwinds, with the same Q, S and E arguments as the two-sided
	 * form.
	 */
	public native static double computeMarketImpactSell(AssetGroup Q, AssetGroup S, AssetGroup E);
	
	/**
	 * computes the norm of the input vector
	 * @param v - input vector
	 * 
	 * host double computeNorm(host AssetSymbolGroup)
	 */
	public native static double computeNorm(AssetSymbolGroup v);
	
	/**
	 * computes the component of a vector in the null space of the factor exposures:
	 * 
	 * @param riskModel
	 * @param w
	 * @param assets
	 * @param applyPseudoInverse
	 * 
	 * host AssetSymbolGroup computeNullSpaceFactor(host FactorRiskModel, host AssetSymbolGroup, host AssetSymbolSet, bool)
	 */
	public native static AssetSymbolGroup computeNullSpaceFactor(FactorRiskModel riskModel,
			AssetSymbolGroup w, AssetSymbolSet assets, boolean applyPseudoInverse);

	/**
	 * computes the component of a vector in the null space of the factor exposures:
	 * 
	 * @param riskModel
	 * @param w
	 * @param xgx
	 * @param assets
	 * @param applyPseudoInverse
	 * 
	 * host AssetSymbolGroup computeNullSpaceFactor(host FactorRiskModel, host AssetSymbolGroup*2, host AssetSymbolSet, bool)
	 */
	public native static AssetSymbolGroup computeNullSpaceFactor(FactorRiskModel riskModel,
			AssetSymbolGroup w, AssetSymbolGroup xgx, AssetSymbolSet assets, boolean applyPseudoInverse);

	/**
	 * computes the number of holdings:
	 * 
	 * host int computeNumberOfHoldings(host AssetGroup)
	 * 
	 * @param group
	 * @return the number of holdings
	 */
	public native static int computeNumberOfHoldings(AssetGroup group);
	
	/**
	 * computes the number of long holdings:
	 * 
	 * host int computeNumberOfLongHoldings(host AssetGroup)
	 * 
	 * @param group
	 * @return the number of long holdings
	 */
	public native static int computeNumberOfLongHoldings(AssetGroup group);
	
	/**
	 * computes the number of short holdings:
	 * 
	 * host int computeNumberOfShortHoldings(host AssetGroup)
	 * 
	 * @param group
	 * @return the number of short holdings
	 */
	public native static int computeNumberOfShortHoldings(AssetGroup group);

	/**
	 * computes the inverse normal:
	 * 
	 * host double computePhiInv(host double)
	 * 
	 * @param p such as 0.95
	 * @return the inverse normal value at the given quantile
	 */
	public native static double computePhiInv(double p);

	/**
	 * computes the portfolio beta as the inner product of the holdings and the betas
	 * 
	 * @param w
	 * @param beta
	 * @return the portfolio beta
	 */
	public static double computePortfolioBeta(AssetGroup w, AssetGroup beta) {
		// The portfolio beta is the holdings-weighted sum of the asset betas. For example, weights
		// 0.5 and 0.5 with betas 1.2 and 0.8 give 1.0.
		return computeInnerProduct(w, beta);
	}

	/**
	 * computes the implied portfolio beta of portfolio x
	 * relative to the portfolio w
	 * 
	 * host double computePortfolioImpliedBeta(host RiskModel, host AssetSymbolGroup*2)
	 */
	public native static double computePortfolioImpliedBeta(FactorRiskModel riskModel,
		AssetSymbolGroup w, AssetSymbolGroup x);
	/**
	 * The dense-model form of the implied beta of x relative to w.
	 */
	public native static double computePortfolioImpliedBeta(DenseRiskModel riskModel,
		AssetSymbolGroup w, AssetSymbolGroup x);

	/**
	 * computes the sum of (absolute) holdings (long and short) of the input:
	 * 
	 * host double computePortfolioValue(host AssetGroup)
	 * @param group
	 * @return portfolio value
	 */
	public native static double computePortfolioValue(AssetGroup group);
	/**
	 * The symbol-group form of the gross absolute portfolio value, used as the default reference
	 * size for implied beta.
	 */
	public native static double computePortfolioValue(AssetSymbolGroup symbolGroup);
	
	/**
	 * computes Q^-1 * v:
	 * 
	 * host AssetSymbolGroup computeQinvVec(host DenseRiskModel, host AssetSymbolGroup, host AssetSymbolSet)
	 * host AssetSymbolGroup computeQinvVec(host FactorRiskModel, host AssetSymbolGroup, host AssetSymbolSet)
	 * 
	 * param riskModel
	 * param group
	 * param symbolSet
	 * return the AssetSymbolGroup Q^-1 * v
	 * @throws PortfolioException 
	 */
	public native static AssetSymbolGroup computeQinvVec(DenseRiskModel riskModel,
			AssetSymbolGroup group, AssetSymbolSet symbolSet) throws PortfolioException;
	/**
	 * The factor-model form of Q^-1 * v; it may throw PortfolioException.
	 */
	public native static AssetSymbolGroup computeQinvVec(FactorRiskModel riskModel,
			AssetSymbolGroup group, AssetSymbolSet symbolSet) throws PortfolioException;
	
	/**
	 * computes the relative active risk:
	 * 
	 * host double computeRelativeActiveRisk(host DenseRiskModel, host AssetGroup*4)
	 * host double computeRelativeActiveRisk(host FactorRiskModel, host AssetGroup*4)
	 * 
	 * param riskModel
	 * param group1    an AssetGroup representing portfolio holdings
	 * param group2    an AssetGroup representing benchmark holdings
	 * param group3
	 * param group4
	 * return the relative active risk estimate
	 */
	public native static double computeRelativeActiveRisk(FactorRiskModel riskModel,
			AssetGroup group1, AssetGroup group2, AssetGroup group3, AssetGroup group4);
	/**
	 * The dense-model form of relative active risk with four holdings groups.
	 */
	public native static double computeRelativeActiveRisk(DenseRiskModel riskModel,
			AssetGroup group1, AssetGroup group2, AssetGroup group3, AssetGroup group4);
    
	/**
	 * computes the risk of group_1 relative to group_2:
	 * 
	 * host double computeRelativeRisk(host FactorRiskModel, host AssetGroup*2)
	 * host double computeRelativeRisk(host DenseRiskModel, host AssetGroup*2)
	 * 
	 * @param riskModel
	 * @param group1    an AssetGroup representing portfolio holdings
	 * @param group2    an AssetGroup representing benchmark holdings
	 * @return the relative risk estimate
	 */
	public static native double computeRelativeRisk(FactorRiskModel riskModel,
			AssetGroup group1, AssetGroup group2);
	/**
	 * The dense-model form of relative risk.
	 */
	public static native double computeRelativeRisk(DenseRiskModel riskModel,
			AssetGroup group1, AssetGroup group2);

	/**
	 * Computes the risk indices covariance as |w'F(i|j)|^2 where F is the factor loading matrix,
	 * w is an asset group corresponding to a portfolio with holdings w and I, J are vector index
	 * vectors into w representing indices i and j:
	 *
	 * host double computeRiskIndicesCovariance(host FactorRiskModel, host AssetGroup, host vector<unsigned>*2)
	 *  
	 * @param w  an AssetGroup representing portfolio holdings
	 * @param I  an array of indices representing assets i in the portfolio
	 * @param J  an array of indices representing assets j in the portfolio
	 * @return the risk covariance estimate
	 */
	public static native double computeRiskIndicesCovariance(FactorRiskModel riskModel, 
			AssetGroup w, int[] I, int[] J);
	public static double computeRiskIndicesRisk(FactorRiskModel riskModel, AssetGroup w,
			int[] I) {
		// The risk is the square root of the self-covariance of index set I. Math.sqrt gives NaN
		// when the native covariance is negative, and that NaN is returned as is. For example, a
		// covariance of 0.09 gives a risk of 0.3.
		double cov = computeRiskIndicesCovariance(riskModel, w, I, I);
		return Math.sqrt(cov);
	}
	public static double computeRiskIndicesRisk(FactorRiskModel riskModel, AssetSymbolGroup w,
			int[] I) {
		double cov = computeRiskIndicesCovariance(riskModel, w, I, I);
		return Math.sqrt(cov);
	}

    /**
    * Computes the risk indices covariance as |w'F(i|j)|^2 where F is the factor loading matrix,
    * w is an asset group corresponding to a portfolio with holdings w and I is a vector index
    * vector into w representing indices i:
    *
    * host double computeRiskIndicesCovariance(host FactorRiskModel riskModel, host AssetGroup, host vector<unsigned>)
    *  
    * @param w  an AssetGroup representing portfolio holdings
    * @param I  an array of indices representing assets i in the portfolio
    * @return the risk covariance estimate
    */
	public static native double computeRiskIndicesCovariance(FactorRiskModel riskModel, 
	        AssetGroup w, int[] I);
	public static native double computeRiskIndicesCovariance(FactorRiskModel riskModel, 
	        AssetSymbolGroup w, int[] I, int[] J);
	
	/**
	 * computes the risk of each of the given sets of indices:
	 * 
	 * host double[] computeRiskIndexSetsRisk(host FactorRiskModel, host AssetSymbolGroup, host vector<vector<unsigned>>*)
	 * 
	 * @param riskModel
	 * @param symbolGroup (w)
	 * @param I (Ik(i))
	 * @return the risk of each index set
	 */
	public native static double[] computeRiskIndexSetsRisk(FactorRiskModel riskModel,
		AssetSymbolGroup symbolGroup, int[][] I);

	/**
	 * computes the Pearson Sample Correlation between two holdings over a window:
	 * 
	 * host double computeSampleCorrelation(host AssetSymbolGroup*2, int)
	 * 
	 * @param symbolGroup1
	 * @param symbolGroup2
	 * @param window
	 * @return the sample correlation
	 * @throws PortfolioException
	 */
	public native static double computeSampleCorrelation(
		AssetSymbolGroup symbolGroup1, AssetSymbolGroup symbolGroup2, int window) throws PortfolioException;

	/**
	 * computes the sum of short (absolute) holdings of the input vector:
	 * @param group
	 * @return total short portfolio size
	 * 
	 * host double computeShortPortfolioValue(host AssetGroup)
	 * host double computeShortPortfolioValue(host AssetSymbolGroup)
	 */
	public native static double computeShortPortfolioValue(AssetGroup group);
	/**
	 * The symbol-group form of the short portfolio value, the sum of absolute short holdings.
	 */
	public native static double computeShortPortfolioValue(AssetSymbolGroup symbolGroup);
	
	/**
	 * computes the smallest long holding (quantity) from a weight vector:
	 * @param w
	 * @return minimum weight
	 */
	public native static double computeSmallestLongHolding(AssetGroup w);

	/**
	 * computes the smallest short holding (quantity) from a weight vector:
	 * @param w
	 * @return minimum weight
	 */
	public native static double computeSmallestShortHolding(AssetGroup w);
	
	/**
	 * computes specific risk of the given holdings:
	 * 
	 * host double computeSpecificRisk(host FactorRiskModel, host AssetGroup)
	 * host double computeSpecificRisk(host FactorRiskModel, host AssetSymbolGroup)
	 * @param riskModel
	 * @param group
	 * @return the specific risk for the group of assets
	 */
	public native static double computeSpecificRisk(FactorRiskModel riskModel,
			AssetGroup group);
	/**
	 * The symbol-group form of specific risk.
	 */
	public native static double computeSpecificRisk(FactorRiskModel riskModel,
			AssetSymbolGroup symbolGroup);

	/**
	 * computes the square root of the inverse chi-square distribution for the given p and degree of freedom:
	 * 
	 * host double computeSqrtChiSquareInv(host double, int)
	 * @param p
	 * @param degreeOfFreedom
	 * @return sqrt chi square value
	 */
	public native static double computeSqrtChiSquareInv(double p, int degreeOfFreedom);
	
	/**
	 * computes total risk of the given holdings:
	 * 
	 * host double computeTotalRisk(host DenseRiskModel, host AssetGroup)
	 * host double computeTotalRisk(host DenseRiskModel, host AssetSymbolGroup)
	 * host double computeTotalRisk(host FactorRiskModel, host AssetGroup)
	 * host double computeTotalRisk(host FactorRiskModel, host AssetSymbolGroup)
	 * @param riskModel
	 * @param group
	 * @return the total risk for the group of assets
	 */
	public native static double computeTotalRisk(DenseRiskModel riskModel,
			AssetGroup group);
	/**
	 * The dense-model symbol-group total risk.
	 */
	public native static double computeTotalRisk(DenseRiskModel riskModel,
			AssetSymbolGroup group);
	/**
	 * The factor-model total risk of an AssetGroup.
	 */
	public native static double computeTotalRisk(FactorRiskModel riskModel,
			AssetGroup group);
	/**
	 * The factor-model total risk of an AssetSymbolGroup.
	 */
	public native static double computeTotalRisk(FactorRiskModel riskModel,
			AssetSymbolGroup group);

	/**
	 * computes total risk of the given holdings under a risk uncertainty model:
	 * 
	 * host double computeTotalRisk(host FactorRiskModel, host AssetGroup, host RiskUncertaintyModel, host AssetSet)
	 * host double computeTotalRisk(host FactorRiskModel, host AssetSymbolGroup, host RiskUncertaintyModel, host AssetSymbolSet)
	 * @param riskModel
	 * @param group
	 * @param uncertaintyModel
	 * @param assets
	 * @return the total risk for the group of assets
	 */
	public native static double computeTotalRisk(FactorRiskModel riskModel,
			AssetGroup group, RiskUncertaintyModel uncertaintyModel, AssetSet assets);
	/**
	 * The symbol-group total risk under a risk uncertainty model and a symbol set.
	 */
	public native static double computeTotalRisk(FactorRiskModel riskModel,
			AssetSymbolGroup group, RiskUncertaintyModel uncertaintyModel, AssetSymbolSet assets);

	/**
	 * computes bid-ask transaction costs of purchases and unwinds of assets:
	 * @param Q - transaction quantities (sign as direction of transaction). 
	 * @param S - bid-ask spread (percent of mid-price as 1 bps is 0.01%)
	 * 
	 * host double computeTransactionCost(host AssetGroup*2)
	 * host double computeTransactionCost(host AssetGroup*3)
	 */
	public native static double computeTransactionCost(AssetGroup Q, AssetGroup S, AssetGroup B);
	/**
	 * The two-argument transaction cost takes only quantities and spreads.
	 */
	public native static double computeTransactionCost(AssetGroup Q, AssetGroup S);
	/**
	 * Bid-ask cost of purchases only.
	 */
	public native static double computeTransactionCostBuy(AssetGroup Q, AssetGroup S);
	/**
	 * Bid-ask cost of unwinds only.
	 */
	public native static double computeTransactionCostSell(AssetGroup Q, AssetGroup S);
	
	/**
     * computes the transfer coefficient where w1 is the optimal
     * portfolio, w2 is a portfolio for performance evaluation, and 
     * w3 is the benchmark portfolio:
     * 
     * host double computeTransferCoefficient(host DenseRiskModel, host AssetGroup*3)
     * host double computeTransferCoefficient(host DenseRiskModel, host AssetSymbolGroup*3)
     * host double computeTransferCoefficient(host DenseRiskModel, host AssetSymbolGroup*3, host AssetSymbolSet)
     * 
     * @param w1
     * @param w2
     * @param w3
     */
	public native static double computeTransferCoefficient(DenseRiskModel riskModel,
			AssetGroup w1, AssetGroup w2, AssetGroup w3) throws PortfolioException;
	/**
	 * The symbol-group transfer coefficient; it may throw PortfolioException.
	 */
	public native static double computeTransferCoefficient(DenseRiskModel riskModel,
			AssetSymbolGroup w1, AssetSymbolGroup w2, AssetSymbolGroup w3) throws PortfolioException;
	/**
	 * The symbol-group transfer coefficient restricted to the given symbol set.
	 */
	public native static double computeTransferCoefficient(DenseRiskModel riskModel,
			AssetSymbolGroup w1, AssetSymbolGroup w2, AssetSymbolGroup w3, AssetSymbolSet symbolSet) throws PortfolioException;

	/**
     * computes the transfer coefficient where w1 is the optimal
     * portfolio, w2 is a portfolio for performance evaluation, and 
     * w3 is the benchmark portfolio:
     * 
     * host double computeTransferCoefficient(host FactorRiskModel, host AssetGroup*3)
     * host double computeTransferCoefficient(host FactorRiskModel, host AssetSymbolGroup*3)
     * host double computeTransferCoefficient(host FactorRiskModel, host AssetSymbolGroup*3, host AssetSymbolSet)
     * 
     * @param w1
     * @param w2
     * @param w3
     */
	public native static double computeTransferCoefficient(FactorRiskModel riskModel,
			AssetGroup w1, AssetGroup w2, AssetGroup w3) throws PortfolioException;
	/**
	 * The factor-model symbol-group transfer coefficient.
	 */
	public native static double computeTransferCoefficient(FactorRiskModel riskModel,
			AssetSymbolGroup w1, AssetSymbolGroup w2, AssetSymbolGroup w3) throws PortfolioException;
	/**
	 * The factor-model transfer coefficient restricted to the given symbol set.
	 */
	public native static double computeTransferCoefficient(FactorRiskModel riskModel,
			AssetSymbolGroup w1, AssetSymbolGroup w2, AssetSymbolGroup w3, AssetSymbolSet symbolSet) throws PortfolioException;
	
	/**
	 * computes turnover of transactions of assets as norm(Q1-Q2, 1):
	 * @param Q1 - quantities of the first asset group
	 * @param Q2 - quantities of the second asset group
	 *
	 * host double computeTurnover(host AssetGroup*2)
	 * host double computeTurnover(host AssetGroup*3)
	 * return turnover value
	 */
	public native static double computeTurnover(AssetGroup Q1, AssetGroup Q2);
	/**
	 * The symbol-group turnover, the 1-norm of Q1 - Q2. For example, 10 and 5 against 4 and 8
	 * gives 6 + 3 = 9.
	 */
	public native static double computeTurnover(AssetSymbolGroup Q1, AssetSymbolGroup Q2);
	/**
	 * Turnover counting purchases only.
	 */
	public native static double computeTurnoverBuy(AssetGroup Q1, AssetGroup Q2);
	/**
	 * The symbol-group turnover counting purchases only.
	 */
	public native static double computeTurnoverBuy(AssetSymbolGroup Q1, AssetSymbolGroup Q2);
	/**
	 * Turnover counting unwinds only.
	 */
	public native static double computeTurnoverSell(AssetGroup Q1, AssetGroup Q2);
	/**
	 * The symbol-group turnover counting unwinds only.
	 */
	public native static double computeTurnoverSell(AssetSymbolGroup Q1, AssetSymbolGroup Q2);
	/**
	 * The three-group turnover form, listed as host AssetGroup*3 above.
	 */
	public native static double computeTurnover(AssetGroup Q1, AssetGroup Q2, AssetGroup Q3);
}
