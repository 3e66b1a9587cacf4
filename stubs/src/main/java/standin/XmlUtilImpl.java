package standin;

import com.bravivex.portfolioprecision2.Constraint;
import com.bravivex.portfolioprecision2.Objective;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stands in for the native libraries' XmlUtil: writes a portfolio as XML, with its name and
 * sizes, each asset with its holdings, alpha and benchmark weight, and each objective and
 * constraint with its kind, multiplier or rhs and RelOp.
 */
public class XmlUtilImpl {
    /** @throws PortfolioException when the file cannot be written */
    public static void printXML(Portfolio portfolio, String filename) throws Exception {
        PortfolioImpl p = Natives.peerOf(portfolio);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = child(doc, doc, "portfolio", "name", p.name_, "referenceSize", p.referenceSize_,
                "sense", p.getObjectiveSense() == Portfolio.ObjectiveSense.Maximize ? "maximize" : "minimize");
        if (p.hasBudgetSize())
            root.setAttribute("budgetSize", Double.toString(p.getBudgetSize()));
        for (AssetImpl a : p.assets_.values())
            child(doc, root, "asset", "id", a.symbol_.id_, "initialHoldings", a.getInitialHoldings(),
                    "optimizedHoldings", a.optimized(), "alpha", a.getAlpha(), "benchmarkWeight", a.getBenchmarkWeight());
        for (Object o : p.objectives_)
            child(doc, root, "objective", "kind", Natives.wrap(Objective.class, o).getClass().getSimpleName(),
                    "name", ((ObjectiveImpl) o).getName(), "multiplier", ((ObjectiveImpl) o).multiplier_);
        for (Object o : p.constraints_) {
            ConstraintImpl c = (ConstraintImpl) o;
            double[] bounds = c.bounds();
            child(doc, root, "constraint", "kind", Natives.wrap(Constraint.class, c).getClass().getSimpleName(),
                    "name", c.getName(), "rhs", c.rhs_, "relop", c.relop_,
                    "lower", bounds[0], "upper", bounds[1], "active", c.active_);
        }
        try {
            Transformer out = TransformerFactory.newInstance().newTransformer();
            out.setOutputProperty(OutputKeys.INDENT, "yes");
            out.transform(new DOMSource(doc), new StreamResult(new File(filename)));
        } catch (javax.xml.transform.TransformerException e) {
            throw new PortfolioException("cannot write '" + filename + "': " + e.getMessage());
        }
    }

    /** Adds an element with the attributes given as name, value pairs. */
    private static Element child(Document doc, org.w3c.dom.Node parent, String tag, Object... attributes) {
        Element e = doc.createElement(tag);
        for (int i = 0; i < attributes.length; i += 2)
            e.setAttribute((String) attributes[i], String.valueOf(attributes[i + 1]));
        parent.appendChild(e);
        return e;
    }
}
