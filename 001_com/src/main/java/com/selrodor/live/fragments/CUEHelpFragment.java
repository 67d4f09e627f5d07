/*
 * Lists help FAQs in a vertical RecyclerView and wires a "more" button that receives the support
 * email address. onCreateView only inflates the layout and sets up the list; the content arrives
 * through onCUEDataUpdate. That method localizes the data's FAQs with FaqHelper, takes the email
 * from the data or falls back to a string resource, and installs a fresh adapter and button
 * listener on every update. Each FAQ row gets a click listener that holds both the adapter and
 * that row's view holder.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrodor.live.R;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUEFaq;
import com.selrodor.live.utils.helpers.FaqHelper;
import com.selrodor.live.utils.StringFallbacks;

public class CUEHelpFragment extends CUEDataFragment {
    private RecyclerView mRecyclerView;
    private View mHelpMoreButton;

    public static CUEHelpFragment newInstance() {
        return new CUEHelpFragment();
    }

    @Override
    protected int getTitle() {
        return R.string.fragment_title_help;
    }

    @Override
    protected void prepareActionBar(ActionBar actionBar) {
        super.prepareActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.cue_menu_dark);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.cue_fragment_help, container, false);
        mHelpMoreButton = rootView.findViewById(R.id.cue_help_more_button);

        mRecyclerView = rootView.findViewById(R.id.cue_help_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    protected void onCUEDataUpdate(CUEData info) {
        final CUEFaq[] faqs = info.getFaqs();
        // Holds the cue_support_email resource, which is the fallback address passed to
        // getOrDefault below.
        final String defaultBody = getString(R.string.cue_support_email);
        final CUEFaq[] localizedFaqs = FaqHelper.localizeFaqs(requireContext(), faqs);
        final String supportEmail = StringFallbacks.getOrDefault(info.getEmail(), defaultBody);

        // A new adapter on each update replaces the whole list rather than updating individual
        // rows.
        mRecyclerView.setAdapter(new HelpFaqAdapter(mRecyclerView.getContext(), localizedFaqs));
        mHelpMoreButton.setOnClickListener(new HelpMoreClickListener(this, supportEmail));
    }

    static class HelpFaqAdapter extends RecyclerView.Adapter<HelpFaqAdapter.FaqViewHolder> {
        private final CUEFaq[] faqs;
        private final LayoutInflater inflater;

        HelpFaqAdapter(Context context, CUEFaq[] faqs) {
            inflater = LayoutInflater.from(context);
            this.faqs = faqs;
        }

        @Override
        public void onBindViewHolder(@NonNull FaqViewHolder holder, int position) {
            // position runs from 0 to faqs.length - 1, because getItemCount reports the array
            // length.
            final CUEFaq faq = faqs[position];
            holder.titleView.setText(faq.getTitle());
            holder.bodyView.setText(faq.getBody());
        }

        @Override
        public int getItemCount() {
            return faqs.length;
        }

        @NonNull
        @Override
        public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View itemView = inflater.inflate(R.layout.cue_li_faq, parent, false);

            final FaqViewHolder holder = new FaqViewHolder(itemView);
            // Attached once when the holder is created, not on each bind, so the same listener
            // object serves every FAQ that the recycled holder later shows.
            itemView.setOnClickListener(new FaqItemClickListener(this, holder));

            return holder;
        }

        class FaqViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView bodyView;

            FaqViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.cue_li_help_title);
                bodyView = itemView.findViewById(R.id.cue_li_help_body);
            }

            /**
             * Toggles the body between one line and its full text. For example, a body laid out
             * over 3 lines gives getLineCount 3, so setSingleLine(true) collapses it; a collapsed
             * body reports 1, so setSingleLine(false) expands it again. Before layout getLineCount
             * is 0, which also expands.
             */
            void refreshSingleLine() {
                final TextView bodyView = this.bodyView;
                bodyView.setSingleLine(bodyView.getLineCount() > 1);
            }
        }
    }
}
