/*
 * Gift items are parsed exactly like any other item, adding no fields.
 */
package quadatro.model;

import org.json.JSONObject;

public class IGIGiftItem extends IGIItem {

    public IGIGiftItem(JSONObject jsonObject){
        super(jsonObject);
    }
}
