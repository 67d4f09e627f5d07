/*
 * Holds one option of an item, parsed from JSON: its id, name, price, total quantity and remaining
 * count.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIItemOptions implements Serializable {
    public String ID;
    public double price;
    public int quantity;
    public int remaining;
    public String name;

    /**
     * Fields are read in the order id, quantity, price, remaining, name, and the first missing or
     * mistyped one returns early. For example, without "price", ID and quantity are set, but
     * price, remaining and name keep 0 or null.
     */
    public IGIItemOptions(JSONObject optionJsonObject){
        try {
            this.ID = optionJsonObject.getString("id");
            this.quantity = optionJsonObject.getInt("quantity");
            this.price = optionJsonObject.getDouble("price");
            this.remaining = optionJsonObject.getInt("remaining");
            this.name = optionJsonObject.getString("name");
        } catch (JSONException e) {
            return;
        }
    }
}
