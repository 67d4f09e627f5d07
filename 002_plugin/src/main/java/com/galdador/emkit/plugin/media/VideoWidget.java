/*
 * Builds a view tree with a VideoView and optional play, pause and back buttons, and plays either
 * a local file or a stream link in it. The class extends Activity but is built directly from a
 * file path and an ActivityManager. getVideo returns that tree and queues the first playVideo
 * call. For local videos the buttons are never added to the layout, and the VideoView is sized to
 * the device unless the video repeats. When playback finishes, a repeating video restarts;
 * otherwise the view is removed and the screen for the initially focused widget is built.
 * PlayHandler and the playstarter thread share the dcheck field (0, then 1, then 2), and once it
 * reaches 2 the handler builds the same follow-up screen.
 */
package com.galdador.emkit.plugin.media;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class provides the widget to play a video.
 * 
 * 
 */
public class VideoWidget extends Activity {// for screen widget object only
	private static final String TAG = "Video Player";
	private VideoView mVideoView;
	private EditText mPath;
	private ImageButton mPlay, mPause, mBack;
	private String current;
	private Activity mainActivity = null;
	private ViewGroup fullLayout;
	/**
	 * Path of the local video, parsed as a URI when local is true.
	 */
	String vfile = "";
	/**
	 * Shared progress marker: 0 at start, 1 once a playstarter timer task has run, 2 once the
	 * thread or handler is done.
	 */
	int dcheck = 0;
	private String rtspLink = "";
	private ActivityManager activityManager;
	private RelativeLayout relativeLayout1 = null, relativeLayout2 = null,
			relativeLayout3 = null;
	private LinearLayout linLayout = null, linLayout1 = null;
	/**
	 * local chooses the source and hides the controls; toRepeat restarts playback on completion.
	 */
	private boolean local = false;
	private boolean toRepeat = false;

	public VideoWidget(String vfile, ActivityManager frAnim) {
		this.activityManager = frAnim;
		this.vfile = vfile;
	}

	public VideoView getMVideoView() {
		return mVideoView;
	}

