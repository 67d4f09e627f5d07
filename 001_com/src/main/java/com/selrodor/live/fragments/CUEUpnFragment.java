/*
 * Hosts a UPN screen driven by an UpnController. The fragment passes each CUE data update and its
 * tone to the controller, and as the controller's UpnListener it shows up to three buttons and one
 * content view of images, a map or a web page. All content goes through a single ViewStub, so only
 * one of prepareImages, prepareMap or prepareWebview can succeed per view. The controller observes
 * the view lifecycle, and both a back press and cancelUpn pop the whole back stack.
 */
package com.selrodor.live.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrodor.live.R;
import com.selrodor.live.analytics.Analytics;
import com.selrodor.live.analytics.event.EventBuilder;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.upn.CUEUpnButton;
import com.selrodor.live.repository.UpnController;
import com.selrodor.live.view.IndicatorView;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.List;

public class CUEUpnFragment extends RunningStateFragment implements UpnController.UpnListener {

    /**
     * Built with this fragment as its listener before any view exists; it is registered as a
     * lifecycle observer only in onActivityCreated.
     */
    @NonNull
    final UpnController mController = new UpnController(this);
    private ViewStub mContent;

    private ViewPager mImagePager;
    private UpnImageAdapter mImageAdapter;
    /**
     * Holds the three button views in layout order; each index matches the same index in the list
     * passed to prepareButtons.
     */
    TextView[] mButtons;

