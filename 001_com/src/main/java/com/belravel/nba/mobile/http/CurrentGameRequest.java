/*
 * Builds an RxJava Observable that fetches the current game's box score over HTTP when subscribed
 * and turns the response bytes into a BoxScoreData. The URL is the configured base URL plus a path
 * from string resources, followed by the default query parameters, and the request goes through
 * the cached OkHttp client. Network and read errors are caught inside the callable, so the result
 * is null rather than an error.
 */
package com.belravel.nba.mobile.http;

import android.content.Context;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.chiefs.R;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

public class CurrentGameRequest {
    Context context;

    public CurrentGameRequest(Context context) {
        this.context = context;
    }

    public Observable<BoxScoreData> call() {
        return
                Observable.fromCallable(new Callable<BoxScoreData>() {
                    @Override
                    public BoxScoreData call() throws Exception {
                        String requestString = Config.getBaseUrl() + context.getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE);
                        requestString = ConnectionFactory.addQueryParameters(requestString, ConnectionFactory.DEFAULT_PARAMETERS);

                        Request request = new Request.Builder().url(requestString).build();
                        Response response = null;
                        try {
                            DLog.v("RxLoad", "Requesting: " + request.url().toString());
                            response = OkConnectionFactory.getCachedClient().newCall(request).execute();
                        } catch (IOException e) {
                            // On an IOException the response stays null, which skips parsing below
                            // and makes the callable return null.
                            e.printStackTrace();
                        }

                        BoxScoreData boxScoreData = null;

                        if(response != null && response.isSuccessful()) {
                            try {
                                // ResponseBody.bytes() reads the whole body into memory and closes
                                // it, so this branch needs no separate close.
                                boxScoreData = new BoxScoreData(NodeFactory.nodeFromBytes(response.body().bytes()));
                            } catch (IOException e) {
                            }
                        } else if (response != null) {
                            // A non-2xx response still holds an open body, which is closed here so
                            // its connection is released.
                            response.body().close();
                        }

                        // Null when the request threw, the status was not 2xx, or reading the body
                        // failed.
                        return boxScoreData;
                    }
                });
    }
}
