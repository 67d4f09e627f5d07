/*
 * Robolectric tests for the card screen. A card marked as saved to file is passed to
 * EMCardActivity in its intent. The tests then check the dialog the card shows, the page drawn in
 * its EmView, the card id written to shared preferences, and what the close button does to the
 * dialog and the activity.
 */
package com.galdador.emkit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CardScreenTest {

	/**
	 * Flattens a view tree into the texts of all its TextViews, depth first, each followed by "|",
	 * so one contains check can find a label anywhere in the tree.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/**
	 * Builds a card with id 8, campaign c2 and the single page 2, marks it as read from file, and
	 * drives EMCardActivity through setup with it.
	 */
	private static ActivityController<EMCardActivity> openSavedCard() {
		CardDetails card = new CardDetails();
		card.setCardId("8");
		card.setCampaignId("c2");
		card.setPageId(new int[] { 2 });
		card.setDetails("{}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EMCardActivity.class);
		intent.putExtra("fromFile", true);
		intent.putExtra("cardDetails", card);
		return Robolectric.buildActivity(EMCardActivity.class, intent).setup();
	}

	/** A saved card opens over the host screen with its first page rendered in the card view. */
	@Test
	public void savedCardShowsItsFirstPage() {
		openSavedCard();

		Dialog dialog = ShadowDialog.getLatestDialog();
		EmView emView = (EmView) dialog.findViewById(R.id.emview);
		// The page the EmView shows must be the card's first page id.
		assertEquals(2, emView.getPageId());
		assertTrue(texts(emView), texts(emView).contains("Back"));
		// Opening the card must have written its id under cardid in the emkit_info preferences.
		assertEquals("8", RuntimeEnvironment.getApplication().getSharedPreferences("emkit_info", 0).getString("cardid", null));
	}

	/** The close button ends the card screen; the device lists the host's task, the card over its start screen. */
	@Test
	public void closeButtonEndsTheCardScreen() {
		ActivityController<EMCardActivity> controller = openSavedCard();
		// A running task of two activities with the card on top is registered before the click, so
		// whatever the close path reads from the task list sees the card over a start screen.
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.numActivities = 2;
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), EMCardActivity.class);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class))
				.setTasks(Collections.singletonList(task));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.close).performClick();
		// One tap must both dismiss the dialog and finish the activity.
		assertFalse(dialog.isShowing());
		assertTrue(controller.get().isFinishing());
	}
}
