/*
 * Holds the endpoint URLs, paths and keys the SDK reads. Each backend environment has its own
 * nested table of values, and a set of public static fields is shared by every reader. The fields
 * start with the production values. setEnvironment copies one table into them, taking the main
 * base URL from the host environment for production and preprod, and then rebuilds the shared
 * Retrofit object with the given context. getEnvironment reports the last environment applied. The
 * web environment is a separate value that only setWebEnvironment changes.
 */
package com.dranotix.tickets;

import android.content.Context;

import com.dranotix.tickets.network.retrofit.RetrofitObject;
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton;

import java.util.UUID;

/**
 * All members are static, so the chosen environment is one process-wide setting that every class
 * reading these fields sees at once.
 */
public final class TmxGlobalConstants {

    /**
     * Besides the production table, this class supplies the startup defaults of the public fields
     * and both base URLs that setEnvironment picks from for production and preprod.
     */
    static final class ProductionEnv {
        static final String TMX_BASE_URL = "https://app.dranotix.com";
        static final String HOSTNAME_UK_BASE_URL = "https://app.ticketmaster.co.uk";
        static final String TMX_URL_CONFIG = "/tmx-prod/v1";

        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://am.dranotix.com/%s/interstitial-oauth-signup";
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://am.dranotix.com/%s/fr-ca/interstitial-oauth-signup";
        static final String OLD_FORGOT_PASSWORD_URL = "https://oss.dranotix.com/aps/m/%s/EN/apimobile/#/forgot-password";
        static final String MODERN_ACCOUNTS_REDIRECT_SCHEME = "psdkprodscheme";
        static final String LOCALIZATIONS_ENDPOINT = "https://psdk.dranotix.com";
        static final String HOST_AM_TICKETMASTER = "https://am.dranotix.com/";
        /**
         * Cookie domain used for the account manager host.
         */
        static final String HOST_AM_DOMAIN_COOKIE = ".dranotix.com";

        static final String SPORTSXR_IDENTITY_URL = "https://web-identity.tmtickets.co.uk";
    }

    /**
     * Staging always uses its own base URL, whatever the host environment. Because it defines no
     * SPORTSXR identity URL, setEnvironment gives staging the production one.
     */
    static final class StagingEnv {
        static final String TMX_BASE_URL = "https://livenation-test.apigee.net";
        static final String TMX_URL_CONFIG = "/tmx-prod/v1";

        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://am.dranotix.com/%s/interstitial-oauth-signup";
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://am.dranotix.com/%s/fr-ca/interstitial-oauth-signup";
        static final String OLD_FORGOT_PASSWORD_URL = "https://oss.dranotix.com/aps/m/%s/EN/apimobile/#/forgot-password";
        static final String MODERN_ACCOUNTS_REDIRECT_SCHEME = "psdkprodscheme";

        static final String LOCALIZATIONS_ENDPOINT = "https://psdk-dev.dranotix.com";
        static final String HOST_AM_TICKETMASTER = "https://stg1-am.dranotix.com/";
        /**
         * Cookie domain used for the account manager host.
         */
        static final String HOST_AM_DOMAIN_COOKIE = ".dranotix.com";
    }

    /**
     * setEnvironment takes the preprod base URL from the production host choice and adds this
     * table's preprod config path.
     */
    static final class PreprodEnv {
        static final String TMX_BASE_URL = "https://app.dranotix.com";
        static final String HOSTNAME_UK_BASE_URL = "https://app.ticketmaster.co.uk";
        static final String TMX_URL_CONFIG = "/tmx-preprod/v1";

        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://stg1-am.dranotix.com/genesis/interstitial-oauth-signup";
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://stg1-am.dranotix.com/genesis/interstitial-oauth-signup";
        static final String OLD_FORGOT_PASSWORD_URL = "https://stg1.acctmgr.us-east-1.ppub-tmaws.io/aps/%s";
        static final String MODERN_ACCOUNTS_REDIRECT_SCHEME = "psdkpreprodscheme";

        static final String LOCALIZATIONS_ENDPOINT = "https://psdk-dev.dranotix.com";
        static final String HOST_AM_TICKETMASTER = "https://am.tmus.preprod.ticketmaster.net/";
        /**
         * Cookie domain used for the account manager host.
         */
        static final String HOST_AM_DOMAIN_COOKIE = ".ticketmaster.net";

        static final String SPORTSXR_IDENTITY_URL = "https://web-identity.uat.tmtickets.co.uk";
    }

