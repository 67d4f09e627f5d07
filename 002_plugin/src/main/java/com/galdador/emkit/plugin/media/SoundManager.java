package com.galdador.emkit.plugin.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galdador.emkit.plugin.external.ActivityManager;

import java.util.HashMap;

/**
 * Short sounds of the pages: files of a sound board (addSound) and the raw sounds of sliding
 * drawers and progress bars (addSlidingSound), each played by its key.
 */
public class SoundManager {

	private final ActivityManager activityManager;
	private SoundPool soundPool = null;
	private Context context = null;
	private final HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	private final HashMap<Integer, Integer> slidingSounds = new HashMap<Integer, Integer>();
	private int streamId = 0;
	private boolean stopped = true;

	public SoundManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	public void initSounds(Context context) {
		this.context = context;
		if (soundPool == null) {
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
	}

	/** A sound file, kept under key. */
	public void addSound(int key, String path) {
		if (soundPool != null) {
			sounds.put(key, soundPool.load(path, 1));
		}
	}

	/** A raw resource sound, kept under key; resource 0 is skipped. */
	public void addSlidingSound(int key, int resId) {
		if (soundPool != null && resId != 0) {
			slidingSounds.put(key, soundPool.load(context, resId, 1));
		}
	}

	public void playSound(int key) {
		play(sounds.containsKey(key) ? sounds : slidingSounds, key);
	}

	/** Sliding sounds follow the sound switch of the data dictionary. */
	public void playSlidingSound(int key) {
		activityManager.findSoundSettings();
		if (activityManager.getSoundSwitch() == 1) {
			play(slidingSounds, key);
		}
	}

	private void play(HashMap<Integer, Integer> table, int key) {
		Integer id = table.get(key);
		if (soundPool != null && id != null) {
			streamId = soundPool.play(id, 1f, 1f, 1, 0, 1f);
			stopped = false;
		}
	}

	public void stopSound() {
		if (soundPool != null && streamId != 0) {
			soundPool.stop(streamId);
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
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		sounds.clear();
		slidingSounds.clear();
		stopped = true;
	}
}
