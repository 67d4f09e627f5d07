/*
 * Shows a dialog as soon as the screen is created; either button reports the choice to
 * Utility.utilityInstance and then finishes the activity.
 */
package com.galdador.emkit.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galdador.emkit.plugin.utils.Utility;

/**
 * Asks the user once whether nearby places may show offers.
 */
public class OptInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setCancelable(false) stops back or an outside tap from dismissing the dialog, so it
		// can't close without an answer.
		new AlertDialog.Builder(this).setMessage(R.string.emkit_optin_msg).setCancelable(false)
				.setPositiveButton(R.string.emkit_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Utility.utilityInstance.optInAccepted(OptInActivity.this);
						finish();
					}
				}).setNegativeButton(R.string.emkit_optin_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Utility.utilityInstance.optInCancelled(OptInActivity.this);
						finish();
					}
				}).show();
	}
}
