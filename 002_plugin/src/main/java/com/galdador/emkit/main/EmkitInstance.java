package com.galdador.emkit.main;

import android.content.Context;

/**
 * Holds the application context of the card kit. EmkitInitialization sets it up, and the
 * plug-in's callbacks read it when they have no context of their own.
 */
public class EmkitInstance implements Initemkit {
	private static EmkitInstance instance;
	private static Context context;

	public static Initemkit getInstance(Context ctx) {
		if (instance == null) {
			instance = new EmkitInstance();
		}
		if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
		return instance;
	}

	public static Context getContext() {
		return context;
	}
}
