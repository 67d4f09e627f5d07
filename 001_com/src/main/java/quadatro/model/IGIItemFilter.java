/*
 * Parses a JSON filter response into four string lists and turns them into labels and choice
 * arrays for a filter picker. The constructor reads the "filters" object using the names from
 * FilterKey.getKeyCodeApi. getFilterHashMap then keys the lists by FilterKey display names, and
 * both getFilterKeys overloads and getFilterKeyValues build on that map. A picker label such as
 * "Category (Shoes)" is turned back into its map key by removeContentBetweenParentheses before its
 * values are looked up. The nested enums supply display text and request values for offer types
 * and sort orders.
 */
package quadatro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIItemFilter implements Serializable {

    /**
     * These lists start empty and are replaced only when the constructor finds a non-null array
     * under the matching API name, so a missing key leaves an empty list rather than null.
     */
    public List<String> auctionTypes = new ArrayList<>();
    public List<String> categories = new ArrayList<>();
    public List<String> players = new ArrayList<>();
    public List<String> teams = new ArrayList<>();

    /**
     * A JSONException at any step stops parsing: lists read before it keep their values and later
     * ones stay empty. A missing or null "filters" object leaves all four lists empty.
     */
    public IGIItemFilter(JSONObject filterObj) {
        try {
            if (filterObj.has("filters") && !filterObj.isNull("filters")) {
                JSONObject filterParamsObj = filterObj.getJSONObject("filters");

                if (filterParamsObj.has(FilterKey.OFFER_TYPE.getKeyCodeApi()) && !filterParamsObj.isNull(FilterKey.OFFER_TYPE.getKeyCodeApi())) {
                    auctionTypes = jsonArrayToStringList(filterParamsObj.getJSONArray(FilterKey.OFFER_TYPE.getKeyCodeApi()));
                }

                if (filterParamsObj.has(FilterKey.CATEGORY.getKeyCodeApi()) && !filterParamsObj.isNull(FilterKey.CATEGORY.getKeyCodeApi())) {
                    categories = jsonArrayToStringList(filterParamsObj.getJSONArray(FilterKey.CATEGORY.getKeyCodeApi()));
                }

                if (filterParamsObj.has(FilterKey.PLAYER.getKeyCodeApi()) && !filterParamsObj.isNull(FilterKey.PLAYER.getKeyCodeApi())) {
                    players = jsonArrayToStringList(filterParamsObj.getJSONArray(FilterKey.PLAYER.getKeyCodeApi()));
                }

                if (filterParamsObj.has(FilterKey.TEAM.getKeyCodeApi()) && !filterParamsObj.isNull(FilterKey.TEAM.getKeyCodeApi())) {
                    teams = jsonArrayToStringList(filterParamsObj.getJSONArray(FilterKey.TEAM.getKeyCodeApi()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each element with getString. An element it rejects is printed and skipped while the
     * rest are still added, so the result can be shorter than the array.
     */
    private List<String> jsonArrayToStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public LinkedHashMap<String, List<String>> getFilterHashMap() {
        // Insertion order fixes the key order as Offer Type, Category, Player, Team.
        // getFilterKeys(offerType, category, player, team) reads keys by index 0..3 and depends on this order.
        LinkedHashMap<String, List<String>> filterMap = new LinkedHashMap<>();
        // The offer type choices are every OfferType display name in declaration order, not the
        // parsed auctionTypes list.
        filterMap.put(FilterKey.OFFER_TYPE.getKey(), OfferType.getOfferTypes());
        filterMap.put(FilterKey.CATEGORY.getKey(), categories);
        filterMap.put(FilterKey.PLAYER.getKey(), players);
        filterMap.put(FilterKey.TEAM.getKey(), teams);
        return filterMap;
    }

    // Method to get filter keys from the hashmap
    public List<String> getFilterKeys() {
        // Returns the map's keys in insertion order: "Offer Type", "Category", "Player", "Team".
        LinkedHashMap<String, List<String>> filterHashMap = getFilterHashMap();
        return new ArrayList<>(filterHashMap.keySet());
    }
    /**
     * offerType, category, player and team pair with the four keys in map order, and a null value shows as "All". For example,
     * category "Shoes" gives "Category (Shoes)". "Remove Filters" is always appended as a fifth entry.
     */
    public CharSequence[] getFilterKeys(String offerType, String category, String player, String team){
        List<String> keys = getFilterKeys();
        List<String> filterKeys = new ArrayList<>();

        filterKeys.add(appendDynamicValue(keys.get(0), offerType));
        filterKeys.add(appendDynamicValue(keys.get(1), category));
        filterKeys.add(appendDynamicValue(keys.get(2), player));
        filterKeys.add(appendDynamicValue(keys.get(3), team));
        filterKeys.add(FilterKey.REMOVE_FILTERS.key);
        return filterKeys.toArray(new CharSequence[filterKeys.size()]);
    }
    // Method to get filter key values
    public CharSequence[] getFilterKeyValues(String key) {
        // Expects a label built by the four-argument getFilterKeys: stripping the parenthesised
        // value turns "Player (All)" into "Player", which is then looked up in the map. The result
        // starts with "All", followed by that key's values. A label that reduces to none of the
        // four keys, such as "Remove Filters", finds null, and requireNonNull throws
        // NullPointerException.
        LinkedHashMap<String, List<String>> filterHashMap = getFilterHashMap();
        List<String> values = filterHashMap.get(removeContentBetweenParentheses(key));
        List<String> newList = new ArrayList<>();
        newList.add(FilterKey.ALL.getKey());
        newList.addAll(Objects.requireNonNull(values));
        return newList.toArray(new CharSequence[newList.size()]);
    }
    /**
     * A null value shows as "All". An empty string gives "Team ()", and
     * removeContentBetweenParentheses leaves that empty pair in place because its pattern needs at
     * least one character inside the parentheses.
     */
    private String appendDynamicValue(String key, String value){
        String shownValue = value == null ? "All" : value;
        return key + " (" + shownValue + ")";
    }
    /**
     * Removes every parenthesised group that holds at least one character other than ')', then
     * trims. For example, "Category (Shoes)" becomes "Category " and then "Category".
     */
    public String removeContentBetweenParentheses(String input) {
        // Regular expression to match content between parentheses, including the parentheses
        String regex = "\\([^)]+\\)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("").trim();
    }
    /**
     * Display names for the filter groups. Only the first four have API names; REMOVE_FILTERS and
     * ALL are used as menu entries.
     */
    public enum FilterKey {
        OFFER_TYPE("Offer Type"),
        CATEGORY("Category"),
        PLAYER("Player"),
        TEAM("Team"),
        REMOVE_FILTERS("Remove Filters"),
        ALL("All")
        ;
        private final String key;

        FilterKey(String key) {
            this.key = key;
        }

        /**
         * Gives the array names inside the "filters" JSON object. REMOVE_FILTERS and ALL fall
         * through to an empty string.
         */
        public String getKeyCodeApi() {
            switch (this) {
                case OFFER_TYPE:
                    return "auction_types";
                case CATEGORY:
                    return "categories";
                case PLAYER:
                    return "players";
                case TEAM:
                    return "teams";
            }
            return "";
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Offer kinds in picker order; getKey is the text that is shown and that init matches against.
     */
    public enum OfferType {
        PURCHASES("Purchases"),
        NORMAL_AUCTIONS("Normal Auctions"),
        SEALED_BID_AUCTION("Sealed Bid Auction"),
        VOLUME_RESERVE_AUCTION("Volume Reserve Auction"),
        YANKEE_AUCTION("Yankee Auction"),
        FLASH_AUCTION("Flash Auctions"),
        DUTCH_AUCTION("Dutch Auctions"),
        GIVEAWAYS("Giveaways"),
        DISCOUNTS("Discounts");

        private final String key;

        OfferType(String key) {
            this.key = key;
        }

        /**
         * Some kinds share a value: NORMAL_AUCTIONS and FLASH_AUCTION both give "Normal".
         * PURCHASES, GIVEAWAYS and DISCOUNTS have no case and give null, so callers must allow for
         * null.
         */
        public String getKeyCodeApi() {
            switch (this) {
                case NORMAL_AUCTIONS:
                case FLASH_AUCTION:
                    return "Normal";
                case SEALED_BID_AUCTION:
                    return "Sealed Bid Auction";
                case VOLUME_RESERVE_AUCTION:
                    return "Volume Reserve Auction";
                case YANKEE_AUCTION:
                    return "Yankee";
                case DUTCH_AUCTION:
                    return "Dutch Auction";
            }
            return null;
        }
        /**
         * Groups kinds under shared numbers: four auction kinds return 2, while FLASH_AUCTION and
         * DUTCH_AUCTION return 5. All nine constants have a case, so none of them reaches the
         * final null.
         */
        public Integer getID() {
            switch (this) {
                case NORMAL_AUCTIONS:
                case SEALED_BID_AUCTION:
                case VOLUME_RESERVE_AUCTION:
                case YANKEE_AUCTION:
                    return 2;
                case FLASH_AUCTION:
                case DUTCH_AUCTION:
                    return 5;
                case PURCHASES:
                    return 1;
                case GIVEAWAYS:
                    return 6;
                case DISCOUNTS:
                    return 7;
            }
            return null;
        }

        public String getKey() {
            return key;
        }
        /**
         * Builds a new list on each call, so each getFilterHashMap call gets its own offer type
         * list.
         */
        public static ArrayList<String> getOfferTypes() {
            ArrayList<String> keys = new ArrayList<>();
            OfferType[] offerTypes =  OfferType.values();
            for (OfferType offerType : offerTypes) {
                keys.add(offerType.getKey());
            }
            return keys;
        }
        /**
         * Matches the display key ignoring case, so "dutch auctions" gives DUTCH_AUCTION. No
         * match, or a null key, returns null.
         */
        public static OfferType init(String key){
            OfferType[] offerTypes =  OfferType.values();
            for (OfferType offerType : offerTypes) {
                if (offerType.getKey().equalsIgnoreCase(key)) return offerType;
            }
            return null;
        }
    }

    /**
     * Sort choices shown to the user; getValueApi gives the value sent with a request.
     */
    public enum SortKey {
        FEATURED_FIRST("Featured first"),
        ENDING_SOON_FIRST("Ending soon first"),
        LOWEST_PRICE_FIRST("Lowest price first"),
        HIGHEST_PRICE_FIRST("Highest price first"),
        ;

        private final String key;

        SortKey(String key) {
            this.key = key;
        }
        /**
         * FEATURED_FIRST returns null, so callers must handle a null sort value.
         */
        public String getValueApi() {
            switch (this) {
                case FEATURED_FIRST:
                    return null;
                case ENDING_SOON_FIRST:
                    return "Time Asc";
                case LOWEST_PRICE_FIRST:
                    return "Price Asc";
                case HIGHEST_PRICE_FIRST:
                    return "Price Desc";
            }
            return null;
        }
        public String getKey() {
            return key;
        }
        /**
         * Builds the picker entries from every display key, in declaration order.
         */
        public static CharSequence[] getSortKeys(){
            List<String> newList = new ArrayList<>();
            SortKey[] sortKeys =  SortKey.values();
            for (SortKey sortKey : sortKeys) {
                newList.add(sortKey.getKey());
            }
            return newList.toArray(new CharSequence[0]);
        }
    }

}
