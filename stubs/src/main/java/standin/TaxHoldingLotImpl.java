package standin;

import com.bravivex.portfolioprecision2.Asset;

import java.util.Calendar;

/**
 * Stands in for the native libraries' TaxHoldingLot: shares of an asset bought on a date at a
 * price. Asset.addHoldingLot creates it; Portfolio.assignTaxLots sets its optimized shares.
 */
public class TaxHoldingLotImpl {
    final AssetImpl asset_;
    final String id_;
    double initialShares_;
    Calendar date_;
    double price_;
    /** Set by assignTaxLots; until then the optimized shares are the initial ones. */
    double optimizedShares_ = Double.NaN;

    TaxHoldingLotImpl(AssetImpl asset, String id, double shares, Calendar date, double price) {
        asset_ = asset;
        id_ = id;
        initialShares_ = shares;
        date_ = (Calendar) date.clone();
        price_ = price;
    }

    /** Takes the lot out of its asset. */
    public void release() {
        asset_.holdingLots_.remove(this);
    }

    public Asset getAsset() throws ReflectiveOperationException {
        return Natives.wrap(Asset.class, asset_);
    }

    public String getID() {
        return id_;
    }

    public double getInitialShares() {
        return initialShares_;
    }

    public void setInitialShares(double shares) {
        initialShares_ = shares;
    }

    public double getOptimizedShares() {
        return Double.isNaN(optimizedShares_) ? initialShares_ : optimizedShares_;
    }

    public double getPrice() {
        return price_;
    }

    public void setPrice(double price) {
        price_ = price;
    }

    public Calendar getDate() {
        return (Calendar) date_.clone();
    }

    public void setDate(Calendar date) {
        date_ = (Calendar) date.clone();
    }
}
