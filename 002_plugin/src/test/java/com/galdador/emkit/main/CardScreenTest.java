package com.galdador.emkit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardScreenTest {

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

	/** A saved card opens over the host screen with its first page rendered in the card view. */
	@Test
	public void savedCardShowsItsFirstPage() {
		CardDetails card = new CardDetails();
		card.setCardId("8");
		card.setCampaignId("c2");
		card.setPageId(new int[] { 2 });
		card.setDetails("{}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EMCardActivity.class);
		intent.putExtra("fromFile", true);
		intent.putExtra("cardDetails", card);
		Robolectric.buildActivity(EMCardActivity.class, intent).setup();

		Dialog dialog = ShadowDialog.getLatestDialog();
		EmView emView = (EmView) dialog.findViewById(R.id.emview);
		assertEquals(2, emView.getPageId());
		assertTrue(texts(emView), texts(emView).contains("Back"));
		assertEquals("8", RuntimeEnvironment.getApplication().getSharedPreferences("emkit_info", 0).getString("cardid", null));
	}
}
