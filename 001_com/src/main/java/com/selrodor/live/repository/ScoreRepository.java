/*
 * Sends form-encoded POSTs to the score server URL read from resources. requestRank waits
 * delayTime on a main-thread Handler, then asks "rank" on the network pool and re-posts itself
 * every retryInterval until a reply arrives or the deadline would pass. postScore sends one
 * "score" form. start and stop gate the rank attempts through the shared mStarted flag and
 * Handler. Each call returns a fresh LiveData that receives at most one value.
 */
package com.selrodor.live.repository;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrodor.live.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.selrodor.live.utils.AppExecutors;

/**
 * Talks to the score server (a setting, R.string.cue_score_url): asks for a rank after a delay,
 * retrying until a timeout, and posts winner forms.
 */
public class ScoreRepository {

    private static final String TAG = "ScoreRepository";

    /**
     * Identifies the service and install for a rank query; queryRank sends all four fields in the
     * form body.
     */
    public static class ScoreQuery {
        final String serviceId;
        final int queryId;
        final String installId;
        final String modifiedDate;

        public ScoreQuery(String serviceId, int queryId, String installId, String modifiedDate) {
            this.serviceId = serviceId;
            this.queryId = queryId;
            this.installId = installId;
            this.modifiedDate = modifiedDate;
        }
    }

    /**
     * delayTime, retryInterval and timeout are milliseconds, since they feed postDelayed and
     * arithmetic on System.currentTimeMillis.
     */
    public static class RankQuery {
        final String type;
        final int timeIndex;
        final long delayTime;
        final long retryInterval;
        final long maxDelayTime;
        final long timeout;

        public RankQuery(String type, int timeIndex, long delayTime, long retryInterval,
                long maxDelayTime, long timeout) {
            this.type = type;
            this.timeIndex = timeIndex;
            this.delayTime = delayTime;
            this.retryInterval = retryInterval;
            this.maxDelayTime = maxDelayTime;
            this.timeout = timeout;
        }
    }

    public static class RankRequest {
        final RankQuery rankQuery;
        final ScoreQuery scoreQuery;

        public RankRequest(RankQuery rankQuery, ScoreQuery scoreQuery) {
            this.rankQuery = rankQuery;
            this.scoreQuery = scoreQuery;
        }
    }

    public static class ScoreRequest {
        final String name;
        final String email;
        final String phone;
        final String installId;
        final String serviceId;

        public ScoreRequest(String name, String email, String phone, String installId,
                String serviceId) {
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.installId = installId;
            this.serviceId = serviceId;
        }
    }

    /**
     * Gson fills position and total from the rank reply; each is 0 if its key is absent.
     */
    public static class Score {
        private int position;
        private int total;

        public int getPosition() {
            return position;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * The parsed rank reply; score is null when the reply carries no score object.
     */
    public static class RankOutcome {
        private boolean winner;
        private Score score;

        public boolean isWinner() {
            return winner;
        }

        public Score getScore() {
            return score;
        }
    }

    private final String mUrl;
    /**
     * Every pending rank attempt, first or retry, is queued on this Handler, so stop can cancel
     * them all with one call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by start and stop, and read inside the attempt Runnable on the main thread.
     */
    private boolean mStarted;

    public ScoreRepository(Application application) {
        mUrl = application.getString(R.string.cue_score_url);
    }

    public void start() {
        mStarted = true;
    }

    /**
     * Drops the pending rank queries.
     */
    public void stop() {
        mStarted = false;
        // Removes every pending callback on this Handler. A query already running on the network
        // pool still finishes and may post its outcome. It may also queue one more retry, which
        // then returns at the mStarted check.
        mHandler.removeCallbacksAndMessages(null);
    }

    public LiveData<RankOutcome> requestRank(final RankRequest request) {
        final MutableLiveData<RankOutcome> outcome = new MutableLiveData<>();
        // The deadline is fixed at call time, so delayTime counts against the timeout. For
        // example, timeout 10000, delayTime 3000 and retryInterval 2000 give attempts near 3000,
        // 5000, 7000 and 9000 ms. After the attempt near 9000 ms fails, 9000 + 2000 is not below
        // 10000, so retrying ends.
        final long deadline = System.currentTimeMillis() + request.rankQuery.timeout;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked on every attempt: a request made before start never queries, and an
                // attempt that runs after stop ends without posting.
                if (!mStarted) {
                    return;
                }
                // Captures this attempt so that the network lambda can schedule the same Runnable
                // again on the Handler.
                final Runnable retry = this;
                // The HTTP call is moved off the main looper, where blocking network work is not
                // allowed on Android.
                AppExecutors.getInstance().networkIO().execute(() -> {
                    RankOutcome result = queryRank(request);
                    if (result != null) {
                        outcome.postValue(result);
                    } else if (System.currentTimeMillis() + request.rankQuery.retryInterval < deadline) {
                        mHandler.postDelayed(retry, request.rankQuery.retryInterval);
                    }
                });
            }
        }, request.rankQuery.delayTime);
        return outcome;
    }

    /**
     * Posts true only when the server answered HTTP 200; any other status or an IOException posts
     * false.
     */
    public LiveData<Boolean> postScore(final ScoreRequest request) {
        final MutableLiveData<Boolean> success = new MutableLiveData<>();
        AppExecutors.getInstance().networkIO().execute(() -> {
            // Uri.Builder percent-encodes each name and value, and getEncodedQuery joins them into
            // a form body such as service=a&install=b&name=....
            String body = new Uri.Builder()
                    .appendQueryParameter("service", request.serviceId)
                    .appendQueryParameter("install", request.installId)
                    .appendQueryParameter("name", request.name)
                    .appendQueryParameter("email", request.email)
                    .appendQueryParameter("phone", request.phone)
                    .build().getEncodedQuery();
            success.postValue(post("score", body) != null);
        });
        return success;
    }

    /**
     * Returns null on any transport or status failure, which makes requestRank retry; a 200 reply
     * is parsed by Gson into RankOutcome.
     */
    private RankOutcome queryRank(RankRequest request) {
        String body = new Uri.Builder()
                .appendQueryParameter("service", request.scoreQuery.serviceId)
                .appendQueryParameter("modified", request.scoreQuery.modifiedDate)
                .appendQueryParameter("install", request.scoreQuery.installId)
                .appendQueryParameter("query", String.valueOf(request.scoreQuery.queryId))
                .appendQueryParameter("type", request.rankQuery.type)
                .appendQueryParameter("value", String.valueOf(request.rankQuery.timeIndex))
                .build().getEncodedQuery();
        String json = post("rank", body);
        return json != null ? new Gson().fromJson(json, RankOutcome.class) : null;
    }

    /**
     * Returns the response text on HTTP 200, or null on any other status or IOException. The
     * finally block disconnects the connection on every path once it is opened.
     */
    private String post(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl + "/" + path).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body stream is closed before getResponseCode, which sends the request and
                // reads the status line.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // Reads the reply as UTF-8 in 1024-char chunks until read returns -1.
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    StringBuilder text = new StringBuilder();
                    char[] buffer = new char[1024];
                    int n;
                    while ((n = reader.read(buffer)) >= 0) {
                        text.append(buffer, 0, n);
                    }
                    return text.toString();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException ex) {
            Log.w(TAG, "Score server failed: " + path, ex);
            return null;
        }
    }
}
