package standin;

/**
 * Stands in for the native libraries' ALTGConstraint, read as avoiding a short-term gain that
 * waiting would make long-term: sell nothing from a lot of the set's assets that stands at a
 * short-term gain and turns long-term within numDays days of the tax date. As for MLHP, the
 * left-hand side is the money sold from such lots, at most 0, and ConstraintHierarchy relaxes
 * it by a maximum violation of that money.
 */
public class ALTGConstraintImpl extends MLHPConstraintImpl {
    @Override
    boolean forbids(TaxHoldingLotImpl lot) {
        TaxInfoImpl tax = portfolio_.tax_;
        return tax.perMoney(lot)[TaxInfoImpl.STG] > 0 && tax.held(lot) + numDays_ >= tax.getShortTermDays();
    }
}
