/*
 * Builds the detail list for one item as a flat list of InfoItem rows and draws each row with one
 * of several layouts. prepareDataSource picks rows by comparing itemType with string resources,
 * adding price, bid, quantity, time, points and SKU rows and, unless the item is the user's own, a
 * payment section. getItemViewType maps each row's flags to a layout type, and getView inflates,
 * caches and fills that layout. Click listeners come in through setters and are attached only at
 * inflation, so they must be set before the list first renders.
 */
package quadatro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

import quadatro.fragments.IGIRaffleItemDetailFragment;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;

import java.util.ArrayList;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class IGIItemInfoAdapter extends BaseAdapter {
    /**
     * Attached to the package row only if non-null when that row is bound, so setting it later
     * shows only after the row is bound again.
     */
    public IGIRaffleItemDetailFragment.PackagesAdapter packagesAdapter;
    private Context context;
    /**
     * Layout type ids returned by getItemViewType; each has to stay below getViewTypeCount.
     */
    private static final int TYPE_TEXT_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_USER_BID_ITEM = 2;
    private static final int TYPE_RAFFLE_QUANTITY_ITEM = 3;
    private static final int TYPE_RAFFLE_PACKAGE_ITEM = 4;
    private static final int TYPE_BUY_QUANTITY_ITEM = 5;
    private LayoutInflater mInflater;
    /**
     * Rows in display order; position 0 is always the item header and position 1 the
     * title-and-description row.
     */
    private ArrayList<InfoItem> mData = new ArrayList<>();
    private IGIItem refItem;
    private boolean isMyItem;
    private String paymentInfoString;
    private AdapterView.OnItemClickListener listItemClick;
    // touch events
    private View.OnClickListener itemTypeClickListener;
    private View.OnClickListener photoMatchClickListener;
    private View.OnClickListener verifiedClickListener;
    private View.OnClickListener digitalOrTradableClickListener;
    private View.OnClickListener plusBtnListener;
    private View.OnClickListener minusBtnListener;

    /**
     * The rows are built at once, so the item must already hold the fields prepareDataSource reads
     * and context must serve string lookups and inflation.
     */
    public IGIItemInfoAdapter(Context context, IGIItem item, boolean isMyItem, String paymentInfo, AdapterView.OnItemClickListener listItemClick) {
        this.context = context;
        this.refItem = item;
        this.isMyItem = isMyItem;
        this.paymentInfoString = paymentInfo;
        this.listItemClick = listItemClick;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prepareDataSource();
    }

    /**
     * Clearing first keeps rows from being added twice; notifyDataSetChanged then makes the list
     * rebind its visible rows.
     */
    public void reloadDataSource() {
        mData.clear();
        prepareDataSource();
        notifyDataSetChanged();
    }

    /**
     * Appends to mData without clearing it, which is why a rebuild goes through reloadDataSource.
     * Example: a bid item not yet won, with payment shown, gives header, title, price, next bid,
     * time left, bonus points, SKU, payment header and payment info, nine rows in all.
     */
    private void prepareDataSource() {
        InfoItem item;
        InfoItem bonusItem;
        InfoItem skuItem;

        // add a section
        item = new InfoItem(true, refItem.itemInformationTitle(), "", false, false, -1, -1);
        item.iconsViewHidden = false;
        mData.add(item);

        // add info
        item = new InfoItem(false, refItem.itemTitleAndDescription(), "", false, false, 0, 0);
        mData.add(item);

        // Each branch casts refItem to the class for its type string, so itemType and the runtime
        // class have to agree or the cast throws ClassCastException. An itemType matching none of
        // the strings adds no type-specific rows.
        if (refItem.itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
            // first section - price
            IGIBidItem bidItem = (IGIBidItem) refItem;
            // Once the bid is won, the price and next-bid rows are left out and only the time row
            // follows.
            if (!bidItem.currentBid.isWon()) {
                item = new InfoItem(false, bidItem.priceTitleString(), bidItem.priceString(), false, false, 0, 1);
                // The high-bidder note is not shown for sealed-bid auctions.
                if (bidItem.isCurrentUserHighestBidder() && bidItem.auctionType != IGIBidItem.IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                    item.footerText = "You’re the High Bidder";
                } else {
                    item.footerText = "";
                }
                mData.add(item);

                // next section - my bid
                item = new InfoItem(false, "Next Bid:", bidItem.myBidString(), false, false, 0, 2);
                // This flag makes getItemViewType give the row the plus/minus layout.
                item.isMyBid = true;
                mData.add(item);
            }
            // second section - time left
            item = new InfoItem(false, bidItem.timeLeftTitleString(), bidItem.timeLeftAsString(), false, false, 0, 3);
            mData.add(item);

        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
            // first section - price
            IGIBuyItem buyItem = (IGIBuyItem) refItem;
            String title = buyItem.isPointsPurchaseItem ? "Purchase Point Price:" : "Buy It Now Price:";
            item = new InfoItem(false, title, buyItem.priceString(), false, false, 0, 1);
            mData.add(item);

            // second section - time left or quantity
            if (refItem.isPointsPurchaseItem) {
                item = new InfoItem(false, "Time Remaining", refItem.timeLeftAsString(), false, false, 0, 2);
            } else {
                item = new InfoItem(false, "Quantity Remaining:", buyItem.quantity + "", false, false, 0, 2);
            }
            mData.add(item);

            item = new InfoItem(false, "Buy Quantity:", buyItem.buyQuantity + "", false, false, 0, 3);
            item.isBuyQuantity = true;
            mData.add(item);
        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem auctionItem = (IGIAuctionItem) refItem;
            // As with bids, a won auction drops its price row.
            if (!auctionItem.currentAuction.isWon()) {
                item = new InfoItem(false, auctionItem.priceTitleString(), auctionItem.priceString(), false, false, 0, 1);
                mData.add(item);
            }
            // second section-time left
            item = new InfoItem(false, auctionItem.timeLeftTitleString(), auctionItem.timeLeftAsString(), false, false, 0, 2);
            mData.add(item);
        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            // first section - entry price
            IGIRaffleItem raffleItem = (IGIRaffleItem) refItem;
            item = new InfoItem(false, "Giveaway entry:", raffleItem.priceString(), false, false, 0, 1);
            mData.add(item);

            // second section - quantity
            item = new InfoItem(false, "Quantity:", raffleItem.quantity + "", false, false, 0, 2);
            item.isRaffleQuantity = true;
            mData.add(item);

            // next section - time left
            item = new InfoItem(false, raffleItem.timeLeftTitleString(), raffleItem.timeLeftAsString(), false, false, 0, 3);
            mData.add(item);

            // last section - available packages
            if (raffleItem.hasOffers()) {
                // The package row carries no text; getView fills it from packagesAdapter.
                item = new InfoItem(false, "", "", false, false, 0, 4);
                item.isRafflePackage = true;
                mData.add(item);
            }
        } else if (refItem.itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
            // first section - price
            IGIDiscountItem discountItem = (IGIDiscountItem) refItem;

            item = new InfoItem(false, "Discount:", discountItem.priceString(), false, false, 0, 1);
            mData.add(item);

            // second section - time left
            item = new InfoItem(false, "Time Remaining", discountItem.timeLeftAsString(), false, false, 0, 2);
            mData.add(item);
        }
        // last section - bonus points
        if (!refItem.itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            if (refItem.isPointsPurchaseItem && refItem.itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                // row is the index of the last row added so far; after the five rows of the bid
                // example, mData.size() - 1 is 4.
                bonusItem = new InfoItem(false, "Points Balance:", String.format("%d", refItem.bonusPoints), false, false, 0, mData.size() - 1);
            } else {
                bonusItem = new InfoItem(false, "Bonus Metabilia Points:", String.format("%d", refItem.bonusPoints), false, false, 0, mData.size() - 1);
            }
            mData.add(bonusItem);
        }
        if (!refItem.itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
            skuItem = new InfoItem(false, "SKU:", refItem.getSkuId(), false, false, 0, mData.size() - 1);
            mData.add(skuItem);
        }

        // An item owned by the current user ends here, without the payment section.
        if (isMyItem) {
            return;
        }
        // add a payment method section
        item = new InfoItem(true, "Selected Payment Method", "", false, false, -1, -1);
        item.iconsViewHidden = true;
        mData.add(item);
        // add payment info item
        if (IGIManager.getInstance().hasUserAuthorizedPayment()) {
            bonusItem = new InfoItem(false, paymentInfoString, "", false, false, 2, 0);
            mData.add(bonusItem);
        } else {
            bonusItem = new InfoItem(false, "Please enter your card number", "", false, false, 2, 0);
            mData.add(bonusItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Flags are tested in this order, so the first one set decides; prepareDataSource sets at
        // most one per row.
        InfoItem item = getItem(position);
        if (item.isSection) {
            return TYPE_SECTION;
        } else if (item.isMyBid) {
            return TYPE_USER_BID_ITEM;
        } else if (item.isRaffleQuantity) {
            return TYPE_RAFFLE_QUANTITY_ITEM;
        } else if (item.isBuyQuantity) {
            return TYPE_BUY_QUANTITY_ITEM;
        } else if (item.isRafflePackage) {
            return TYPE_RAFFLE_PACKAGE_ITEM;
        }
        return TYPE_TEXT_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Has to exceed the largest type id, 5, since ListView keeps a pool of recycled views for
        // each type.
        return 7;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public InfoItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // ListView passes back a convertView only from the pool of the same type, so the holder
        // read from its tag has the fields this type uses.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Listeners are read here, at inflation only, so a listener set afterwards reaches
            // only views inflated after it.
            switch (type) {
                case TYPE_SECTION:
                    convertView = mInflater.inflate(R.layout.info_list_section, null);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.section_title_text_view);
                    holder.iconsView = (LinearLayout) convertView.findViewById(R.id.icons_view);
                    holder.itemTypeBtn = (ImageButton) convertView.findViewById(R.id.item_type_button);
                    holder.photoMatchBtn = (ImageButton) convertView.findViewById(R.id.photo_match_button);
                    holder.verifiedBtn = (ImageButton) convertView.findViewById(R.id.verified_button);
                    holder.digitalOrTradableBtn = (ImageButton) convertView.findViewById(R.id.digital_or_tradable_button);
                    holder.itemTypeBtn.setOnClickListener(itemTypeClickListener);
                    holder.photoMatchBtn.setOnClickListener(photoMatchClickListener);
                    holder.verifiedBtn.setOnClickListener(verifiedClickListener);
                    holder.digitalOrTradableBtn.setOnClickListener(digitalOrTradableClickListener);
                    break;
                case TYPE_TEXT_ITEM:
                    convertView = mInflater.inflate(R.layout.info_list_item, null);
                    // Plain text rows keep their title in showMoreTextView, so titleTextView is
                    // filled only for headers and stepper rows.
                    holder.showMoreTextView = (TextView) convertView.findViewById(R.id.title_text_view);
                    holder.subtitleTextView = (TextView) convertView.findViewById(R.id.subtitle_text_view);
                    holder.descriptionTextView = (TextView) convertView.findViewById(R.id.description_text_view);
                    holder.parentLayout = (ConstraintLayout) convertView.findViewById(R.id.parent_layout);
                    holder.footerTextView = (TextView) convertView.findViewById(R.id.footer_text_view);
                    break;
                case TYPE_RAFFLE_PACKAGE_ITEM:
                    convertView = mInflater.inflate(R.layout.info_list_raffle_package, null);
                    holder.listView = (RecyclerView) convertView.findViewById(R.id.packages_list_view);
                    break;
                case TYPE_BUY_QUANTITY_ITEM:
                case TYPE_USER_BID_ITEM:
                case TYPE_RAFFLE_QUANTITY_ITEM:
                    // Bid, raffle quantity and buy quantity rows share one stepper layout and get
                    // the same plus and minus listeners.
                    convertView = mInflater.inflate(R.layout.info_list_my_bid, null);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.title_text_view);
                    holder.subtitleTextView = (TextView) convertView.findViewById(R.id.subtitle_text_view);
                    holder.plusBtn = (Button) convertView.findViewById(R.id.plus_btn);
                    holder.plusBtn.setOnClickListener(plusBtnListener);
                    holder.minusBtn = (Button) convertView.findViewById(R.id.minus_btn);
                    holder.minusBtn.setOnClickListener(minusBtnListener);
                    // Instant mystery boxes hide the stepper buttons; INVISIBLE keeps their space
                    // in the layout.
                    if (refItem.isInstantMysteryBox) {
                        holder.plusBtn.setVisibility(View.INVISIBLE);
                        holder.minusBtn.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InfoItem item = getItem(position);

        // set data
        if (item.isSection) {
            holder.titleTextView.setText(item.title);

            // Headers with hidden icons, such as the payment header, return here with the icon row
            // gone.
            if (item.iconsViewHidden) {
                holder.iconsView.setVisibility(View.GONE);
                return convertView;
            }
            holder.itemTypeBtn.setImageResource(refItem.itemTypeIcon);
            holder.iconsView.setVisibility(View.VISIBLE);

            // photo matching icon
            if (refItem.hasPhotoMatching) {
                holder.photoMatchBtn.setVisibility(View.VISIBLE);
            } else {
                holder.photoMatchBtn.setVisibility(View.GONE);
            }

            // verified icon
            if (refItem.isCertified) {
                holder.verifiedBtn.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedBtn.setVisibility(View.GONE);
            }

            // digital or tradable icon
            if (refItem.isDigital) {
                holder.digitalOrTradableBtn.setVisibility(View.VISIBLE);
                holder.digitalOrTradableBtn.setImageResource(R.drawable.igi_digital);
            } else if (refItem.isTradablePhysicalItem) {
                holder.digitalOrTradableBtn.setVisibility(View.VISIBLE);
                holder.digitalOrTradableBtn.setImageResource(R.drawable.igi_tradable_black);
            } else {
                holder.digitalOrTradableBtn.setVisibility(View.GONE);
            }
        } else {
            if (item.isMyBid || item.isRaffleQuantity ||item.isBuyQuantity) {
                holder.subtitleTextView.setText(item.subtitle);
                holder.titleTextView.setText(item.title);
            } else if (item.isRafflePackage) {
                // A new horizontal layout manager is set each time the package row is bound.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.listView.setLayoutManager(layoutManager);
                if (packagesAdapter != null) {
                    holder.listView.setAdapter(packagesAdapter);
                }
            } else {
                // title
               holder.subtitleTextView.setText(item.subtitle);
               holder.showMoreTextView.setText(item.title);


                // footer
                if (item.footerText.length() > 0) {
                    holder.footerTextView.setText(item.footerText);
                } else {
                    holder.footerTextView.setText("");
                }

                // The listener is replaced on every bind so that it captures this row's position.
                holder.showMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 1 is always the title-and-description row, and a tap there
                        // toggles it between one line and unlimited lines; taps on any other row
                        // go to listItemClick with a null parent and the view's id.
                        if (position == 1) {
                            TextView tv = (TextView)v;
                            if (tv.getMaxLines()== 1){
                                tv.setMaxLines(Integer.MAX_VALUE);
                                tv.setSingleLine(false);
                            }else {
                                tv.setMaxLines(1);
                                tv.setSingleLine(true);
                            }
                        } else {
                            listItemClick.onItemClick(null, v, position, v.getId());
                        }
                    }
                });
                // set description
                if (item.description == null) {
                    holder.descriptionTextView.setText(null);
                    holder.descriptionTextView.setVisibility(View.GONE);
                } else {
                    holder.descriptionTextView.setText(item.description);
                    holder.descriptionTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }
    public void doTitleShowMore(){

    }
    public void setItemTypeClickListener(View.OnClickListener listener) {
        this.itemTypeClickListener = listener;
    }

    public void setDigitalOrTradableClickListener(View.OnClickListener listener) {
        this.digitalOrTradableClickListener = listener;
    }

    public void setPhotoMatchClickListener(View.OnClickListener listener) {
        this.photoMatchClickListener = listener;
    }

    public void setVerifiedClickListener(View.OnClickListener listener) {
        this.verifiedClickListener = listener;
    }

    public void setPlusBtnClickListener(View.OnClickListener listener) {
        this.plusBtnListener = listener;
    }

    public void setMinusBtnClickListener(View.OnClickListener listener) {
        this.minusBtnListener = listener;
    }

    /**
     * Caches the child views of one inflated row; only the fields its type's case in getView
     * assigns are non-null.
     */
    public static class ViewHolder {
        public TextView titleTextView;
        public LinearLayout iconsView;
        public ConstraintLayout parentLayout;
        public RecyclerView listView;
        public TextView subtitleTextView;
        public TextView descriptionTextView;
        public Button plusBtn;
        public Button minusBtn;
        public ImageView imageView;
        public TextView showMoreTextView;
        public TextView footerTextView;
        public ImageButton digitalOrTradableBtn;
        public ImageButton verifiedBtn;
        public ImageButton itemTypeBtn;
        public ImageButton photoMatchBtn;
        public ImageView accessoryView;
        public SegmentedControl segmentedControl;
    }

    /**
     * One row of the list: a header when isSection is set, otherwise a text, stepper or package
     * row chosen by its flags.
     */
    public class InfoItem {
        String title;
        String subtitle;
        String description = null;
        boolean isSection;
        boolean isMyBid = false;
        boolean isRaffleQuantity = false;
        boolean isRafflePackage = false;
        boolean isBuyQuantity = false;
        boolean showAccessory;
        boolean showImage;
        public boolean iconsViewHidden = true;
        public String footerText = "";
        public int section, row;


        public InfoItem(boolean isSection, String title, String subtitle, boolean showAccessory, boolean showImage, int section, int row) {
            this.isSection = isSection;
            this.title = title;
            this.subtitle = subtitle;
            this.showAccessory = showAccessory;
            this.showImage = showImage;
            this.section = section;
            this.row = row;
        }
    }
}
