/*
 * Lets the user pick one option for the item passed under "BUY_ITEM", with its photo gallery as
 * the list header above the option rows. Tapping a row records its index and rebuilds the adapter
 * so the new selection is drawn. Done needs a selection; it pops this chooser from the back stack
 * and then hands the chosen option to the callback set through setCallback.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIChooseSizeAdapter;
import quadatro.customViews.IGIGalleryView;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItemOptions;
import quadatro.support.IGIUtils;

public class IGIChooseSizeFragment extends IGIBaseFragment {
   public IGIGalleryView galleryView;
   public ListView listView;
   public Button doneBtn;

   /**
    * Index into itemOptions, or -1 while nothing is chosen; Done will not go on at -1.
    */
   private int selectedIndex = -1;
   private IGIBuyItem buyItem;

   private IGIChooseSizeCallback callback;


   @Override public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
      title = "Choose Option";
      Bundle args = getArguments();
      if (args != null) {
         buyItem = (IGIBuyItem) args.getSerializable("BUY_ITEM");
      }
      View root = inflater.inflate(R.layout.fragment_igichoose_size, container, false);

      listView = root.findViewById(R.id.list_view);

      galleryView = new IGIGalleryView(getContext());
      galleryView.updateWithItem(buyItem);
      galleryView.clickListener = new IGIGalleryView.IGIGalleryItemClickListener() {
         // Opens the tapped photo's large URL in an image fragment, added over the same container
         // and kept on the back stack.
         @Override public void imageClicked(int index) {
            String url = buyItem.photos.get(index).largeUrl;
            IGIImageFragment fragment = new IGIImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);

            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(container.getId(), fragment);
            transaction.addToBackStack("IGIImageFragment");
            transaction.commit();
         }
      };

      listView.addHeaderView(galleryView);

      listView.setAdapter(new IGIChooseSizeAdapter(getContext(), buyItem.itemOptions, selectedIndex));
      //Handles item selection
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The gallery header takes list position 0, so the first option row is position 1 and
            // maps to index 0.
            selectedIndex = position - 1;
            listView.setAdapter(new IGIChooseSizeAdapter(getContext(), buyItem.itemOptions, selectedIndex));
         }
      });

      doneBtn = root.findViewById(R.id.done_btn);
      doneBtn.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (selectedIndex < 0) {
               IGIUtils.showPromptForTitleAndMessage("Alert!", "Please select a size option.", getContext());
            } else {
               // Go back
               getActivity().getSupportFragmentManager().popBackStackImmediate();

               if (callback != null) {
                  // If no callback was set, the choice is dropped after the screen closes.
                  callback.optionSelected(buyItem.itemOptions.get(selectedIndex));
               }
            }
         }
      });
      return root;
   }

   public void setCallback(IGIChooseSizeCallback callback) {
      this.callback = callback;
   }

   public interface IGIChooseSizeCallback {
      void optionSelected(IGIItemOptions selectedOption);
   }
}
