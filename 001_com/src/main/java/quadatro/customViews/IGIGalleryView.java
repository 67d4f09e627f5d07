/*
 * Shows an item's media in a swipeable pager together with overlay controls: a corner label, a
 * sponsor strip, a wishlist heart and a locked-content button. updateWithItem installs a fresh
 * ImageAdapter for the item on each call and sets the button and label from the item's flags. For
 * digital items that are not packages, the pager has one page that plays the preview asset in a
 * SurfaceView. Otherwise it shows one thumbnail page per video, followed by one page per photo.
 * Photo taps reach the public clickListener with the photo's own index, and the setters wire
 * outside listeners to the heart and the locked-content button.
 */
package quadatro.customViews;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIItem;
import quadatro.model.IGIPhoto;
import quadatro.model.IGIRaffleItem;
import quadatro.model.IGISponsor;
import quadatro.model.IGIVideo;

public class IGIGalleryView extends RelativeLayout {

    private ViewPager mPager;
    private ImageView addToWishList;
    public ImageView labelImageView;
    public RelativeLayout sponsorView;
    private ImageView sponsorLogoImageView;
    private TextView sponsorNameTextView;
    public Button sponsorButton;
    public Button lockedContentButton;
    /**
     * Set by callers; while it is null, photo taps are only logged.
     */
    public IGIGalleryItemClickListener clickListener;

    public IGIGalleryView(Context context) {
        super(context);
        init();
    }

    public IGIGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IGIGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here, so the child views exist however the view is built; the
     * layout is inflated into this view itself.
     */
    private void init() {
        inflate(getContext(), R.layout.gallery_view, this);
        mPager = (ViewPager) findViewById(R.id.pager);
        addToWishList = (ImageView) findViewById(R.id.iv_add_to_wishlist);
        labelImageView = (ImageView) findViewById(R.id.label_image_view);
        sponsorView = (RelativeLayout) findViewById(R.id.sponsor_view);
        sponsorLogoImageView = (ImageView) findViewById(R.id.sponsor_logo);
        sponsorNameTextView = (TextView) findViewById(R.id.sponsor_name);
        sponsorButton = (Button) findViewById(R.id.sponsor_button);
        lockedContentButton = (Button) findViewById(R.id.locked_content_button);
    }

    public void updateWithItem(IGIItem item) {
        if (getContext() == null) {
            // Nothing to load without a context
            return;
        }
        // A new adapter on every call resets the pager to the new item's pages.
        ImageAdapter adapter = new ImageAdapter(getContext(), item);
        mPager.setAdapter(adapter);

        // This is the same condition that makes ImageAdapter show a single video page, so the
        // locked-content button appears exactly when the preview plays.
        if (item.isDigital && !item.isPackage) {
            lockedContentButton.setVisibility(VISIBLE);
        } else {
            lockedContentButton.setVisibility(GONE);
        }

        // Labels are exclusive in this order: points-only, then mystery box, then free shipping,
        // which shows the charity-auction label instead when the item is also a charity auction.
        // With none of these, the label stays laid out but INVISIBLE.
        if (item.isPointsPurchaseItem) {
            labelImageView.setVisibility(VISIBLE);
            labelImageView.setImageResource(R.drawable.igi_points_only_label);
        } else if (item.isInstantMysteryBox) {
            labelImageView.setVisibility(VISIBLE);
            labelImageView.setImageResource(R.drawable.igi_mystery_box_label);
        } else if (item.isFreeShipping) {
            labelImageView.setVisibility(VISIBLE);
            labelImageView.setImageResource(item.isCharityAuction ? R.drawable.igi_charity_auction_label : R.drawable.igi_free_shipping_label);
        } else {
            labelImageView.setVisibility(INVISIBLE);
        }

        // A raffle priced 0.0 overrides any label chosen above with the free-giveaway label; the
        // cast assumes type "Raffle" means an IGIRaffleItem.
        if (item.itemType.equals("Raffle") && ((IGIRaffleItem) item).price == 0.0) {
            labelImageView.setVisibility(VISIBLE);
            labelImageView.setImageResource(R.drawable.igi_free_giveaway_label);
        }
    }

