/*
 * Runs a background loop that rotates headline photos on the home screen, each shown as a sharp
 * image with a blurred copy. The loop loads the photo list from the configured feed when the
 * activity holds none and prefetches every image. On each pass it takes the next photo, posts
 * Picasso loads into the front group's views on the activity's main handler, then sleeps for the
 * rotation interval. The front group fades in over the back group; when the fade ends, the back
 * group takes the current cached images and the front is hidden. Scroll offsets feed updateBlur,
 * which sets the blurred-layer alpha of both groups except while a fade runs.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;
import com.belravel.nfl.chiefs.R;

public class HeadlinePhotoThread extends Thread implements Animation.AnimationListener {

    private BlurringPhotoGroup frontGroup;
    private BlurringPhotoGroup backGroup;
    /**
     * Set while the fade-in runs; it blocks updateBlur and a second fade, and is cleared only in
     * onAnimationEnd.
     */
    private boolean inAnimating = false;
    private Animation inAnimation;

    private HomeActivity homeActivity;
    /**
     * Photo of the current rotation step, written by the loop thread and read later by the posted
     * runnables and the animation callbacks, which see whatever value it holds when they execute.
     */
    private HeadlinePhotoData.HeadlinePhoto currentPhoto;

    Context mContext;

    public HeadlinePhotoThread(HomeActivity homeActivity, RelativeLayout frontRoot, RelativeLayout backRoot,
                               Context mContext) {
        this.homeActivity = homeActivity;
        this.frontGroup = new BlurringPhotoGroup(frontRoot, BlurringPhotoGroup.PhotoGroupType.FRONT);
        this.backGroup = new BlurringPhotoGroup(backRoot, BlurringPhotoGroup.PhotoGroupType.BACK);
        this.mContext = mContext;
    }

    public void showBlurredOnly(boolean showBlurredOnly) {
        frontGroup.showBlurredOnly(showBlurredOnly);
        backGroup.showBlurredOnly(showBlurredOnly);
    }

    /**
     * Maps the horizontal scroll offset to a blurred-layer alpha from 0 to 1, measured against one
     * portrait screen width.
     */
    public void updateBlur(int xOffset) {
        if (inAnimating) return;

        float alpha;
        // With one or three children the alpha rises to 1 at one screen width and falls after it;
        // for a width of 1000, offsets 500, 1000 and 1500 give 0.5, 1 and 0.5.
        if (homeActivity.scrollChildCount == 3 || homeActivity.scrollChildCount == 1) {
            if (xOffset < homeActivity.portraitDisplayWidth) {
                alpha = (float) xOffset / homeActivity.portraitDisplayWidth;
            } else {
                alpha = 1 - (float) (xOffset - homeActivity.portraitDisplayWidth) / homeActivity.portraitDisplayWidth;
            }
        } else if (homeActivity.scrollChildCount == 2) {
            // With two children the direction depends on rightGameId: an empty, non-null id makes
            // alpha grow with the offset, otherwise it shrinks, clamped to 0..1 either way; for a
            // width of 1000 and an offset of 250 that is 0.25 or 0.75.
            if (homeActivity.rightGameId != null && homeActivity.rightGameId.length() == 0) {
                alpha = Math.min(1, Math.max(0, (float) xOffset / homeActivity.portraitDisplayWidth));
            } else {
                alpha = Math.min(1, Math.max(0, 1 - (float) xOffset / homeActivity.portraitDisplayWidth));
            }
        } else {
            // Any other child count keeps the blurred layer fully transparent.
            alpha = 0;
        }

        backGroup.updateAlpha(alpha);
        frontGroup.updateAlpha(alpha);
    }

    public void run() {
        while (true) {

            // Fetches the feed only when no photos are held; a failed request stores an empty
            // list, so the next pass, one interval later, tries again.
            if (homeActivity.headlinePhotoData == null || homeActivity.headlinePhotoData.size() == 0) {
                String url = homeActivity.getString(R.string.config_base_url) +
                        homeActivity.getResources().getString(R.string.LOADING_PATH_FEATURE_IMAGES);
                Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);

                if (conn.successfulResponse()) {
                    DLog.v("HEADLINE", "Data is valid");
                    Node rootNode = NodeFactory.nodeFromBytes(conn.data);
                    // A body that cannot be parsed is treated as an empty document rather than
                    // left null.
                    if (rootNode == null) rootNode = new Node();
                    homeActivity.headlinePhotoData = new HeadlinePhotoData(rootNode);
                } else {
                    homeActivity.headlinePhotoData = new HeadlinePhotoData(new Node());
                }

                if (homeActivity.headlinePhotoData != null) {
                    for (HeadlinePhotoData.HeadlinePhoto photo : homeActivity.headlinePhotoData) {
                        // fetch() only warms Picasso's cache, so the later loads into the views
                        // are quick.
                        Picasso.get().load(photo.url).fetch();
                    }
                }

            }

            currentPhoto = homeActivity.headlinePhotoData.nextPhoto();
            DLog.v("HEADLINE", "Retrieved next photo url: " + (currentPhoto != null ? currentPhoto.url : null));

            // When nextPhoto gives null, this pass loads nothing and just waits for the next
            // interval.
            if (currentPhoto != null) {

                // View updates are posted to the main handler because this loop runs off the UI
                // thread; the mContext check skips loads once the context is null.
                homeActivity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            Picasso.get().load(currentPhoto.url).into(frontGroup.imageView);
                        }
                    }
                });

                // A prepared blurred URL is loaded directly; an empty one makes Picasso blur the
                // full photo on the device with the feed's blurRadius.
                if (!"".equals(currentPhoto.blurredUrl)) {
                    homeActivity.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null) {
                                Picasso.get().load(currentPhoto.blurredUrl).into(frontGroup.blurredView);
                            }
                        }
                    });

                } else {
                    if (mContext != null) {
                        homeActivity.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Picasso.get().load(currentPhoto.url).transform(new GaussianBlurImage(homeActivity.headlinePhotoData.blurRadius))
                                        .into(frontGroup.blurredView);
                            }
                        });
                    }
                }
            }

            try {
                // Interrupting the thread is the only way out of the loop: it ends the sleep and
                // breaks.
                sleep(HomeActivity.HEADLINE_PHOTOS_ROTATION_INTERVAL);
            } catch (InterruptedException e) {
                break;
            }

        }
    }

    /**
     * A radius of 0 returns the source bitmap unchanged. Otherwise the source is recycled, as
     * Picasso requires when a transformation returns a new bitmap. The key includes the radius.
     */
    private class GaussianBlurImage implements Transformation {

        private int radius;

        public GaussianBlurImage(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap blurred = radius != 0 ? Blur.fastblur(mContext, source, radius) : source;
            if (blurred != source) {
                source.recycle();
            }
            return blurred;
        }

        @Override
        public String key() {
            return "blur(" + radius + ")";
        }
    }

    /**
     * Callback for ImageCache results: the userObject passed with the request must be the target
     * ImageView, and the bitmap is applied on the UI thread through setImage.
     */
    private ImageCache.ImageCacheListener headlineListener = new ImageCache.ImageCacheListener() {

        @Override
        public void onImageRetreived(final String url, final Bitmap bmp, Object userObject) {
            final ImageView iv = (ImageView) userObject;

            homeActivity.runOnUiThread(new Runnable() {
                public void run() {
                    setImage(url, bmp, iv);
                }
            });
        }
    };


    private void setImage(String url, Bitmap bmp, ImageView iv) {
        // Ignores results that arrive with no current photo, view or bitmap.
        if (currentPhoto == null || iv == null || bmp == null) {
            return;
        }

        DLog.v("HEADLINE", "in setImage url = " + currentPhoto.url);

        // The fade starts only once both the full and the blurred image of the current photo are
        // in ImageCache, so whichever arrives last triggers it.
        boolean readyForAnimation = ImageCache.containsImageForUrl(currentPhoto.url) && ImageCache.containsImageForUrl(currentPhoto.blurredUrl);

        iv.setImageBitmap(bmp);

        if (readyForAnimation) {
            startFadeAnimation();
        }
    }

    private void startFadeAnimation() {
        // A fade already under way is not restarted.
        if (inAnimating) return;
        inAnimating = true;

        // The animation is loaded once and registered with this listener; later fades reset and
        // reuse the same instance.
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(homeActivity, R.anim.fade_in);
            inAnimation.setFillAfter(false);
            inAnimation.setAnimationListener(this);
        } else {
            inAnimation.reset();
        }

        frontGroup.group.startAnimation(inAnimation);
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Only the fade-in clears the flag, which lets updateBlur and the next fade run again.
        if (arg0.equals(inAnimation)) {
            inAnimating = false;

            homeActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // The back group takes the current photo's cached images, so hiding the front
                    // group leaves the same picture on screen.
                    backGroup.blurredView.setImageBitmap(ImageCache.cachedImageForUrl(currentPhoto.blurredUrl));
                    backGroup.imageView.setImageBitmap(ImageCache.cachedImageForUrl(currentPhoto.url));

                    frontGroup.group.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {
        // The front group is made visible as the fade begins, since the end of each fade hides it.
        frontGroup.group.setVisibility(View.VISIBLE);
    }

}
