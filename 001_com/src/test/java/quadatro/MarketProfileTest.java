/*
 * Robolectric tests for the profile screens and the items pager. They reuse a MarketplaceTest
 * instance for setup and teardown, and its static helpers for sign-up, buying, blocking calls,
 * waiting and list layout. show adds a screen over the current one in flFragment on the back stack
 * and runs the looper, so the fragment's view exists when show returns. top reads the view of
 * whichever fragment is now in flFragment. pickTeam and titles find list rows by their title text.
 */
package quadatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.igotitinc.igilibraryv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import quadatro.activities.IGIMainActivity;
import quadatro.fragments.IGIItemsListFragment;
import quadatro.fragments.IGIMyItemsFragment;
import quadatro.fragments.IGIMyItemsPagerFragment;
import quadatro.fragments.IGIReceiptFragment;
import quadatro.model.IGIManager;
import quadatro.model.IGITeamObject;

/** The profile screens and the items pager, opened as the marketplace opens its screens. */
@RunWith(RobolectricTestRunner.class)
public class MarketProfileTest {
    /**
     * The tests only call this instance's setUp and tearDown around each test and openEvents to
     * reach the events screen.
     */
    private final MarketplaceTest market = new MarketplaceTest();

    @Before
    public void setUp() {
        market.setUp();
    }

    @After
    public void tearDown() {
        market.tearDown();
    }

    /** Adds a screen over the current one, as the marketplace's screens open one another. */
    private static Fragment show(IGIMainActivity activity, Fragment fragment) {
        // commit() is asynchronous; running the looper applies it, so callers can call requireView
        // on the result.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.flFragment, fragment).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static View top(IGIMainActivity activity) {
        // requireView throws when the top fragment has no view.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flFragment).requireView();
    }

