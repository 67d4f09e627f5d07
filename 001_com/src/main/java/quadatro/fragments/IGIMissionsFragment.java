/*
 * Shows a screen with a single link button that opens a web view of a fixed missions page titled
 * "Missions". The web fragment is added into the same container this fragment was placed in, with
 * a back-stack entry so Back returns here.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

public class IGIMissionsFragment extends IGIBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_i_g_i_missions, container, false);
        // Saved for the button handler, which adds the web fragment into this container by its id.
        fragmentContainer = container;

        Button linkButton = (Button)view.findViewById(R.id.link_button);
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "https://rewards.example/missions";
                IGIWebViewFragment webFragment = new IGIWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "Missions");
                webFragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // add keeps this screen underneath, so popping the back-stack entry shows it
                // again.
                fragmentTransaction.add(fragmentContainer.getId(), webFragment);
                fragmentTransaction.addToBackStack("IGIWebViewFragment");
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
