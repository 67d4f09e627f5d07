package com.galdador.emkit.plugin.skidata.utils;

import android.content.Context;

/**
 * The loyalty user: the id that the kit set-up stored as "emp2UserId".
 */
public class StoreDetails {
	public static String getUserid(Context context) {
		return context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE).getString("emp2UserId", "");
	}
}