    /**
     * QA defines no account-manager host, cookie domain or SPORTSXR URL. Selecting QA takes the
     * preprod SPORTSXR URL and leaves the other two fields as they were.
     */
    static final class QAEnv {
        static final String TMX_BASE_URL = "https://livenation-test.apigee.net";
        static final String TMX_URL_CONFIG = "/tmx-preprod/v1";

        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://qa.nam.prd214.nonprod3.us-east-1.tktm.io/unitas/interstitial-oauth-signup";
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://qa.nam.prd214.nonprod3.us-east-1.tktm.io/unitas/interstitial-oauth-signup";
        static final String OLD_FORGOT_PASSWORD_URL = "https://qa1.acctmgr.us-east-1.nonprod-tmaws.io/aps/%s";
        static final String MODERN_ACCOUNTS_REDIRECT_SCHEME = "psdkqascheme";

        static final String LOCALIZATIONS_ENDPOINT = "https://psdk-dev.dranotix.com";
    }

    /**
     * Points the SDK at a server on the local machine, port 8080. No redirect scheme,
     * account-manager host or cookie domain is defined, so those fields keep their earlier values
     * under TEST.
     */
    static final class TestEnv {
        static final String TMX_BASE_URL = "http://localhost:8080";
        static final String TMX_URL_CONFIG = "/tmx-preprod/v1";

        static final String NEW_FORGET_PASSWORD_BASE_URL = "https://stg1-am.dranotix.com/genesis/interstitial-oauth-signup";
        static final String NEW_FORGET_PASSWORD_BASE_URL_CA = "https://stg1-am.dranotix.com/genesis/interstitial-oauth-signup";
        static final String OLD_FORGOT_PASSWORD_URL = "https://stg1.acctmgr.us-east-1.ppub-tmaws.io/aps/%s";

        /**
         * Localisations are fetched from the same local server as the main API.
         */
        static final String LOCALIZATIONS_ENDPOINT = TMX_BASE_URL;
    }

    // Service Interface URL
    public static String TMX_BASE_URL = ProductionEnv.TMX_BASE_URL;
    /**
     * All of these public fields hold production values until setEnvironment runs, so code that
     * reads them earlier gets production endpoints.
     */
    public static String TMX_URL_CONFIG = ProductionEnv.TMX_URL_CONFIG;

    /**
     * In the production and staging values, %s marks one argument to be filled in. The preprod, QA
     * and test new-password URLs contain no %s, so String.format would ignore an argument given
     * with them.
     */
    public static String NEW_FORGET_PASSWORD_BASE_URL = ProductionEnv.NEW_FORGET_PASSWORD_BASE_URL;
    public static String NEW_FORGET_PASSWORD_BASE_URL_CA = ProductionEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
    public static String OLD_FORGOT_PASSWORD_URL = ProductionEnv.OLD_FORGOT_PASSWORD_URL;
    public static String MODERN_ACCOUNTS_REDIRECT_SCHEME = ProductionEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
    public static String HOST_AM_TICKETMASTER = ProductionEnv.HOST_AM_TICKETMASTER;
    public static String HOST_AM_DOMAIN_COOKIE = ProductionEnv.HOST_AM_DOMAIN_COOKIE;
    public static String LOCALIZATIONS_ENDPOINT = ProductionEnv.LOCALIZATIONS_ENDPOINT;

    /**
     * Records the last environment applied by setEnvironment and is returned by getEnvironment. It
     * starts at Production to match the field defaults.
     */
    private static TicketsSDKSingleton.SDKEnvironment sSDKEnvironment = TicketsSDKSingleton.SDKEnvironment.Production;

    public static final String GAMEDAY_URL = "https://mobileentry.dranotix.com/?client_id=";

    public static final String TMX_GETPOSTINGS_URL_PATH = "/postings/postings";
    public static final String TMX_EVENTLIST_URL_PATH = "/events.json";
    public static final String TMX_EVENTTICKET_URL_PATH = "/events/securetickets";
    public static final String TMX_ALL_EVENTTICKET_URL_PATH = "/events/securetickets.json";
    public static final String TMX_GETTRANSFERS_URL_PATH = "/transfers.json";
    public static final String TMX_GET_MFA_TRANSFERS_URL_PATH = "/mfa/transfers.json";
    public static final String TMX_RESALE_PAYMENT_PATH = "/member/wallet";
    public static final String LOCALIZATIONS = "/localisation.json";

