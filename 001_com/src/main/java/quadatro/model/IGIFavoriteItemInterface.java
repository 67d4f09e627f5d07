/*
 * Declares one contract: implementers report their name as a string.
 */
package quadatro.model;

public interface IGIFavoriteItemInterface {

    public String name();
}