    /**
     * Pops everything down to and including the oldest back-stack entry, so the whole stacked flow
     * closes at once. executePendingTransactions makes the pop finish before returning. Entry 0 is
     * read directly, so at least one entry must exist.
     */
    private void goBack() {
        final FragmentManager fragmentManager = requireFragmentManager();
        // strategy for back press:
        //     go to the very bottom of the stack
        FragmentManager.BackStackEntry bottom = fragmentManager.getBackStackEntryAt(0);
        fragmentManager.popBackStack(bottom.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.executePendingTransactions();
    }

    public static CUEUpnFragment newInstance(CUETone tone) {
        if (tone == null) {
            throw new IllegalArgumentException("tone shouldn't be null");
        }

        Bundle arguments = new Bundle(1);
        arguments.putParcelable("cue:tone", tone);

        CUEUpnFragment fragment = new CUEUpnFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void cancelUpn() {
        // A cancel from the controller takes the same path as a back press and clears the back
        // stack.
        onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observing the view lifecycle ties the controller's callbacks to the lifetime of the
        // current view.
        getViewLifecycleOwner().getLifecycle().addObserver(mController);
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    @Override
    protected void onCUEDataUpdate(CUEData data) {
        // The upn analytics event is logged only when the controller reports that it handled this
        // tone.
        if (mController.handleTone(data, getTone())) {
            Analytics.logEvent(requireContext(), new EventBuilder("upn")
                .put("trigger", getTone().getTrigger()).build());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final @NonNull View contentView = inflater.inflate(R.layout.cue_fragment_upn, container, false);

        mContent = contentView.findViewById(R.id.cue_upn_content);
        mButtons = new TextView[]{
                contentView.findViewById(R.id.cue_upn_button_01),
                contentView.findViewById(R.id.cue_upn_button_02),
                contentView.findViewById(R.id.cue_upn_button_03)
        };
        // Every button starts hidden and shares one click listener; prepareButtons shows only as
        // many buttons as it is given.
        for (TextView button : mButtons) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(mButtonClickListener);
        }

        return contentView;
    }

    @Override
    public void prepareButtons(List<CUEUpnButton> buttons) {
        // Accepts at most three buttons, which is the length of mButtons. Slots past the list's
        // size stay hidden.
        for (int buttonIndex = 0; buttonIndex < buttons.size(); ++buttonIndex) {
            mButtons[buttonIndex].setVisibility(View.VISIBLE);
            mButtons[buttonIndex].setText(buttons.get(buttonIndex).getTitle());
        }
    }

    @Override
    public void prepareImages(List<String> URLs) {
        // A ViewStub can be inflated only once, after which it replaces itself with the layout.
        // Because of that, a second content setup on the same view cannot reuse this stub.
        mContent.setLayoutResource(R.layout.cue_view_upn_images);
        View content = mContent.inflate();

        mImageAdapter = new UpnImageAdapter(requireContext(), URLs);
        mImagePager = content.findViewById(R.id.cue_upn_images);
        mImagePager.setAdapter(mImageAdapter);
        IndicatorView indicators = content.findViewById(R.id.cue_upn_indicators);
        indicators.setIndicators(URLs.size());
        mImagePager.clearOnPageChangeListeners();
        mImagePager.setOnTouchListener(new ImagePagerTouchListener(this));
        mImagePager.addOnPageChangeListener(new ImagePageChangeListener(this, indicators));
    }

    @Override
    public void prepareMap(double latitude, double longitude, String mapTitle, String mapSnippet) {
        mContent.setLayoutResource(R.layout.cue_view_upn_map);
        // The map fragment is looked up in the child fragment manager after inflation, so the map
        // layout must declare it under this id. Its configuration waits for the map to be ready.
        mContent.inflate();

        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.cue_upn_map))
                .getMapAsync(new MapReadyCallback(this, latitude, longitude, mapTitle));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void prepareWebview(String URL) {
        mContent.setLayoutResource(R.layout.cue_view_upn_web);
        View content = mContent.inflate();

        final @NonNull View backButton = content.findViewById(R.id.cue_upn_webview_back);
        final @NonNull View forwardButton = content.findViewById(R.id.cue_upn_webview_forward);
        final @NonNull View refreshButton = content.findViewById(R.id.cue_upn_webview_refresh);
        final @NonNull ProgressBar progressBar = content.findViewById(R.id.cue_upn_webview_loading);
        final @NonNull WebView webView = content.findViewById(R.id.cue_upn_webview);
        // Both clients receive the progress bar, and the view client also gets the back and
        // forward buttons and the WebView, so page loads can update them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClientImpl(this, progressBar));
        webView.setWebViewClient(new WebViewClientImpl(this, backButton, webView, forwardButton, progressBar));
        // Loading starts before the navigation buttons get their listeners, and each of those
        // listeners acts on this same WebView.
        webView.loadUrl(URL);
        backButton.setOnClickListener(new WebBackClickListener(this, webView));
        forwardButton.setOnClickListener(new WebForwardClickListener(this, webView));
        refreshButton.setOnClickListener(new WebRefreshClickListener(this, webView));
    }

    /**
     * A field initializer, so the shared listener already exists when onCreateView attaches it to
     * the buttons.
     */
    private final View.OnClickListener mButtonClickListener = new UpnButtonClickListener(this);

    @Override
    public void showNextImage() {
        // Does nothing until prepareImages has created the pager and the adapter.
        if (mImagePager == null || mImageAdapter == null) {
            return;
        }

        // Wraps around to the first page after the last one. With 3 images, position 2 moves to 0
        // and position 1 moves to 2.
        int nextPosition = (mImagePager.getCurrentItem() == mImageAdapter.getCount() - 1)
                ? 0 : mImagePager.getCurrentItem() + 1;
        mImagePager.setCurrentItem(nextPosition, true);
    }

    @Override
    public void startIntent(Intent intent) {
        requireContext().startActivity(intent);
    }

    /**
     * Inflates one image page per URL on demand. The inflated view is itself the page key, which
     * is why isViewFromObject compares by equality and destroyItem removes the object as a view.
     */
    private static class UpnImageAdapter extends PagerAdapter {

        private final LayoutInflater inflater;
        private final List<String> imageUrls;

        UpnImageAdapter(Context context, List<String> imageUrls) {
            this.inflater = LayoutInflater.from(context);
            this.imageUrls = imageUrls;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        @NonNull
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final View imageHolder = inflater.inflate(R.layout.cue_view_upn_image, container, false);
            final ImageView image = imageHolder.findViewById(R.id.cue_upn_image);
            image.setImageURI(Uri.parse(imageUrls.get(position)));
            container.addView(imageHolder);
            return imageHolder;
        }
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
