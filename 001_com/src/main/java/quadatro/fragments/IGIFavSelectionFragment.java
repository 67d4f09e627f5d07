/*
 * Multi-select picker for favorite items, with a live text filter. onCreateView fills dataSource
 * and selectedItems from the "items", "selected_items" and "callback" arguments, then builds the
 * adapter. The adapter snapshots the full list and filters dataSource in place as the search box
 * changes. Tapping a row toggles it in selectedItems. The cancel button hands that selection to
 * the callback and pops the back stack.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIFavoriteItemInterface;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

public class IGIFavSelectionFragment extends IGIBaseFragment {

    /**
     * The list currently shown: the adapter reads and counts it directly, and filter overwrites it
     * with matching items.
     */
    ArrayList<IGIFavoriteItemInterface> dataSource = new ArrayList<>();
    /**
     * Kept apart from dataSource, so selections survive filtering. contains and remove rely on the
     * items' equals.
     */
    ArrayList<IGIFavoriteItemInterface> selectedItems = new ArrayList<>();
    RecyclerView recyclerView;
    IGIEditProfileFragment.IGIFavSelectionCallback callback;

    EditText searchBox;

    public class FavoritesAdapter extends RecyclerView.Adapter<IGIFavSelectionFragment.FavoritesAdapter.ViewHolder> {


        /**
         * Snapshot taken when the adapter is constructed, so the adapter must be created after the
         * arguments fill dataSource. Created earlier, an empty query would restore an empty list.
         */
        private ArrayList<IGIFavoriteItemInterface> mDataCopy = new ArrayList<>();

        public FavoritesAdapter() {
            this.mDataCopy.addAll(dataSource);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView titleTV;
            public RadioButton radioButton;


            public ViewHolder(View itemView) {
                super(itemView);
                this.titleTV = (TextView) itemView.findViewById(R.id.title_text_view);
                this.radioButton = itemView.findViewById(R.id.radio_button);
            }
        }

        @Override
        public IGIFavSelectionFragment.FavoritesAdapter.ViewHolder onCreateViewHolder(

                ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())

                    .inflate(R.layout.select_favorite_list_item, parent, false);

            return new IGIFavSelectionFragment.FavoritesAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final IGIFavSelectionFragment.FavoritesAdapter.ViewHolder holder, final int position) {
            final IGIFavoriteItemInterface itemInterface = dataSource.get(position);
            holder.titleTV.setText(itemInterface.name());
            // The radio state is recomputed on every bind because recycled row views carry the
            // previous row's state.
            holder.radioButton.setChecked(selectedItems.contains(itemInterface));

            // set the onclick state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        // multiple options allowed
                        if (selectedItems.contains(itemInterface)) {
                            selectedItems.remove(itemInterface);
                        } else {
                            selectedItems.add(itemInterface);
                        }

                    // The position is read at click time, not taken from the bind-time parameter,
                    // because filtering can move rows. Only this row is rebound.
                    notifyItemChanged(holder.getAbsoluteAdapterPosition());
                }
            });

        }


        @Override
        public int getItemCount() {
            return dataSource.size();
        }


        /**
         * An empty query restores the full snapshot. Any other query keeps the snapshot items
         * whose lowercased name contains it, in snapshot order. For example, "ba" keeps "Baseball"
         * and "Football" but drops "Tennis".
         */
        public void filter(CharSequence charSequence) {
            if (charSequence.toString().isEmpty()) {
                dataSource.clear();
                dataSource.addAll(mDataCopy);
            } else {
                ArrayList<IGIFavoriteItemInterface> filtered = new ArrayList<IGIFavoriteItemInterface>();
                String searchString = charSequence.toString().toLowerCase();

                for (IGIFavoriteItemInterface itemInterface : mDataCopy) {

                    if (itemInterface.name().toLowerCase().contains(searchString)) {
                        filtered.add(itemInterface);
                    }
                }
                dataSource.clear();
                dataSource.addAll(filtered);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_igifav_selection, container, false);
        title = "Select";

        if(getArguments() != null) {
            Bundle b = getArguments();
            if (b.containsKey("items")) {
                // Unchecked casts: the bundle values are assumed to be lists of
                // IGIFavoriteItemInterface and a callback of the declared type.
                dataSource.addAll((ArrayList<IGIFavoriteItemInterface>) b.getSerializable("items"));
            }

            if (b.containsKey("selected_items")) {
                selectedItems.addAll((ArrayList<IGIFavoriteItemInterface>) b.getSerializable("selected_items"));
            }

            if (b.containsKey("callback")) {
                callback = (IGIEditProfileFragment.IGIFavSelectionCallback) b.getSerializable("callback");
            }
        }


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        final IGIFavSelectionFragment.FavoritesAdapter mAdapter = new IGIFavSelectionFragment.FavoritesAdapter();
        recyclerView.setAdapter(mAdapter);

        searchBox = (EditText) view.findViewById(R.id.search_box);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is lowercased here and again inside filter, so matching is
                // case-insensitive either way.
                mAdapter.filter(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Despite its id, this button also commits the selection, as the handler below shows.
        Button backButton = (Button) view.findViewById(R.id.cancel_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is delivered before the pop. The callback is set by the screen
                // that opened this one; after a restore from saved state it is null and the
                // selection goes nowhere.
                if (callback != null) {
                    callback.favoriteSelected(selectedItems);
                }
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the soft keyboard when the screen pauses, so it does not linger over the screen
        // that comes back after the pop.
        IGIUtils.hideKeyboardFrom(getContext(), searchBox);
    }
}
