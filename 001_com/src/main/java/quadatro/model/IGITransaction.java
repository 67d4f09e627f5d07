/*
 * Turns one transaction record from JSON into plain fields and formats its date on demand. Most
 * keys are read with opt calls, so a missing key gives an empty string or 0 instead of an
 * exception; only transaction_date is required.
 */
package quadatro.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IGITransaction {
    public String transactionId;
    public String skuPrefix;
    public String skuId;
    public String assetName;
    public String assetThumbnail;
    public long quantity;
    public long assetIndex;
    public String transactionType;
    public Date transactionDate;
    public String transactionDateString = null;
    public double startingPrice;
    public double currentPrice;
    public String ownerId;
    public String ownerEmail;
    public String ownerUsername;

    public IGITransaction() {
        super();
    }

    public IGITransaction(JSONObject json) {
        super();

        try {
            transactionId = json.optString("transaction_id");
            skuPrefix = json.optString("sku_prefix");
            skuId = json.optString("sku");
            assetName = json.optString("asset_name");
            assetThumbnail = json.optString("asset_thumbnail_url");
            quantity = json.optLong("quantity");
            // Keeps 0 when asset_index is absent or null.
            if (json.has("asset_index") && !json.isNull("asset_index")) {
                assetIndex = json.getLong("asset_index");
            }
            transactionType = json.optString("transaction_type");
            // The server sends seconds, and multiplying by 1000 gives the milliseconds Date
            // expects: 1,500 becomes 1,500,000. A missing value throws, and the prices and owner
            // fields below are then left unset.
            transactionDate = new Date(json.getLong("transaction_date") * 1000);
            // isNull is also true for a missing key, so absent, null and empty values all keep
            // 0.0. getString accepts a JSON number too, so 12.5 is read as "12.5" and parsed back
            // to 12.5.
            if (!json.isNull("starting_price") && !json.getString("starting_price").equals("")) {
                startingPrice = Double.parseDouble(json.getString("starting_price"));
            }
            if (!json.isNull("current_price") && !json.getString("current_price").equals("")) {
                currentPrice = Double.parseDouble(json.getString("current_price"));
            }
            ownerId = json.optString("owner_id");
            ownerEmail = json.optString("owner_email");
            ownerUsername = json.optString("owner_username");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call formats the date with the default locale and time zone as weekday, day,
     * month, year and time; later calls return the cached string. transactionDate must be set
     * first.
     */
    public String getTransactionDateString() {
        if (this.transactionDateString != null) {
            return transactionDateString;
        }else {
            this.transactionDateString = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss").format(this.transactionDate);
            return this.transactionDateString;
        }
    }
}
