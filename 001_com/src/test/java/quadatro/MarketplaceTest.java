package quadatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.igotitinc.igilibraryv2.R;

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

    static void await(BooleanSupplier condition) {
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
}
