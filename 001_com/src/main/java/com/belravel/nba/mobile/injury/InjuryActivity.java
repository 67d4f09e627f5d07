package com.belravel.nba.mobile.injury;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.chiefs.R;

/**
 * Main Injury Activity. Holds an {@link InjuryFragment}.
 */
public class InjuryActivity extends YinzMenuActivity {

    /**
     * Key for the int report type read in setupInjuryFragment.
     */
    public static final String EXTRA_REPORT_TYPE = "Injury Activity extra report type";

    /**
     * Create an intent for this {@link InjuryActivity}.
     *
     * @param context    The {@link Context} used to create this intent.
     * @param reportType The int identifying the report type to display.
     * @return An {@link Intent}.
     */
    public static Intent createIntent(Context context, int reportType, String id) {
        Intent intent = new Intent(context, InjuryActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, reportType);
        // This literal key must match the one read back in setupInjuryFragment.
        intent.putExtra("YinzMenuActivity id param", id);
        return intent;
    }

    /**
     * Title shown in the title bar, if set.
     */
    private String title;

    /**
     * Main view creation method
     */
    @Override
    protected void populateViews()
    {
        setContentView(R.layout.injury_activity);
        setupInjuryFragment();
    }

    /**
     * Creates a {@link InjuryFragment} and adds it to this Activity.
     */
    protected void setupInjuryFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragment under this tag. Reusing
        // it keeps its state instead of building a second one.
        InjuryFragment fragment = (InjuryFragment) fragmentManager.findFragmentByTag(InjuryFragment.TAG);

        if (fragment == null) {
            Intent intent = getIntent();
            String id = intent.getStringExtra("YinzMenuActivity id param");
            // Falls back to report type 2 when the intent carries no report type.
            fragment = InjuryFragment.createFragment(intent.getIntExtra(EXTRA_REPORT_TYPE, 2), id, true);
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses replace rather than add, so the frame never stacks more than one injury fragment.
        fragmentTransaction.replace(R.id.injury_frame, fragment, InjuryFragment.TAG);
        fragmentTransaction.commit();
    }

    /**
     * Set the title, falling back to the injuries string
     */
    @Override
    protected void populateTitlebar()
    {
        // A title already in mTitle wins. Otherwise this.title is used, and the injuries string is
        // the last fallback.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = TextUtils.isEmpty(this.title) ? getResources().getString(R.string.injuries) : this.title;
        }

        super.populateTitlebar();
    }

    @Override
    protected int getAnalyticsMajorResource() { return R.string.analytics_res_major_injury; }
}
