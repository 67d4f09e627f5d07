package com.belravel.common.android.loading;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * A screen filled from one XML feed: base_url + the string resource of getLoadingPath() (or the
 * "YinzMenuActivity path param" extra). The feed is fetched off the main thread, handed to
 * loadWithNode() there, and populate() then fills the views on the main thread. A failed fetch
 * shows the error popup.
 */
public abstract class LoadingActivity extends YinzMenuActivity {

    protected ViewFormatter format = new ViewFormatter();
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoading();
    }

    /** String resource of the feed's path under the base URL. */
    protected abstract int getLoadingPath();

    /** Reads the feed; runs off the main thread. */
    protected abstract void loadWithNode(Node node);

    /** Shows what loadWithNode read; runs on the main thread. */
    protected abstract void populate();

    protected String getLoadingUrl() {
        String path = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_PATH);
        if (TextUtils.isEmpty(path)) path = getString(getLoadingPath());
        return path.startsWith("http") ? path : BaseConfig.getBaseUrl() + path;
    }

    protected void startLoading() {
        final String url = getLoadingUrl();
        new Thread(() -> {
            Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true,
                    ConnectionFactory.DEFAULT_TIMEOUT, ConnectionFactory.DEFAULT_TIMEOUT);
            final Node node = conn.successfulResponse() ? NodeFactory.nodeFromBytes(conn.data) : null;
            if (node != null) loadWithNode(node);
            mainHandler.post(() -> {
                if (isFinishing()) return;
                if (node != null) {
                    populate();
                } else {
                    Popup.popup(this, Connection.errorPopupTitle(conn), Connection.errorPopupMessage(conn));
                }
            });
        }, "loading").start();
    }
}
