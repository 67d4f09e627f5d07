/*
 * Shows one item's details as a ListView with two header rows, a gallery and a round timer bar,
 * above the rows of an item-info adapter. Callers set the click listeners and packagesAdapter
 * first, then call updateWithItem, which builds a fresh adapter carrying them, fills the gallery
 * and, for bid, auction, raffle and discount items that are open or published, starts a one-second
 * countdown. Each tick reloads the adapter's data and, once the item is open with under ten
 * seconds left, sends a local "StartButtonBlinking" broadcast with the item ID, guarded by
 * blinkNotificationSent. One timer field serves all four item kinds, so each start cancels the
 * previous countdown.
 */
package quadatro.customViews;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIItemInfoAdapter;
import quadatro.fragments.IGIRaffleItemDetailFragment;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIRaffleItem;

public class IGIItemInfoView extends RelativeLayout {

    public interface IGIPickupChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public ListView listView;

    /**
     * Single countdown shared by the four timed item kinds; every start method and every non-timed
     * branch cancels it first, so a new item never leaves an older countdown reloading the
     * adapter.
     */
    public CountDownTimer timer;

    public IGIItemInfoAdapter infoAdapter;
    /**
     * Handed to each new info adapter inside updateWithItem, so a value assigned after that call
     * takes effect only on the next update.
     */
    public IGIRaffleItemDetailFragment.PackagesAdapter packagesAdapter;
    public IGIGalleryView galleryView;
    public IGITimerFillView roundTimerBar;
    /**
     * Copied onto the gallery only inside updateWithItem and only when non-null, so a null value
     * leaves whatever listener the gallery already had.
     */
    public IGIGalleryView.IGIGalleryItemClickListener imageClickListener;


    private IGIItem item;

    /**
     * Set true after the first blinking broadcast and not cleared in this class, so unless a
     * caller resets it, later items or restarted timers on the same view send no further
     * broadcast.
     */
    public boolean blinkNotificationSent = false;

    /**
     * These six are only stored by the setters below and reach the adapter when updateWithItem
     * builds it, so the setters must run before that call.
     */
    private View.OnClickListener plusBtnListener;
    private View.OnClickListener minusBtnListener;
    private View.OnClickListener itemTypeClickListener;
    private View.OnClickListener photoMatchClickListener;
    private View.OnClickListener verifiedClickListener;
    private View.OnClickListener digitalOrTradableClickListener;



    public IGIItemInfoView(Context context) {
        super(context);
        init();
    }

    public IGIItemInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IGIItemInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fixes the header order the click offset depends on: the gallery is header 0 and the timer
     * bar header 1. The bar is added even while hidden, so the header count stays 2.
     */
    private void init() {
        inflate(getContext(), R.layout.item_info_view, this);

        listView = (ListView) findViewById(R.id.list_view);
        galleryView = new IGIGalleryView(getContext());
        listView.addHeaderView(galleryView);

        roundTimerBar = new IGITimerFillView(getContext());
        listView.addHeaderView(roundTimerBar);
        roundTimerBar.setVisibility(GONE);
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, which is how listeners
     * set since the previous call get picked up. isPreview and tooltipText go only to the adapter.
     */
    public void updateWithItem(final IGIItem newItem, boolean isPreview, String tooltipText, OnClickListener buyListener) {
        item = newItem;

        infoAdapter = new IGIItemInfoAdapter(getContext(), item, isPreview, tooltipText, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter reports positions among its own rows, but ListView positions count
                // header views first, so the index is shifted before being re-dispatched; for
                // example adapter row 0 with both headers becomes list position 2, which then
                // reaches the listener set through setOnClickListener.
                if (listView.getHeaderViewsCount() == 2) {
                    i += 2;
                }
                if (listView.getHeaderViewsCount() == 1) {
                    i += 1;
                }
                listView.performItemClick(view, i, l);
            }
        });
        infoAdapter.setPlusBtnClickListener(plusBtnListener);
        infoAdapter.setMinusBtnClickListener(minusBtnListener);
        infoAdapter.setItemTypeClickListener(itemTypeClickListener);
        infoAdapter.setPhotoMatchClickListener(photoMatchClickListener);
        infoAdapter.setVerifiedClickListener(verifiedClickListener);
        infoAdapter.setDigitalOrTradableClickListener(digitalOrTradableClickListener);
        infoAdapter.packagesAdapter = packagesAdapter;
        listView.setAdapter(infoAdapter);

        galleryView.updateWithItem(item);
        if (item.sponsor != null) {
            galleryView.sponsorView.setVisibility(View.VISIBLE);
            galleryView.updateSponsorView(item.sponsor);
            galleryView.sponsorButton.setOnClickListener(buyListener);
        }
        if (imageClickListener != null) {
            galleryView.clickListener = imageClickListener;
        }


