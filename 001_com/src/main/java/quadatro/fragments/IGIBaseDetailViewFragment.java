/*
 * Shows the detail screen for one item and connects it to the login flow, Stripe card setup, the
 * wish list, transaction history and several pop-up dialogs. onCreate checks the login state and
 * calls reloadInfo, which fills the info view from refItem and then starts a Stripe
 * CustomerSession. The session's ephemeral-key provider fetches a key from the backend and then
 * builds the PaymentSession. When the user picks a card, the card is stored, its id is sent to the
 * backend, and the screen reloads. Subclasses supply itemID and call getItem to load refItem.
 * Child screens are added to the view whose id comes from fragmentContainer.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;
import com.stripe.android.CustomerSession;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionConfig;
import com.stripe.android.PaymentSessionData;
import com.stripe.android.model.PaymentMethod;

import quadatro.adapters.IGIItemInfoAdapter;
import quadatro.customViews.IGIGalleryView;
import quadatro.customViews.IGIItemInfoView;
import quadatro.dialogs.IGIItemInteractionDialog;
import quadatro.dialogs.IGIRecommendedItemDialog;
import quadatro.dialogs.IGISwitchDialog;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRecommendedItem;
import quadatro.model.IGITransaction;
import quadatro.support.IGIUtils;
import quadatro.support.WishListAPICallback;
import quadatro.webservices.IGIWebServicesCallback;
import quadatro.webservices.IGIWebServicesClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

/**
 * Base class for item detail screens; subclasses pick the layout and decide when to load the item.
 */
public class IGIBaseDetailViewFragment extends IGIBaseFragment {

    /**
     * Stored on the fragment; getItem takes its event id as a parameter instead of reading this
     * field.
     */
    public String eventID=null;
    /**
     * Item id used by getItem and by both wish-list calls, so it must be set before either runs.
     */
    public String itemID=null;
    /**
     * Null until getItem succeeds; reloadInfo skips the item views while it is null, but click
     * handlers read it without a check.
     */
    public IGIItem refItem=null;
    /**
     * Starts empty rather than null, so size checks in getItem and showTransactionsScreen need no
     * null guard.
     */
    public ArrayList<IGITransaction> transactions=new ArrayList<>();
    public Context context;
    private PaymentSession mPaymentSession;
    private String StripeToken=null;
    public String eventName = null;
    /**
     * When non-null, it overrides the loaded item's bonusPoints, but only for points-purchase
     * items.
     */
    public Integer pointBalance=null;
    TextView addWishListText;

    TextView watchCountText;
    /**
     * When true, initCustomerSession never starts a payment session, so no card can be chosen for
     * the user's own item.
     */
    public boolean isMyItem =false;
    /**
     * Kept across dialog openings and set by the ship/pick-up segmented control in
     * showConfirmationPromptWithTitle.
     */
    public boolean pickupFromVenue = false;
    public IGIRecommendedItemDialog recommendedItemDialog;
    public IGIItemInteractionDialog itemInteractionDialog;
    public IGIItemInfoView infoView;


    /**
     * A single progress dialog per fragment; the isShown flag set through setShown stops the same
     * dialog from being shown twice.
     */
    private IGIProgressDialogFragment mProgressDialogFragment = IGIProgressDialogFragment.newInstance("Loading...");

    public ViewGroup fragmentContainer=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the hosting activity as the context later passed to
        // CustomerSession.initCustomerSession.
        context = getActivity();

