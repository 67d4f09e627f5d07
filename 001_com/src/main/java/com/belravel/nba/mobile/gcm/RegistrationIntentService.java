/*
 * Handles one push-registration request per intent as an IntentService, which runs it on a
 * background worker thread. When the unregister extra is true, it deletes the instance ID. When
 * the register extra is true, it gets a token for the project ID held in resources, then saves it
 * to shared preferences and to BetterC2DMManager.REGISTRATION_KEY. Both paths report success or
 * failure back to BetterC2DMManager.
 */
package com.belravel.nba.mobile.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nfl.chiefs.R;

import java.io.IOException;

@Deprecated
public class RegistrationIntentService extends IntentService{

	private static final String TAG = "RegIntentService";
	
	public static final String EXTRA_REGISTER = "RegIntentService Register";
	public static final String EXTRA_UNREGISTER = "RegIntentService Unregister";
	
	public RegistrationIntentService()
	{
		super(TAG);
		DLog.v("PUSH", "RegistrationIntentService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		DLog.v("PUSH", "RegistrationIntentService onHandleIntent");
		
		// The unregister extra is checked first, so an intent carrying both extras never
		// registers, even when the unregister value is false.
		if(intent.hasExtra(EXTRA_UNREGISTER))
		{
			if(intent.getBooleanExtra(EXTRA_UNREGISTER, false))
			{
				DLog.v("PUSH", "RegistrationIntentService UNREGISTER");
				GoogleCloudMessaging.getInstance(getBaseContext());
				try {
					InstanceID.getInstance(this).deleteInstanceID();
					BetterC2DMManager.onRegistrationComplete(false);
				} catch (IOException e) {
					DLog.v("PUSH","UNregistration error");
					e.printStackTrace();
					BetterC2DMManager.onRegistrationError();
				}
			}
		}
		else if(intent.hasExtra(EXTRA_REGISTER))
		{
			if(intent.getBooleanExtra(EXTRA_REGISTER, false))
			{
				InstanceID instanceID = InstanceID.getInstance(this);
				String token;
				try {
					token = instanceID.getToken(getString(R.string.google_api_project_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
				
					DLog.v("PUSH", "GCM Registration Token: " + token);
					
					SharedPreferences.Editor editor = getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE).edit();
					editor.putString("Pref Registration Key", token);
					// commit writes synchronously, so the token is stored before the manager is
					// notified.
					editor.commit();
					
					BetterC2DMManager.REGISTRATION_KEY = token;
					
					BetterC2DMManager.onRegistrationComplete(true);
				} catch (IOException e) {
					DLog.v("PUSH", e.toString());
					BetterC2DMManager.onRegistrationError();
				}
			}
		}
		
	}

}
