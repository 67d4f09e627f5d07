/*
 * Hosts the main CUE screen: it starts the theme fetch and shared setup before inflating the
 * layout, builds a navigation drawer, and rebuilds that drawer whenever onCueData receives data
 * from the shared CUEDataViewModel. Drawer choices are deferred: selecting an item only records it
 * and closes the drawer, and onDrawerClosed then hands the matching screen to the embedded
 * CUEFragment. The back key goes to an open drawer first, then to child fragments, and only then
 * to the default handling.
 */
package com.selrodor.live;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.selrodor.live.fragments.CUEDemoListFragment;
import com.selrodor.live.fragments.CUEHelpFragment;
import com.selrodor.live.fragments.CUEInfoFragment;
import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.utils.ImageLoader;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.LottieTintUtils;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.helpers.CueThemeColors;
import com.selrodor.live.view.FontLoader;
import com.selrodor.live.viewmodel.CUEDataViewModel;
import com.google.android.material.navigation.NavigationView;

public class CUEActivity extends AppCompatActivity implements DrawerLayout.DrawerListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Intent extra key; CUEFragment also reads it and copies it into each child screen's
     * arguments.
     */
    public static final String EXTRA_CUE_ENABLE_NAVIGATION_MENU = "arg:enable_navigation_menu";

    private static final String TAG = "CUEMainActivity";

    /**
     * Main fragment from the layout, found in onCreate; drawer choices are forwarded to it through
     * switchFragment.
     */
    private CUEFragment mCUEFragment;
    private DrawerLayout mDrawerLayout;

    /**
     * Set by onNavigationItemSelected and cleared by onDrawerClosed, so a screen switch happens
     * once per new selection.
     */
    private boolean mSwitchLayout = false;
    /**
     * Starts at the live item, so the nav_live selection made during drawer setup matches it and
     * changes nothing on first setup.
     */
    private int mCurrentNavPosition = R.id.nav_live;

    // Data

    private final Observer<CUEData> mDataObserver = new ActivityDataObserver(this);

    /**
     * The menu is off unless the launching intent carries this extra set to true; an intent with
     * no extras also means off.
     */
    private boolean hasNavigationMenu() {
        Bundle extras = getIntent().getExtras();
        return extras != null && extras.getBoolean(EXTRA_CUE_ENABLE_NAVIGATION_MENU, false);
    }

    private void initNavigationDrawer(@Nullable CUEData data) {
        mDrawerLayout = findViewById(R.id.cue_drawer_layout);
        // Removing first keeps the activity registered only once, because this setup runs in
        // onCreate and again for each data update.
        mDrawerLayout.removeDrawerListener(this);
        mDrawerLayout.addDrawerListener(this);

        NavigationView navigationView = findViewById(R.id.cue_navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the icons' own colours, which the loop below repaints per item.
        navigationView.setItemIconTintList(null);

        if (!hasNavigationMenu()) {
            // Without the menu the drawer stays closed and cannot be swiped open.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // With null data, as on the first setup from onCreate, this is whatever colour
        // CueThemeColors returns when no data is given.
        int themeColor = CueThemeColors.getThemeColor(this, data);
        View navigationBackground = findViewById(R.id.cue_navigation_image_bg);
        if (navigationBackground != null) {
            navigationBackground.setBackgroundColor(themeColor);
        }
        LottieAnimationView animationView = findViewById(R.id.cue_navigation_animation);
        LottieTintUtils.setColor(animationView, themeColor);
        ImageView imageView = findViewById(R.id.cue_navigation_image);
        // Data without a client image URL, or no data at all, falls back to the bundled header
        // drawable.
        String url = data != null ? data.getClientImageUrl() : null;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(imageView, url);
        } else if (imageView != null) {
            imageView.setImageResource(R.drawable.cue_header);
        }

        // Re-selects the live item; on first setup it is already current and the call returns at
        // once, but after the user picked another item, a later data update schedules a switch
        // back to the live screen for the next drawer close.
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_live));

        Menu menu = navigationView.getMenu();
        String[] menuText = getResources().getStringArray(R.array.cue_menu);
        // Non-null data replaces the whole resource array with its own texts; per index, a null
        // entry then falls back to the resource title, so menuText[2] == null gives the third
        // resource string.
        menuText = null != data ? data.getMenuTexts() : menuText;

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (menuText[i] != null) {
                item.setTitle(menuText[i]);
            } else {
                item.setTitle(getResources().getStringArray(R.array.cue_menu)[i]);
            }

            FontLoader.applyFont(this, item, 6);

            // Each item icon is a layer list whose cue_menu_color layer is a plain colour layer,
            // repainted here with the theme colour.
            LayerDrawable icon = (LayerDrawable)item.getIcon();
            Drawable drawable = icon.findDrawableByLayerId(R.id.cue_menu_color);
            ((ColorDrawable)drawable).setColor(themeColor);
        }
    }

    /**
     * Redoes the full drawer setup with the new data, replacing colours, header image and titles.
     */
    final void onCueData(CUEData data) {
        initNavigationDrawer(data);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (!SupportFragmentUtils.handleBackPress(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Fresco and fetches the theme before the layout inflates its image views.
        CUEController.fetchCueTheme(getApplicationContext());
        setContentView(R.layout.cue_activity_main);

        initNavigationDrawer(null);
        // Locks the screen to portrait once the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Find the main CUE fragment

        mCUEFragment = (CUEFragment)getSupportFragmentManager().findFragmentById(R.id.cue_fragment);

        // Set up the cue instance view model

        CUEDataViewModel dataVM = ViewModelProviders.of(this).get(CUEDataViewModel.class);
        // Ties the data observer to this activity's lifecycle.
        LiveDataUtils.reObserve(dataVM.getCueData(), this, mDataObserver);
    }

    // Navigation

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button opens the drawer.
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // DrawerLayout.DrawerListener implementation
    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Empty
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Empty
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

        // Closing the drawer with no new selection, such as by a swipe or back press, keeps the
        // current screen.
        if (!mSwitchLayout) {
            return;
        }

        // Each menu id gets a fresh fragment; an id not listed here switches nothing but still
        // clears the flag.
        if (mCurrentNavPosition == R.id.nav_live) {
            mCUEFragment.switchFragment(CUELightShowFragment.newInstance());
        } else if (mCurrentNavPosition == R.id.nav_demo) {
            mCUEFragment.switchFragment(CUEDemoListFragment.newInstance());
        } else if (mCurrentNavPosition == R.id.nav_help) {
            mCUEFragment.switchFragment(CUEHelpFragment.newInstance());
        } else if (mCurrentNavPosition == R.id.nav_info) {
            mCUEFragment.switchFragment(CUEInfoFragment.newInstance());
        }

        mSwitchLayout = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Empty
    }

    // NavigationView.OnNavigationItemSelectedListener
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Tapping the current item returns true, so it stays shown as selected, without closing
        // the drawer or scheduling a switch.
        if (mCurrentNavPosition == item.getItemId()) {
            return true;
        }

        item.setChecked(true);
        mCurrentNavPosition = item.getItemId();
        mSwitchLayout = true;

        // The actual screen switch waits for onDrawerClosed.
        mDrawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

}
