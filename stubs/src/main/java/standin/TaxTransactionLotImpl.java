package standin;

import java.util.Calendar;

/**
 * Stands in for the native libraries' TaxTransactionLot: a lot, bought on a date at a price,
 * and traded on a transaction date at a transaction price. Asset.addTransactionLot creates it;
 * optimize leaves its shares as they are.
 */
public class TaxTransactionLotImpl extends TaxHoldingLotImpl {
    Calendar transactionDate_;
    double transactionPrice_;

    TaxTransactionLotImpl(AssetImpl asset, String id, double shares, Calendar date, double price,
            Calendar transactionDate, double transactionPrice) {
        super(asset, id, shares, date, price);
        transactionDate_ = (Calendar) transactionDate.clone();
        transactionPrice_ = transactionPrice;
    }

    /** Takes the lot out of its asset. */
    @Override
    public void release() {
        asset_.transactionLots_.remove(this);
    }

    public double getTransactionPrice() {
        return transactionPrice_;
    }

    public void setTransactionPrice(double price) {
        transactionPrice_ = price;
    }

    public Calendar getTransactionDate() {
        return (Calendar) transactionDate_.clone();
    }

    public void setTransactionDate(Calendar date) {
        transactionDate_ = (Calendar) date.clone();
    }
}
