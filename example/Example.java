import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.LicenseHandler;
import com.bravivex.portfolioprecision2.PortfolioException;

/**
 * What a user of the library writes first: an environment with a parameter set, and a licence
 * check. README.md says how to run it.
 */
public class Example {
    public static void main(String[] args) throws PortfolioException {
        Environment env = new Environment();
        env.setDoubleParameter(Environment.DoubleParam.BNBTotalTime, 120);
        System.out.println("branch and bound time limit: "
                + env.getDoubleParameter(Environment.DoubleParam.BNBTotalTime) + " s");

        String code = "ABCD-1234-EFGH-5678";
        System.out.println("license " + code + " valid: " + LicenseHandler.hasValidLicense(code));
        System.out.println("license message: " + LicenseHandler.getErrorMsg(code));
        env.release();
    }
}
