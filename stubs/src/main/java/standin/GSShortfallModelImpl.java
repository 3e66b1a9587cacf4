package standin;

import com.bravivex.portfolioprecision2.AssetSet;
import com.bravivex.portfolioprecision2.AssetSymbol;
import com.bravivex.portfolioprecision2.Environment;
import com.bravivex.portfolioprecision2.GSShortfallModel;
import com.bravivex.portfolioprecision2.Portfolio;
import com.bravivex.portfolioprecision2.PortfolioException;
import com.bravivex.portfolioprecision2.GSShortfallModel.AssetInfo;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * Stands in for the native libraries' GSShortfallModel. The vendor's data format can't be had,
 * so the stand-in has its own: an asset's data is the Base64 of the text "spread,volatility,
 * daily volume" (fractions of price; volume in money), its checksum the CRC32 of that text. A
 * trade t costs |t| (spread/2 + volatility √(|t|/volume)), times the numeraire-to-USD factor.
 */
public class GSShortfallModelImpl {
    private record Data(AssetInfo info, double spread, double volatility, double volume) {
    }

    private EnvironmentImpl env_;
    private String name_;
    private double toUSD_;
    private final Map<AssetSymbolImpl, Data> data_ = new LinkedHashMap<>();

    public void init(Environment env, String name, double numeraireToUSD) throws ReflectiveOperationException {
        env_ = Natives.peerOf(env);
        name_ = name;
        toUSD_ = numeraireToUSD;
        env_.gsShortfallModels_.add(this);
    }

    public void release() {
        env_.gsShortfallModels_.remove(this);
    }

    public AssetSymbol[] getAssetSymbols() throws ReflectiveOperationException {
        return Natives.wrapAll(AssetSymbol.class, data_.keySet());
    }

    public Environment getEnvironment() throws ReflectiveOperationException {
        return Natives.wrap(Environment.class, env_);
    }

    public String getName() {
        return name_;
    }

    public boolean containsAssetSymbol(AssetSymbol asy) throws ReflectiveOperationException {
        return data_.containsKey(Natives.<AssetSymbolImpl>peerOf(asy));
    }

    public double getNumeraireToUSD() {
        return toUSD_;
    }

    public AssetInfo getEncryptedAssetInfo(AssetSymbol asy) throws Exception {
        return data(Natives.peerOf(asy)).info();
    }

    /** @throws PortfolioException for data not in that format or a wrong checksum */
    public void insert(AssetSymbol asy, String enc_str, long checksum) throws Exception {
        AssetSymbolImpl symbol = Natives.peerOf(asy);
        AssetInfo info = new AssetInfo();
        info.encryptedData = enc_str;
        info.checksum = checksum;
        try {
            byte[] text = Base64.getDecoder().decode(enc_str);
            CRC32 crc = new CRC32();
            crc.update(text);
            if (crc.getValue() != checksum)
                throw new PortfolioException("wrong checksum " + checksum + " for '" + symbol.id_ + "'");
            String[] p = new String(text).split(",");
            data_.put(symbol, new Data(info, Double.valueOf(p[0]), Double.valueOf(p[1]), Double.valueOf(p[2])));
        } catch (RuntimeException e) {
            throw new PortfolioException("bad data for '" + symbol.id_ + "': " + e.getMessage());
        }
    }

    /** @return the cost of trading t = h + shift of the asset */
    Form cost(AssetImpl asset, double shift) throws PortfolioException {
        Data data = data(asset.symbol_);
        Form form = new Form();
        form.pieces_.add(new Form.Piece(asset, toUSD_ * data.spread() / 2, shift, Form.ABSOLUTE));
        form.nonlinear_.add(new Form.Power(List.of(asset), shift, Form.ABSOLUTE, 1.5,
                toUSD_ * data.volatility() / Math.sqrt(data.volume())));
        return form;
    }

    private Data data(AssetSymbolImpl symbol) throws PortfolioException {
        Data data = data_.get(symbol);
        if (data == null)
            throw new PortfolioException("'" + name_ + "' has no data for '" + symbol.id_ + "'");
        return data;
    }

    /** The cost of trading the assets from their initial holdings. */
    record Trades(Set<AssetImpl> assets, GSShortfallModelImpl model) {
        Trades(Portfolio port, AssetSet as, GSShortfallModel gs) throws Exception {
            this(Natives.<PortfolioImpl>peerOf(port).weights(as).keySet(), Natives.peerOf(gs));
        }

        Form form() throws PortfolioException {
            Form form = new Form();
            for (AssetImpl asset : assets)
                form.add(model.cost(asset, -asset.getInitialHoldings()), 1);
            return form;
        }
    }

    interface Part {
        Trades trades();

        default AssetSet getAssets() throws ReflectiveOperationException {
            return AssetSetImpl.copy(trades().assets());
        }

        default GSShortfallModel getGSShortfallModel() throws ReflectiveOperationException {
            return Natives.wrap(GSShortfallModel.class, trades().model());
        }
    }
}
