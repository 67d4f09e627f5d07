/*
 * Builds a radio-button list for one screen widget described by the ActivityManager's widget
 * holders and links it to the data dictionary. displayRadioButton reads the widget at the given
 * index and creates a fresh RadioGroup with one button per menu item. It positions the table and
 * each button from portrait or landscape properties depending on orientation. It also pre-checks
 * the item whose name matches the value stored under the widget's cols key. A click on a button
 * writes that item's name back under the same key and sets radioButtonValidate, which
 * displayRadioButton resets to false at the start of each build.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;

public class RadioButtonWidget extends RadioGroup implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * This is the group actually shown, nested in the returned TableLayout and separate from this
	 * RadioGroup instance. It is null until displayRadioButton runs, which onClick requires.
	 */
	private RadioGroup mRadioGroup;
	private int x_pos = 0;
	private int y_pos = 0;
	/**
	 * Same value as the platform's MATCH_PARENT, used for the group's layout params.
	 */
	private int FILL_PARENT = -1;

	int MAX_CHAR = (0);
	private ActivityManager activityManager = null;
	private android.app.Activity mainActivity = null;
	int multiFlag = 0;
	private int cols = 0;
	/**
	 * Remembered so that radio_listener reads menu items from the same widget that was built.
	 */
	private int widgetIndex;
	/**
	 * Resized to the item count on each displayRadioButton call.
	 */
	private RadioButton[] newRadioButton = new RadioButton[10];

	public RadioButtonWidget(android.app.Activity emKitActivity,
			ActivityManager actManager) {
		super(emKitActivity);
		this.activityManager = actManager;
		mainActivity = emKitActivity;

	}

	public TableLayout displayRadioButton(int rd_btn_index) {
		widgetIndex = rd_btn_index;
		activityManager.radioButtonValidate = false;
		TableLayout tblLay = new TableLayout(mainActivity);
		mRadioGroup = new RadioGroup(mainActivity);
		if (activityManager.getScreenHolder().widgetHolder[rd_btn_index]
				.getWp().getDisplayPointer() == 1) {
			mRadioGroup.setOrientation(mRadioGroup.HORIZONTAL);
		} else {
			mRadioGroup.setOrientation(mRadioGroup.VERTICAL);
		}

		try {
			// Orientations 2 and 4 use the landscape properties from getLwp and every other value
			// uses getWp; the buttons below follow the same rule.
			if (activityManager.getOrientation() != 2
					&& activityManager.getOrientation() != 4) {
				x_pos = activityManager.getScreenHolder().widgetHolder[rd_btn_index]
						.getWp().getX();
				y_pos = activityManager.getScreenHolder().widgetHolder[rd_btn_index]
						.getWp().getY();
				cols = activityManager.getScreenHolder().widgetHolder[rd_btn_index]
						.getCols();
			} else {
				x_pos = activityManager.getScreenHolder().widgetHolder[rd_btn_index]
						.getLwp().getX();
				y_pos = activityManager.getScreenHolder().widgetHolder[rd_btn_index]
						.getLwp().getY();
				cols = activityManager.getScreenHolder().widgetHolder[rd_btn_index]
						.getCols();
			}
			// The widget's x and y become the table's left and top padding.
			tblLay.setPadding(x_pos, y_pos, 0, 0);

			int count = activityManager.getScreenHolder().widgetHolder[rd_btn_index]
					.getNoofitems();
			newRadioButton = new RadioButton[count];
			cols = activityManager.getScreenHolder().widgetHolder[rd_btn_index]
					.getCols();

			// cols doubles as the data-dictionary key in string form, so cols 7 reads variable
			// "7". A null result pre-selects nothing.
			String chkcols = activityManager.getDataDicitionary().getVariable(
					cols + "");
			for (int j = 0; j < count; j++) {
				newRadioButton[j] = new RadioButton(mainActivity);
				// Labels are set only when the input mode is 1; otherwise the buttons have no
				// text.
				if (activityManager.getScreenHolder().widgetHolder[rd_btn_index]
						.getWp().getInputMode() == 1) {
					newRadioButton[j]
							.setText(activityManager.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
									.getName());

				}
				// pre-select the item matching the stored value
				if (null != chkcols
						&& chkcols.equalsIgnoreCase(activityManager
								.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
								.getName())) {
					// A matching stored value counts as a valid selection, just as a click does.
					activityManager.radioButtonValidate = true;
					newRadioButton[j].setChecked(true);
				}
				// The id is the item's index, which radio_listener uses to look the item up again
				// in menuHolder.
				newRadioButton[j].setId(j);
				if (activityManager.getScreenHolder().widgetHolder[rd_btn_index]
						.getWp().getMenuType() == 1) {
					newRadioButton[j]
							.setButtonDrawable((R.drawable.emkit_radiobutton));
				}
				if (activityManager.getOrientation() != 2
						&& activityManager.getOrientation() != 4) {
					newRadioButton[j]
							.setPadding(
									activityManager.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
											.getWp().getX(),
									activityManager.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
											.getWp().getY(), 0, 0);
				} else {
					newRadioButton[j]
							.setPadding(
									activityManager.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
											.getLwp().getX(),
									activityManager.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
											.getLwp().getY(), 0, 0);
				}
				newRadioButton[j].setOnClickListener(radio_listener);
				android.widget.RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
						android.widget.RadioGroup.LayoutParams.WRAP_CONTENT,
						android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
				if (activityManager.getOrientation() != 2
						&& activityManager.getOrientation() != 4) {
					layoutParams.leftMargin = activityManager.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
							.getWp().getX();
					layoutParams.topMargin = activityManager.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
							.getWp().getY();
					// The item's width and height are applied as right and bottom margins, not as
					// the view's size.
					layoutParams.rightMargin = activityManager
							.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
							.getWp().getWidth();
					layoutParams.bottomMargin = activityManager
							.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
							.getWp().getHeight();
				} else {
					layoutParams.leftMargin = activityManager.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
							.getLwp().getX();
					layoutParams.topMargin = activityManager.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
							.getLwp().getY();
					layoutParams.rightMargin = activityManager
							.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
							.getLwp().getWidth();
					layoutParams.bottomMargin = activityManager
							.getScreenHolder().widgetHolder[rd_btn_index].menuHolder[j]
							.getLwp().getHeight();
				}
				mRadioGroup.addView(newRadioButton[j], layoutParams);
			}

			tblLay.addView(mRadioGroup, new LinearLayout.LayoutParams(
					FILL_PARENT, FILL_PARENT));
		} catch (Exception e) {
			// Any exception stops the build, but the table is still returned, possibly without the
			// group or with only some of the buttons.
			e.printStackTrace();
		}

		return tblLay;

	}

	private OnClickListener radio_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			RadioButton rb = (RadioButton) v;
			int id = rb.getId();
			activityManager.radioButtonValidate = true;
			// Pre-selection matches names ignoring case, while the value written here is the
			// item's exact name.
			String text = activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[id]
					.getName();

			// Stores the tapped item's name under the same cols key that displayRadioButton reads,
			// so a rebuild pre-checks it.
			activityManager.updateDataDic("" + cols, 1, text);
		}

	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onClick(View v) {
		// Unchecks every button in the displayed group.
		mRadioGroup.clearCheck();
	}

}
