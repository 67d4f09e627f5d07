/*
 * Lists presets by name in a RecyclerView and passes taps and removals to a single
 * OnPresetSelected listener. A tap sends the tapped preset's data and the row's shown text, with
 * closeList true. remove hands the position to the listener and then notifies the view.
 */
package com.belravel.nba.mobile.media.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.media.filter.data.Preset;
import com.belravel.nfl.chiefs.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.ViewHolder> {

    private Context mContext;
    private CopyOnWriteArrayList<Preset> presets;
    private OnPresetSelected mListener;

    public PresetAdapter(Context context, CopyOnWriteArrayList<Preset> data) {
        this.presets = data;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is not attached here; RecyclerView attaches it
        // later.
        View v = View.inflate(mContext, R.layout.filter_video_preset_row, null);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Preset current = presets.get(position);
        holder.textView.setText(current.name);
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    /**
     * The adapter never edits presets itself. The listener does the removal, then
     * notifyItemRemoved animates the row out, so a listener must be set before this is called.
     */
    public void remove(int position){
        Preset current = presets.get(position);
        if(presets.contains(current)){
            mListener.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        public ViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.filter_video_preset_list_row_text);
            v.setOnClickListener(this);
            // The tag lets onClick read the label back from the view it receives.
            v.setTag(textView);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // While a row is being removed or a layout is pending, getAdapterPosition returns
            // NO_POSITION (-1), and presets.get would fail on it.
            if (position == RecyclerView.NO_POSITION) return;
            Preset preset = presets.get(position);

            if (mListener != null && v.getTag() != null && v.getTag() instanceof TextView)
                mListener.selected(preset.data, true,
                        ((TextView) v.getTag()).getText().toString());
        }


    }

    public interface OnPresetSelected{
        void selected(HashMap<String, LinkedList<String>> data, boolean closeList, String title);
        void remove(int position);
    }

    public void setOnPresetSelectedListener(OnPresetSelected listener){
        mListener = listener;
    }

    /**
     * Only swaps the list and notifies nothing, so the shown rows change only after the caller
     * notifies.
     */
    public void updatePresets(CopyOnWriteArrayList<Preset> presets){
        this.presets = presets;
    }

}
