/*
 * Holds a recommended item's id, title, photo URL and price parsed from JSON.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIRecommendedItem implements Serializable {

    public String ID;
    public String title = "";
    public String photo ="";
    public double price;

    public IGIRecommendedItem() {

    }

    /**
     * The id is required: if "id" is missing, getString throws before the optional fields are
     * read, so title and photo stay "" and price stays 0. Optional fields also keep these defaults
     * when absent or null.
     */
    public IGIRecommendedItem(JSONObject itemObject){
        try {
            this.ID = itemObject.getString("id");
            if(itemObject.has("title") && !itemObject.isNull("title")){
                this.title = itemObject.getString("title");
            }

            if(itemObject.has("price") && !itemObject.isNull("price")){
                this.price = itemObject.getDouble("price");
            }
            if(itemObject.has("photo") && !itemObject.isNull("photo")){
                this.photo = itemObject.getString("photo");
            }

        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
