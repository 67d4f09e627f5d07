/*
 * Shows app choices by package name: the base adapter builds each row from the given layout and
 * text view, then the row's text is replaced with the app's label and application icon, or left as
 * the package name when the package is not found.
 */
package com.galdador.emkit.plugin.external;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The apps to share with, by package: each row shows the app's label and icon.
 */
public class ChooserArrayAdapter extends ArrayAdapter<String> {
	private final PackageManager pm;
	private final int textViewResourceId;

	public ChooserArrayAdapter(Context context, int resource, int textViewResourceId, List<String> packages) {
		super(context, resource, textViewResourceId, packages);
		this.pm = context.getPackageManager();
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView text = (TextView) view.findViewById(textViewResourceId);
		try {
			ApplicationInfo info = pm.getApplicationInfo(getItem(position), 0);
			text.setText(pm.getApplicationLabel(info));
			android.graphics.drawable.Drawable icon = pm.getApplicationIcon(info);
			// The icon edge is 32 dp in pixels, e.g. 64 at density 2.0, with padding a quarter of
			// that, 16; setBounds must come first because setCompoundDrawables draws with the
			// drawable's own bounds.
			int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
			icon.setBounds(0, 0, size, size);
			text.setCompoundDrawables(icon, null, null, null);
			text.setCompoundDrawablePadding(size / 4);
		} catch (PackageManager.NameNotFoundException e) {
			text.setText(getItem(position));
		}
		return view;
	}
}
