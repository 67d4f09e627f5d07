/*
 * Loads the profile fields used for editing off the UI thread and returns them as a ProfileList to
 * an EditProfileNotifer. setValues or the constructor supplies the notifier and context, and
 * executeTask starts the run with no arguments. doInBackground passes only the context to
 * JSONParser.profileInfoResult. onPostExecute logs the result, calls editProfileSuccess for a
 * non-null list or EditProfileError for null, then hides the progress dialog shown by
 * onPreExecute.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EditProfileAsyncExternal;
import com.galdador.emkit.main.EditProfileNotifer;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.ProfileList;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**************************************************************************************************
 * 
 * Asynctask to request the profile information for Edit Profile. The results are sent back to the UI Thread through
 * the notifier.
 *
 *************************************************************************************************/
public class GetEditProfileResultAsyncTask extends AsyncTask<String, Void, ProfileList> implements EditProfileAsyncExternal
{
	private final String TAG						=getClass().getSimpleName();
	private EditProfileNotifer notifier				= null;
	private Context context							= null;
	
	public GetEditProfileResultAsyncTask()
	{

	}
	public GetEditProfileResultAsyncTask(EditProfileNotifer notifier, Context context)
	{
		this.notifier			= notifier;
		this.context			= context;
	}

	protected void onPreExecute()
	{
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}
	protected ProfileList doInBackground(String... uri)
	{
		// The context is the task's only input, so it must be set before executeTask; otherwise
		// null is handed to the parser.
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		StoreDetails.getUserid(context);
		try {
			return jParser.profileInfoResult(context);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidResponseCode e) {
			e.printStackTrace();
		}
		// Reached when one of the four caught exceptions was thrown; the stack trace is printed
		// and the error callback follows.
		return null;
		
	}

	protected void onPostExecute(ProfileList result)
	{
		super.onPostExecute(result);
		Logger.i(TAG, "response for codescanner " + result);
		if(result != null)
		{
			notifier.editProfileSuccess(result);
		}
		else
		{
			notifier.EditProfileError();
		}
		EmkitGimbalService.hideProgressDlg();


	}
	public void executeTask()
	{
		execute();
	}

	public void setValues(EditProfileNotifer notifier, Context context) {
		this.notifier 			= notifier;
		this.context			= context;
	}

}
