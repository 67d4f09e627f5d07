/*
 * Saves card details through a URL request in the background and passes the server's response
 * string to a SaveCardNotifier, without a progress dialog. Context and notifier are set only by
 * the two-argument constructor.
 */
package com.galdador.emkit.plugin.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.notifier.SaveCardNotifier;
import com.galdador.emkit.plugin.utils.Logger;

import org.apache.http.ParseException;

public class SaveCardAsyncTask extends AsyncTask<String, Void, String> {

    private final String TAG = getClass().getSimpleName();

    private SaveCardNotifier notify;
    private Context context;

    public SaveCardAsyncTask()
    {
        super();
    }

    public SaveCardAsyncTask(Context context, SaveCardNotifier notify) {

        this.context=context;
        this.notify=notify;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... arg0) {

        Logger.d(TAG, TAG + ":: ");

        String url = arg0[0];

        JSONParser jParser = new JSONParser();

        try {

            // The first execute argument is the URL; a null response or a ParseException ends as
            // null.
            String response = jParser.SaveCardDetails(context,url);

            if ( response != null)
            {
                return response;
            }

            } catch (ParseException e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {

        Logger.d(TAG, TAG + "onPostExecute:: " + result);

        // A non-null response, even an empty one, counts as success and is forwarded unchanged.
        if (result != null) {
            notify.saveCardSuccess(result);

        } else if(result == null) {

            notify.saveCardError();
        }
    }
}
