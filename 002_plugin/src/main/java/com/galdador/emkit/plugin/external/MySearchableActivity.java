/*
 * Handles a search intent without showing UI. On ACTION_SEARCH it sets ActivityManager.searchFlag,
 * selects menu index zero and passes the query to makeServerCall, then finishes.
 */
package com.galdador.emkit.plugin.external;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

public class MySearchableActivity extends Activity {


    private ActivityManager actMgr = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actMgr = new ActivityManager(this);

        try {
            Intent intent = this.getIntent();

            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                ActivityManager.searchFlag = true;
                actMgr.setMenuSelIdx(0);
                actMgr.makeServerCall(intent.getStringExtra(SearchManager.QUERY));
            }
            // Any other intent also just finishes; an exception before this line skips finish.
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
