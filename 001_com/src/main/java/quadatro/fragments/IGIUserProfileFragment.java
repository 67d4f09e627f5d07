/*
 * Shows the signed-in user's photo, name, birthday and two sideways-scrolling lists of favourite
 * sports and teams. All of this is read from the manager singleton's currentUser rather than
 * stored in the fragment. updateViews fills the header and tells both adapters to redraw, and the
 * adapters read currentUser again on every count and bind. The edit button pushes the manager's
 * edit-profile fragment. When that fragment reports success, the profile is fetched again and
 * updateViews runs in that fetch's callback.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIManager;
import quadatro.model.IGISportObject;
import quadatro.model.IGITeamObject;
import quadatro.model.IGIUser;
import quadatro.support.IGIRoundedCornersTransformation;

import org.json.JSONObject;

public class IGIUserProfileFragment extends IGIBaseFragment {

    ImageView userIV;
    TextView nameTV;
    Button editProfileBtn;
    RecyclerView favSportsRV;
    RecyclerView favTeamsRV;
    TextView bdayTV;

    public IGIUserProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_igiuser_profile, container, false);

        title = "Profile";

        userIV = (ImageView) v.findViewById(R.id.user_image_view);
        nameTV = (TextView) v.findViewById(R.id.name_text_view);

        editProfileBtn = (Button) v.findViewById(R.id.edit_profile_btn);
        editProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit fragment is obtained from the manager, and each click sets a fresh
                // callback on it, replacing any earlier one.
                IGIEditProfileFragment editProfileFragment = IGIManager.getInstance().getEditProfileFragment();
                editProfileFragment.setEditProfileCallback(new IGIEditProfileFragment.IGIEditProfileCallback() {
                    @Override
                    public void responseReceived(boolean success) {
                        if (success) {
                            // Only a successful edit triggers a reload; otherwise the profile
                            // stays as shown.
                            getCurrentUserProfile();
                        }
                    }
                });

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Add this fragment to the fragment_container view,
            // and add the transaction to the back stack so the user can navigate back
                transaction.add(container.getId(), editProfileFragment);
                transaction.addToBackStack("IGIEditProfileFragment");

            // Commit the transaction
                transaction.commit();
            }
        });

        favSportsRV = (RecyclerView) v.findViewById(R.id.sports_recycle_view);
        // Horizontal, non-reversed layout, so each list of favourites scrolls sideways in a single
        // row.
        favSportsRV.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Both lists use the same adapter class; the type constant decides which currentUser list
        // it counts and binds.
        FavoritesAdapter sportAdapter = new FavoritesAdapter(FavoritesAdapter.TYPE_SPORT);
        favSportsRV.setAdapter(sportAdapter);

        favTeamsRV = (RecyclerView) v.findViewById(R.id.teams_recycle_view);
        favTeamsRV.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        FavoritesAdapter teamAdapter = new FavoritesAdapter(FavoritesAdapter.TYPE_TEAM);
        favTeamsRV.setAdapter(teamAdapter);

        bdayTV = (TextView) v.findViewById(R.id.bday_text_view);

        // Fills the views from the user already held by the manager, before any fetch runs.
        updateViews();

        return v;
    }

    /**
     * The views are redrawn whatever the outcome, because cbData and errorJSON are ignored. After
     * a failed fetch the current user is simply shown again.
     */
    private void getCurrentUserProfile() {
        IGIManager.getInstance().getUserProfile(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object cbData, JSONObject errorJSON) {
                updateViews();
            }
        });
    }

    private void updateViews() {
        IGIUser currentUser = IGIManager.getInstance().currentUser;

        if (currentUser != null) {

            // The text "null" is treated the same as a missing URL; both load the bundled
            // placeholder image, with the same rounded-corner transform as a real photo.
            if (currentUser.photo.mediumUrl == null || currentUser.photo.mediumUrl.equals("null")) {
                Picasso.get().load(R.drawable.igi_user_image)
                        .transform(new IGIRoundedCornersTransformation())
                        .into(userIV);

            } else {
                Picasso.get().load(currentUser.photo.mediumUrl)
                        .transform(new IGIRoundedCornersTransformation())
                        .into(userIV);
            }

            // Builds the name and leaves out empty parts: "Ann" with "Lee" gives "Ann Lee", ""
            // with "Lee" gives "Lee", and "Ann" with "" gives "Ann " with a trailing space.
            String name = "";

            name = name + (currentUser.firstname.length() > 0 ? currentUser.firstname + " " : "");
            name = name + (currentUser.lastname.length() > 0 ? currentUser.lastname : "");

            nameTV.setText(name);

            bdayTV.setText(currentUser.getDobString());
        }

        // Runs even when currentUser is null; both adapters then report zero items, so the lists
        // show empty.
        favSportsRV.getAdapter().notifyDataSetChanged();
        favTeamsRV.getAdapter().notifyDataSetChanged();
    }

    public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ItemViewHolder> {

        private int type;

        /**
         * Values passed to the constructor; any other value makes getItemCount return zero.
         */
        public static final int TYPE_SPORT = 0;
        public static final int TYPE_TEAM = 1;

        public FavoritesAdapter(int type) {
            this.type = type;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.favorite_list_item, viewGroup, false);

            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // currentUser is read again at bind time. Rows are only bound when getItemCount
            // returned a size, which it does only while currentUser is non-null.
            IGIUser currentUser = IGIManager.getInstance().currentUser;

            if (type == TYPE_SPORT) {
                IGISportObject sportObject = currentUser.favSports.get(position);

                // When the item has no selected photo, a null path is passed to Picasso instead of
                // a URL.
                Picasso.get()
                        .load(sportObject.selectedPhoto == null ? null : sportObject.selectedPhoto.mediumUrl)
                        .into(holder.imageView);

                holder.titleTextView.setText(sportObject.name);
            } else if (type == TYPE_TEAM) {
                IGITeamObject teamObject = currentUser.favTeams.get(position);

                Picasso.get()
                        .load(teamObject.selectedPhoto == null ? null : teamObject.selectedPhoto.mediumUrl)
                        .into(holder.imageView);

                holder.titleTextView.setText(teamObject.name);
            }

            // The card gets a listener that does nothing, so tapping a favourite has no effect.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Yields zero items while currentUser is unset. The size is read from it on every layout pass.
         */
        @Override
        public int getItemCount() {
            if (IGIManager.getInstance().currentUser == null) {
                return 0;
            }
            if (type == TYPE_SPORT) {
                return IGIManager.getInstance().currentUser.favSports.size();
            } else if (type == TYPE_TEAM) {
                return IGIManager.getInstance().currentUser.favTeams.size();
            }

            return 0;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public TextView titleTextView;
            public ImageView imageView;

            public ItemViewHolder(View v) {
                super(v);

                cardView = (CardView) v.findViewById(R.id.favorite_card_view);
                titleTextView = (TextView) v.findViewById(R.id.title_text_view);
                imageView = (ImageView) v.findViewById(R.id.image_view);
            }

        }

    }
}
