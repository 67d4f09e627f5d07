package com.galdador.emkit.plugin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.galdador.emkit.plugin.utils.Utility;

/**
 * Text input of TEXTBOX, NUMBER and MULTILINE items. The text is kept in the data dictionary
 * under the item's cols, so that server calls and later pages read it as @@cols@@.
 */
public class TextInputWidget {

	/** The boxes of the current page, in the order built, from index 1. */
	public static EditText[] textbox = null;

	private final Context context;
	private final ActivityManager activityManager;

	public TextInputWidget(Context context, ActivityManager activityManager) {
		this.context = context;
		this.activityManager = activityManager;
	}

	/** The box of item i of the current page; the item index is its key in getTextBoxHt. */
	public View displayTextBox(int i, boolean multiline) {
		View view = displayTextBox(activityManager.getScreenHolder().widgetHolder[i], multiline);
		activityManager.getTextBoxHt().put(i, view.getTag());
		return view;
	}

	public View displayTextBox(final WidgetHolder widgetHolder, boolean multiline) {
		WidgetProperties wp = (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4)
				&& widgetHolder.getLwp() != null ? widgetHolder.getLwp() : widgetHolder.getWp();
		RelativeLayout layout = new RelativeLayout(context);
		layout.setPadding(wp.getX(), wp.getY(), 0, 0);
		final EditText box = new EditText(context);
		box.setId(R.id.emkit_textbox);
		if (wp.getWidth() > 0) {
			box.setWidth(wp.getWidth());
		}
		if ("NUMBER".equalsIgnoreCase(widgetHolder.getType())) {
			box.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (multiline) {
			box.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			box.setMinLines(3);
		} else {
			box.setSingleLine(true);
		}
		final String cols = "" + widgetHolder.getCols();
		if (widgetHolder.getName() != null) {
			box.setHint(Utility.appendDymValInStaticFiled(widgetHolder.getName(), activityManager));
		}
		box.setText(activityManager.getDataDicitionary().getVariable(cols));
		box.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				ActivityManager.updateDataDic(cols, widgetHolder.getWp().getVariableType(), s.toString());
			}
		});
		layout.addView(box);
		layout.setTag(box);
		int n = textbox == null ? 1 : textbox.length;
		EditText[] boxes = new EditText[n + 1];
		if (textbox != null) {
			System.arraycopy(textbox, 0, boxes, 0, n);
		}
		boxes[n] = box;
		textbox = boxes;
		return layout;
	}
}
