/*
 * Fetches the modern onboarding config as JSON on an io thread and publishes a new manager holding
 * it, on the main thread, through a static MutableLiveData that callers observe via getInstance.
 * Whether onboarding should show is decided by comparing the config version with the last
 * acknowledged version, which is kept in SharedPreferences and cached in a static field by init
 * and reloadConfig. Viewed page ids are stored in the same comma-separated form as the legacy
 * config but under separate preference names. Other methods look up pages and styles by id within
 * the held config.
 */
package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModernOnboardingManager implements OnboardingConfig {

    private static final String TAG = ModernOnboardingManager.class.getSimpleName();
    /**
     * setValue must run on the main thread, which the observeOn in init provides.
     */
    private static final MutableLiveData<ModernOnboardingManager> instance = new MutableLiveData<>();
    private ModernOnboardingConfig config;
    private static final String SHARED_PREFS_NAME = "ModernOnboardingSharedPrefs";
    private static final String VIEWED_PAGES = "ModernOnboardingConfig.VIEWED_PAGES";
    private static final String VIEWED_VERSION = "ModernOnboardingConfig.VIEWED_VERSION";
    /**
     * Static cache of the stored VIEWED_VERSION. The 0.0 default means any positive config version
     * counts as new.
     */
    private static float lastShownVersion = 0.0f;
    private static boolean mHasOnboardingPagestoShow;

    /**
     * The query string comes from ConnectionFactory's default parameters. Accept-Language uses the
     * default locale with underscores changed to hyphens, so en_US is sent as en-US. An
     * IOException from execute reaches the subscriber's onError. A non-success status or a missing
     * body emits null.
     */
    private static Observable<ModernOnboardingConfig> getOnboardingConfigObservable(final String config_server_url){
        return Observable.fromCallable(new Callable<ModernOnboardingConfig>() {
            @Override
            public ModernOnboardingConfig call() throws Exception {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                final String params_url = ConnectionFactory.addQueryParameters(config_server_url + "/Config/Onboarding", ConnectionFactory.DEFAULT_PARAMETERS);

                Request request = new Request.Builder()
                        .addHeader("Accept-Language", Locale.getDefault().toString().replace("_", "-"))
                        .url(params_url)
                        .build();

                Response response = client.newCall(request).execute();
                try {
                    if(response.isSuccessful() && response.body() != null)
                    {
                        return gson.fromJson(response.body().charStream(), ModernOnboardingConfig.class);
                    }
                    else { return null; }
                } finally {
                    // Closes the response in every case, after Gson has finished reading the
                    // character stream inside the try.
                    response.close();
                }
            }
        });
    }

    /**
     * There is no existing-instance check, so each call fetches again and replaces the published
     * manager when the fetch succeeds. A null config or an error leaves the previous value in
     * place.
     */
    public static void init(final Context context, final String config_server_url) {
        getOnboardingConfigObservable(config_server_url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ModernOnboardingConfig>() {

                    @Override
                    public void onCompleted() {
                        
                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.v(TAG, "Error getting onboarding config: " + e.toString());
                    }

                    @Override
                    public void onNext(ModernOnboardingConfig config) {
                        if(config != null) {
                            DLog.v(TAG, "Success getting onboarding config: " + config.toString());
                            // Loaded before setValue, so observers that call
                            // hasOnBoardingPagesToShow right away compare against the stored
                            // version.
                            lastShownVersion = ModernOnboardingManager.getSharedPreferences(context).getFloat(VIEWED_VERSION, 0.0f);
                            ModernOnboardingManager manager = new ModernOnboardingManager();
                            manager.config = config;

                            instance.setValue(manager);
                        }
                    }


                });
    }
    
    /**
     * Refreshes only the cached version, with no new fetch. After viewedVersion stores the current
     * version, calling this makes hasOnBoardingPagesToShow false for that same config.
     */
    public static void reloadConfig(Context context) {
        lastShownVersion = ModernOnboardingManager.getSharedPreferences(context).getFloat(VIEWED_VERSION, 0.0f);
    }

    private static void filterPages(final Context context, final ModernOnboardingConfig config) {
        final List<String> viewedPages = loadViewedPages(getSharedPreferences(context));
        mHasOnboardingPagestoShow = false;
        if(instance.getValue() != null) {
            for (Page nextPage : instance.getValue().config.getPages()) {
                if (viewedPages.contains(nextPage.getId())) {
                    instance.getValue().config.getPages().remove(nextPage);
                } else {
                    mHasOnboardingPagestoShow = true;
                }
            }
        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, 0);
    }

    private static List<String> loadViewedPages(SharedPreferences prefs) {
        String prefString = prefs.getString(VIEWED_PAGES, null);

        if (prefString != null) {
            String[] viewedPages = prefString.split(",");
            return new ArrayList<String>(Arrays.asList(viewedPages));
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * Appends pageId to the stored ids the same way as the legacy config, with no duplicate check,
     * in this class's own preference file.
     */
    public void viewedPage(Context context, String pageId) {
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));

        StringBuilder viewedPagesBuilder = new StringBuilder();

        for (String viewed : viewedPages) {
            viewedPagesBuilder.append(viewed);
            viewedPagesBuilder.append(",");
        }

        viewedPagesBuilder.append(pageId);

        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString(VIEWED_PAGES, viewedPagesBuilder.toString());
        edit.apply();
    }

    /**
     * Stores the version of the manager currently published in the LiveData, which may differ from
     * this object's config. Nothing is written when there is no manager or its version is null.
     */
    public void viewedVersion(Context context) {
        if(instance.getValue() != null && instance.getValue().config.getVersion() != null) {
            SharedPreferences prefs = getSharedPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();

            edit.putFloat(VIEWED_VERSION, instance.getValue().config.getVersion().floatValue());
            edit.apply();
        }
    }

    /**
     * Reads this instance's config directly, so config and its page list must be non-null.
     */
    public void markAllAsViewed(Context context) {
        mHasOnboardingPagestoShow = false;

        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));

        for (Page nextPage : config.getPages()) {
            viewedPages.add(nextPage.getId());
        }

        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString(VIEWED_PAGES, TextUtils.join(",", viewedPages));
        edit.apply();
    }

    /**
     * Returns the first style whose id is exactly "PRIMARY", or null.
     */
    public Style getPrimaryStyle() {
        if (config != null && config.getStyles() != null) {
            for (Style nextStyle : config.getStyles()) {
                if (nextStyle.getId() != null && nextStyle.getId().equals("PRIMARY")) {
                    return nextStyle;
                }
            }
        }

        return null;
    }

    public int getTotalPages() {
        if (config != null && config.getPages() != null){
            return config.getPages().size();
        } else {
            return 0;
        }
    }

    public Page getPage(String pageId) {
        if (config != null && config.getPages() != null && pageId != null) {
            for (Page nextPage : config.getPages()) {
                if (nextPage.getId() != null && nextPage.getId().equals(pageId)) {
                    return nextPage;
                }
            }
        }

        return null;
    }

    /**
     * Matches page.getStyle() against style ids, so a page with no style or an unknown id gives
     * null.
     */
    public Style getStyleForPage(Page page) {
        if (config != null && config.getStyles() != null && page != null) {
            for (Style nextStyle : config.getStyles()) {
                if (nextStyle.getId() != null && nextStyle.getId().equals(page.getStyle())) {
                    return nextStyle;
                }
            }
        }

        return null;
    }

    /**
     * Same lookup as getStyleForPage, using the button's unselected style id.
     */
    public Style getUnselectedStyleForButton(Button button) {
        if (config != null && config.getStyles() != null && button != null) {
            for (Style nextStyle : config.getStyles()) {
                if (nextStyle.getId() != null && nextStyle.getId().equals(button.getUnselectedStyle())) {
                    return nextStyle;
                }
            }
        }

        return null;
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        // Example: config version 2.0 with a stored 1.5 and at least one page gives true. Once 2.0
        // is stored and reloaded, it gives false until a higher version arrives.
        return config != null && config.getVersion() != null && config.getVersion().floatValue() > lastShownVersion && config.getPages() != null && config.getPages().size() > 0;
    }

    /**
     * Looks in each page's own action maps and in every button's action maps for an "action"
     * entry. The entry's value must equal action.toString() ignoring case, so values that differ
     * only in letter case still match.
     */
    @Override
    public boolean hasPage(OnboardingPage.PageActionType action) {
        if (config != null && config.getPages() != null && action != null) {
            for (Page nextPage : config.getPages()) {
                if (nextPage.getActions() != null) {
                    for (HashMap<String, String> nextMap : nextPage.getActions()) {
                        if (nextMap != null) {
                            for (String nextKey : nextMap.keySet()) {
                                if (nextKey.equals("action") && nextMap.get("action").equalsIgnoreCase(action.toString())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                if (nextPage.getButtons() != null) {
                    for (Button nextButton : nextPage.getButtons()) {
                        if (nextButton.getActions() != null) {
                            for (HashMap<String, String> nextMap : nextButton.getActions()) {
                                if (nextMap != null) {
                                    for (String nextKey : nextMap.keySet()) {
                                        if (nextKey.equals("action") && nextMap.get("action").equalsIgnoreCase(action.toString())) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * First page in list order, or null when the config has no pages.
     */
    public Page getFirstPage() {
        if (config != null && config.getPages() != null && config.getPages().size() > 0) {
            return config.getPages().get(0);
        }
        return null;
    }

    /**
     * Uses Page.equals, and returns -1 when there is no config, the page is null, or no page
     * matches.
     */
    public int getPageNumberForPage(Page targetPage) {
        if (config != null && config.getPages() != null && targetPage != null) {
            for (int i=0;i<config.getPages().size();i++) {
                if (config.getPages().get(i).equals(targetPage)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * The LiveData value stays null until the first successful fetch in init.
     */
    public static LiveData<ModernOnboardingManager> getInstance(){
        return instance;
    }

}
