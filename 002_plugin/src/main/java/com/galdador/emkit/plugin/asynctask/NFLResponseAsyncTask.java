/*
 * Sends one request built from a URL in the background and tells an NflIdNotifier only whether a
 * response came back, showing a progress dialog meanwhile. The two-argument constructor or
 * setValues must supply context and notifier before executeTask.
 */
package com.galdador.emkit.plugin.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.Logger;
import com.galdador.emkit.main.NFLAsyncTask;
import com.galdador.emkit.main.NflIdNotifier;
import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.utils.Utility;

import org.apache.http.ParseException;

public class NFLResponseAsyncTask extends AsyncTask<String, Void, String> implements NFLAsyncTask {

    private final String TAG = getClass().getSimpleName();

    private NflIdNotifier nflNotifier;
    private Context mContext;

    public NFLResponseAsyncTask() {
        super();
    }

    public NFLResponseAsyncTask(NflIdNotifier nflNotifier, Context mContext) {

        this.nflNotifier = nflNotifier;
        this.mContext = mContext;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        //Show progress before asynchronous background task start
        Utility.showProgress(mContext, this);
    }

    @Override
    protected String doInBackground(String... arg0) {

        JSONParser jParser = new JSONParser();

        try {
            Logger.e(TAG, "cardsList in Async::" + arg0[0]);

            // Only the first execute argument is used, as the request URL.
            String nflResponse = jParser.getNFLResponse(mContext, arg0[0]);

            if (nflResponse != null) {
                Logger.d(TAG, "enter into");
                return nflResponse;
            }

        } catch (ParseException e) {

            // A ParseException is printed and null is returned, which leads to onError.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // The response text is not passed on; any non-null string, an empty one included, selects
        // onSuccess.
        if (result != null) {
            Logger.d(TAG, "onCardsListSucSuccess");
            nflNotifier.onSuccess();
        } else if (result == null) {
            nflNotifier.onError();
            Logger.d(TAG, "onCardsListError");
        }

        // will cancel asynchronous progress dialog
        Utility.hideProgress();
    }

    public void setValues(Context context, NflIdNotifier notify) {
        mContext = context;
        nflNotifier = notify;
    }

    /**
     * Each instance runs once, and AsyncTask throws IllegalStateException on a second execute.
     */
    public void executeTask(String url) {
        execute(url);
    }

}