    /** Taps a team on the open team selection screen, then its back button. */
    private static void pickTeam(IGIMainActivity activity, String team) {
        View selection = top(activity);
        RecyclerView teams = selection.findViewById(R.id.recycler_view);
        // Waits until the three teams are laid out; indexOf gives -1 for a team not on screen,
        // which would make getChildAt return null.
        MarketplaceTest.await(() -> titles(teams).size() == 3);
        teams.getChildAt(titles(teams).indexOf(team)).performClick();
        // The back button closes the selection and returns to the edit screen.
        selection.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(RecyclerView list) {
        // Rows are laid out first so child views exist; only laid-out rows are counted.
        MarketplaceTest.layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text_view)).getText().toString());
        }
        return titles;
    }

    @Test
    public void profileShowsTheUserAndSavesAnEditedNameAndTeam() {
        MarketplaceTest.signUpNewFan();
        IGIMainActivity activity = market.openEvents();
        // signUpNewFan sets the name, which the profile shows as "New Fan".
        View profile = show(activity, IGIManager.getInstance().getUserProfileFragment()).requireView();
        assertEquals("New Fan", ((TextView) profile.findViewById(R.id.name_text_view)).getText().toString());

        profile.findViewById(R.id.edit_profile_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View edit = top(activity);
        ((TextView) edit.findViewById(R.id.firstname_field)).setText("Avery");
        // Opens the team selection, which is ready once its search box is on top.
        edit.findViewById(R.id.add_team_btn).performClick();
        MarketplaceTest.await(() -> top(activity).findViewById(R.id.search_box) != null);
        pickTeam(activity, "Denver Broncos");

        // Saving returns to the same profile view object, now showing the new first name with the
        // unchanged last name.
        edit.findViewById(R.id.save_btn).performClick();
        MarketplaceTest.await(() -> top(activity) == profile
                && ((TextView) profile.findViewById(R.id.name_text_view)).getText().toString().equals("Avery Fan"));
        assertEquals(List.of("Denver Broncos"), titles(profile.findViewById(R.id.teams_recycle_view)));
        // The server keeps the edit: a fresh profile request answers it.
        MarketplaceTest.call(cb -> IGIManager.getInstance().getUserProfile(cb));
        assertEquals("Avery", IGIManager.getInstance().currentUser.firstname);
        List<String> saved = new ArrayList<>();
        for (IGITeamObject team : IGIManager.getInstance().currentUser.favTeams) saved.add(team.name);
        assertEquals(List.of("Denver Broncos"), saved);
    }

    @Test
    public void aNameOutsideLatin1IsSavedAsTyped() {
        MarketplaceTest.signUpNewFan();
        // The other profile fields are passed as null; the first name must come back exactly as
        // sent.
        MarketplaceTest.call(cb -> IGIManager.getInstance().updateUserProfile("Łukasz", null, null, null, null, null, cb));
        assertEquals("Łukasz", IGIManager.getInstance().currentUser.firstname);
    }

    @Test
    public void aStoredSessionServesRequestsBeforeTheProfileArrives() {
        MarketplaceTest.signUpNewFan();
        // As after a restart: the token is stored, the profile request has not answered yet.
        IGIManager.getInstance().currentUser = null;
        MarketplaceTest.call(cb -> IGIManager.getInstance().updateUserProfile("Avery", null, null, null, null, null, cb));
        assertEquals("Avery", IGIManager.getInstance().currentUser.firstname);
    }

    @Test
    public void itemsPagerListsThePurchasesAndBidsAndOpensAReceipt() throws Exception {
        MarketplaceTest.signUpNewFan();
        MarketplaceTest.addTestCard();
        MarketplaceTest.buy("202");
        // The bid is the server's price for item 101, raised to at least 100, plus 1000: a price
        // of 250 gives 1250, and a price of 40 gives 1100.
        String bid = String.valueOf(Math.max(MarketplaceTest.serverPrice("101"), 100) + 1000);
        MarketplaceTest.call(cb -> IGIManager.getInstance().bidOnItem("101", bid, false, cb));
        IGIMainActivity activity = market.openEvents();
        IGIMyItemsPagerFragment pager = (IGIMyItemsPagerFragment) show(activity, IGIMyItemsPagerFragment.newInstance());
        // The pager's children hold purchases in IGIMyItemsFragment and bids in
        // IGIItemsListFragment; each list is expected to show one row.
        IGIMyItemsFragment mine = (IGIMyItemsFragment) pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IGIMyItemsFragment).findFirst().get();
        ListView list = mine.requireView().findViewById(R.id.list_view);
        MarketplaceTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        MarketplaceTest.layOut(list);
        assertEquals("Team Cap", ((TextView) list.getChildAt(0).findViewById(R.id.title_text_view)).getText().toString());
        Fragment bids = pager.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof IGIItemsListFragment).findFirst().get();
        ListView bidList = bids.requireView().findViewById(R.id.list_view);
        MarketplaceTest.await(() -> bidList.getAdapter() != null && bidList.getAdapter().getCount() == 1);
        MarketplaceTest.layOut(bidList);
        assertEquals("Signed Helmet", ((TextView) bidList.getChildAt(0).findViewById(R.id.title_text_view)).getText().toString());

        // Tapping the purchase opens its receipt as the new top screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flFragment) instanceof IGIReceiptFragment);
    }

    @Test
    public void stateIsSavedWhileTheTeamSelectionIsOpen() {
        MarketplaceTest.signUpNewFan();
        IGIMainActivity activity = market.openEvents();
        View profile = show(activity, IGIManager.getInstance().getUserProfileFragment()).requireView();
        profile.findViewById(R.id.edit_profile_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View edit = top(activity);
        edit.findViewById(R.id.add_team_btn).performClick();
        MarketplaceTest.await(() -> top(activity).findViewById(R.id.search_box) != null);
        // The app goes to the background, its saved state is written to a parcel, and it comes back.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Runs the activity's pause, stop and save calls by hand; writing the bundle to a parcel
        // fails if the saved state cannot be parcelled.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        Bundle state = new Bundle();
        instrumentation.callActivityOnSaveInstanceState(activity, state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);

        // After restart and resume, the still-open selection must still pass the picked team to
        // the edit screen.
        pickTeam(activity, "Denver Broncos");
        assertEquals(List.of("Denver Broncos"), titles(edit.findViewById(R.id.teams_recycle_view)));
    }
}
