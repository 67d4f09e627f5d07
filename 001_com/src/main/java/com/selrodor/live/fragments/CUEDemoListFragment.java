/*
 * Shows a list of demo items built from each CUE data update and hosts one demo flow in a child
 * container tagged "cue-demo". Finished demo loading and incoming tones both replace that flow;
 * back presses and the running state come from whatever flow fragment is present. Permission and
 * tone-listening calls are forwarded to the controllers that are found when the fragment attaches.
 * The child fragment manager is handed to a CUEFragmentManager in onActivityCreated, so
 * triggerTone relies on that step having run.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrodor.live.CUEControllerHolder;
import com.selrodor.live.CUEFragmentManager;
import com.selrodor.live.CUEPermissionController;
import com.selrodor.live.R;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.helpers.DemoItems;
import com.selrodor.live.utils.helpers.DemoItems.DemoItem;

import java.util.List;

public class CUEDemoListFragment extends CUEToneFragment
        implements CUEDemoLoadingFragment.LoadingListener,
            CUEPermissionController,
            CUEControllerHolder {

    private static final String TAG = CUEDemoListFragment.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final String DEMO_FLOW_TAG = "cue-demo";

    private CUEFragmentManager mCUEFragmentManager;

    View mToolbar;
    RecyclerView mList;
    DemoAdapter mAdapter;

    public static CUEDemoListFragment newInstance() {
        return new CUEDemoListFragment();
    }

    @Override
    protected int getTitle() {
        return R.string.fragment_title_demo;
    }

    final boolean isFlowStarted() {
        // A flow counts as started as soon as the child manager holds any fragment.
        return !getChildFragmentManager().getFragments().isEmpty();
    }

    final void showFlowFragment(Fragment fragment) {
        // Every flow replaces the container and pushes a back-stack entry under the same tag.
        // commitAllowingStateLoss avoids an exception when the state is already saved, but the
        // transaction may then be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.cue_demo_flow, fragment, DEMO_FLOW_TAG)
                .addToBackStack(DEMO_FLOW_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean isRunning() {
        // Only a flow fragment of type RunningStateFragment can report running; any other
        // fragment, or none, gives false.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(DEMO_FLOW_TAG);
        if (fragment instanceof RunningStateFragment) {
            return ((RunningStateFragment) fragment).isRunning();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCUEFragmentManager = new CUEFragmentManager(getChildFragmentManager(), DEMO_FLOW_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cue_fragment_demo_list, container, false);
        mList = view.findViewById(R.id.cue_demo_list);
        mToolbar = view.findViewById(R.id.app_bar_container);
        return view;
    }

    private CUEPermissionController mPermissionController;
    private CUEControllerHolder mCueControllerHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both controllers are looked up once per attach. The forwarding methods below dereference
        // them, so those methods only work after attach.
        mPermissionController = SupportFragmentUtils.getListener(this, CUEPermissionController.class);
        mCueControllerHolder = SupportFragmentUtils.getListener(this, CUEControllerHolder.class);

        // A new back-stack listener is registered on every attach.
        getChildFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
    }

    @Override
    public boolean onBackPressed() {
        // Without a flow fragment, false lets the host handle the back press.
        if (isFlowStarted()) {
            return SupportFragmentUtils.handleBackPress(requireFragmentManager());
        }
        return false;
    }

    @Override
    protected int getCameraType() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected void onCUEDataUpdate(CUEData cueData) {
        // Each data update builds a new adapter and layout manager and swaps them into the list.
        List<DemoItem> items = DemoItems.getDemoItems(cueData);
        mAdapter = new DemoAdapter(requireContext(), items, new DemoAdapterClickListener(this));
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(mAdapter);
    }

    @Override
    public void onDemoLoadingFinished(Uri uri) {
        showFlowFragment(CUEDemoTriggerFragment.newInstance(uri));
    }

    @Override
    public void startToneListening() {
        mCueControllerHolder.startToneListening();
    }

    @Override
    public void stopToneListening() {
        mCueControllerHolder.stopToneListening();
    }

    public void triggerTone(CUETone tone) {
        // Reset back stack if needed
        getChildFragmentManager().popBackStack(DEMO_FLOW_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Launch new demo flow
        showFlowFragment(mCUEFragmentManager.triggerDemoTone(tone));
    }

    @Override
    public void requestPermissions(String[] permissions) {
        mPermissionController.requestPermissions(permissions);
    }

    @Override
    public void onPermissionsAccepted() {
        mPermissionController.onPermissionsAccepted();
    }

    /**
     * Keeps the item list it is given and attaches one shared click listener to each row view it
     * creates.
     */
    static class DemoAdapter extends RecyclerView.Adapter<DemoAdapter.ViewHolder> {

        private static class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView titleView;
            private final TextView descriptionView;
            private final ImageView iconView;
            private final ImageView personsView;

            ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.cue_demo_item_title);
                descriptionView = itemView.findViewById(R.id.cue_demo_item_description);
                iconView = itemView.findViewById(R.id.cue_demo_item_icon);
                personsView = itemView.findViewById(R.id.cue_demo_item_persons);
            }
        }

        private final LayoutInflater inflater;

        private final View.OnClickListener clickListener;

        private final List<DemoItem> items;

        DemoItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private DemoAdapter(Context context, List<DemoItem> items, View.OnClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.clickListener = clickListener;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DemoItem item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.descriptionView.setText(item.getDescription());
            holder.iconView.setImageResource(item.getIconRes());
            holder.personsView.setImageResource(item.getPersonsRes());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.cue_li_demo_item, parent, false);
            // Set once when the row view is created, not on bind, so a recycled row keeps the same
            // listener.
            itemView.setOnClickListener(clickListener);
            return new ViewHolder(itemView);
        }
    }
}
