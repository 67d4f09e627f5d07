/*
 * Receives the boolean result of a wish list request through one callback.
 */
package quadatro.support;

public interface WishListAPICallback
{
	void onWishListResponse(boolean response);
}
