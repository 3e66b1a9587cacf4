package standin;

import com.bravivex.portfolioprecision2.Constraint;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.RelOp;
import com.bravivex.portfolioprecision2.Units;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.Variable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.ToDoubleFunction;

/**
 * Stands in for the native libraries' LogicalOrConstraint: at least rhs (1) groups hold, no
 * active constraint broken beyond Form.tolerance. Each group has a binary z, and its rows may
 * miss by BOX at z = 0. Its constraints leave the portfolio's list (what all solutions hold)
 * and are released with it.
 */
public class LogicalOrConstraintImpl extends ConstraintImpl {
    private final List<List<ConstraintImpl>> terms_ = new ArrayList<>();

    /** A group: 1 when it holds. */
    private record Group(List<ConstraintImpl> members) implements Form.Extra {
        @Override
        public double value(ToDoubleFunction<AssetImpl> h) throws PortfolioException {
            for (ConstraintImpl c : members)
                if (c.active_ && c.violation(h) > Form.tolerance(c.portfolio_))
                    return 0;
            return 1;
        }

        @Override
        public double model(Optimizer o, Expression e, double weight, boolean objective) throws PortfolioException {
            Variable outer = o.relax_;
            o.relax_ = o.model().addVariable().binary();
            e.add(o.relax_, weight / o.scale());
            for (ConstraintImpl c : members)
                if (c.active_)
                    c.model(o);
            o.relax_ = outer;
            return 0;
        }
    }

    /** @throws PortfolioException when a constraint is of another portfolio */
    public void init(Portfolio port, Collection<? extends Collection<? extends Constraint>> terms) throws Exception {
        PortfolioImpl portfolio = Natives.peerOf(port);
        for (Collection<? extends Constraint> group : terms) {
            List<ConstraintImpl> members = new ArrayList<>();
            for (Constraint wrapper : group) {
                ConstraintImpl c = Natives.peerOf(wrapper);
                if (c.portfolio_ != portfolio)
                    throw new PortfolioException("constraint '" + c.getName() + "' is of another portfolio");
                members.add(c);
            }
            terms_.add(members);
        }
        terms_.forEach(portfolio.constraints_::removeAll);
        relop_ = RelOp.Geq;
        join(port, 1, Units.Absolute);
    }

    @Override
    Form lhs() {
        Form form = new Form();
        terms_.forEach(members -> form.extras_.add(new Form.Special(new Group(members), 1)));
        return form;
    }

    public Collection<Collection<Constraint>> getTerms() throws ReflectiveOperationException {
        Collection<Collection<Constraint>> terms = new ArrayList<>();
        for (List<ConstraintImpl> members : terms_)
            terms.add(List.of(Natives.wrapAll(Constraint.class, members)));
        return terms;
    }

    @Override
    public void release() throws Throwable {
        super.release();
        for (List<ConstraintImpl> members : terms_)
            for (ConstraintImpl c : members)
                Natives.release(c);
    }
}
