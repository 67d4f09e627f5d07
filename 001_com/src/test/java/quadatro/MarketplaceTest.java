package quadatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

    @Test
    public void eventsTabShowsTheServersEvents() {
        IGIMainActivity activity = Robolectric.buildActivity(IGIMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getChildAt(0).findViewById(R.id.title_text_view);
        assertEquals("Game Day Auction", title.getText().toString());
    }
}
