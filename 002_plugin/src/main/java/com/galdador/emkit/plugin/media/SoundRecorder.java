/*
 * Records up to a fixed number of seconds of microphone audio into a timestamp-named file and
 * shows a ten-second on-screen countdown while it runs. RecordSound configures the shared static
 * MediaRecorder, starts it, starts the countdown Timer and schedules stopRec on Timer t. stopRec
 * ends a normal recording and advances the screen, while forceStopRecording aborts and deletes the
 * file. The ActivityManager from the constructor is held statically so the static countdown code
 * can reach the screen. Its sound-record flag is set to 1 while recording, 2 after a normal stop
 * and 0 after a forced stop.
 */
package com.galdador.emkit.plugin.media;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Build;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class provides the functionality of recording the sound.
 * 
 * 
 */
public class SoundRecorder {
	private final String TAG = getClass().getSimpleName();
	private static ActivityManager activityManager = null;
	/**
	 * Shared by every instance and null when nothing is recording; each stop path stops, resets,
	 * releases and then nulls it, so a later RecordSound builds a fresh recorder.
	 */
	public static MediaRecorder mRecorder;
	/**
	 * Fires stopRec once the chosen duration ends; it is cancelled and nulled before being
	 * replaced and on a forced stop, so a stale timer cannot stop a newer recording.
	 */
	public static Timer t;
	private Activity mainActivity = null;
	/**
	 * numSeconds is the duration picked for the current recording; altRecordingDuration is
	 * overwritten by the value parsed in isAltDurationNeeded.
	 */
	private int numSeconds = 0, recordingDuration = 10, altRecordingDuration = 17;
	public static String[] colArrayFlag;
	public static Timer countTimer = null;
	static int timevalue = 0;
	private SimpleDateFormat timeStampFormat;

	public static String[] getColArrayFlag() {
		return colArrayFlag;
	}

	public static void setColArrayFlag(String[] colArrayFlag) {
		SoundRecorder.colArrayFlag = colArrayFlag;
	}

	/**
	 * for default context
	 */
	public SoundRecorder() {
	}

	/**
	 * for MainActivity context
	 * 
	 * @param activityManager
	 */
	public SoundRecorder(ActivityManager activityManager) {
		// Held in a static field so startTimer and tr can use it, which means the most recently
		// constructed recorder's manager is the one they see.
		SoundRecorder.activityManager = activityManager;
		this.mainActivity = activityManager.getActivity();
	}

	/**
	 * Cancels any running countdown and restarts it from 10, ticking once per second after a
	 * one-second delay; each tick decrements timevalue and posts tr to the UI thread.
	 */
	public static void startTimer() {
		if (countTimer != null) {
			countTimer.cancel();
		}
		countTimer = new Timer();
		timevalue = 10;
		countTimerStopFlag = true;
		countTimer.schedule(new TimerTask() {
			public void run() {
				timevalue = timevalue - 1;
				activityManager.getActivity().runOnUiThread(tr);

				// With a start of 10, ticks show 9 down to 0 over ten seconds; the eleventh tick
				// drives timevalue to -1, cancels the timer and clears the flag so tr stops
				// writing.
				if (timevalue < 0) {
					if (countTimer != null) {
						countTimer.cancel();
					}
					countTimer = null;
					countTimerStopFlag = false;
				}

			}
		}, 1000, 1000);
	}

	public static boolean countTimerStopFlag = true;
	/**
	 * Passed to runOnUiThread, which calls its run method on the UI thread, because the countdown
	 * text view can only be changed there.
	 */
	static Thread tr = new Thread(new Runnable() {
		public void run() {
			try {
				// Check MainActivity context through this
				// checking(activityManager.scr).
				if (ActivityManager.scr != null && countTimerStopFlag) {
					// Clamps the final -1 tick to 0 so the screen never shows a negative count.
					if (timevalue < 0) {
						timevalue = 0;
					}
					Logger.d("SoundRecorder", "timevalue::" + timevalue);
					ActivityManager.scr.setText(timevalue + "");
				}
			} catch (Exception e) {
			}
		};
	});

