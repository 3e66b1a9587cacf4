package standin;

import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Term;
import com.bravivex.portfolioprecision2.TermEntry;
import com.bravivex.portfolioprecision2.Units;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native libraries' GenericConstraint: Σ weight · term over its entries,
 * held to its RelOp against the rhs.
 */
public class GenericConstraintImpl extends ConstraintImpl {
    private final List<Map.Entry<TermImpl, Double>> terms_ = new ArrayList<>();

    public void init(Portfolio port, TermEntry[] tg, RelOp rel, double rhs, Units units)
            throws ReflectiveOperationException {
        for (TermEntry e : tg)
            terms_.add(new SimpleEntry<>(Natives.peerOf(e.getTerm()), e.getWeight()));
        relop_ = rel;
        join(port, rhs, units);
    }

    @Override
    Form lhs() throws PortfolioException {
        Form form = new Form();
        for (Map.Entry<TermImpl, Double> e : terms_)
            form.add(e.getKey().form(), e.getValue());
        return form;
    }

    public TermEntry[] getTerms() throws ReflectiveOperationException {
        TermEntry[] entries = new TermEntry[terms_.size()];
        for (int i = 0; i < entries.length; i++)
            entries[i] = new TermEntry(Natives.wrap(Term.class, terms_.get(i).getKey()), terms_.get(i).getValue());
        return entries;
    }
}
