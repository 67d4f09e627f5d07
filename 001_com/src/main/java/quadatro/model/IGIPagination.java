/*
 * Holds the paging counters of a JSON pagination object as public ints.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIPagination implements Serializable {

    public int currentPage;
    public int nextPage;
    public int prevPage;
    public int totalPages;
    public int totalCount;

    /**
     * Each key is read only when it is present and non-null, so an absent key or JSON null leaves
     * 0. For example, a null next_page shows as nextPage 0. A value that getInt rejects throws,
     * and the catch then skips every key after it.
     */
    public IGIPagination(JSONObject paginationObj){
        try {
            if(paginationObj.has("current_page") && !paginationObj.isNull("current_page")){
                this.currentPage = paginationObj.getInt("current_page");
            }
            if(paginationObj.has("next_page") && !paginationObj.isNull("next_page")){
                this.nextPage = paginationObj.getInt("next_page");
            }
            if(paginationObj.has("prev_page") && !paginationObj.isNull("prev_page")){
                this.prevPage = paginationObj.getInt("prev_page");
            }
            if(paginationObj.has("total_pages") && !paginationObj.isNull("total_pages")){
                this.totalPages = paginationObj.getInt("total_pages");
            }
            if(paginationObj.has("total_count") && !paginationObj.isNull("total_count")){
                this.totalCount = paginationObj.getInt("total_count");
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
