/*
 * Fetches a card's details from a URL in the background for the new-intent path, shows a progress
 * dialog meanwhile, and then tells a CardOnNewIntentNotifier whether it got a card. Context and
 * notifier come only from the constructor, and the URL is the first execute argument.
 */
package com.galdador.emkit.plugin.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.CardOnNewIntentNotifier;
import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import org.apache.http.ParseException;

public class CardOnNewIntentAsyncTask extends AsyncTask<String, Void, CardDetails> {

    private final String TAG = getClass().getSimpleName();

    private CardOnNewIntentNotifier notify;
    private Context context;

    public CardOnNewIntentAsyncTask(Context context, CardOnNewIntentNotifier notify) {

        this.notify=notify;
        this.context = context;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        //Show progress before asynchronous background task start
        Utility.showProgress(context,this);
    }

    @Override
    protected CardDetails doInBackground(String... arg0) {

        Logger.d(TAG, TAG + ":: ");

        String url = arg0[0];

        JSONParser jParser = new JSONParser();

        try {

            CardDetails cardDetails = jParser.getCardDetails(context, url);

            // A null from the parser and a caught ParseException both end as null, which
            // onPostExecute turns into onNewIntentCardError.
            if (cardDetails != null)
            {
                return cardDetails;
            }

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(CardDetails result) {

        // The progress dialog is hidden after either callback has run.
        if(result != null)
        {
            notify.onNewIntentCardSuccess(result);

        }else if(result == null)
        {
            notify.onNewIntentCardError();
        }

        // will cancel asynchronous progress dialog
        Utility.hideProgress();
    }


}