	/**
	 * Plays video if a video widget set to a screen with controls and also
	 * repeatable.
	 * 
	 * 
	 */
	public View getVideo(Activity mainActivity, String rtspLinkLocal,
			String httpLink, boolean l, boolean r) {

		this.mainActivity = mainActivity;

		this.rtspLink = rtspLinkLocal;

		this.local = l;
		this.toRepeat = r;
		{
			fullLayout = new RelativeLayout(mainActivity);
			relativeLayout1 = new RelativeLayout(mainActivity);
			relativeLayout2 = new RelativeLayout(mainActivity);
			relativeLayout3 = new RelativeLayout(mainActivity);

			linLayout = new LinearLayout(mainActivity);
			linLayout1 = new LinearLayout(mainActivity);

			// A local, non-repeating video is forced to the full device size from Utility,
			// ignoring the parent's measure specs.
			if (this.toRepeat == false && local == true)
				mVideoView = new VideoView(mainActivity) {

					@Override
					protected void onMeasure(int widthMeasureSpec,
							int heightMeasureSpec) {

						int width = Utility.getDEVICE_WIDTH();
						int height = Utility.getDEVICE_HEIGHT();
						setMeasuredDimension(width, height);
					}
				};
			else {
				mVideoView = new VideoView(mainActivity) {

					@Override
					protected void onMeasure(int widthMeasureSpec,
							int heightMeasureSpec) {
						// getDefaultSize with a base of 0 takes the size the parent offers, and
						// the view is made visible again on every measure.
						int width = getDefaultSize(0,
								widthMeasureSpec);
						int height = getDefaultSize(0,
								heightMeasureSpec);
						setMeasuredDimension(width, height);
						this.setVisibility(View.VISIBLE);
					}
				};
			}
			mVideoView.setBackgroundColor(0);
			mVideoView.setOnCompletionListener(onCompletion);
			fullLayout.addView(mVideoView);

			mPath = new EditText(mainActivity);
			// playVideo reads its path from this field, so the stream link acts as the
			// current-path key even when a local file is played.
			mPath.setText(rtspLink);

			mPlay = new ImageButton(mainActivity);
			mPlay.setBackgroundColor(0);
			mPlay.setPadding(25, 5, 50, 50);
			// Drawables are looked up by name in the host package; an identifier of 0 means the
			// name was not found.
			mPlay.setBackgroundResource(mainActivity
					.getResources()
					.getIdentifier(
							mainActivity.getPackageName() + ":drawable/play",
							null, null));

			// relativeLayout1 holds the play button, relativeLayout3 the pause button and
			// relativeLayout2 the back button; the buttons swap by moving these wrappers in and
			// out of linLayout.
			if (local == false)
				relativeLayout1.addView(mPlay);

			mPause = new ImageButton(mainActivity);
			mPause.setPadding(25, 5, 50, 50);
			mPause.setBackgroundResource(mainActivity
					.getResources()
					.getIdentifier(
							mainActivity.getPackageName() + ":drawable/pause",
							null, null));
			if (local == false)
				relativeLayout3.addView(mPause);

			mBack = new ImageButton(mainActivity);
			mBack.setPadding(25, 5, 50, 50);
			mBack.setBackgroundResource(mainActivity
					.getResources()
					.getIdentifier(
							mainActivity.getPackageName() + ":drawable/back",
							null, null));
			if (local == false)
				relativeLayout2.addView(mBack);

			@SuppressWarnings("deprecation")
			int orient = mainActivity.getWindowManager().getDefaultDisplay()
					.getOrientation();
			// An orientation of 0 is the display's natural rotation and gets larger top padding;
			// any other rotation uses the smaller values.
			if (orient == 0) {
				linLayout
						.setPadding(115, 260, 10, 15);
			} else {
				linLayout.setPadding(
						105,
						200,
						10,
						15);
			}
			if (local == false)
				linLayout.addView(relativeLayout3);

			fullLayout.addView(linLayout);

			if (orient == 0) {
				linLayout1
						.setPadding(
								100,
								320,
								10,
								15);
			} else {
				linLayout1.setPadding(80, 200, 10, 15);
			}
			if (local == false)
				linLayout1.addView(relativeLayout2);

			fullLayout.setBackgroundColor(Color.BLACK);

			if (local == false)
				fullLayout.addView(linLayout1);
		}

		// Plays, then swaps the play wrapper for the pause wrapper in linLayout.
		mPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo();
				linLayout.removeView(relativeLayout1);
				linLayout.addView(relativeLayout3);
				linLayout.invalidate();
				fullLayout.invalidate();
			}
		});

		mPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pauses when playing; otherwise it resumes and removes both wrappers before
				// re-adding the pause wrapper so it is never added twice.
				if (mVideoView != null && mVideoView.isPlaying()) {
					mVideoView.pause();
					linLayout.removeView(relativeLayout3);
					linLayout.addView(relativeLayout1);
					linLayout.invalidate();
					fullLayout.invalidate();
				} else {
					mVideoView.start();
					linLayout.removeView(relativeLayout1);
					linLayout.removeView(relativeLayout3);
					linLayout.addView(relativeLayout3);
					linLayout.invalidate();
					fullLayout.invalidate();
				}
			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoView != null) {
					// Clearing current makes a later playVideo set the URI again rather than just
					// resuming.
					current = null;
					mVideoView.stopPlayback();
				}
				goBackScreen();
			}
		});

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				playVideo();

			}
		});

		return fullLayout;
	}

	/**
	 * This method handles move to previous screen.
	 */
	private void goBackScreen() {

		// The value returned by Utility.appendClrscr for the current screen is parsed as an int,
		// so it must be numeric or parseInt throws.
		activityManager.handleBackEvt(Integer.parseInt(Utility.appendClrscr(
				activityManager.getScreenHolder().getClrscr(), activityManager)));
	}

	/**
	 * This field is the listener registered on the VideoView; the public onCompletion method below
	 * only logs.
	 */
	protected MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer arg0) {
			if (toRepeat) {
				playVideo();
			} else {
				mVideoView.setVisibility(View.INVISIBLE);
				// Removes the view from the manager's layout before building the screen of the
				// widget at the initial-focus index.
				activityManager.getFullLayout().removeView(mVideoView);
				activityManager.getFullLayout().invalidate();
				activityManager.buildScreen(activityManager.getScreenHolder()
						.getWidgetHolder()[activityManager.getScreenHolder()
						.getInitialfocus()].getSubsid(), null, null);
			}
		}
	};

	public void onCompletion(MediaPlayer arg0) {
		Log.d(TAG, "onCompletion called");

	}

	private void playVideo() {
		try {
			String path = mPath.getText().toString();
			Log.v(TAG, "path: " + path);
			// An empty path shows a toast and plays nothing.
			if (path == null || path.length() == 0) {
				Toast.makeText(mainActivity, "File URL/path is empty", Toast.LENGTH_LONG)
						.show();
			} else {
				// If the path has not changed, just start the media player
				if (path.equals(current) && mVideoView != null) {
					mVideoView.start();
					mVideoView.requestFocus();
				} else {
					current = path;
					// The path decides only whether to reload; the URI itself is vfile for local
					// videos and the stream link otherwise.
					if (local == true) {
						Uri video = Uri.parse(vfile);
						mVideoView.setVideoURI(video);
					} else {
						mVideoView.setVideoURI(Uri.parse(rtspLink));
					}
					mVideoView.start();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
			// Any failure while loading or starting stops playback so the view is not left
			// half-initialised.
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
		}
	}

	public void setMVideoView(VideoView mVideoView) {
		this.mVideoView = mVideoView;
	}

	public class PlayHandler extends Handler {
		public void handleMessage(Message msg) {
			try {

				// The first message starts playstarter and posts another message 1 ms later;
				// starting the same thread again throws IllegalThreadStateException, which sets
				// dcheck to 2.
				playstarter.start();
				this.sendEmptyMessageDelayed(0,
						1);
			} catch (java.lang.IllegalThreadStateException i) {
				dcheck = 2;
			}

			try {
				// Once dcheck is 2, either from the exception or from playstarter finishing, the
				// screen for the initially focused widget is built.
				if (dcheck == 2) {
					activityManager.buildScreen((activityManager.getScreenHolder()
							.getWidgetHolder()[activityManager.getScreenHolder()
							.getInitialfocus()].getSubsid()), null, null);
				}
			} catch (Exception e) {
			}

		}

	}

	Thread playstarter = new Thread() {

		public void run() {
			// Keeps scheduling one-shot 1 ms tasks, each on a new Timer, until one of them sets
			// dcheck to 1, then marks the thread done with 2.
			while (dcheck == 0
					&& !Thread.currentThread().isInterrupted()) {
				Timer tim = new Timer();

				tim.schedule(new TimerTask() {

					@Override
					public void run() {
						dcheck = 1;

					}
				}, 1);

			}
			dcheck = 2;
		}
	};
}
