/*
 * Plays one short sound at a time. Sounds are registered under int keys, as raw resource names or
 * file paths, or as raw resource ids for sliding sounds, and each play stops and releases the
 * previous player first. The stopped flag is cleared on start and set again on completion, failure
 * or stop. Without initSounds, the activity from the ActivityManager supplies the context.
 */
package com.galdador.emkit.plugin.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.galdador.emkit.plugin.external.ActivityManager;

import java.util.HashMap;

/**
 * Plays the short sounds of the screens (button, download and sliding sounds), each kept under a
 * number as a file path or a raw resource name.
 */
public class SoundManager {
	private final ActivityManager activityManager;
	private Context context;
	private final HashMap<Integer, String> sounds = new HashMap<Integer, String>();
	private final HashMap<Integer, Integer> slidingSounds = new HashMap<Integer, Integer>();
	private MediaPlayer player;
	private boolean stopped = true;

	public SoundManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	public void initSounds(Context context) {
		this.context = context;
	}

	public void addSound(int index, String path) {
		sounds.put(index, path);
	}

	/** A sliding sound is a resource id; 0 (not found) plays nothing. */
	public void addSlidingSound(int index, int resId) {
		slidingSounds.put(index, resId);
	}

	public void playSound(int index) {
		play(sounds.get(index));
	}

	public void playSlidingSound(int index) {
		Integer resId = slidingSounds.get(index);
		if (resId != null && resId != 0) {
			// The id is turned into its entry name so that play can look it up again as a raw
			// resource of this package.
			Context ctx = context != null ? context : activityManager.getActivity();
			play(ctx.getResources().getResourceEntryName(resId));
		}
	}

	private void play(String path) {
		if (path == null) {
			return;
		}
		stopSound();
		stopped = false;
		try {
			Context ctx = context != null ? context : activityManager.getActivity();
			// A name that matches a raw resource, e.g. "click" for res/raw/click, plays that
			// resource; otherwise (identifier 0) it is tried as a file path, and a failure there
			// lands in the catch, which sets stopped back to true.
			int raw = ctx.getResources().getIdentifier(path, "raw", ctx.getPackageName());
			if (raw != 0) {
				player = MediaPlayer.create(ctx, raw);
			} else {
				player = new MediaPlayer();
				player.setDataSource(path);
				player.prepare();
			}
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						stopped = true;
					}
				});
				player.start();
			}
		} catch (Exception e) {
			stopped = true;
		}
	}

	public void stopSound() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
			player = null;
		}
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void release() {
		stopSound();
		sounds.clear();
		slidingSounds.clear();
	}
}
