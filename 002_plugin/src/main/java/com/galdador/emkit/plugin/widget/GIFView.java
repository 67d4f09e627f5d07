package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays the animated GIF named by the icon of the current IMAGE item (a raw resource), looping.
 * When one round of the animation has played, the CallOK given is told.
 */
public class GIFView extends View {
	/** Posts the redraws of the GIF shown; cleared before each IMAGE item is built. */
	public static Handler hand;

	/** Told when the GIF has played once. */
	public interface CallOK {
		void callOK();
	}

	private final CallOK callOK;
	private Movie movie;
	/** The first frame, shown where the device cannot play the GIF. */
	private Bitmap still;
	private long start;
	private boolean told;

	public GIFView(Context context, ActivityManager activityManager, CallOK callOK, ActivityManager manager) {
		super(context);
		this.callOK = callOK;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/** Loads the GIF of the widget being built. */
	public void setObject(ActivityManager activityManager) {
		String icon = activityManager.getWidgetHolder() != null ? activityManager.getWidgetHolder().getIcon() : null;
		int id = icon == null ? 0 : Utility.getrawId(ActivityManager.replaceIconName(icon), activityManager.getActivity());
		if (id != 0) {
			InputStream in = getResources().openRawResource(id);
			try {
				movie = Movie.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			if (movie == null) {
				still = BitmapFactory.decodeResource(getResources(), id);
			}
		}
		hand = new Handler();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			if (still != null) {
				canvas.drawBitmap(still, 0, 0, null);
			}
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		if (!told && now - start >= duration && callOK != null) {
			told = true;
			callOK.callOK();
		}
		movie.setTime((int) ((now - start) % duration));
		movie.draw(canvas, 0, 0);
		if (hand != null) {
			hand.postDelayed(new Runnable() {
				public void run() {
					invalidate();
				}
			}, 50);
		}
	}
}
