/*
 * Callback interface for analytics events: purchases, adding payment or shipping methods,
 * promotions, bids, and selecting an item or an item from a list.
 */
package quadatro.model;

public
interface IGIAnalyticsListener
{


    /**
     * Numeric arguments here and in the other methods are boxed types, so they can carry null.
     */
    void trackPurchase(String purchaseID,
                               String productName,
                               String brand,
                               String category,
                               String variant,
                               Double price,
                               Integer position,
                               Double currencyAmount,
                               String currencyCode);

    void trackAddPayment(String paymentMethodType);

    void trackAddShipping(String shippingMethodType);

    void trackPromotion(String promotionID,
                        String promotionName,
                        String creative,
                        String position,
                        String productName,
                        Double price,
                        Integer quantity,
                        Double currencyAmount,
                        String currencyCode);

    /**
     * isAutoBid and bidQuantity arrive as strings, not as boolean or number, so an implementation
     * must parse them itself if it needs their values.
     */
    void trackBid(String isAutoBid,
                  String bidQuantity,
                  String itemTitle,
                  String itemType,
                  String bidType,
                  Double price,
                  Integer quantity,
                  Double currencyAmount,
                  String currencyCode,
                  String userInput);

    void trackItemSelection(String productName,
                            String productCategory,
                            String liveDealState,
                            Double price);

    void trackItemListSelection(String listName,
                                String productName,
                                String productCategory);
}
