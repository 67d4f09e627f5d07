/*
 * Drives the marketplace app end to end under Robolectric against a local StubServer. Each test
 * either builds the main activity and works its screens, or calls IGIManager directly, then waits
 * for the asynchronous answer by spinning the main looper. setUp starts the server and initializes
 * the manager singleton before each test, and tearDown clears the static saved payment method and
 * logs out, so no signed-in user carries over between tests. The screen helpers chain: the Events
 * list must hold its two events before an event's grid opens, and the grid must be filled before
 * an item's detail screen opens. Some tests read the server's JSON over HTTP themselves, so they
 * can compare it with what the screens show.
 */
package quadatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import quadatro.activities.IGIMainActivity;
import quadatro.model.IGIManager;
import stubserver.StubServer;

/**
 * The Robolectric runner provides the Android framework classes and shadows that shadowOf and
 * ShadowDialog rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceTest {

    /**
     * Polls the condition until it holds and fails after 15000 ms of wall-clock time. Between
     * checks it idles the main looper so that posted callbacks run, then sleeps 20 ms so that
     * background network threads can progress. A condition that is already true returns at once,
     * without idling.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only after a false result, so a condition that turns true on
            // the last check still passes.
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed, which would let
                // the loop spin on.
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void setUp() {
        // Started first, so the server is listening before the manager is initialized and before
        // any request.
        StubServer.start();
        // Robolectric creates no content provider on its own; Picasso starts from its provider.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // A one-element array lets the lambda set the flag, because a lambda can only capture
        // effectively final locals.
        boolean[] done = {false};
        IGIManager.getInstance().initialize("market-dev-key", "QUADATRO_PRODUCTION_MODE", "chiefs",
                RuntimeEnvironment.getApplication(), (o, e) -> done[0] = true);
        // Waits only until the callback fires. The error argument is not checked here, so a failed
        // initialize surfaces later in the test itself.
        await(() -> done[0]);
    }

    /** Lays a list out on a phone-sized area so that its rows exist. */
    static void layOut(View view) {
        // RecyclerView and ListView create child rows only once they are measured and laid out.
        // The exact 1080x1920 size means only the rows that fit exist, so the index-based helpers
        // assume their rows are near the top of the list.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps a row of a RecyclerView, as a finger does: down, then up. */
    static void tapRow(RecyclerView list, int index) {
        layOut(list);
        // getChildAt takes a position among the laid-out children, which matches the adapter
        // position only while the list is unscrolled.
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at time t and up at t + 50 ms on the row's centre, with no movement, reads as a tap
        // rather than a drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handling that the touch events posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads title_text_view from each laid-out row in order. A row without that view would throw a
     * NullPointerException.
     */
    static List<String> rowTitles(RecyclerView list) {
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text_view)).getText().toString());
        }
        return titles;
    }

    /**
     * setup() takes the activity through create, start and resume. The wait for exactly two rows
     * matches the two events the server lists ("Game Day Auction", "Team Store").
     */
    IGIMainActivity openEvents() {
        IGIMainActivity activity = Robolectric.buildActivity(IGIMainActivity.class).setup().get();
        RecyclerView events = activity.findViewById(R.id.recycler_view);
        await(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2);
        return activity;
    }

    /** Opens an event from the Events tab and waits for its item grid. */
    private RecyclerView openEvent(IGIMainActivity activity, int index, int itemCount) {
        // The index is a row of the Events list. For example, 0 opens "Game Day Auction" and 1
        // opens "Team Store".
        tapRow(activity.findViewById(R.id.recycler_view), index);
        // The grid view exists only once the event screen is attached, so the test waits for the
        // view before fetching it, and then waits again for its rows.
        await(() -> activity.findViewById(R.id.my_recycler_view) != null);
        RecyclerView grid = activity.findViewById(R.id.my_recycler_view);
        await(() -> grid.getAdapter().getItemCount() == itemCount);
        return grid;
    }

    @Test
    public void eventsTabShowsTheServersEvents() {
        RecyclerView events = openEvents().findViewById(R.id.recycler_view);
        // Compares the list in order, so the app must keep the server's order of events.
        assertEquals(List.of("Game Day Auction", "Team Store"), rowTitles(events));
    }

    @Test
    public void openingAnEventListsItsItems() {
        RecyclerView grid = openEvent(openEvents(), 0, 3);
        assertEquals(List.of("Signed Helmet", "Meet the Team", "Signed Football"), rowTitles(grid));
    }

    @Test
    public void sortAsksForTheChosenKeyAndShowsTheRowsInTheAnsweredOrder() throws Exception {
        IGIMainActivity activity = openEvents();
        // Event 1, "Team Store", has five items, which is enough for a price sort to change their
        // order.
        RecyclerView grid = openEvent(activity, 1, 5);
        List<String> unsorted = rowTitles(grid);
        activity.findViewById(R.id.text_sort).performClick();
        // "Lowest price first", which the request names as sort_filter "Price Asc".
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Fetches the server's own answer for the same sort key, so the expected order comes from
        // the server and not from the test.
        List<String> answered = serverTitles("event_id=2&sort_filter=Price%20Asc");
        // Guards against a sort whose result matches the unsorted order, which would let the final
        // wait pass without any re-sort.
        assertFalse(answered.equals(unsorted));
        // The app fetches the sorted list asynchronously, so the grid is polled until it shows the
        // server's order.
        await(() -> rowTitles(grid).equals(answered));
    }

    /** The titles, in order, of the server's answer to an event items request with that query. */
    static List<String> serverTitles(String query) throws Exception {
        // The query is appended as given, so callers must URL-encode it themselves, for example
        // "Price%20Asc".
        URL url = new URL(StubServer.start().baseUrl() + "/market/event_items.json?" + query);
        try (InputStream in = url.openStream()) {
            // Expects a body of the form {"event_items":[{"item":{"title":...}},...]} and keeps
            // the titles in array order.
            org.json.JSONArray items = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("event_items");
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) titles.add(items.getJSONObject(i).getJSONObject("item").getString("title"));
            return titles;
        }
    }

    @After
    public void tearDown() {
        // savedPaymentMethod is static, so resetting it keeps a card chosen in one test from being
        // seen by the next.
        PaymentSession.savedPaymentMethod = null;
        IGIManager.getInstance().logOut();
    }

    private static void logIn(String email, String password) {
        Object[] result = {null};
        // The slot holds "ok" or the errors object itself, so a failed login shows the server's
        // errors in the assertion message.
        IGIManager.getInstance().login(email, password, (user, errors) -> result[0] = errors == null ? "ok" : errors);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    /** Signs a new fan up: a user with no payment method. */
    static void signUpNewFan() {
        Object[] result = {null};
        // System.nanoTime makes each e-mail address unique, so repeated sign-ups on the same
        // server do not collide. The password "pw" is reused by the deletion test's later login
        // attempt.
        IGIManager.getInstance().signUp("New", "Fan", null, "fan" + System.nanoTime() + "@example.com", "pw", null,
                (user, errors) -> result[0] = errors == null ? "ok" : errors);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    /** Opens an item of an event's grid and waits for its detail screen to load the item. */
    private IGIBaseDetailViewFragment openItem(IGIMainActivity activity, int event, int eventItems, int index) {
        // For example, openItem(activity, 0, 3, 0) opens the first of event 0's three items,
        // "Signed Helmet".
        RecyclerView grid = openEvent(activity, event, eventItems);
        layOut(grid);
        // The click goes to the row's card_view, which carries the click handler, rather than to
        // the row itself.
        grid.getChildAt(index).findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail screen occupies flFragment. The cast throws if a different screen is there.
        IGIBaseDetailViewFragment detail = (IGIBaseDetailViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        // The detail screen loads its item asynchronously, so the test waits for both the item and
        // its title.
        await(() -> detail.refItem != null && detail.refItem.title != null);
        return detail;
    }

    /** Answers yes in the ship or pick-up confirmation that precedes a transaction. */
    private static void confirm() {
        // Throws ClassCastException if the latest dialog is not the switch dialog, for example an
        // error alert shown instead.
        IGISwitchDialog dialog = (IGISwitchDialog) ShadowDialog.getLatestDialog();
        dialog.okBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no dialog has been shown or when the dialog has no standard message view,
     * so callers can compare with expected.equals(...) without a null check.
     */
    private static String latestAlertMessage() {
        Dialog alert = ShadowDialog.getLatestDialog();
        TextView message = alert == null ? null : alert.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The fan logs in with a card chosen (the test sets the Stripe stand-in to paid). */
    private IGIBaseDetailViewFragment openHelmetAsPayingFan(IGIMainActivity activity) {
        // The method is set before login and before the item opens, so the detail screen finds it
        // when it loads.
        PaymentSession.savedPaymentMethod = new PaymentMethod("pm_test", new PaymentMethod.Card("visa", "4242"));
        logIn("fan@example.com", "secret");
        IGIBaseDetailViewFragment detail = openItem(activity, 0, 3, 0);
        // Bidding needs both the screen's token and the manager's authorization, and each arrives
        // asynchronously.
        await(() -> detail.getStripeToken() != null && IGIManager.getInstance().hasUserAuthorizedPayment());
        return detail;
    }

    /**
     * Returns -1 when current_bid has no price. Callers use Math.max(..., 100) or add to it, so -1
     * still gives a usable bid.
     */
    static double serverPrice(String itemId) throws Exception {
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
        // userBidValue is the amount the bid button offers.
        double offered = ((IGIBidItem) detail.refItem).userBidValue;
        Button bid = activity.findViewById(R.id.bid_btn);
        bid.performClick();
        confirm();
        await(() -> {
            try {
                // Exact double equality holds because the server stores and echoes the same value
                // that was sent.
                return serverPrice("101") == offered;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Going back and reopening the item forces a fresh load, so the check reads the server's
        // price rather than the screen's local state.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        IGIBaseDetailViewFragment reopened = openItem(activity, 0, 3, 0);
        assertEquals(offered, ((IGIBidItem) reopened.refItem).currentBidAmount(), 0.001);
        // The next offer is the new price plus 10, with two decimals in the default locale. For
        // example, an offer of 120 gives "PLACE BID @ $130.00".
        assertEquals(String.format("PLACE BID @ $%.2f", offered + 10), ((Button) activity.findViewById(R.id.bid_btn)).getText().toString());
    }

    /** Another fan bids on the helmet straight at the server. */
    private static void rivalBids(double price) throws Exception {
        // Logs the rival in directly over HTTP and reads user.access_token from the JSON answer.
        HttpURLConnection login = post("users/login.json", "{\"email\":\"rival@example.com\",\"password\":\"secret\"}");
        String token = new JSONObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("user").getString("access_token");
        // No seeded account holds a card: the test puts one on file.
        assertEquals(200, post("stripes/add_card.json", "{\"access_token\":\"" + token + "\",\"stripe_token\":\"pm_test\"}").getResponseCode());
        // The price goes out as Java's double text. For example, 110 is sent as "110.0".
        assertEquals(200, post("bids/new.json", "{\"access_token\":\"" + token + "\",\"event_item_id\":\"101\",\"price\":\"" + price + "\"}").getResponseCode());
    }

    @Test
    public void bidBelowTheCurrentPriceShowsTheServersError() throws Exception {
        // Makes sure the item has a bid before the fan looks. With no bid, serverPrice gives -1,
        // Math.max raises that to 100, and the rival bids 110.
        rivalBids(Math.max(serverPrice("101"), 100) + 10);
        IGIMainActivity activity = openEvents();
        IGIBaseDetailViewFragment detail = openHelmetAsPayingFan(activity);
        // The rival outbids the price this screen shows.
        double outbid = ((IGIBidItem) detail.refItem).userBidValue + 50;
        rivalBids(outbid);

        ((Button) activity.findViewById(R.id.bid_btn)).performClick();
        confirm();
        // The server's message quotes the rival's price, formatted like the bid button.
        String expected = String.format("Your bid must be higher than the current bid of $%.2f.", outbid);
        await(() -> expected.equals(latestAlertMessage()));
        // The rejected bid must leave the server's price at the rival's amount.
        assertEquals(outbid, serverPrice("101"), 0.001);
    }

    /**
     * Writes the JSON body and returns without reading a reply. The caller's getResponseCode or
     * getInputStream completes the exchange.
     */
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
        // Event 1 has five items, and its item 1 is "Team Cap", as the next assertion checks.
        IGIBaseDetailViewFragment detail = openItem(activity, 1, 5, 1);
        assertEquals("Team Cap", detail.refItem.title);
        // The wishlist toggle sits inside the detail screen's gallery view.
        detail.infoView.galleryView.findViewById(R.id.iv_add_to_wishlist).performClick();
        await(() -> detail.refItem.isWishlist);

        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigationView);
        tabs.setSelectedItemId(R.id.navigation_current);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // get() throws if no wishlist page was created, which fails the test.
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
        IGIBaseDetailViewFragment detail = openItem(activity, 1, 5, 1);
        ((Button) activity.findViewById(R.id.bid_btn)).performClick();
        // With no method saved and none on file, the click shows the alert synchronously, so no
        // wait is needed.
        assertEquals("No credit card info found. Please add a credit card", latestAlertMessage());
    }

    @Test
    public void moreShowsTheCompanysMarketplaceRowsAndEachOpensItsScreen() {
        IGIMainActivity activity = openEvents();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_more);
        shadowOf(Looper.getMainLooper()).idle();
        // The More tab's rows are read from a ListView, which has to be laid out before its rows
        // exist.
        android.widget.ListView rows = activity.findViewById(R.id.list_view);
        layOut(rows);
        Class<?>[] screens = {quadatro.fragments.IGIMarketplaceFragment.class, quadatro.fragments.IGIRecentTransactionsFragment.class};
        String[] titles = {"Marketplace Offerings", "Marketplace Analytics"};
        for (int i = 0; i < 2; i++) {
            // The portfolio's row comes first, then the marketplace's two.
            assertEquals(titles[i], ((TextView) rows.getChildAt(i + 1).findViewById(R.id.title_text_view)).getText().toString());
            rows.performItemClick(rows.getChildAt(i + 1), i + 1, i + 1);
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
            // The screen just opened is the last fragment in the manager. Popping the back stack
            // returns to More before the next row is clicked.
            assertEquals(screens[i], shown.get(shown.size() - 1).getClass());
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void claimingADiscountReachesTheServer() {
        signUpNewFan();
        // The claim needs a card: the test puts one on file.
        addTestCard();
        Object[] result = {null};
        // Claims a discount on event item 203 after the card is on file.
        IGIManager.getInstance().claimDiscount("203", (response, errors) -> result[0] = errors == null ? "ok" : errors);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }


    @Test
    public void buyingWithACardRecordsThePurchase() {
        IGIMainActivity activity = openEvents();
        // Set before sign-up and before the item opens, so the detail screen picks up the chosen
        // card.
        PaymentSession.savedPaymentMethod = new PaymentMethod("pm_test", new PaymentMethod.Card("visa", "4242"));
        signUpNewFan();
        IGIBaseDetailViewFragment detail = openItem(activity, 1, 5, 1);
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
        // A null save_btn means the form has closed, and a non-null address means the manager
        // stored it.
        await(() -> IGIManager.getInstance().currentUserShippingAddress() != null && activity.findViewById(R.id.save_btn) == null);
        assertEquals("Kansas City", IGIManager.getInstance().currentUserShippingAddress().city);

        ((Button) activity.findViewById(R.id.bid_btn)).performClick();
        confirm();
        List<?>[] purchases = {null};
        await(() -> {
            // Asks again only while there are no purchases yet, since the server may record the
            // purchase after the buy call returns.
            if (purchases[0] == null || purchases[0].isEmpty()) {
                IGIManager.getInstance().getMyBuyItems(0, 0, (items, errors) -> purchases[0] = (List<?>) items);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return purchases[0] != null && !purchases[0].isEmpty();
        });
        assertEquals("Team Cap", ((IGIRequestItem) purchases[0].get(0)).eventItem.title);
    }

    /** Runs a manager call and waits for it: its response, or its first error message. */
    static Object call(java.util.function.Consumer<quadatro.fragments.IGIManagerCallback> request) {
        Object[] result = {null};
        boolean[] done = {false};
        request.accept((response, errors) -> {
            // Errors are reduced to the manager's error message, so callers can compare or print
            // plain text.
            result[0] = errors == null ? response : IGIManager.getInstance().getErrorMessage(errors);
            done[0] = true;
        });
        await(() -> done[0]);
        return result[0];
    }

    /** Puts a card on file for the signed-in user: only tests do this. */
    static void addTestCard() {
        // call's answer is ignored here, and the assertion that follows checks the outcome
        // instead.
        call(cb -> IGIManager.getInstance().addStripeCard("pm_test", cb));
        assertTrue(IGIManager.getInstance().hasUserAuthorizedPayment());
    }

    /** Buys an item with the card on file and answers the purchase's request id. */
    static String buy(String eventItemId) {
        Object requestId = call(cb -> IGIManager.getInstance().buyItem(eventItemId, null, false, cb));
        // A numeric id means the purchase succeeded. Otherwise the failure message shows what came
        // back, such as an error text.
        assertTrue(String.valueOf(requestId), String.valueOf(requestId).matches("\\d+"));
        // The cast holds only when the response is a String, which the digit check already
        // implies.
        return (String) requestId;
    }

    @Test
    public void screensOpenedOnTopHideTheOnesBelow() {
        IGIMainActivity activity = openEvents();
        View detail = openItem(activity, 0, 3, 0).requireView();
        // An opaque, clickable detail screen both covers the screen below it and consumes touches
        // that would otherwise reach it.
        assertEquals(android.graphics.PixelFormat.OPAQUE, detail.getBackground().getOpacity());
        assertTrue(detail.isClickable());
    }

    @Test
    public void leaderboardListsTheAccountsThatBid() throws Exception {
        // Makes sure the rival has bid. With no current bid, serverPrice gives -1, so the rival
        // bids 9.0.
        rivalBids(serverPrice("101") + 10);
        List<?> rows = (List<?>) call(cb -> IGIManager.getInstance().getLeaderboard(cb));
        assertTrue(rows.stream().anyMatch(row -> "rival".equals(((quadatro.model.IGILeaderboardUser) row).getUsername())));
    }

    @Test
    public void boughtDigitalItemShowsInThePortfolioAndItsLedger() {
        signUpNewFan();
        addTestCard();
        // Item 204 is the "Highlight Card" that the portfolio check expects.
        buy("204");
        List<?> portfolio = (List<?>) call(cb -> IGIManager.getInstance().getMyDigitalItemsWithCallback(cb));
        assertEquals("Highlight Card", ((IGIRequestItem) portfolio.get(0)).eventItem.title);
        // Asks for the ledger of item id "1204" and reads its first entry as the latest.
        List<?> ledger = (List<?>) call(cb -> IGIManager.getInstance().getTransactionHistoryWithItemId("1204", null, null, 0L, cb));
        quadatro.model.IGITransaction latest = (quadatro.model.IGITransaction) ledger.get(0);
        assertEquals("Purchase", latest.transactionType);
        assertEquals(IGIManager.getInstance().currentUserId(), latest.ownerId);
    }

    @Test
    public void sellerOnboardingThenResaleListsTheItem() {
        signUpNewFan();
        addTestCard();
        buy("204");
        java.util.Date now = new java.util.Date();
        // 86400000 ms is 24 hours, so the offer runs from now until a day later.
        java.util.Date tomorrow = new java.util.Date(now.getTime() + 86400000L);
        // Arguments in the order the onboarding screen passes them: address, city, state, zip,
        // country, birth date, phone, SSN, routing and account numbers.
        call(cb -> IGIManager.getInstance().stripeSellerOnboarding(
                "New", "Fan", "1 Main St", "Kansas City", "MO", "64101", "US", now, "5550100", "1234", "110000000", "000123456789", cb));
        // The onboarding answer must set the current user's onboarding flag.
        assertTrue(IGIManager.getInstance().currentUser.stripeConnectOnBoarding);

        // The claim's answer must be a JSON object. "HC-1" is the SKU that the listing and the
        // market lookup below both use.
        assertTrue(call(cb -> IGIManager.getInstance().claimUtility("204", "HC-1", cb)) instanceof JSONObject);
        call(cb -> IGIManager.getInstance().offerItemForTradeWithEventItemId("204", "Buy Only", "HC-1", "20.00", now, tomorrow, cb));
        List<?> market = (List<?>) call(cb -> IGIManager.getInstance().getMarketplaceItemsWithCallback(cb));
        // The listing is found by its SKU among all marketplace items, not by position.
        assertTrue(market.stream().anyMatch(item -> "HC-1".equals(((quadatro.model.IGIItem) item).getSkuId())));
    }

    @Test
    public void wonItemWhosePaymentFailedIsReclaimedWithACard() {
        // The seeded fan won the Season Opener Ball, closed before any card was on file.
        logIn("fan@example.com", "secret");
        addTestCard();
        // The status is read before and after the reclaim, so the test proves the reclaim changed
        // it.
        assertEquals("payment_failed", seasonOpenerBallRequest().status);
        call(cb -> IGIManager.getInstance().reclaimEventItem("104", "pm_test", cb));
        assertEquals("paid", seasonOpenerBallRequest().status);
    }

    @Test
    public void aRequestSentWithoutItsPaymentAmountsShowsZeroAmounts() throws Exception {
        // A won giveaway: the server sends no total_payment_amount, as nothing was paid.
        IGIRequestItem won = new IGIRequestItem(new JSONObject("{\"id\":\"9\",\"created_at\":1767225600,\"status\":\"paid\","
                + "\"pickup_from_venue\":false,\"event_item\":{\"short_event_item\":{\"id\":\"301\",\"item_type\":\"Gift\","
                + "\"item\":{\"title\":\"Meet the Team\",\"description\":\"\",\"photos\":[],\"videos\":[]}}}}"));
        // A delta of 0.0 requires exactly zero.
        assertEquals(0.0, won.totalAmountPaid(), 0.0);
        assertEquals(0.0, won.chargedAmount(), 0.0);
    }

    private static IGIRequestItem seasonOpenerBallRequest() {
        // get() throws if the fan's bid items hold no "Season Opener Ball".
        List<?> mine = (List<?>) call(cb -> IGIManager.getInstance().getMyBidItems(0, 0, cb));
        return (IGIRequestItem) mine.stream().filter(r -> "Season Opener Ball".equals(((IGIRequestItem) r).eventItem.title)).findFirst().get();
    }

    @Test
    public void mysteryBoxRevealsAPrizeAndReturnsItForCredit() {
        signUpNewFan();
        addTestCard();
        String request = buy("205");
        // The request id from buy identifies the mystery box to reveal.
        quadatro.model.IGIItem prize = (quadatro.model.IGIItem) call(cb -> IGIManager.getInstance().instantRevealNow(request, cb));
        // The prize may be either of the two titles. The failure message shows which title came
        // back.
        assertTrue(prize.title, List.of("Signed Photo", "Team Scarf").contains(prize.title));
        quadatro.model.IGIItem credited = (quadatro.model.IGIItem) call(cb -> IGIManager.getInstance().mysteryCreditBalance(request, cb));
        // The credit call must answer with the same prize that was revealed.
        assertEquals(prize.title, credited.title);
    }

    /** Opens the Settings tab and waits for its rows. */
    private static android.widget.ListView openSettings(IGIMainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_settings);
        shadowOf(Looper.getMainLooper()).idle();
        // The Settings rows are laid out here, so later getChildAt calls find them.
        android.widget.ListView rows = activity.findViewById(R.id.listView2);
        layOut(rows);
        return rows;
    }

    /**
     * which is a DialogInterface.BUTTON_* constant. The latest dialog must be a platform
     * AlertDialog.
     */
    private static void pressButton(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paymentMethodsShowTheStripeRefusalToASignedInUser() {
        logIn("fan@example.com", "secret");
        IGIMainActivity activity = openEvents();
        android.widget.ListView rows = openSettings(activity);

        String refusal = "Payments are not available: no payment method can be added.";
        // The click is repeated inside the wait because the screen may not yet react to the first
        // click.
        await(() -> {
            // Row 1 of Settings is the payment-methods row.
            rows.performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            return refusal.equals(latestAlertMessage());
        });
    }

    @Test
    public void signUpFromSettingsCreatesTheAccount() {
        IGIMainActivity activity = openEvents();
        openSettings(activity);
        // The neutral button of the dialog that follows leads on to the sign-up form whose fields
        // are filled below.
        shadowOf(activity).clickMenuItem(R.id.logout);
        pressButton(DialogInterface.BUTTON_NEUTRAL);
        String email = "new" + System.nanoTime() + "@example.com";
        ((TextView) activity.findViewById(R.id.email_field)).setText(email);
        ((TextView) activity.findViewById(R.id.firstname_field)).setText("Avery");
        ((TextView) activity.findViewById(R.id.lastname_field)).setText("Stone");
        ((TextView) activity.findViewById(R.id.password_field)).setText("touchdown1");
        ((TextView) activity.findViewById(R.id.repeat_password_field)).setText("touchdown2");
        activity.findViewById(R.id.signup_btn).performClick();
        assertEquals("Password and Repeat password should be the same.", latestAlertMessage());

        ((TextView) activity.findViewById(R.id.repeat_password_field)).setText("touchdown1");
        activity.findViewById(R.id.signup_btn).performClick();
        pressButton(DialogInterface.BUTTON_POSITIVE);
        // A null signup_btn means the form has closed after a successful sign-up.
        await(() -> IGIManager.getInstance().currentUser != null && activity.findViewById(R.id.signup_btn) == null);
        assertEquals(email, IGIManager.getInstance().currentUser.email);
        await(() -> ((TextView) activity.findViewById(R.id.username_text_view)).getText().toString().equals(email.split("@")[0]));
    }

    @Test
    public void notificationSwitchesAndAccountDeletionReachTheServer() {
        signUpNewFan();
        String email = IGIManager.getInstance().currentUser.email;
        IGIMainActivity activity = openEvents();
        android.widget.ListView rows = openSettings(activity);
        // Row 8 of Settings is the e-mail notification switch, and row 16 is account deletion.
        View emailRow = rows.getChildAt(8);
        androidx.appcompat.widget.SwitchCompat emailSwitch = emailRow.findViewById(R.id.settings_switch);
        assertTrue(emailSwitch.isChecked());
        // The switch is marked pressed around the click, as a finger's tap would leave it.
        emailSwitch.setPressed(true);
        emailSwitch.performClick();
        emailSwitch.setPressed(false);
        pressButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> !IGIManager.getInstance().currentUser.emailNotificationsEnabled);
        // Reloads the profile, so the next assertions check what the server stored rather than
        // local state.
        call(cb -> IGIManager.getInstance().getUserProfile(cb));
        assertFalse(IGIManager.getInstance().currentUser.emailNotificationsEnabled);
        // Only the e-mail setting may change. Push notifications must stay enabled.
        assertTrue(IGIManager.getInstance().currentUser.pushNotificationsEnabled);

        rows.performItemClick(null, 16, 16);
        pressButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> "Account deleted successfully.".equals(latestAlertMessage()));
        assertEquals(null, IGIManager.getInstance().currentUser);
        Object[] login = {null};
        // Uses the sign-up password "pw". Failing with it shows the account is gone.
        IGIManager.getInstance().login(email, "pw", (user, errors) -> login[0] = errors == null ? "ok" : IGIManager.getInstance().getErrorMessage(errors));
        await(() -> login[0] != null);
        assertEquals("Invalid e-mail or password.", login[0]);
    }

    @Test
    public void offerPricePromptTakesItsOwnPrefilledPriceOnACommaLocale() {
        java.util.Locale locale = java.util.Locale.getDefault();
        // The German locale uses a comma as its decimal separator, so the prefilled price takes
        // that form. The finally block restores the previous default for the other tests.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            signUpNewFan();
            addTestCard();
            buy("204");
            IGIRequestItem bought = (IGIRequestItem) ((List<?>) call(cb -> IGIManager.getInstance().getMyDigitalItemsWithCallback(cb))).get(0);
            IGIMainActivity activity = openEvents();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.flFragment, IGIManager.getInstance().getItemOfferFragment(bought)).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // The price prompt opens pre-filled with the purchase price; OK keeps it.
            pressButton(DialogInterface.BUTTON_POSITIVE);
            // After OK, a dialog must still be showing.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    private static List<String> titles(Object itemsAndPagination) {
        List<String> titles = new ArrayList<>();
        // Element 0 of the answer holds the items. The remaining elements are not read.
        for (Object item : (List<?>) ((List<?>) itemsAndPagination).get(0)) titles.add(((quadatro.model.IGIItem) item).title);
        return titles;
    }

    @Test
    public void pointItemsAndGiveawaysListTheServersItems() {
        signUpNewFan();
        assertEquals(List.of("Sideline Towel"), titles(call(cb -> IGIManager.getInstance().getPointsBasedItems(1, 20, cb))));
        assertEquals(List.of("Meet the Team"), titles(call(cb -> IGIManager.getInstance().getLiveGiveawayItems(1, 20, cb))));
        // A new fan has won no giveaways, so the list is empty.
        assertEquals(List.of(), titles(call(cb -> IGIManager.getInstance().getWonGiveawayItems(1, 20, cb))));
    }

    @Test
    public void showMoreTextShorterThanItsCharacterLimitStaysWhole() {
        quadatro.customViews.IGIShowMoreTextView view = new quadatro.customViews.IGIShowMoreTextView(RuntimeEnvironment.getApplication());
        view.setText("Signed by the whole team.");
        // The limit of 100 characters exceeds the text's 25, so nothing should be cut.
        view.setShowingChar(100);
        layOut(view);
        // Fires the global-layout listeners, where the view decides whether to shorten its text.
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("Signed by the whole team.", view.getText().toString());
    }

    @Test
    public void giveawayDrawnWhileASignedOutFanWatchesShowsTheResult() {
        IGIMainActivity activity = openEvents();
        // Item 1 of event 0 is the giveaway, "Meet the Team".
        quadatro.model.IGIRaffleItem giveaway = (quadatro.model.IGIRaffleItem) openItem(activity, 0, 3, 1).refItem;
        // As the draw's live event sets the winner, then announces the item.
        giveaway.winnerUserId = "2";
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new android.content.Intent("NewRafflePlaced").putExtra("raffle_item_id", giveaway.ID));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be the item interaction dialog, and its title must report the
        // loss.
        assertEquals("You lost the giveaway!", ((quadatro.dialogs.IGIItemInteractionDialog) ShadowDialog.getLatestDialog()).titleTextView.getText().toString());
    }
}