	/**
	 * Stops recording sound when force stop occurs.
	 */
	public void forceStopRecording() {
		FileManager fmanager = null;
		String ext = "";
		fmanager = new FileManager(activityManager);
		try {
			// Marks the stop as forced so a later stopRec keeps the sound-record flag at 0 rather
			// than setting 2.
			activityManager.setRecordForceStop(true);
			if (mRecorder != null) {
				try {
					// MediaRecorder.stop throws RuntimeException when no valid data was captured;
					// it is caught so reset and release still free the recorder.
					mRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}
			if (t != null) {
				t.cancel();
				t = null;
			}
			activityManager.setSoundRecordFlg(0);
		} catch (Exception e) {
			e.printStackTrace();
			activityManager.setSoundRecordFlg(0);
		} finally {
			// Runs even after a failure, deleting the file RecordSound named from the record name
			// plus the lowercased format, so an aborted recording leaves no file.
			ext = activityManager.getAppDetails().getRecord_format();
			fmanager.deleteclrDataFile(activityManager.getRecFileName() + "."
					+ ext.toLowerCase());
		}
	}

	/**
	 * Checks whether the alternate duration required.
	 * 
	 * @return boolean
	 */
	private boolean isAltDurationNeeded() {
		boolean flag = false;
		String model, record_devices[] = null, record_devices_dur[] = null;
		try {
			// The setting must exist and contain '|' for any parsing; otherwise record_devices
			// stays null, the loop throws and the catch returns false.
			if (activityManager.getAppDetails().getMh() != null
					&& activityManager.getAppDetails().getMh().getAlternateDurationRecorder() != null
					&& activityManager.getAppDetails().getMh().getAlternateDurationRecorder().indexOf("|") != -1) {
				record_devices = Utility.tokenize(activityManager.getAppDetails()
						.getMh().getAlternateDurationRecorder(), "|");
			}
			for (int i = 0; i < record_devices.length; i++) {
				model = Build.MODEL;
				// Each token is expected as model~seconds: for a token yielding "Pixel" and "20",
				// altRecordingDuration becomes 20 and the method returns true when Build.MODEL
				// equals "Pixel" ignoring case.
				if (record_devices[i] != null
						&& record_devices[i].indexOf("~") != -1) {
					record_devices_dur = Utility.tokenize(record_devices[i],
							"~");
				}
				if (record_devices_dur != null && record_devices_dur.length > 1) {
					altRecordingDuration = Integer.parseInt(record_devices_dur[1]);
				}
				if (model.equalsIgnoreCase(record_devices_dur[0])) {
					flag = true;
					break;
				}
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Checks whether the alternate recording required.
	 * 
	 * @return boolean
	 */
	private boolean isAltRecorderNeeded() {
		boolean flag = false;
		String model, record_devices[] = null;
		try {
			// Same layout as the duration setting but with bare model names; a missing setting or
			// one without '|' ends in the caught exception and a false result.
			if (activityManager.getAppDetails().getMh() != null
					&& activityManager.getAppDetails().getMh().getAlternateAudioRecorder() != null
					&& activityManager.getAppDetails().getMh().getAlternateAudioRecorder().indexOf("|") != -1) {
				record_devices = Utility.tokenize(activityManager.getAppDetails().getMh()
						.getAlternateAudioRecorder(), "|");
			}
			for (int i = 0; i < record_devices.length; i++) {
				model = Build.MODEL;
				if (model.equalsIgnoreCase(record_devices[i])) {
					flag = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Records sound using device mic.
	 */
	public void RecordSound() {
		activityManager.orientFlag = 1;
		timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		if (mRecorder == null) {

			mRecorder = new MediaRecorder();
		} else {
			// A previous recorder is ended through stopRec first, which also sets the flags and
			// advances the screen, before a new one is built.
			stopRec();
			mRecorder = new MediaRecorder();
		}

		activityManager.setRecordForceStop(false);

		if (mRecorder != null) {
			// MediaRecorder requires this order: source, then output format, then encoder, then
			// output file, all before prepare.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			getColArrayFlag();
			// Matching models get a 3GPP container with AMR narrowband audio; all others get raw
			// AMR with the default encoder.
			if (isAltRecorderNeeded()) {
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			} else {
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			}
			// The name is the current time as fourteen digits, year to second, and is stored so
			// forceStopRecording can delete the same file.
			String recFileName = timeStampFormat.format(new Date());
			activityManager.setRecFileName(recFileName);
			String rfileFormat = activityManager.getAppDetails()
					.getRecord_format();
			rfileFormat = rfileFormat.toLowerCase();
			mRecorder.setOutputFile(activityManager.getSharePrefDir()
					+ "/" + recFileName + "." + rfileFormat);
			// check if alternate duration needed
			if (isAltDurationNeeded()) {
				// For a 17-second alternate value the recorder stops itself at 17000 ms and Timer
				// t is scheduled for the same 17 seconds.
				mRecorder.setMaxDuration(altRecordingDuration * 1000);
				numSeconds = altRecordingDuration;
			} else {
				mRecorder.setMaxDuration(recordingDuration * 1000);
				numSeconds = recordingDuration;
			}
			// check if alternate duration needed ends
			try {
				// On a failed prepare the recorder is released and nulled, and the method returns
				// before the countdown, flag or stop timer are started.
				mRecorder.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
				return;
			} catch (IOException e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
				return;
			}
			mRecorder.start();
			// The countdown always runs from 10, whatever numSeconds was chosen.
			startTimer();
			activityManager.setSoundRecordFlg(1);
			if (t != null) {
				t.cancel();
				t = null;
			}
			t = new Timer();
			// The stop task runs on the timer's background thread, not the UI thread.
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					stopRec();
				}
			}, numSeconds * 1000);
		}
	}

	/**
	 * Stops the functionality of recording the sound.
	 */
	public void stopRec() {
		try {
			// After a forced stop the flag is left at 0 and only the force-stop marker is cleared;
			// otherwise the flag becomes 2 to mark a completed recording.
			if (!activityManager.isRecordForceStop()) {
				activityManager.setSoundRecordFlg(2);
			}
			activityManager.setRecordForceStop(false);
			if (mRecorder != null) {
				try {
					mRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}
			// Moves the flow on to the next screen once recording has ended.
			if (activityManager.getFrAnim() != null) {
				activityManager.getFrAnim().goFurtherScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
