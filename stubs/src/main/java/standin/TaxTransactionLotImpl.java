package standin;

import java.util.Calendar;

/**
 * Stands in for the native libraries' TaxTransactionLot: a lot, bought on a date at a price,
 * and traded on a transaction date at a transaction price. Asset.addTransactionLot creates it.
 */
public class TaxTransactionLotImpl {
    final AssetImpl asset_;
    final String id_;
    double initialShares_;
    Calendar date_;
    double price_;
    Calendar transactionDate_;
    double transactionPrice_;

    TaxTransactionLotImpl(AssetImpl asset, String id, double shares, Calendar date, double price,
            Calendar transactionDate, double transactionPrice) {
        asset_ = asset;
        id_ = id;
        initialShares_ = shares;
        date_ = (Calendar) date.clone();
        price_ = price;
        transactionDate_ = (Calendar) transactionDate.clone();
        transactionPrice_ = transactionPrice;
    }

    /** Takes the lot out of its asset. */
    public void release() {
        asset_.transactionLots_.remove(this);
    }
}
