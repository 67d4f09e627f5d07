package quadatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.stripe.android.PaymentSession;
import com.stripe.android.model.PaymentMethod;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import quadatro.dialogs.IGISwitchDialog;
import quadatro.fragments.IGIBaseDetailViewFragment;
import quadatro.fragments.IGIBidItemDetailFragment;
import quadatro.fragments.IGIEventsFragment;
import quadatro.fragments.IGIWishListItemsFragment;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIRequestItem;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.igotitinc.igilibraryv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import quadatro.activities.IGIMainActivity;
import quadatro.model.IGIManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarketplaceTest {

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
        // Robolectric creates no content provider on its own; Picasso starts from its provider.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        boolean[] done = {false};
        IGIManager.getInstance().initialize("market-dev-key", "QUADATRO_PRODUCTION_MODE", "chiefs",
                RuntimeEnvironment.getApplication(), (o, e) -> done[0] = true);
        await(() -> done[0]);
    }

    /** Lays a list out on a phone-sized area so that its rows exist. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps a row of a RecyclerView, as a finger does: down, then up. */
    static void tapRow(RecyclerView list, int index) {
        layOut(list);
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rowTitles(RecyclerView list) {
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text_view)).getText().toString());
        }
        return titles;
    }

    private IGIMainActivity openEvents() {
        IGIMainActivity activity = Robolectric.buildActivity(IGIMainActivity.class).setup().get();
        RecyclerView events = activity.findViewById(R.id.recycler_view);
        await(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2);
        return activity;
    }

    /** Opens an event from the Events tab and waits for its item grid. */
    private RecyclerView openEvent(IGIMainActivity activity, int index, int itemCount) {
        tapRow(activity.findViewById(R.id.recycler_view), index);
        await(() -> activity.findViewById(R.id.my_recycler_view) != null);
        RecyclerView grid = activity.findViewById(R.id.my_recycler_view);
        await(() -> grid.getAdapter().getItemCount() == itemCount);
        return grid;
    }

    @Test
    public void eventsTabShowsTheServersEvents() {
        RecyclerView events = openEvents().findViewById(R.id.recycler_view);
        assertEquals(List.of("Game Day Auction", "Team Store"), rowTitles(events));
    }

    @Test
    public void openingAnEventListsItsItems() {
        RecyclerView grid = openEvent(openEvents(), 0, 3);
        assertEquals(List.of("Signed Helmet", "Meet the Team", "Signed Football"), rowTitles(grid));
    }

    @After
    public void tearDown() {
        PaymentSession.savedPaymentMethod = null;
        IGIManager.getInstance().logOut();
    }

    private static void logIn(String email, String password) {
        Object[] result = {null};
        IGIManager.getInstance().login(email, password, (user, errors) -> result[0] = errors == null ? "ok" : errors);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    /** Signs a new fan up: a user with no payment method. */
    private static void signUpNewFan() {
        Object[] result = {null};
        IGIManager.getInstance().signUp("New", "Fan", null, "fan" + System.nanoTime() + "@example.com", "pw", null,
                (user, errors) -> result[0] = errors == null ? "ok" : errors);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    /** Opens an item of an event's grid and waits for its detail screen to load the item. */
    private IGIBaseDetailViewFragment openItem(IGIMainActivity activity, int event, int eventItems, int index) {
        RecyclerView grid = openEvent(activity, event, eventItems);
        layOut(grid);
        grid.getChildAt(index).findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IGIBaseDetailViewFragment detail = (IGIBaseDetailViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        await(() -> detail.refItem != null && detail.refItem.title != null);
        return detail;
    }

    /** Answers yes in the ship or pick-up confirmation that precedes a transaction. */
    private static void confirm() {
        IGISwitchDialog dialog = (IGISwitchDialog) ShadowDialog.getLatestDialog();
        dialog.okBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestAlertMessage() {
        Dialog alert = ShadowDialog.getLatestDialog();
        TextView message = alert == null ? null : alert.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The fan logs in with a card chosen (the test sets the Stripe stand-in to paid). */
    private IGIBaseDetailViewFragment openHelmetAsPayingFan(IGIMainActivity activity) {
        PaymentSession.savedPaymentMethod = new PaymentMethod("pm_test", new PaymentMethod.Card("visa", "4242"));
        logIn("fan@example.com", "secret");
        IGIBaseDetailViewFragment detail = openItem(activity, 0, 3, 0);
        await(() -> detail.getStripeToken() != null && IGIManager.getInstance().hasUserAuthorizedPayment());
        return detail;
    }

    private static double serverPrice(String itemId) throws Exception {
        URL url = new URL(StubServer.start().baseUrl() + "/market/event_items/event_item_id.json?event_item_id=" + itemId);
        try (InputStream in = url.openStream()) {
            JSONObject bid = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("event_item").getJSONObject("current_bid");
            return bid.has("price") ? bid.getDouble("price") : -1;
        }
    }

    @Test
    public void bidAboveTheCurrentPriceRaisesIt() throws Exception {
        IGIMainActivity activity = openEvents();
        IGIBaseDetailViewFragment detail = openHelmetAsPayingFan(activity);
        double offered = ((IGIBidItem) detail.refItem).userBidValue;
        Button bid = activity.findViewById(R.id.bid_btn);
        bid.performClick();
        confirm();
        await(() -> {
            try {
                return serverPrice("101") == offered;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        IGIBaseDetailViewFragment reopened = openItem(activity, 0, 3, 0);
        assertEquals(offered, ((IGIBidItem) reopened.refItem).currentBidAmount(), 0.001);
        assertEquals(String.format("PLACE BID @ $%.2f", offered + 10), ((Button) activity.findViewById(R.id.bid_btn)).getText().toString());
    }

    /** Another fan bids on the helmet straight at the server. */
    private static void rivalBids(double price) throws Exception {
        HttpURLConnection login = post("users/login.json", "{\"email\":\"rival@example.com\",\"password\":\"secret\"}");
        String token = new JSONObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("user").getString("access_token");
        assertEquals(200, post("bids/new.json", "{\"access_token\":\"" + token + "\",\"event_item_id\":\"101\",\"price\":\"" + price + "\"}").getResponseCode());
    }

    @Test
    public void bidBelowTheCurrentPriceShowsTheServersError() throws Exception {
        rivalBids(Math.max(serverPrice("101"), 100) + 10);
        IGIMainActivity activity = openEvents();
        IGIBaseDetailViewFragment detail = openHelmetAsPayingFan(activity);
        // The rival outbids the price this screen shows.
        double outbid = ((IGIBidItem) detail.refItem).userBidValue + 50;
        rivalBids(outbid);

        ((Button) activity.findViewById(R.id.bid_btn)).performClick();
        confirm();
        String expected = String.format("Your bid must be higher than the current bid of $%.2f.", outbid);
        await(() -> expected.equals(latestAlertMessage()));
        assertEquals(outbid, serverPrice("101"), 0.001);
    }

    private static HttpURLConnection post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start().baseUrl() + "/market/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return c;
    }

    @Test
    public void wishlistAddShowsTheItemInTheCurrentTab() {
        IGIMainActivity activity = openEvents();
        signUpNewFan();
        IGIBaseDetailViewFragment detail = openItem(activity, 1, 3, 1);
        assertEquals("Team Cap", detail.refItem.title);
        detail.infoView.galleryView.findViewById(R.id.iv_add_to_wishlist).performClick();
        await(() -> detail.refItem.isWishlist);

        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigationView);
        tabs.setSelectedItemId(R.id.navigation_current);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment wishlistPage = current.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IGIWishListItemsFragment).findFirst().get();
        RecyclerView wishlist = wishlistPage.requireView().findViewById(R.id.my_recycler_view);
        await(() -> wishlist.getAdapter() != null && wishlist.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Team Cap"), rowTitles(wishlist));
    }

    @Test
    public void buyingWithoutAPaymentMethodShowsTheUnpaidPath() {
        IGIMainActivity activity = openEvents();
        signUpNewFan();
        IGIBaseDetailViewFragment detail = openItem(activity, 1, 3, 1);
        ((Button) activity.findViewById(R.id.bid_btn)).performClick();
        assertEquals("No credit card info found. Please add a credit card", latestAlertMessage());
    }

    @Test
    public void companySettingsReadThePortfolioFlagFromItsOwnKey() {
        // The stand-in company shows the portfolio but not the marketplace.
        assertTrue(IGIManager.getInstance().showMyPortfolio);
        assertFalse(IGIManager.getInstance().showMarketPlace);
    }

    @Test
    public void claimingADiscountReachesTheServer() {
        logIn("fan@example.com", "secret");
        Object[] result = {null};
        IGIManager.getInstance().claimDiscount("203", (response, errors) -> result[0] = errors == null ? "ok" : errors);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    private static IGIMainActivity openPush(String itemType) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), IGIMainActivity.class)
                .putExtra("type", "out_bid").putExtra("message", "You were outbid").putExtra("event_item_id", "101");
        if (itemType != null) push.putExtra("item_type", itemType);
        IGIMainActivity activity = Robolectric.buildActivity(IGIMainActivity.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pushOpensTheItemItNames() {
        IGIMainActivity activity = openPush("Bid Only");
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        assertTrue(shown instanceof IGIBidItemDetailFragment);
        await(() -> "Signed Helmet".equals(((IGIBaseDetailViewFragment) shown).title));
    }

    @Test
    public void pushWithoutAnItemTypeKeepsTheEventsTab() {
        IGIMainActivity activity = openPush(null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flFragment) instanceof IGIEventsFragment);
    }

    @Test
    public void paymentResultBeforeAnyPaymentSessionIsIgnored() {
        // A guest has no payment session.
        IGIMainActivity activity = openEvents();
        IGIBaseDetailViewFragment detail = openItem(activity, 1, 3, 1);
        detail.onActivityResult(3003, Activity.RESULT_OK, new Intent());
        assertEquals("Team Cap", detail.refItem.title);
    }

    @Test
    public void buyingWithACardRecordsThePurchase() {
        IGIMainActivity activity = openEvents();
        PaymentSession.savedPaymentMethod = new PaymentMethod("pm_test", new PaymentMethod.Card("visa", "4242"));
        signUpNewFan();
        IGIBaseDetailViewFragment detail = openItem(activity, 1, 3, 1);
        await(() -> detail.getStripeToken() != null && IGIManager.getInstance().hasUserAuthorizedPayment());
        ((Button) activity.findViewById(R.id.bid_btn)).performClick();
        // A new fan has no shipping address yet: the prompt leads to the form.
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.address_text_view)).setText("1 Main St");
        ((TextView) activity.findViewById(R.id.city_text_view)).setText("Kansas City");
        ((TextView) activity.findViewById(R.id.zipcode_text_view)).setText("64101");
        ((TextView) activity.findViewById(R.id.country_text_view)).setText("US");
        activity.findViewById(R.id.save_btn).performClick();
        await(() -> IGIManager.getInstance().currentUserShippingAddress() != null && activity.findViewById(R.id.save_btn) == null);
        assertEquals("Kansas City", IGIManager.getInstance().currentUserShippingAddress().city);

        ((Button) activity.findViewById(R.id.bid_btn)).performClick();
        confirm();
        List<?>[] purchases = {null};
        await(() -> {
            if (purchases[0] == null || purchases[0].isEmpty()) {
                IGIManager.getInstance().getMyBuyItems(0, 0, (items, errors) -> purchases[0] = (List<?>) items);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return purchases[0] != null && !purchases[0].isEmpty();
        });
        assertEquals("Team Cap", ((IGIRequestItem) purchases[0].get(0)).eventItem.title);
    }
}
