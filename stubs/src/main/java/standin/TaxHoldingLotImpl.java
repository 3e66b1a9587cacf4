package standin;

import java.util.Calendar;

/**
 * Stands in for the native libraries' TaxHoldingLot: shares of an asset bought on a date at a
 * price. Asset.addHoldingLot creates it.
 */
public class TaxHoldingLotImpl {
    final AssetImpl asset_;
    final String id_;
    double initialShares_;
    Calendar date_;
    double price_;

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
}
