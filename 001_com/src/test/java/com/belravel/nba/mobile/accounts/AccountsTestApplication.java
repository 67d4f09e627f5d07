package com.belravel.nba.mobile.accounts;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.nba.mobile.util.config.Config;

/**
 * The Application of the accounts tests while the app's own (application/**) is still out of the
 * build: it loads the configuration as the app does.
 */
public class AccountsTestApplication extends BaseApplication {
    @Override
    public void loadConfig() {
        Config.loadStaticConfig();
        Config.loadContextConfig(this);
    }
}