        // Each timed kind shows the bar but runs the countdown only while open or published;
        // otherwise the current countdown is cancelled so it stops reloading the adapter for a
        // closed item.
        if (item instanceof IGIBidItem) {
            roundTimerBar.setVisibility(View.VISIBLE);
            final IGIBidItem itemObject = (IGIBidItem) item;
            if (itemObject.isOpen() || itemObject.isPublished()) {
                startBidTimer(itemObject);
            }
            else {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        else if (item instanceof IGIAuctionItem) {
            roundTimerBar.setVisibility(View.VISIBLE);
            final IGIAuctionItem itemObject = (IGIAuctionItem) item;
            if (itemObject.isOpen() || itemObject.isPublished()) {
                startAuctionTimer(itemObject);
            }
            else {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        else if (item instanceof IGIRaffleItem) {
            roundTimerBar.setVisibility(View.VISIBLE);
            final IGIRaffleItem itemObject = (IGIRaffleItem) item;
            if (itemObject.isOpen() || itemObject.isPublished()) {
                startRaffleTimer(itemObject);
            }
            else {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        else if (item instanceof IGIDiscountItem) {
            roundTimerBar.setVisibility(View.VISIBLE);
            final IGIDiscountItem itemObject = (IGIDiscountItem) item;
            if (itemObject.isOpen() || itemObject.isPublished()) {
                startDiscountTimer(itemObject);
            }
            else {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        else {
            // Untimed items hide the timer header, keeping both headers for the click offset
            // above, and stop any running countdown.
            roundTimerBar.setVisibility(GONE);
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Counts down from timeLeft() in milliseconds, ticking once a second, and reloads the adapter
     * on every tick and at the end. The blink check reads timeLeft() afresh rather than
     * millisUntilFinished: 9,500 ms passes the 10,000 ms threshold, 10,200 ms does not.
     */
    private void startBidTimer(final IGIBidItem bidItem) {
        if (timer != null) {
            timer.cancel();
        }

        // When timeLeft() is zero or negative, CountDownTimer skips ticking and calls onFinish
        // straight away, so the adapter is reloaded once.
        timer = new CountDownTimer(bidItem.timeLeft(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                infoAdapter.reloadDataSource();
                if (!blinkNotificationSent && bidItem.isOpen() && bidItem.timeLeft() < 10000) {
                    Intent intent = new Intent("StartButtonBlinking");
                    intent.putExtra("item_id", bidItem.ID);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    blinkNotificationSent = true;
                }
            }
            @Override
            public void onFinish() {
                infoAdapter.reloadDataSource();
            }
        };
        timer.start();
    }

    /**
     * Same countdown as the bid timer, for auction items; it shares the timer field and the blink
     * flag, so a blink already sent for an earlier item suppresses this one.
     */
    private void startAuctionTimer(final IGIAuctionItem auctionItem) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(auctionItem.timeLeft(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                infoAdapter.reloadDataSource();
                if (!blinkNotificationSent && auctionItem.isOpen() && auctionItem.timeLeft() < 10000) {
                    Intent intent = new Intent("StartButtonBlinking");
                    intent.putExtra("item_id", auctionItem.ID);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    blinkNotificationSent = true;
                }
            }
            @Override
            public void onFinish() {
                infoAdapter.reloadDataSource();
            }
        };
        timer.start();
    }

    /**
     * Raffle version of the shared countdown, with the same one-second reload and ten-second blink
     * rule.
     */
    private void startRaffleTimer(final IGIRaffleItem raffleItem) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(raffleItem.timeLeft(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                infoAdapter.reloadDataSource();
                if (!blinkNotificationSent && raffleItem.isOpen() && raffleItem.timeLeft() < 10000) {
                    Intent intent = new Intent("StartButtonBlinking");
                    intent.putExtra("item_id", raffleItem.ID);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    blinkNotificationSent = true;
                }

            }
            @Override
            public void onFinish() {
                infoAdapter.reloadDataSource();
            }
        };
        timer.start();
    }

    /**
     * Discount version of the shared countdown, with the same one-second reload and ten-second
     * blink rule.
     */
    private void startDiscountTimer(final IGIDiscountItem discountItemObject) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(discountItemObject.timeLeft(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                infoAdapter.reloadDataSource();
                if (!blinkNotificationSent && discountItemObject.isOpen() && discountItemObject.timeLeft() < 10000) {
                    Intent intent = new Intent("StartButtonBlinking");
                    intent.putExtra("item_id", discountItemObject.ID);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    blinkNotificationSent = true;
                }
            }
            @Override
            public void onFinish() {
                infoAdapter.reloadDataSource();
            }
        };
        timer.start();
    }

    /**
     * Overloads View.setOnClickListener by parameter type and targets list rows instead of the
     * whole view; it receives direct row taps as well as those re-dispatched from the adapter with
     * header-adjusted positions.
     */
    public void setOnClickListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Only refreshes the gallery's wishlist icon and its two click handlers; unlike updateWithItem
     * it neither rebuilds the adapter nor touches the countdown.
     */
    public void updateItemInfoHeader(final IGIItem itemObject, OnClickListener wishlistListener, OnClickListener lockedListener) {
        galleryView.setWishListIcon(itemObject.isWishlist);
        galleryView.setOnClickToWishlist(wishlistListener);
        galleryView.setOnClickLockedContentListener(lockedListener);
    }

    public void setDigitalOrTradableClickListener(OnClickListener digitalOrTradableClickListener) {
        this.digitalOrTradableClickListener = digitalOrTradableClickListener;
    }

    public void setItemTypeClickListener(OnClickListener itemTypeClickListener) {
        this.itemTypeClickListener = itemTypeClickListener;
    }

    public void setMinusBtnClickListener(OnClickListener minusOnClickListener) {
        this.minusBtnListener = minusOnClickListener;
    }

    public void setPhotoMatchClickListener(OnClickListener photoMatchClickListener) {
        this.photoMatchClickListener = photoMatchClickListener;
    }

    public void setPlusBtnClickListener(OnClickListener plusOnClickListener) {
        this.plusBtnListener = plusOnClickListener;
    }

    public void setVerifiedClickListener(OnClickListener verifiedClickListener) {
        this.verifiedClickListener = verifiedClickListener;
    }
}
