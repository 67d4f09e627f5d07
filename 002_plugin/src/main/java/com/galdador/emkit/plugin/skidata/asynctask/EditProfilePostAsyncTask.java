/*
 * Sends edited profile data for the stored user off the UI thread and returns the updated
 * UserProfile to an EditProfilePostNotifier. setValues supplies the notifier, context and post
 * data, and executeTask starts the run. doInBackground reads the user id saved in StoreDetails and
 * passes it, with the context and post data, to JSONParser.postEditedProfile. onPostExecute logs
 * the result, picks the success or error callback, then hides the progress dialog that
 * onPreExecute showed.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EditProfilePostAsyncExternal;
import com.galdador.emkit.main.EditProfilePostData;
import com.galdador.emkit.main.EditProfilePostNotifier;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.UserProfile;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 
 * Asynctask to make the POST request for the Edit Profile Response. The results are sent back to the UI Thread through
 * the notifier.
 *
 */
public class EditProfilePostAsyncTask extends AsyncTask<String, Void, UserProfile> implements EditProfilePostAsyncExternal
{
	private final String TAG						=getClass().getSimpleName();
	private EditProfilePostNotifier notifier		=null;
	private Context context							=null;
	/**
	 * Stays null when only the two-argument constructor is used; setValues fills it.
	 */
	private EditProfilePostData postData			=null;
	
	public EditProfilePostAsyncTask()
	{

	}
	public EditProfilePostAsyncTask(EditProfilePostNotifier notifier, Context context )
	{
		this.notifier			= notifier;
		this.context			= context;
	}

	protected void onPreExecute()
	{
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}
	protected UserProfile doInBackground(String... uri)
	{
		

		JSONParser.initialize(context);
		// Creating JSON Parser instance
		JSONParser jParser = new JSONParser();
		// The user id comes from stored details rather than from a parameter, so the post targets
		// whichever user is saved for this context.
		String uId=StoreDetails.getUserid(context);
		
		try {
			return jParser.postEditedProfile(uId, context, postData);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidResponseCode e) {
			e.printStackTrace();
		}
		return null;
		
	}

	protected void onPostExecute(UserProfile result)
	{
		super.onPostExecute(result);

		if(result != null)
		{
			Logger.i(TAG, "response for codescanner " + result);
			// getProfileProperties() is dereferenced here, so a successful result needs a non-null
			// property list.
			Logger.i(TAG, "response for codescanner "+ result.getProfileProperties().size());
			notifier.editProfilePostSuccess(result);
		}
		else
		{
			notifier.editProfilePostError();
		}
		EmkitGimbalService.hideProgressDlg();
	}
	public void executeTask()
	{
		execute();
	}

	public void setValues(EditProfilePostNotifier notifier,
			Context context, EditProfilePostData postData) {
		this.notifier			= notifier;
		this.context			= context;
		this.postData=postData;
	}
}
