/*
 * Declares one callback that returns a database cursor for a title and limit.
 */
package com.galdador.emkit.plugin.widget;

import android.database.Cursor;

public abstract interface CursorCallback {
	public Cursor getCursorForCategory(String title, int sysMax);

}
