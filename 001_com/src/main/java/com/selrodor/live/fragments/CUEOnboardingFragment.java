/*
 * Drives first-run onboarding as a pager: page 0 is an invitation, and each later page shows one
 * group of permissions returned by OnboardingState.getPages. When every permission is granted and
 * onboarding is completed, or there are no pages, the host controller is told at once and no pager
 * is built. A page's submit requests its permissions with the page's request code, and each
 * first-result grant either advances the pager or finishes through the controller.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrodor.live.CUEPermissionController;
import com.selrodor.live.R;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.settings.OnboardingState;

public class CUEOnboardingFragment extends Fragment implements OnboardingPageFragment.PageSubmitListener, CUEInvitationFragment.InvitationListener {
  private ViewPager mViewPager;
  private CUEPermissionController mListener;
  private PagerAdapter mPageAdapter;

  public static CUEOnboardingFragment newInstance() {
    return new CUEOnboardingFragment();
  }

  public CUEOnboardingFragment() {
    // Required empty public constructor
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host controller is resolved here, so onViewCreated and later callbacks assume attachment
    // has happened.
    mListener = SupportFragmentUtils.getListener(this, CUEPermissionController.class);
  }

  @Override
  public void onInvitationSubmitClick() {
    // Leaves the invitation page for the first permission page.
    mViewPager.setCurrentItem(1, true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.cue_fragment_onboarding, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mViewPager = view.findViewById(R.id.cue_onboarding_pager);

    String[] permissionsWereNotGranted = SupportFragmentUtils.checkPermissions(requireContext(), OnboardingState.PERMISSIONS);
    // A null result is taken to mean no permission is missing.
    boolean isUiRequired = permissionsWereNotGranted != null;

    isUiRequired = !OnboardingState.getInstance(requireContext()).isCompleted() || isUiRequired;

    String[][] pages = OnboardingState.getPages(permissionsWereNotGranted);
    if (!isUiRequired || pages.length <= 0) {
      mListener.onPermissionsAccepted();
    } else {
      mPageAdapter = new OnboardingPagerAdapter(getChildFragmentManager(), pages);
      mViewPager.setAdapter(mPageAdapter);
    }

  }

  @Override
  public void onPageSubmitClick(String[] permissions, int requestCode) {
    requestPermissions(permissions, requestCode);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (grantResults.length == 0) {
      return;
    }

    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      requestCode++;
      // The count is groups + 1. Example with 2 groups (count 3): code 0 becomes 1 and moves to
      // page 2; code 1 becomes 2, equals 2, and finishes. A denied first result leaves the pager
      // where it is.
      if (requestCode == mPageAdapter.getCount() - 1) {
        mListener.onPermissionsAccepted();
      } else {
        mViewPager.setCurrentItem(requestCode + 1, true);
      }
    }
  }

  private class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
    private final String[][] pages;

    OnboardingPagerAdapter(FragmentManager fm, String[][] pages) {
      super(fm);
      this.pages = pages;
    }

    @Override
    public int getCount() {
      // One extra page for the invitation at index 0.
      return pages != null ? 1 + pages.length : 1;
    }

    @Override
    public Fragment getItem(int i) {
      if (i == 0) {
        return CUEInvitationFragment.newInstance();
      }

      // Shifts past the invitation, so pager page i shows group i-1, with the total given as
      // groups + 1.
      i--;
      return OnboardingPageFragment.newInstance(pages[i], i, pages.length + 1);
    }
  }

}
