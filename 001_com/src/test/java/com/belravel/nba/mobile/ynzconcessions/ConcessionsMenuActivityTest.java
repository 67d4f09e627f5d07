package com.belravel.nba.mobile.ynzconcessions;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belravel.nfl.chiefs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The concessions SDK's screen shows the fragment that the SDK's intent names. */
@RunWith(RobolectricTestRunner.class)
public class ConcessionsMenuActivityTest {

    public static class MenuFragment extends Fragment {
    }

    @Test
    public void showsTheFragmentOfTheIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConcessionsIntegration.ConcessionsMenuActivity.class)
                .putExtra(ConcessionsIntegration.ConcessionsMenuActivity.FRAGMENT_CLASS_KEY, MenuFragment.class);
        ConcessionsIntegration.ConcessionsMenuActivity activity =
                Robolectric.buildActivity(ConcessionsIntegration.ConcessionsMenuActivity.class, intent).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.com_belravel_concessions_ui_fragment_container);
        assertEquals(MenuFragment.class, shown.getClass());
    }
}
