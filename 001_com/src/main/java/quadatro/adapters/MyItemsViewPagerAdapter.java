package quadatro.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import quadatro.fragments.IGIMyItemsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tab bar: each fragment with its tab title, in the order added.
 */
public class MyItemsViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MyItemsViewPagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /** The first item list among the pages, or null when the pages hold none. */
    public IGIMyItemsFragment getFragment() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof IGIMyItemsFragment) return (IGIMyItemsFragment) fragment;
        }
        return null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
