/*
 * Base RecyclerView holder for item cards. It finds the shared subviews, and loadCommonItems fills
 * the image, title, kind label and info button from refItem. Subclasses set refItem and then call
 * loadCommonItems, which does nothing while refItem is null. The info title and message are chosen
 * by comparing the item type with string resources read through the manager singleton's context.
 * The button's click listener shows whichever pair was stored last.
 */
package quadatro.customViews;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIAuctionItemObject;
import quadatro.model.IGIBidItemObject;
import quadatro.model.IGIItemObject;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

public class IGICardView extends RecyclerView.ViewHolder {

    public CardView cardView;
    public ImageView cardIV;
    public ImageButton itemTypeBtn;
    public TextView cardTitleTV;
    public TextView digitalItemLabel;

    /**
     * Package-visible so each subclass constructor can set it; this class never assigns it.
     */
    Context context;

    public IGIItemObject refItem;

    /**
     * These start empty and keep their last values between bindings when no type branch matches.
     * The click listener reads them at tap time.
     */
    private String infoTitle = "";
    private String infoMessage = "";

    public IGICardView(View v) {
        super(v);

        cardView = v.findViewById(R.id.card_view);
        cardIV = v.findViewById(R.id.imageView3);
        itemTypeBtn = v.findViewById(R.id.item_type_button);
        cardTitleTV = v.findViewById(R.id.title_text_view);
        digitalItemLabel = v.findViewById(R.id.digital_item_label);
    }

    public void loadCommonItems() {
        if (refItem != null) {

            // Digital items that are not packages use the thumbnail URL, and all others use the
            // first photo's large URL. An empty thumbnail or an empty photo list skips the load,
            // leaving the image already shown in the recycled view.
            if (refItem.isDigital && (!refItem.isPackage)) {
                if (!refItem.thumbnailUrl.equals("")) {
                    // resize(500, 0) with onlyScaleDown limits the width to 500 pixels, keeps the
                    // aspect ratio, and never enlarges smaller images.
                    Picasso.get().load(refItem.thumbnailUrl).resize(500, 0).onlyScaleDown().into(cardIV);
                }
            } else {
                if (refItem.photos.size() > 0) {
                    Picasso.get().load(refItem.photos.get(0).largeUrl).resize(500, 0).onlyScaleDown().into(cardIV);
                }
            }


            cardTitleTV.setText(refItem.title);

            // Digital wins over tradable physical when both flags are set. When neither applies,
            // the label is made INVISIBLE, so it still keeps its space in the layout.
            if (refItem.isDigital) {
                digitalItemLabel.setText("link");
                digitalItemLabel.setVisibility(View.VISIBLE);
            } else if (refItem.isTradablePhysicalItem) {
                digitalItemLabel.setText("retweet");
                digitalItemLabel.setVisibility(View.VISIBLE);
            } else {
                digitalItemLabel.setVisibility(View.INVISIBLE);
            }

            // Each branch compares against a resource string, so itemType must match those
            // resources exactly. The manager's context must also be set before any card is bound.
            if (refItem.itemType.equals(IGIManager.getInstance().context.getResources().getString(R.string.ItemTypeBuyOnly))) {
                infoTitle = "Purchase";
                infoMessage = "This item(s) is offered for sale at the price listed. Users initiating purchase orders will be fulfilled in the order in which they were received, while supplies last.";
            } else if (refItem.itemType.equals(IGIManager.getInstance().context.getResources().getString(R.string.ItemTypeRaffle))) {
                infoTitle = "Giveaway";
                infoMessage = "This item is offered as a Free Giveaway promotion. One entry per eligible user. Winner(s) will be selected at random from all eligible entries at the conclusion of the giveaway contest. NO PURCHASE NECESSARY.";
            } else if (refItem.itemType.equals(IGIManager.getInstance().context.getResources().getString(R.string.ItemTypeDiscount))) {
                infoTitle = "Discount";
                infoMessage = "Avail a percentage or absolute amount discount on your next purchase.";
            } else if (refItem.itemType.equals(IGIManager.getInstance().context.getResources().getString(R.string.ItemTypeBidOnly))){
                // The cast relies on itemType alone, so an item typed as bid-only must be an
                // IGIBidItemObject or the cast throws ClassCastException.
                IGIBidItemObject bidItem = (IGIBidItemObject)refItem;
                if (bidItem.auctionType == IGIBidItemObject.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL) {
                    // Only the bid and flash-auction branches change the button icon. Other types
                    // keep the icon from the layout or from an earlier binding.
                    itemTypeBtn.setImageResource(R.drawable.igi_auction_normal);
                    infoTitle = "Traditional Auction";
                    infoMessage = "Highest bidder at end of auction wins; one minute sniping window extends time.";
                } else if (bidItem.auctionType == IGIBidItemObject.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                    itemTypeBtn.setImageResource(R.drawable.igi_auction_sealed_bid);
                    infoTitle = "Sealed Bid Auction";
                    infoMessage = "Submit only one secret bid. Highest bid received is selected as winner.";
                } else if (bidItem.auctionType == IGIBidItemObject.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE) {
                    itemTypeBtn.setImageResource(R.drawable.igi_auction_volume_reserve);
                    infoTitle = "Volume Reserve Auction";
                    infoMessage = "All bids received above the reserve get the item at the reserve price (while supplies last).";
                }
            } else if (refItem.itemType.equals(IGIManager.getInstance().context.getResources().getString(R.string.ItemTypeAuction))){
                // Same rule as above: an item typed as an auction must be an IGIAuctionItemObject
                // for this cast to succeed.
                IGIAuctionItemObject auctionItem = (IGIAuctionItemObject)refItem;
                if (auctionItem.auctionType == IGIAuctionItemObject.IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL) {
                    itemTypeBtn.setImageResource(R.drawable.igi_flash_auction_normal);
                    infoTitle = "Flash Auction";
                    infoMessage = "Enter rounds as price escalates. Bidder entering last round wins. Only the winner is charged for the item.";
                } else if (auctionItem.auctionType == IGIAuctionItemObject.IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH) {
                    itemTypeBtn.setImageResource(R.drawable.igi_flash_auction_dutch);
                    infoTitle = "Dutch Auction";
                    infoMessage = "Offers start high and move down progressively; first bidder wins.";
                }
            }

            // Each binding replaces the previous listener. The new one reads infoTitle and
            // infoMessage when tapped, not when it is created.
            itemTypeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IGIUtils.showPromptForTitleAndMessage(infoTitle, infoMessage, v.getContext());
                }
            });
        }

    }
}
