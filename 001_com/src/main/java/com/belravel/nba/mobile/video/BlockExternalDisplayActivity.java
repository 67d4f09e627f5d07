/*
 * Lets video activities cover an external display while they are visible. A subclass turns this on
 * with blockVideo(true). From then on, each onResume registers for live-video route changes on the
 * system MediaRouter and shows a Presentation with a fixed layout on the selected route's
 * presentation display, and onPause unregisters. Every route event funnels into
 * updatePresentation, which keeps at most one presentation, and onStop dismisses it. A
 * hardware-state listener reports a plugged HDMI cable to the subclass through onHDMIPlugged while
 * blocking is on.
 */
package com.belravel.nba.mobile.video;

import android.app.Presentation;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRouter;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.chiefs.R;

public abstract class BlockExternalDisplayActivity extends YinzActivity {
	
	private final String TAG = "BlockExternalDisplayActivity";
	/**
	 * Read in onResume and onPause, so a change made through blockVideo takes effect at the next
	 * resume.
	 */
	private boolean mShouldBlockVideo = false;
	private boolean mIsHDMIPlugged = false;
	
	private HardwareObserver mHDMIObserver;
	private ExternalDisplayHandler mDisplayHandler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Created here, not in a field initializer, because getSystemService needs the activity's
		// context, which is not attached while the constructor runs.
		mDisplayHandler = new ExternalDisplayHandler();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        if (!mShouldBlockVideo) {
            return;
        }

		mDisplayHandler.listenMediaRouterCallback();
		// The one sync after registering covers a display that was already connected before the
		// activity resumed, since no route event arrives for it.
		mDisplayHandler.updatePresentation();
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        if (!mShouldBlockVideo) {
            return;
        }

		mDisplayHandler.clearMediaRouterCallback();
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Runs whether or not blocking is on, so no presentation outlives the visible activity.
		mDisplayHandler.dismissPresentation();
	}
	
	protected void blockVideo (boolean shouldBlockVideo) {
		mShouldBlockVideo = shouldBlockVideo;
	}
	
	protected boolean shouldBlockVideoPlayback () {
		return false;
	}
	
	protected abstract void onHDMIPlugged ();
	
	private class HDMIListener implements HardwareObserver.HardwareStateChangeListener {

		@Override
		public void onHardwareStateChange(String status) {
			try {
				// A nonzero status means plugged: "1" gives true, "0" gives false, and a null or
				// non-numeric status such as "on" throws and counts as unplugged.
				mIsHDMIPlugged = Integer.valueOf(status) != 0;		
			} catch(Exception ex) {
				mIsHDMIPlugged = false;
			}
			
        	// The state is recorded either way, but the subclass is told only while blocking is
        	// on.
        	if(mIsHDMIPlugged && mShouldBlockVideo) {

				DLog.v(TAG, "HDMI is plugged");

				onHDMIPlugged();
			}
		}
	}
	
	private class ExternalDisplayHandler {
		private final MediaRouterCallback mMediaRouterCallback = new MediaRouterCallback();
		private final PresentationDismissListener mOnDismissListener = new PresentationDismissListener();
		private MediaRouter mMediaRouter;
		
		private ExternalPresentation mPresentation;

		public ExternalDisplayHandler () {
			mMediaRouter = (MediaRouter) getSystemService(Context.MEDIA_ROUTER_SERVICE);
		}
		
		private void listenMediaRouterCallback () {
			mMediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, mMediaRouterCallback);
		}
		
		/**
	     * Shows or dismisses the presentation based on the current route and
	     * presentation display availability.
	     */
		private void updatePresentation() {
			// Get the current route and its presentation display.
	        MediaRouter.RouteInfo route = mMediaRouter.getSelectedRoute(
	                MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
	        // With a presentation on display A: if the route now has no display, A's is dismissed
	        // and none is shown; if it has display B, A's is dismissed and a new one opens on B;
	        // if it is still A, nothing changes.
	        Display presentationDisplay = route != null ? route.getPresentationDisplay() : null;
	        
	     // Dismiss the current presentation if the display has changed.
	        if (mPresentation != null && mPresentation.getDisplay() != presentationDisplay) {
	            DLog.v(TAG, "Dismissing presentation because the current route no longer "
	                    + "has a presentation display.");
	            mPresentation.dismiss();
	            mPresentation = null;
	        }
	        
	        // Show a new presentation if needed.
	        if (mPresentation == null && presentationDisplay != null) {
	            DLog.v(TAG, "Showing presentation on display: " + presentationDisplay);
	            mPresentation = new ExternalPresentation(BlockExternalDisplayActivity.this,
	                    presentationDisplay);
	            // Set before show, so a dismissal from outside, such as the display disconnecting,
	            // resets mPresentation.
	            mPresentation.setOnDismissListener(mOnDismissListener);
	            try {
	                mPresentation.show();
	            } catch (WindowManager.InvalidDisplayException ex) {
	            	DLog.e(TAG, ex);
	                // Clearing the field after a failed show lets the next route event try again.
	                mPresentation = null;
	            }
	        }
		}
		
		private void dismissPresentation () {
			if (mPresentation != null) {
            	DLog.v(TAG, "Dismissing presentation because the activity is no longer visible.");
	            mPresentation.dismiss();
	            mPresentation = null;
	        }
		}
		
		private void clearMediaRouterCallback () {
			mMediaRouter.removeCallback(mMediaRouterCallback);
			
		}
		
		private class MediaRouterCallback extends MediaRouter.SimpleCallback {
			@Override
	        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
	            DLog.v(TAG, "onRouteSelected: type=" + type + ", info=" + info);
	            updatePresentation();
	        }

	        @Override
	        public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
	            DLog.v(TAG, "onRouteUnselected: type=" + type + ", info=" + info);
	            updatePresentation();
	        }

	        @Override
	        public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
	            DLog.v(TAG, "onRoutePresentationDisplayChanged: info=" + info);
	            updatePresentation();
	        }
		}
		
		private class PresentationDismissListener implements DialogInterface.OnDismissListener {
			@Override
	        public void onDismiss(DialogInterface dialog) {
	            // The identity check stops a late dismissal of an older presentation from clearing
	            // a newer one that updatePresentation has already installed.
	            if (dialog == mPresentation) {
	                DLog.v(TAG, "Presentation was dismissed.");
	                mPresentation = null;
	            }
	        }
		}
		
		/**
	     * The presentation to show on the external display.
	     * <p>
	     * Note that this display may have different metrics from the display on which
	     * the main activity is showing so we must be careful to use the presentation's
	     * own {@link Context} whenever we load resources.
	     * </p>
	     */
	    private class ExternalPresentation extends Presentation {

	        public ExternalPresentation(Context context, Display display) {
	            super(context, display);
	        }

	        @Override
	        protected void onCreate(Bundle savedInstanceState) {
	            super.onCreate(savedInstanceState);

	            // Inflate the layout.
	            setContentView(R.layout.ooyala_external_display);
	            
	        }
	    }
	}
	
	
}
