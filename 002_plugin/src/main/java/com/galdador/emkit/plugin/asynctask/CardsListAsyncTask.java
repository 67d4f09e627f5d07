/*
 * Loads the list of cards in the background and hands it to a CardsListNotifier, showing a
 * progress dialog while the request runs and hiding it with the context afterwards. Context and
 * notifier come from the two-argument constructor or from setValues, which must run before
 * executeTask because onPreExecute already uses the context.
 */
package com.galdador.emkit.plugin.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.CardList;
import com.galdador.emkit.main.CardListAsyncTaskExternal;
import com.galdador.emkit.main.CardsListNotifier;
import com.galdador.emkit.main.Logger;
import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.utils.Utility;

import org.apache.http.ParseException;

public class CardsListAsyncTask extends AsyncTask<String, Void, CardList> implements CardListAsyncTaskExternal {

    private final String TAG = getClass().getSimpleName();

    private CardsListNotifier cardsListNotifier;
    private Context mContext;

    public CardsListAsyncTask() {
        super();
    }

    public CardsListAsyncTask(CardsListNotifier cardsListNotifier, Context mContext) {

        this.cardsListNotifier = cardsListNotifier;
        this.mContext = mContext;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        //Show progress before asynchronous background task start
        Utility.showProgress(mContext, this);
    }

    @Override
    protected CardList doInBackground(String... arg0) {

        JSONParser jParser = new JSONParser();

        try {
            Logger.e(TAG, "cardsList in Async");
            // The list request takes only the context; the URL given to executeTask reaches
            // doInBackground but is not read.
            CardList carddList = jParser
                    .getCarddList(mContext);

            if (carddList != null) {
                Logger.d(TAG, "enter into");
                return carddList;
            }

        } catch (ParseException e) {

            // A ParseException is printed and the method returns null, so onPostExecute reports
            // onCardsListError.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(CardList result) {
        if (result != null) {
            Logger.d(TAG, "onCardsListSucSuccess");
            cardsListNotifier.onCardsListSucSuccess(result);
        } else if (result == null) {
            cardsListNotifier.onCardsListError();
            Logger.d(TAG, "onCardsListError");
        }

        // will cancel asynchronous progress dialog
        Utility.hideProgress(mContext);
    }

    public void setValues(Context context, CardsListNotifier notify) {
        mContext = context;
        cardsListNotifier = notify;
    }

    /**
     * Only one execute is allowed per AsyncTask instance, and a repeated call throws
     * IllegalStateException.
     */
    public void executeTask(String url) {
        execute(url);
    }

}
