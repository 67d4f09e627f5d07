package com.selrodor.live.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrodor.live.fragments.BackPressHandler;

import java.util.ArrayList;
import java.util.List;

public class SupportFragmentUtils {
    private SupportFragmentUtils() {

    }

    /**
     * Returns only the permissions not yet granted. Returns null, not an empty array, when all are
     * granted, so callers must check for null. Example: asking for camera and microphone with only
     * camera granted gives an array holding just microphone.
     */
    public static String[] checkPermissions(Context context, String[] permissions) {
        List<String> permissionList = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.isEmpty()) {
            return null;
        } else {
            String[] permissionArray = new String[permissionList.size()];
            permissionList.toArray(permissionArray);
            return permissionArray;
        }
    }

    /**
     * Get listener interface for {@link Fragment}
     * @param fragment the fragment
     * @param listenerType type of listener
     * @param <T> type of interface which needs to be implemented
     * @return listener instance
     * @throws RuntimeException if neither the activity nor the parent fragment implements interface
     */
    @NonNull
    public static <T> T getListener(final Fragment fragment, final Class<T> listenerType) {
        T listener = getOptionalListener(fragment, listenerType);
        if (listener != null) {
            return listener;
        } else {
            throw new RuntimeException(
                    "Activity must implement the interface");
        }
    }

    /**
     * Get listener interface for {@link Fragment}
     * @param fragment the fragment
     * @param listenerType type of listener
     * @param <T> type of interface which needs to be implemented
     * @return listener instance or null if it doesn't implement one
     */
    @Nullable
    public static <T> T getOptionalListener(final Fragment fragment, final Class<T> listenerType) {
        // The parent fragment is checked before the activity, so a nested fragment's parent wins
        // when both implement the interface.
        if (fragment.getParentFragment() != null &&
                listenerType.isInstance(fragment.getParentFragment())) {
            return listenerType.cast(fragment.getParentFragment());

        } else if (listenerType.isInstance(fragment.requireActivity())) {
            return listenerType.cast(fragment.requireActivity());
        }
        return null;
    }

    /**
     * Try to handle back press in current fragment or it's children fragments.
     * @return whether back press event was handled by some fragment
     */
    public static boolean handleBackPress(@NonNull FragmentManager fragmentManager) {
        // check for fragments which consume back press themself, then try to pop back stack
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (!fragment.isVisible()) {
                continue;
            }

            final FragmentManager cfm = fragment.getChildFragmentManager();

            if (cfm.getFragments().size() > 0) {
                // The last entry of getFragments is taken as the top child.
                final Fragment topFragment = cfm.getFragments()
                        .get(cfm.getFragments().size() - 1);

                if (topFragment instanceof BackPressHandler &&
                        ((BackPressHandler) topFragment).onBackPressed()) {
                    return true;
                }
            }

            if (cfm.getBackStackEntryCount() > 0) {
                // An immediate pop means the back stack is already updated when true is returned.
                cfm.popBackStackImmediate();
                return true;
            }
        }
        return false;
    }

    public static void replaceFragment(FragmentManager fragmentManager, int viewId, Fragment fragment,
                                       String name, boolean addToBackStack) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(viewId, fragment, name);
        if (addToBackStack) {
            // The back stack entry gets the same name as the fragment tag.
            transaction.addToBackStack(name);
        }
        // Does not throw after the state has been saved, but the change may then be lost when the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void setActionBarVisible(Fragment fragment, boolean isVisible) {
        // The isAdded check keeps getActivity non-null.
        if (!fragment.isAdded()) {
            return;
        }
        // The host activity must be an AppCompatActivity, or the cast throws ClassCastException.
        final AppCompatActivity activity = (AppCompatActivity)fragment.getActivity();
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            if (isVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }
}
