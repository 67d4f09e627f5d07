/*
 * Performs initialization in the background. When DataDicitionary already reports the context as
 * initialized, it skips the network; otherwise it requests initialization details for a
 * registration id and stores them. The outcome goes to the Utility instance given to the
 * constructor, which acts as the IniteMkitNotifier, and no progress dialog is shown.
 */
package com.galdador.emkit.plugin.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.InternalLogEventNotifier;
import com.galdador.emkit.plugin.external.DataDicitionary;
import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.StoreDetails;
import com.galdador.emkit.plugin.utils.Utility;

import org.apache.http.ParseException;

public class IniteMkitAsyncTask extends AsyncTask<String, Void, Boolean> {

    private final String TAG;

    private IniteMkitNotifier notifier;
    private static InternalLogEventNotifier notify;
    private Context context;

    public IniteMkitAsyncTask(Context context, Utility utilcontext) {

         TAG = getClass().getSimpleName();

        this.context = context;
        this.notifier = utilcontext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        Logger.d(TAG, TAG + ":: ");

        boolean initialized = DataDicitionary.isInitialized(context);

        Logger.d(TAG, "DataDicitionary.isInitialized : " + initialized);

        // Being already initialized counts as success, so onIniteMkitSuccess fires without a
        // request.
        if (initialized) {
            return true;
        }

        JSONParser.getContext(context);

        // The first execute argument is the registration id sent with the initialization request.
        String GCMRegId = params[0];

        JSONParser jParser = new JSONParser();

        try {

            IniteMkitDetails initeMkitDetails = jParser.getIniteMkitDetails(GCMRegId);

            if (initeMkitDetails != null) {

                initeMkitDetails.getEmp2UserId();

                // Details are saved only when the parser returns them; null or a ParseException
                // leads to false and onIniteMkitError.
                StoreDetails.saveIniteMkitDetails(context, initeMkitDetails);

                return true;
            }

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // result is never null here, since doInBackground returns only true or false.
        if (result) {

            Logger.d(TAG, TAG + ":: initialization done");
            notifier.onIniteMkitSuccess(result);

        } else {
            Logger.d(TAG, TAG + ":: initialization ERROR");
            notifier.onIniteMkitError();
        }
    }

}