        // A logged-in user without a loaded profile fetches it first; otherwise the screen reloads
        // at once, and a logged-out user is asked to sign up and reloads only on success.
        if(IGIManager.getInstance().canLogin())
        {
            if(IGIManager.getInstance().currentUser==null)
            {
                getUserProfile();
            }else
            {
                reloadInfo();
            }
        }else
        {
            showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback() {
                @Override
                public void onFinished(boolean success) {
                    if(success)
                    {
                        reloadInfo();
                    }
                }
            });
        }

        // The hosting activity hands payment results to this callback on the shared manager, so
        // the detail fragment created most recently receives them.
        IGIManager.getInstance().onPaymentSessionResultCallback = new IGIOnActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                mPaymentSession.handlePaymentData(requestCode, resultCode, data);
            }
        };
        // Required for onPrepareOptionsMenu below to be called at all.
        setHasOptionsMenu(true);
    }

    /**
     * Loads the current user's profile and reloads the screen when the request returns no error;
     * the sign-up prompt is then shown in both cases.
     */
    private void getUserProfile()
    {
        IGIManager.getInstance().getUserProfile(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                if(error==null)
                {
                    reloadInfo();
                }
                showLoginSignUpPrompt(new IGISignUpFragment.IGISignUpCallback()
                {
                    @Override
                    public void onFinished(boolean success) {
                        if (success) {
                            reloadInfo();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment's own container field to the base class setter.
        setFragmentContainer(  this.fragmentContainer);
        infoView =(IGIItemInfoView)view.findViewById(R.id.info_view);
        if(infoView!=null)
        {
            infoView.setOnClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows are identified by section and row: section 0 row 1 opens transaction
                    // history for tradable items, and any row in section 2 opens Stripe card
                    // selection.
                    IGIItemInfoAdapter.InfoItem infoItem = (IGIItemInfoAdapter.InfoItem)parent.getItemAtPosition(position);

                    if(infoItem!=null)
                    {
                        if(infoItem.section==0)
                        {
                            if(infoItem.row==1
                                    && refItem.isTradable()
                            )
                            {
                                showTransactionsScreen();
                            }
                        }else
                        if(infoItem.section==2)
                        {
                            showSelectPaymentScreen();
                        }

                    }

                }
            });
            // Each image tap adds a full-size IGIImageFragment on top of this screen with a named
            // back-stack entry, so Back returns here; position indexes refItem.photos.
            infoView.imageClickListener = new IGIGalleryView.IGIGalleryItemClickListener() {
                @Override
                public void imageClicked(int position) {
                    String imgUrl = refItem.photos.get(position).largeUrl;
                    IGIImageFragment imageFragment = new IGIImageFragment();
                    Bundle args = new Bundle();
                    args.putString("url",imgUrl);
                    imageFragment.setArguments(args);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.add(fragmentContainer.getId(), imageFragment);
                    ft.addToBackStack("IGIImageFragment");
                    ft.commit();
                }
            };
            infoView.setItemTypeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IGIUtils.showPromptForTitleAndMessage(refItem.infoTitle, refItem.infoMessage,getActivity());
                }
            });
            // Does nothing when the item has no photo-matching image.
            infoView.setPhotoMatchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(refItem.photoMatchingImage!=null)
                    {
                        String imgUrl = refItem.photoMatchingImage.largeUrl;
                        IGIImageFragment imageFragment = new IGIImageFragment();
                        Bundle args = new Bundle();
                        args.putString("url",imgUrl);
                        imageFragment.setArguments(args);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.add(fragmentContainer.getId(), imageFragment);
                        ft.addToBackStack("IGIImageFragment");
                        ft.commit();
                    }

                }
            });
            infoView.setVerifiedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shows the certificate image when one exists; otherwise shows a fixed
                    // explanation of the certification stickers.
                    if(refItem.authenticityCertificate!=null)
                    {
                        String imgUrl = refItem.authenticityCertificate.largeUrl;
                        IGIImageFragment imageFragment = new IGIImageFragment();
                        Bundle args = new Bundle();
                        args.putString("url",imgUrl);
                        imageFragment.setArguments(args);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.add(fragmentContainer.getId(), imageFragment);
                        ft.addToBackStack("IGIImageFragment");
                        ft.commit();

                    }else
                    {
                        IGIUtils.showPromptForTitleAndMessage("Vaultmark Certification","This item is certified by Vaultmark and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Vaultmark database to verify authenticity.",getContext());

                    }


                }
            });
            // Shows fixed text on how a tradable item can be resold before delivery or shipped.
            infoView.setDigitalOrTradableClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String msg = "This item can be sold on the Vaultmark Marketplace prior to its physical delivery. If you wish to offer the item for sale, please go to vaultmark.example/marketplace. To initiate shipment of your item, please click the Claim Delivery link in your confirmation email, or tap the \"Ship my item\" button viewable in the detail screen accessible in the Account History module of this app feature.";

                    IGIUtils.showPromptForTitleAndMessage("Tradable Item", msg,
                            getActivity());

                }
            });
        }

    }

    /**
     * Fetches the item's trade history by item id, digital item id and SKU id. On success the
     * whole list is replaced; an error leaves the previous list unchanged.
     */
    private void getTransactions()
    {
        IGIManager.getInstance().getTransactionHistoryWithItemId(this.refItem.itemId, this.refItem.digitalItemId, this.refItem.getSkuId(), 0L,
                new IGIManagerCallback() {
                    @Override
                    public void responseReceived(Object response, JSONObject error) {
                        if(error==null)
                        {
                            transactions = (ArrayList<IGITransaction>)response;
                        }
                    }
                });

    }

    /**
     * Does nothing while the list is empty, which includes the time before getTransactions
     * returns. The history screen slides in over this one and is removed with Back.
     */
    private void showTransactionsScreen()
    {
        if(transactions.size()>0) {
            IGITransactionHistoryFragment historyFragment =
                    IGIManager.getInstance().getTransactionHistoryFragment(transactions);

            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right);
            ft.add(fragmentContainer.getId(), historyFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Asks whether to open card selection. The null-context guard covers calls made after the
     * fragment has left its activity, when no dialog can be built.
     */
    protected void showPromptForPaymentMethodScreen()
    {
        if(this.getContext()==null)
        {
            return;
        }
        new AlertDialog.Builder(this.getContext())
                .setTitle("Payment not authorized")
                .setMessage("Go to Payment Authorization screen?")
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSelectPaymentScreen();
                        dialog.dismiss();
                    }
                }).show();
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes every menu item while this screen is shown; the activity and other fragments
        // cannot add items.
        menu.clear();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops the info view's timer so it does not keep running while the screen is not visible.
        if(infoView!=null
                && infoView.timer!=null )
        {
            infoView.timer.cancel();
        }

    }

    @Override
    public void onDestroy() {

        // Detaches the item from its event updates before the fragment is destroyed.
        if(this.refItem!=null)
        {
            refItem.unbindEventListening();
        }

        super.onDestroy();


    }
    /**
     * Loads refItem for itemID within the given event. On success it applies pointBalance, starts
     * a one-time history fetch for tradable items, and redraws. On error it shows the first entry
     * of the error's "errors" array; if the error has no such array, the exception is only
     * printed.
     */
    protected void getItem(String eventId)
    {
        IGIManager.getInstance().getItemDetail(itemID, eventId, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                if(error==null)
                {
                    refItem =(IGIItem) response;
                    if(refItem.isPointsPurchaseItem && pointBalance!=null)
                    {
                        refItem.bonusPoints =pointBalance;
                    }
                    // History is fetched only while the list is empty, so calling getItem again
                    // does not fetch it a second time.
                    if(refItem.isTradable()
                            && transactions.size()==0
                    )
                    {
                        getTransactions();
                    }
                    reloadInfo();

                }else {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error",(String)error.getJSONArray("errors").get(0), getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

   /**
    * Opens url in a web view fragment titled title, added over this screen with a named back-stack
    * entry.
    */
   public void loadWebUrl(String url,String title)
   {
       IGIWebViewFragment webViewFragment = new IGIWebViewFragment();
       Bundle args = new Bundle();
       args.putString("url",url);
       args.putString("title",title);
       webViewFragment.setArguments(args);
       FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
       ft.add(fragmentContainer.getId(), webViewFragment);
       ft.addToBackStack("IGIWebViewFragment");
       ft.commit();

   }

    /**
     * Shows the shared progress dialog with its current text and cancelable setting, unless it is
     * already showing.
     */
    public void showLoadingIndicator() {
        Log.d("showLoadingIndicator","Out");
        if (!mProgressDialogFragment.isShown()) {
            Log.d("showLoadingIndicator","In");
            mProgressDialogFragment.setShown(true);
            mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), "progress");
        }
    }
    /**
     * Sets the dialog's text and cancelable flag only when it is not already showing; if it is
     * already up, this call changes nothing.
     */
    public void showLoadingIndicator(String title,String message,boolean cancellable) {
        Log.d("showLoadingIndicator1","Out");
        if (!mProgressDialogFragment.isShown()) {
            Log.d("showLoadingIndicator1","In");
            mProgressDialogFragment.setShown(true);
            mProgressDialogFragment.updateTitleMessage(title,message);
            mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), "progress");
            mProgressDialogFragment.setCancelable(cancellable);
        }
    }
    /**
     * Dismisses the dialog only when it is both showing and cancelable, so a dialog opened with
     * cancellable false stays up through this call.
     */
    public void hideLoadingIndicator() {
        Log.d("hideLoadingIndicator","Out");
        if (mProgressDialogFragment.isShown() && mProgressDialogFragment.isCancelable()) {
            Log.d("hideLoadingIndicator","In");
            mProgressDialogFragment.setShown(false);
            mProgressDialogFragment.dismiss();
        }
    }
    /**
     * Makes the dialog cancelable (or not) and then tries to hide it. Passing true is how the
     * request handlers in this class close a dialog they opened as non-cancellable.
     */
    public void hideLoadingIndicator(boolean cancelable) {
        if (mProgressDialogFragment.isShown()) {
            mProgressDialogFragment.setCancelable(cancelable);
            hideLoadingIndicator();
        }
    }


   /**
    * Shows a confirm dialog. On OK it runs the listener first and closes the dialog afterwards, so
    * the listener can read pickupFromVenue as the user left it.
    */
   public void showConfirmationPromptWithTitle(String title, String message, View.OnClickListener listener)
    {
        IGISwitchDialog  newCustomAlert = new IGISwitchDialog(this.getContext(),title,message);
        newCustomAlert.show();

        // The ship/pick-up choice is offered only for items that allow pickup. Segment 0 ("Ship
        // Home") sets pickupFromVenue to false and any other selection sets it true. The flag is
        // not reset here; the dialog opens on the segment it last chose.
        if(!refItem.shouldHidePickupOptions())
        {
            newCustomAlert.segmentedControl.setVisibility(View.VISIBLE);
            newCustomAlert.segmentedControl.useDefaultAdapter();
            String[] texts = {"Ship Home", "Pick-up"};
// Adding new segments to our segmented control
            newCustomAlert.segmentedControl.addSegments(texts);
            // Index 1 is "Pick-up" and 0 is "Ship Home", matching the order of texts.
            newCustomAlert.segmentedControl.setSelectedSegment(pickupFromVenue ? 1 : 0);
            newCustomAlert.segmentedControl.addOnSegmentSelectListener(new OnSegmentSelectedListener() {
                @Override
                public void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean wasSelected, boolean fromUser) {
                    if(segmentViewHolder.getColumn()==0
                            && segmentViewHolder.isSelected())
                    {
                        pickupFromVenue = false;
                    }else
                    {
                        pickupFromVenue = true;
                    }
                }
            });
        }else
        {
            newCustomAlert.segmentedControl.setVisibility(View.GONE);

        }
        newCustomAlert.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                newCustomAlert.dismiss();
            }
        });



    }

    /**
     * Same as the four-argument version with no listener.
     */
    public void showItemInteractionDialog(int type, String title,String message)
    {
        showItemInteractionDialog(type,title,message,null);
    }
    /**
     * Closes any interaction dialog still showing and opens a new one of the given type, with the
     * text set after show. Without a listener, no click handler is set on getBtn here; with one,
     * the dialog closes before the listener runs.
     */
    public void showItemInteractionDialog(int type, String title,String message,View.OnClickListener listener)
    {
        if(itemInteractionDialog!=null && itemInteractionDialog.isShowing())
        {
            itemInteractionDialog.dismiss();
        }
        itemInteractionDialog = new IGIItemInteractionDialog(getActivity(),type);
        itemInteractionDialog.show();
        itemInteractionDialog.update(title,message);
        if(listener!=null)
        {
            itemInteractionDialog.getBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemInteractionDialog.dismiss();
                   listener.onClick(view);
                }
            });
        }

    }

    /**
     * Closes both kinds of pop-up first, so only the recommendation dialog is left showing.
     */
    public void showRecommendedItemDialog(IGIRecommendedItem recommendedItem)
    {
        if(itemInteractionDialog!=null && itemInteractionDialog.isShowing())
        {
            itemInteractionDialog.dismiss();
        }
        if(recommendedItemDialog!=null && recommendedItemDialog.isShowing())
        {
            recommendedItemDialog.dismiss();
        }
        recommendedItemDialog = new IGIRecommendedItemDialog(getActivity());
        recommendedItemDialog.show();
        recommendedItemDialog.update(recommendedItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recommendedItemDialog.dismiss();
                // Only the id of the recommended item is copied into the IGIBuyItem passed to the
                // manager to build its detail screen.
                IGIBuyItem buyItemObj = new IGIBuyItem();
                buyItemObj.ID =recommendedItem.ID;
                IGIBaseDetailViewFragment buyItemDetailViewFragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(buyItemObj);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Replaces this screen instead of adding on top of it; Back returns here through
                // the back-stack entry.
                ft.replace(fragmentContainer.getId(), buyItemDetailViewFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

    }

    /**
     * Does nothing until setupPaymentSession has created the session, which happens after the
     * ephemeral key arrives.
     */
    public void showSelectPaymentScreen()
    {
        if(this.mPaymentSession!=null) {
            this.mPaymentSession.presentPaymentMethodSelection(null);
        }
    }

    /**
     * Text for the payment row: for example, brand "visa" and last4 "1234" give "visa 1234"; with
     * no card chosen, it asks for a card number.
     */
    public String selectedPaymentMethodTitle()
    {
        if(defaultCustomerSource!=null)
        {
            return defaultCustomerSource.brand +" "+defaultCustomerSource.last4;
        }
        return "Please enter your card number";
    }

    /**
     * Builds the Stripe PaymentSession with shipping turned off and card deletion allowed. It does
     * nothing if the fragment has no activity. It runs after each successful ephemeral-key fetch
     * and replaces any earlier session.
     */
    private void  setupPaymentSession()
    {
        if(getActivity()!=null)
        {
            PaymentSessionConfig.Builder config = new PaymentSessionConfig.Builder();

            config.setShippingInfoRequired(false);
            config.setShippingMethodsRequired(false);
            config.setCanDeletePaymentMethods(true);
            this.mPaymentSession = new PaymentSession(this, config.build());
            this.mPaymentSession.init(new PaymentSession.PaymentSessionListener() {
                @Override
                public void onError(int i, String s) {
                    // Closes the loading indicator opened by the ephemeral-key request and shows
                    // Stripe's error message.
                    Log.d("hideLoadingIndicator","mPaymentSession onError");
                    hideLoadingIndicator();
                    IGIUtils.showPromptForTitleAndMessage("Error",s,getActivity());
                }

                @Override
                public void onPaymentSessionDataChanged(PaymentSessionData paymentSessionData) {
                    // When a card is chosen, it becomes the default source, its id is kept as the
                    // token, and the id is sent to the backend; the session's other data changes
                    // only close the indicator.
                    if(paymentSessionData.getPaymentMethod()!=null) {
                        defaultCustomerSource = paymentSessionData.getPaymentMethod().card;
                        setStripeToken(paymentSessionData.getPaymentMethod().id);
                        sendStripeTokenToBackend(paymentSessionData.getPaymentMethod().id);
                    }
                    Log.d("hideLoadingIndicator","mPaymentSession onPaymentSessionDataChanged");
                    hideLoadingIndicator();
                }

                @Override
                public void onCommunicatingStateChanged(boolean b) {

                }
            });
        }


    }
    /**
     * The card most recently chosen in the payment session. Once it is set, initCustomerSession
     * stops starting new sessions.
     */
    public  PaymentMethod.Card defaultCustomerSource;

    /**
     * Results that arrive on the fragment itself are passed to the payment session, but only when
     * an Intent came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null) {
            mPaymentSession.handlePaymentData(requestCode, resultCode, data);
        }
    }

    /**
     * Registers the chosen card with the backend. On success it redraws (the payment row now shows
     * the card) and reports the event to the analytics listener if there is one. On failure it
     * only logs the first error.
     */
    private void sendStripeTokenToBackend(String token)
    {
        IGIManager.getInstance().addStripeCard(token, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                Log.d("hideLoadingIndicator","sendStripeTokenToBackend");
                hideLoadingIndicator();
                if(error==null)
                {
                    reloadInfo();
                    if (IGIManager.getInstance().analyticsListener != null) {
                        IGIManager.getInstance().analyticsListener.trackAddPayment(IGIManager.getInstance().currentUserId());
                    }
                }else
                {
                    try {
                        Log.e("STRIPE_TOKEN",(String)error.getJSONArray("errors").get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Redraws from refItem when it is loaded and then always tries to start a customer session,
     * even with no item yet.
     */
    public void reloadInfo()
    {
        if(refItem!=null) {
            this.title = this.refItem.title;
            setActionBarTitle(this.title);

            // The watch-count text view is read here without a check and must be set before
            // refItem is loaded.
            watchCountText.setText(this.refItem.itemWatchCount);
            // The item's sponsor link opens in a web view only when the item has a sponsor.
            infoView.updateWithItem(this.refItem, this.isMyItem, selectedPaymentMethodTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(refItem.sponsor!=null)
                    {
                        loadWebUrl(refItem.sponsor.url,refItem.sponsor.name);

                    }
                }
            });
            // The header's second handler checks ownership of the item's digital asset before
            // playing it.
            infoView.updateItemInfoHeader(this.refItem, wishListClick, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAssetOwnership();
                }
            });
        }
        initCustomerSession();
    }

    /**
     * Starts a Stripe customer session only when no card is chosen yet, a user is logged in, and
     * the item is not the user's own. This keeps later reloads after a card is added from starting
     * it again.
     */
    protected void initCustomerSession()
    {
        if(this.defaultCustomerSource==null
                && IGIManager.getInstance().currentUser!=null
                && !isMyItem
        )
        {

            CustomerSession.initCustomerSession(context, this.createEphemeralKey);
        }
    }

    /**
     * Gets an ephemeral key from the backend using the user's access token and the API version
     * Stripe asks for. On success it passes the raw JSON to Stripe and then builds the
     * PaymentSession. The loading indicator opened here is closed on error, or later by the
     * payment session listener.
     */
    public  EphemeralKeyProvider createEphemeralKey = new EphemeralKeyProvider() {
        @Override
        public void createEphemeralKey(final String apiVersion, final EphemeralKeyUpdateListener keyUpdateListener) {
            // With no activity, nothing is requested, so Stripe's listener is not called.
            if(getActivity()!=null) {
                showLoadingIndicator();
                String token = IGIManager.getInstance().currentUser.accessToken;
                IGIWebServicesClient.getInstance().createStripeEphemeralKey(token,apiVersion, new IGIWebServicesCallback() {
                    @Override
                    public void responseReceived(Object response, JSONObject error, int statusCode) {
                        if (error == null) {
                            JSONObject keyResponse = (JSONObject) response;
                            keyUpdateListener.onKeyUpdate(keyResponse.toString());
                            setupPaymentSession();
                        } else {
                            Log.d("hideLoadingIndicator","createStripeEphemeralKey");
                            hideLoadingIndicator();
                            try {
                                IGIUtils.showPromptForTitleAndMessage("Error",(String)error.getJSONArray("errors").get(0), getActivity());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

        }
    };

    public String getStripeToken() {
        return StripeToken;
    }

    public void setStripeToken(String stripeToken) {
        StripeToken = stripeToken;
    }

    /**
     * Adds the item to the wish list or removes it, based on refItem.isWishlist. The callback
     * stores the resulting state and updates the gallery icon to match.
     */
    public View.OnClickListener wishListClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WishListAPICallback wishListAPICallback = new WishListAPICallback() {
                @Override
                public void onWishListResponse(boolean value) {
                    refItem.isWishlist = value;
                    infoView.galleryView.setWishListIcon(value);
                }
            };
            if (refItem.isWishlist) {

                removeFromWishList(wishListAPICallback);
            } else {

                addToWishList(wishListAPICallback);
            }
        }
    };

    /**
     * Asks the backend whether the user owns the item's digital asset, showing a progress dialog
     * that cannot be cancelled. If the user owns it, actualAssetUrl opens as MP4 video in an
     * external viewer; otherwise a locked-content notice is shown.
     */
    private void checkAssetOwnership()
    {
        showLoadingIndicator("Please wait ...", "Sending Request ...",false);
        IGIManager.getInstance().isOwnerOfDigitalAssetWithSkuId(refItem.getSkuId(), new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                Log.d("hideLoadingIndicator","isOwnerOfDigitalAssetWithSkuId");
                // Passing true makes the non-cancellable dialog dismissable, so it actually
                // closes.
                hideLoadingIndicator(true);
                try {
                    if (error == null) {
                        Boolean resp = (Boolean) response;
                        if (resp) {
                            String actualAssetUrl = refItem.actualAssetUrl;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(actualAssetUrl), "video/mp4");
                            startActivity(intent);
                        } else {
                            IGIUtils.showPromptForTitleAndMessage("Sorry", "Locked content accessible only to owner.", getContext());
                        }
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Error",(String) error.getJSONArray("errors").get(0), getContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On success the callback receives true. On error it receives false, which keeps the icon
     * showing "not in list". If the error has no "errors" array, the callback is not called.
     */
    public void addToWishList(WishListAPICallback apiResponse) {
        showLoadingIndicator("Please wait ...", "Processing ...",false);
        IGIManager.getInstance().addToWishList(itemID, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                Log.d("hideLoadingIndicator","addToWishList");
                hideLoadingIndicator(true);
                if(error==null) {
                    Toast.makeText(getContext(),"Added to WishList",Toast.LENGTH_SHORT).show();
                    apiResponse.onWishListResponse(true);
                }else
                {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error", (String)error.getJSONArray("errors").get(0), getActivity());
                        apiResponse.onWishListResponse(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Mirrors addToWishList: on success the callback receives false, and on error it receives
     * true, which restores the "in list" icon.
     */
    public void removeFromWishList(WishListAPICallback apiResponse) {
        showLoadingIndicator("Please wait ...", "Processing ...",false);
        IGIManager.getInstance().removeFromWishList(itemID, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                Log.d("hideLoadingIndicator","removeFromWishList");
                hideLoadingIndicator(true);
                if(error==null) {
                    Toast.makeText(getContext(),"Removed from WishList",Toast.LENGTH_SHORT).show();
                    apiResponse.onWishListResponse(false);
                }else
                {
                    try {
                        IGIUtils.showPromptForTitleAndMessage("Error", (String)error.getJSONArray("errors").get(0), getActivity());
                        apiResponse.onWishListResponse(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }



}
