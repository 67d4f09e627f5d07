/*
 * Shows one image: onCreateView reads the "url" argument, defaulting to an empty string when the
 * argument is absent, and asks Picasso to load it into the layout's ImageView.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

public class IGIImageFragment extends IGIBaseFragment {

    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_igiimage, container, false);

        title = "";

        String url = "";

        if(getArguments() != null && getArguments().containsKey("url"))
            url = getArguments().getString("url");


        imageView = (ImageView) view.findViewById(R.id.image_view);

        // Picasso fetches asynchronously and sets the image on the view when the load finishes.
        Picasso.get().load(url).into(imageView);



        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
