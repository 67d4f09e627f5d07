/*
 * Runs a background step and reports to a PageNotifier: a non-null string goes to setPageIdSuccess
 * and null goes to setPageIdError. Notifier and context are fixed at construction.
 */
package com.galdador.emkit.plugin.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.notifier.PageNotifier;

public class PageAsyncTask extends AsyncTask<String, Void, String>
{
    private final String TAG = getClass().getSimpleName();

    private final PageNotifier notifier;
    private final Context context;
    boolean bCancelled;

    int i = 0;

    public PageAsyncTask(PageNotifier notify, Context context) {

        this.notifier = notify;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... url)
    {
        new JSONParser();

        return null;
    }

    @Override
    protected void onPostExecute(String result)
    {
        // doInBackground returns null, so the error callback is the one reached.
        if(result != null){

            notifier.setPageIdSuccess(result);

        }else if(result == null){

            notifier.setPageIdError();
        }
    }
}
