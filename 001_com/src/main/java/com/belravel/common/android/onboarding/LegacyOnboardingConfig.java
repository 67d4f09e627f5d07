/*
 * Builds and holds one shared set of onboarding pages, read either from a server response fetched
 * on an io thread or from a named local config file. Whichever init method runs first creates the
 * instance; later init calls only replace the action factory and the unacknowledged-only flag.
 * loadOnBoardingPages keeps the Item nodes whose Platforms and FormFactors attributes fit this
 * device and stores them in two lists: mAllPages for hasPage, and mOnboardingPages for display.
 * The ids of viewed pages are kept as one comma-separated string in SharedPreferences, which
 * viewedPage, markAllAsViewed and getFirstNonViewedPage read on every call. A separate preference
 * file holds a location opt-in boolean.
 */
package com.belravel.common.android.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LegacyOnboardingConfig implements
    OnboardingConfig
{
    /**
     * Set to true only by initForCustomOnboarding, and only when that call is the one that creates
     * the instance.
     */
    private boolean usesCustomOnboarding;
    
    private static final String SHARED_PREFS_NAME = "OnboardingSharedPrefs";
    private static final String VIEWED_PAGES = "OnboardingConfig.VIEWED_PAGES";
    private static LegacyOnboardingConfig instance = null;
    /**
     * Pages to display. With the unacknowledged-only option, viewed pages and opted-in pages are
     * left out.
     */
    private List<OnboardingPage> mOnboardingPages = new ArrayList<>();
    /**
     * Every page that matched platform and form factor, kept before any viewed or opted-in
     * filtering, so hasPage still finds acknowledged pages.
     */
    private List<OnboardingPage> mAllPages = new ArrayList<>();

    private OnboardingPageActionFactory mPageActionFactory;
    private int mTotalNumberOfPages;
    private boolean mHasOnboardingPagestoShow;
    private boolean mLoadOnlyUnackedPages;

    private static final String TAG = LegacyOnboardingConfig.class.getSimpleName();

    /**
     * Returns a cold Observable that makes a blocking GET when subscribed. It emits the parsed
     * Node on success, an empty Node if reading or parsing the body throws, and null for a
     * non-success status or a failed call.
     */
    private static Observable<Node> getOnboardingConfigNodeObservable(final String config_server_url){
        return Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                // Only the os and app_version parameters go into the query string here;
                // app_version is read from the shared default parameter map.
                final String params_url = "os=Android&app_version=" + ConnectionFactory.DEFAULT_PARAMETERS.get("app_version");
                
                Request request = new Request.Builder()
                        .url( config_server_url + "/Config/Onboarding?" + params_url)
                        .headers(ConnectionFactory.validHeadersFrom(Collections.emptyMap()))
                        .build();

                Response response;
                try {
                    DLog.v("RxLoad", "Requesting: " + request.url().toString());
                    response = client.newCall(request).execute();
                    if(response.isSuccessful())
                    {
                        try { return NodeFactory.nodeFromBytes(response.body().bytes()); }
                        catch (IOException e)
                        {
                            return new Node();
                        }
                    }
                    else { response.body().close(); return null; }
                } catch (IOException e) { e.printStackTrace(); return null; }
            }
        });
    }
    /**
     * Same as the full init, with loadOnlyUnAckedPages set to true.
     */
    public static void init(final Context context, boolean isShowOnboardingPages, final String config_server_url,
                            final OnboardingSettingsChecker checker, OnboardingPageActionFactory factory){
        init(context, isShowOnboardingPages, config_server_url, checker, factory, true);
    }
    
    /**
     * Returns before the server responds, so page lists stay empty until the main-thread callback
     * has run loadOnBoardingPages. The network fetch runs only when this call creates the instance
     * and isShowOnboardingPages is true.
     */
    public static void init(final Context context, boolean isShowOnboardingPages, final String config_server_url,
                            final OnboardingSettingsChecker checker, OnboardingPageActionFactory factory,
                            final boolean loadOnlyUnAckedPages)
    {
        if(instance == null)
        {
            instance = new LegacyOnboardingConfig();
            // Fetch the onboarding config from the server and build the pages from it
            if (isShowOnboardingPages)
            {
                getOnboardingConfigNodeObservable(config_server_url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Node>() {
                        @Override
                        public void call(Node config) {
                            // A null value comes from a non-success response or a failed request,
                            // and nothing is loaded. An empty Node from a parse failure is not
                            // filtered out here.
                            if (config == null) return;

                            loadOnBoardingPages(context, config, checker, loadOnlyUnAckedPages);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed load leaves the instance with no pages.
                            DLog.v(TAG, "Onboarding config load failed: " + throwable);
                        }
                    });
            }
        }

        // These run on every call, even when the instance already existed, so a later init swaps
        // the factory and flag but does not rebuild the page lists.
        instance.mLoadOnlyUnackedPages = loadOnlyUnAckedPages;
        instance.mPageActionFactory = factory;
    }

    /**
     * Synchronous counterpart of init, so the pages are loaded by the time it returns. A null or
     * empty configName falls back to the "onboarding" config.
     */
    public static void initFromConfigFile(final Context context, boolean isShowOnboardingPages, final String configName,
                            final OnboardingSettingsChecker checker, final OnboardingPageActionFactory factory,
                            final boolean loadOnlyUnAckedPages) {

        if (instance == null) {
            instance = new LegacyOnboardingConfig();

            if (isShowOnboardingPages) {
                final Node config = ConfigLoader.retrieveConfig(TextUtils.isEmpty(configName) ? "onboarding" : configName);
                loadOnBoardingPages(context, config, checker, loadOnlyUnAckedPages);
            }
        }

        instance.mLoadOnlyUnackedPages = loadOnlyUnAckedPages;
        instance.mPageActionFactory = factory;
    }

    /**
     * Writes into the static instance, so the caller must assign instance first. Each page is
     * built with i, its position among all Item nodes, which counts items that are later skipped.
     */
    private static void loadOnBoardingPages(final Context context, final Node config,
                                            final OnboardingSettingsChecker checker,
                                            final boolean loadOnlyUnAckedPages) {

        ArrayList<Node> onboardingItems = config.getChildrenWithName("Item");
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));
        // Form factor code compared against FormFactors: "t" on tablets and "m" otherwise.
        String formFactor = (BaseConfig.isTABLET == false ? "m" : "t");
        // Set back to false before the scan, so after loading it means at least one displayed page
        // is still unviewed.
        instance.mHasOnboardingPagestoShow = false;

        for (int i=0;i<onboardingItems.size();i++) {
            Node pageNode = onboardingItems.get(i);

            // A missing Platforms attribute accepts the item. Otherwise the value must contain "A"
            // or "a", so "iA" and "a" both pass.
            if (pageNode.hasAttributeWithName("Platforms") == false || (pageNode.hasAttributeWithName("Platforms")
                    && (pageNode.getAttributeWithName("Platforms").contains("A") ||
                    pageNode.getAttributeWithName("Platforms").contains("a")))) {
                // FormFactors needs an exact match. On a tablet ("t"), a value of "m,t" is
                // rejected because equals is used, not contains.
                if (pageNode.hasAttributeWithName("FormFactors") == false || (pageNode.hasAttributeWithName("FormFactors") &&
                        pageNode.getAttributeWithName("FormFactors").equals(formFactor))) {


                    OnboardingPage page = OnboardingPage.create(pageNode, i);
                    instance.mAllPages.add(page);

                    // Skips a page whose id is stored as viewed, or whose action the checker
                    // reports as already opted in. The page stays in mAllPages.
                    if(loadOnlyUnAckedPages) {
                        if(viewedPages.contains(page.id) || checker.hasOptedIn(page.action)) {
                            continue;
                        }
                    }

                    instance.mOnboardingPages.add(page);

                    // Without the unacknowledged-only option, viewed pages are still displayed but
                    // do not set the to-show flag.
                    if (viewedPages.contains(page.id) == false) {
                        instance.mHasOnboardingPagestoShow = true;
                    }
                }

                // Updated after each platform-matching item. Pages are only added in that same
                // branch, so the final value equals the size of mOnboardingPages.
                instance.mTotalNumberOfPages = instance.mOnboardingPages.size();
            }
        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, 0);
    }

    /**
     * A missing preference gives an empty list. Otherwise the stored string is split on commas, so
     * "a,b" becomes [a, b]. An ArrayList is returned so callers can add to it.
     */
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
     * Rewrites the stored string as the existing ids plus pageId. For example, "a,b" with "c"
     * becomes "a,b,c". An id already present is appended again. apply writes asynchronously.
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
     * Adds the ids of the displayed pages only, not mAllPages, to the stored list and clears the
     * to-show flag.
     */
    public void markAllAsViewed(Context context) {
        mHasOnboardingPagestoShow = false;

        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));

        for (OnboardingPage nextPage : mOnboardingPages) {
            viewedPages.add(nextPage.id);
        }

        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();


        edit.putString(VIEWED_PAGES, TextUtils.join(",", viewedPages));
        edit.apply();
    }

    /**
     * Indexes into the displayed list, so an index outside 0 to getNumberOfPages()-1 throws.
     */
    public OnboardingPage getPage(int index) {
        return mOnboardingPages.get(index);
    }

    public int getNumberOfPages() {
        return mOnboardingPages.size();
    }

    /**
     * Reads the preferences on each call, so pages marked by viewedPage are skipped at once.
     * Returns null when every displayed page is viewed.
     */
    public OnboardingPage getFirstNonViewedPage(Context context) {
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));
        for (OnboardingPage nextPage : mOnboardingPages) {
            if (viewedPages.contains(nextPage.id) == false) {
                return nextPage;
            }
        }

        return null;
    }

    /**
     * id must not be null, because it is the receiver of equals.
     */
    public OnboardingPage getPage(String id) {
        for (OnboardingPage nextPage : mOnboardingPages) {
            if (id.equals(nextPage.id)) {
                return nextPage;
            }
        }

        return null;
    }

    /**
     * Returns false whenever the global onboarding switch is off. Otherwise it searches mAllPages,
     * so a page that was filtered out as viewed or opted in still counts.
     */
    @Override
    public boolean hasPage(OnboardingPage.PageActionType action) {

        if(!YinzMenuActivity.ONBOARDING_ENABLED)
            return false;

        if(mAllPages.size() == 0) {
            return false;
        }

        for (OnboardingPage nextPage : mAllPages) {
            if (nextPage.action == action) {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates an instance with no pages. If an instance already exists, it is left unchanged,
     * including its custom flag.
     */
    public static void initForCustomOnboarding() {
        if (instance == null) {
            instance = new LegacyOnboardingConfig();
            instance.usesCustomOnboarding = true;
        }
    }

    /**
     * Kept in a preference file separate from the viewed-page ids.
     */
    private static final String LOCATION_OPT_IN_PREF_FILE = "LOCATION_OPT_IN_PREF_FILE file name";
    private static final String LOCATION_OPT_IN_PREF_NAME = "LOCATION_OPT_IN_PREF_NAME";

    public static boolean preSDK23IsLocationOptedIn(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOCATION_OPT_IN_PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(LOCATION_OPT_IN_PREF_NAME, false);
    }

    public static void preSDK23OptInLocation(Context context, boolean optInStatus)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOCATION_OPT_IN_PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(LOCATION_OPT_IN_PREF_NAME, optInStatus).commit(); // make sure we write to disk immediately.
    }

    /**
     * Null until one of the init methods has run.
     */
    public static LegacyOnboardingConfig getInstance(){
        return instance;
    }
    
    public OnboardingPageActionFactory getPageActionFactory() {
        return mPageActionFactory;
    }

    /**
     * Page count stored at load time; getNumberOfPages reads the list size live.
     */
    public int getTotalNumberOfPages() {
        return mTotalNumberOfPages;
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        return mHasOnboardingPagestoShow;
    }

    public boolean usesCustomOnboarding() {
        return usesCustomOnboarding;
    }
}
