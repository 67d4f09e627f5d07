package com.galdador.emkit.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Created by the host application and handed to Utility.initializeEmkit and displayEmCard: a
 * fetched card opens in EMCardActivity and is kept in My Cards (NotificationActivity does both).
 */
public class EmkitInitialization implements CardNotifier {
	/**
	 * Place events waiting for the opt-in. Raw, because it holds GimbalPlaceEvent objects while
	 * Utility assigns it a LinkedList of String.
	 */
	@SuppressWarnings("rawtypes")
	public static LinkedList al = new LinkedList();

	private final Context context;

	public EmkitInitialization(Context context) {
		this.context = context;
		EmkitInstance.getInstance(context);
	}

	public void displayeMCardForCardId(CardDetails cardDetails) {
		Intent intent = new Intent(context, NotificationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("emkit_url", "card_id=" + cardDetails.getCardId() + "&");
		bundle.putBoolean("fromFile", true);
		bundle.putSerializable("cardDetails", cardDetails);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void onCardError() {
		Logger.e("EmkitInitialization", "card not loaded");
	}
}
