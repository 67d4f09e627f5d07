/*
 * Loads one card's details from a URL off the main thread and reports the outcome to a
 * CardNotifier, with a progress dialog shown from start to finish. Callers either use the
 * two-argument constructor or call setValues before executeTask, because onPreExecute and
 * onPostExecute read context and notify.
 */
package com.galdador.emkit.plugin.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.CardAsyncTaskExternal;
import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.CardNotifier;
import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import org.apache.http.ParseException;

public class CardAsyncTask extends AsyncTask<String, Void, CardDetails> implements CardAsyncTaskExternal {

    private final String TAG = getClass().getSimpleName();

    private CardNotifier notify;
    private Context context;

    public CardAsyncTask()
    {
        super();
    }

    public CardAsyncTask(Context context, CardNotifier notify) {

        this.context=context;
        this.notify=notify;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        //Show progress before asynchronous background task start
        Utility.showProgress(context,this);
    }

    @Override
    protected CardDetails doInBackground(String... arg0) {

        Logger.d(TAG, TAG + ":: ");

        // Only the first argument is read, and executeTask passes exactly one URL.
        String url = arg0[0];

        JSONParser jParser = new JSONParser();

        try {

            CardDetails cardDetails = jParser.getCardDetails(context,url);

            if ( cardDetails != null)
            {
                return cardDetails;
            }

            } catch (ParseException e) {

            // A ParseException is printed and falls through to return null, so the caller gets the
            // same error path as an empty result.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(CardDetails result) {

        // This runs on the main thread, and a null result from any cause goes to onCardError.
        if(result != null)
        {
            notify.displayeMCardForCardId(result);

        }else if(result == null)
        {
            notify.onCardError();
        }

        // will cancel asynchronous progress dialog
        Utility.hideProgress();
    }

    public void setValues(Context context, CardNotifier notify) {
        this.context = context;
        this.notify = notify;
    }

    /**
     * AsyncTask allows one execute per instance, so a second call on the same task throws
     * IllegalStateException; create a new task for each load.
     */
    public void executeTask(String url) {
        execute(url);
    }
}
