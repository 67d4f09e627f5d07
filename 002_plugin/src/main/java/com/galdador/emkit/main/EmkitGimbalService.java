package com.galdador.emkit.main;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows one progress dialog at a time over the activity handed to setActivity, while the
 * loyalty requests run.
 */
public class EmkitGimbalService {
	private static Context activity;
	private static ProgressDialog progressDialog;

	public static void setActivity(Context context) {
		activity = context;
	}

	public static void showProgressDlg() {
		if (activity == null || (progressDialog != null && progressDialog.isShowing())) {
			return;
		}
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.emkit_msg_progress), true);
	}

	public static void hideProgressDlg() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
