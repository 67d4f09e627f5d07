package quadatro.model;

import org.json.JSONObject;

/**
 * Subclass of IGIItemObject, represents a gift item
 */
public class IGIGiftItemObject extends IGIItemObject {

    /**
     * All parsing is inherited; a gift item adds no fields of its own.
     */
    public IGIGiftItemObject(JSONObject itemDict) {
        super(itemDict);
    }
}
