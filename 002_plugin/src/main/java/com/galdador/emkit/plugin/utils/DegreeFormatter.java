package com.galdador.emkit.plugin.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class DegreeFormatter {

	  /**
	   * @param degree
	   * @param isLongitude
	   * @param ctx
	   * @return returns the degree as a plain decimal string.
	   */
	  public static String formatDegree(double degree, Boolean isLongitude, Context ctx)
	  {
	    PreferenceManager.getDefaultSharedPreferences(ctx);
	    return Double.toString(degree);
	    }
	  }