    /**
     * Generated once, when this class is initialised, so it stays the same for as long as the
     * class is loaded and changes with each new process.
     */
    public static final String SESSION_ID_HOST_VALUE = UUID.randomUUID().toString();
    public static final String FAN_WALLET_API_KEY = "presence.sdk";

    /**
     * Set by every branch of setEnvironment. Staging uses the production value, and QA and TEST
     * use the preprod value.
     */
    public static String SPORTSXR_IDENTITY_URL = ProductionEnv.SPORTSXR_IDENTITY_URL;

    /**
     * Kept apart from sSDKEnvironment: setEnvironment never changes it, only setWebEnvironment
     * does.
     */
    private static TicketsSDKSingleton.WebEnvironment sWebEnvironment = TicketsSDKSingleton.WebEnvironment.Production;

    // Specify the current build type:
    public static void setEnvironment(TicketsSDKSingleton.SDKEnvironment currentEnvironment, TicketsSDKSingleton.HostEnvironment hostEnvironment, final Context context) {
        // Computed before the switch and read only by the Production and Preprod branches.
        String hostUrl;
        // Any host environment other than UK, null included, falls through to the default
        // production base URL.
        if(hostEnvironment == TicketsSDKSingleton.HostEnvironment.UK){
            hostUrl = ProductionEnv.HOSTNAME_UK_BASE_URL;
        } else {
            hostUrl = ProductionEnv.TMX_BASE_URL;
        }
        // A null environment makes this switch throw a NullPointerException, so no field changes
        // and Retrofit is not rebuilt. An enum value with no case leaves every field as it was,
        // but still reaches the Retrofit rebuild.
        switch (currentEnvironment) {
            case Production:
                sSDKEnvironment = TicketsSDKSingleton.SDKEnvironment.Production;
                TMX_BASE_URL = hostUrl;
                TMX_URL_CONFIG = ProductionEnv.TMX_URL_CONFIG;
                NEW_FORGET_PASSWORD_BASE_URL = ProductionEnv.NEW_FORGET_PASSWORD_BASE_URL;
                NEW_FORGET_PASSWORD_BASE_URL_CA = ProductionEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                OLD_FORGOT_PASSWORD_URL = ProductionEnv.OLD_FORGOT_PASSWORD_URL;
                MODERN_ACCOUNTS_REDIRECT_SCHEME = ProductionEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
                LOCALIZATIONS_ENDPOINT = ProductionEnv.LOCALIZATIONS_ENDPOINT;
                HOST_AM_TICKETMASTER = ProductionEnv.HOST_AM_TICKETMASTER;
                HOST_AM_DOMAIN_COOKIE = ProductionEnv.HOST_AM_DOMAIN_COOKIE;
                SPORTSXR_IDENTITY_URL = ProductionEnv.SPORTSXR_IDENTITY_URL;
                break;
            case Staging:
                // Staging sets the same fields as Production. Only the base URL ignores hostUrl,
                // and SPORTSXR comes from the production table.
                sSDKEnvironment = TicketsSDKSingleton.SDKEnvironment.Staging;
                TMX_BASE_URL = StagingEnv.TMX_BASE_URL;
                TMX_URL_CONFIG = StagingEnv.TMX_URL_CONFIG;
                NEW_FORGET_PASSWORD_BASE_URL = StagingEnv.NEW_FORGET_PASSWORD_BASE_URL;
                NEW_FORGET_PASSWORD_BASE_URL_CA = StagingEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                OLD_FORGOT_PASSWORD_URL = StagingEnv.OLD_FORGOT_PASSWORD_URL;
                MODERN_ACCOUNTS_REDIRECT_SCHEME = StagingEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
                LOCALIZATIONS_ENDPOINT = StagingEnv.LOCALIZATIONS_ENDPOINT;
                HOST_AM_TICKETMASTER = StagingEnv.HOST_AM_TICKETMASTER;
                HOST_AM_DOMAIN_COOKIE = StagingEnv.HOST_AM_DOMAIN_COOKIE;
                SPORTSXR_IDENTITY_URL = ProductionEnv.SPORTSXR_IDENTITY_URL;
                break;
            case Preprod:
                // Example: Preprod with the UK host sets TMX_BASE_URL to
                // ProductionEnv.HOSTNAME_UK_BASE_URL and TMX_URL_CONFIG to "/tmx-preprod/v1", so
                // requests go to the production UK host under the preprod path.
                sSDKEnvironment = TicketsSDKSingleton.SDKEnvironment.Preprod;
                TMX_BASE_URL = hostUrl;
                TMX_URL_CONFIG = PreprodEnv.TMX_URL_CONFIG;
                NEW_FORGET_PASSWORD_BASE_URL = PreprodEnv.NEW_FORGET_PASSWORD_BASE_URL;
                NEW_FORGET_PASSWORD_BASE_URL_CA = PreprodEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                OLD_FORGOT_PASSWORD_URL = PreprodEnv.OLD_FORGOT_PASSWORD_URL;
                MODERN_ACCOUNTS_REDIRECT_SCHEME = PreprodEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
                LOCALIZATIONS_ENDPOINT = PreprodEnv.LOCALIZATIONS_ENDPOINT;
                HOST_AM_TICKETMASTER = PreprodEnv.HOST_AM_TICKETMASTER;
                HOST_AM_DOMAIN_COOKIE = PreprodEnv.HOST_AM_DOMAIN_COOKIE;
                SPORTSXR_IDENTITY_URL = PreprodEnv.SPORTSXR_IDENTITY_URL;
                break;
            case QA:
                // QA does not assign HOST_AM_TICKETMASTER or HOST_AM_DOMAIN_COOKIE. For example,
                // calling Preprod and then QA leaves both at the preprod values, while calling QA
                // first leaves the production defaults.
                sSDKEnvironment = TicketsSDKSingleton.SDKEnvironment.QA;
                TMX_BASE_URL = QAEnv.TMX_BASE_URL;
                TMX_URL_CONFIG = QAEnv.TMX_URL_CONFIG;
                NEW_FORGET_PASSWORD_BASE_URL = QAEnv.NEW_FORGET_PASSWORD_BASE_URL;
                NEW_FORGET_PASSWORD_BASE_URL_CA = QAEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                OLD_FORGOT_PASSWORD_URL = QAEnv.OLD_FORGOT_PASSWORD_URL;
                MODERN_ACCOUNTS_REDIRECT_SCHEME = QAEnv.MODERN_ACCOUNTS_REDIRECT_SCHEME;
                LOCALIZATIONS_ENDPOINT = QAEnv.LOCALIZATIONS_ENDPOINT;
                SPORTSXR_IDENTITY_URL = PreprodEnv.SPORTSXR_IDENTITY_URL;
                break;
            case TEST:
                // TEST also keeps the earlier MODERN_ACCOUNTS_REDIRECT_SCHEME, as well as the
                // account-manager host and cookie domain, because TestEnv has none of them.
                sSDKEnvironment = TicketsSDKSingleton.SDKEnvironment.TEST;
                TMX_BASE_URL = TestEnv.TMX_BASE_URL;
                TMX_URL_CONFIG = TestEnv.TMX_URL_CONFIG;
                NEW_FORGET_PASSWORD_BASE_URL = TestEnv.NEW_FORGET_PASSWORD_BASE_URL;
                NEW_FORGET_PASSWORD_BASE_URL_CA = TestEnv.NEW_FORGET_PASSWORD_BASE_URL_CA;
                OLD_FORGOT_PASSWORD_URL = TestEnv.OLD_FORGOT_PASSWORD_URL;
                LOCALIZATIONS_ENDPOINT = TestEnv.LOCALIZATIONS_ENDPOINT;
                SPORTSXR_IDENTITY_URL = PreprodEnv.SPORTSXR_IDENTITY_URL;
                break;
            default:
                break;
        }
        // Runs after all assignments, so the rebuilt network object is created once the chosen
        // environment's values are in place.
        RetrofitObject.INSTANCE.build(context);
    }

    /**
     * Returns the environment last passed to setEnvironment, or Production if setEnvironment was
     * never called.
     */
    public static TicketsSDKSingleton.SDKEnvironment getEnvironment() {
        return sSDKEnvironment;
    }


    /**
     * Always returns the production account-manager host, whichever environment is active.
     * HOST_AM_TICKETMASTER follows the current environment instead.
     */
    public static String getHostAmTicketmasterProdEndpoint() {
        return ProductionEnv.HOST_AM_TICKETMASTER;
    }

    public static TicketsSDKSingleton.WebEnvironment getWebEnvironment() {
        return sWebEnvironment;
    }

    /**
     * Only changes the stored value: no URL field is touched and Retrofit is not rebuilt.
     */
    public static void setWebEnvironment(TicketsSDKSingleton.WebEnvironment sdkEnv) {
        sWebEnvironment = sdkEnv;
    }
}
