package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.galdador.emkit.main.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of a pending list: each map gives a "title" and the drawable name of its "image".
 */
public class ExAdapter extends SimpleAdapter {
	private final Context context;

	public ExAdapter(Context context, int layout, List<? extends Map<String, ?>> data) {
		super(context, data, layout, new String[] { "title", "image" }, new int[] { R.id.text1, R.id.iconmain });
		this.context = context;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		int id = value == null ? 0 : context.getResources().getIdentifier(value, "drawable", context.getPackageName());
		if (id != 0) {
			v.setImageResource(id);
		}
	}
}