    public void updateSponsorView(IGISponsor sponsor) {
        // Picasso loads the sponsor's large photo asynchronously into the logo view.
        Picasso.get().load(sponsor.photo.largeUrl).into(sponsorLogoImageView);
        sponsorNameTextView.setText(sponsor.name);
    }

    public void setOnClickToWishlist(OnClickListener onClickListener) {
        addToWishList.setOnClickListener(onClickListener);
    }

    public void setOnClickLockedContentListener(OnClickListener onClickListener) {
        lockedContentButton.setOnClickListener(onClickListener);
    }

    public void setWishListIcon(boolean isSelected) {
        if (isSelected) {
            addToWishList.setImageResource(R.drawable.ic_heart_filled);
        } else {
            addToWishList.setImageResource(R.drawable.ic_heart_unfill);
        }
    }

    public interface IGIGalleryItemClickListener {
        void imageClicked(int index);
    }

    /**
     * Reads its item on every call, so the page count and page content follow the item's flags and
     * lists.
     */
    private class ImageAdapter extends PagerAdapter {
        Context context;
        private IGIItem item;

        ImageAdapter(Context context, IGIItem item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public int getCount() {
            // Example: 2 videos and 3 photos give 5 pages, while a digital non-package item gives
            // 1 page whatever its lists hold.
            if (item.isDigital && !item.isPackage) {
                return 1;
            } else {
                return item.photos.size() + item.videos.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches each page to its view.
            return view == ((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View itemView;
            if (item.isDigital && !item.isPackage) {
                // Display the video
                IGIVideo video = new IGIVideo();
                // A throwaway IGIVideo wraps previewAssetUrl so that getVideoView can take it.
                video.videoUrl = item.previewAssetUrl;
                SurfaceView videoView = getVideoView(video);
                container.addView(videoView);
                return videoView;
            } else {
                // Display the photo
                if (item.videos.size() > 0 && position < item.videos.size()) {
                    // show the thumbnail for video positions
                    IGIPhoto igiPhoto = new IGIPhoto();
                    igiPhoto.largeUrl = item.thumbnailUrl;
                    itemView = getPhotoView(igiPhoto);
                    ((ViewPager) container).addView(itemView, 0);
                } else {
                    itemView = getPhotoView(item.photos.get(position - item.videos.size()));
                    ((ViewPager) container).addView(itemView, 0);
                    // Only photo pages are clickable; the listener subtracts the video count, so
                    // position 3 in the example above reports index 1.
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v("IGIGalleryView", "Gallery item clicked at index " + position);
                            if (clickListener != null) {
                                clickListener.imageClicked(position - item.videos.size());
                            }
                        }
                    });
                }
                return itemView;
            }
        }

        private ImageView getPhotoView(final IGIPhoto photo) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // An empty URL leaves the ImageView blank instead of starting a load.
            if (!photo.largeUrl.equals("")) {
                Picasso.get().load(photo.largeUrl).into(imageView);
            }
            return imageView;
        }

        private SurfaceView getVideoView(final IGIVideo video) {
            SurfaceView videoView = new SurfaceView(context);
            // Places the video surface above the window so it is drawn over the pager's other
            // content.
            videoView.setZOrderOnTop(true);
            final SurfaceHolder holder = videoView.getHolder();
            // Each surface owns one MediaPlayer for its lifetime: it is created when the surface
            // exists, starts playing once asynchronous preparation ends, and is released when the
            // surface goes away.
            holder.addCallback(new SurfaceHolder.Callback() {
                private MediaPlayer mediaPlayer;

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    mediaPlayer = new MediaPlayer();
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                        Uri uri = Uri.parse(video.videoUrl);
                        // Failures from setDataSource or prepareAsync are only printed, and the
                        // page then stays without playback.
                        try {
                            mediaPlayer.setDataSource(context, uri);
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    mediaPlayer.start();
                                }
                            });
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Do nothing
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        // Nulling after release keeps a later destroy callback from releasing the
                        // same player again.
                        mediaPlayer = null;
                    }
                }
            });
            return videoView;
        }

        /**
         * Removing the page view ends its surface, which releases any MediaPlayer through
         * surfaceDestroyed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(((View) object));
        }
    }
}
