/*
 * Hosts the IGI screens in one fragment container, swapping them through a bottom navigation bar
 * whose tabs each ask the IGIManager singleton for their fragment. Push payload extras, from the
 * launch intent or a later one, can open a specific fragment on top. The action bar title follows
 * the selected tab and, through a back stack listener, the IGIBaseFragment shown after a back
 * stack change.
 */
package quadatro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.igotitinc.igilibraryv2.R;

import quadatro.fragments.IGIBaseFragment;
import quadatro.fragments.IGIEventsFragment;
import quadatro.fragments.IGIItemsExploreFragment;
import quadatro.model.IGIManager;

public class IGIMainActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igi_main);

        bottomNavigationView = findViewById(R.id.bottomNavigationView);

        // Tab switches replace the container without a back stack entry, and the title is set even
        // if the id matches no branch.
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                int id = item.getItemId();

                if (id == R.id.navigation_collections) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getEventsFragment()).commit();
                } else if (id == R.id.navigation_current) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getCurrentActivityFragment()).commit();
                } else if (id == R.id.navigation_history) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getAccountHistoryFragment()).commit();
                } else if (id == R.id.navigation_settings) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getSettingsFragment()).commit();
                } else if (id == R.id.navigation_more) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getMoreFragment()).commit();
                }

                getSupportActionBar().setTitle(item.getTitle());
                return true;
            }
        });

        // Selecting the first tab fires the listener above, which loads the default fragment; the
        // listener must therefore be set first.
        bottomNavigationView.setSelectedItemId(R.id.navigation_collections);

        getSupportFragmentManager().addOnBackStackChangedListener(this::updateActionBarTitle);
        // Checked after the default tab is loaded so that a payload fragment replaces it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            checkIncomingPayload(getIntent().getExtras());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Extras from an intent delivered to the running activity take the same payload path as
        // the launch intent.
        if (intent.getExtras() != null)
            checkIncomingPayload(intent.getExtras());
    }

    private void checkIncomingPayload(Bundle extras) {
        if (IGIManager.getInstance().isIGIPayload(extras)) {
            Fragment fragment = IGIManager.getInstance().getFragmentForPushPayload(extras);
            if (fragment != null) {
                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                tx.replace(R.id.flFragment, fragment);
                // Event and explore fragments replace the view without a back entry, while other
                // payload fragments are pushed so Back returns to the previous screen.
                if (!isEventFragment(fragment))
                    tx.addToBackStack(null);
                tx.commit();
            }
        }
    }

    private boolean isEventFragment(Fragment fragment) {
        return (fragment instanceof IGIEventsFragment || fragment instanceof IGIItemsExploreFragment);
    }

    /**
     * Only IGIBaseFragment provides a title; for other fragments the current title is left as it
     * is.
     */
    private void updateActionBarTitle() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flFragment);
        if (fragment instanceof IGIBaseFragment) {
            getSupportActionBar().setTitle(((IGIBaseFragment) fragment).title);
        }
    }
}
