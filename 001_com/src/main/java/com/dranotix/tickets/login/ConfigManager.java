/*
 * Holds one process-wide set of configuration values for login, locale, SportsXR, modern-accounts,
 * MFA, analytics and ticket-screen display. The constructor fills in defaults. setConfiguration
 * then takes the server configuration data, copies flags and identifiers into fields, and pushes
 * other parts onward: forced locale, localization, brand logo, login configurations, analytics
 * batch size, time host and game-day settings. The getters and the region checks read those
 * fields. They return the constructor defaults until setConfiguration has run. The region checks
 * depend on both mLocale and the host environment set through setHostEnvironment.
 */
package com.dranotix.tickets.login;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.dranotix.authenticationsdk.SportXR;
import com.dranotix.authenticationsdk.TMApigeeConfig;
import com.dranotix.tickets.R;
import com.dranotix.tickets.TmxConstants;
import com.dranotix.tickets.TmxGlobalConstants;
import com.dranotix.tickets.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.tickets.localization.LocalizationFacade;
import com.dranotix.tickets.login.config.TMLoginConfiguration;
import com.dranotix.tickets.login.config.TmxLoginConfigManager;
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton;
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.ApigeeSetter;
import com.dranotix.tickets.util.BrandLogoHelper;
import com.dranotix.tickets.util.CommonUtils;
import com.dranotix.tickets.util.GameDayHelper;
import com.dranotix.tickets.util.LocaleHelper;
import com.dranotix.tickets.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives server configuration through the ApigeeSetter callback and exposes the result to the
 * rest of the SDK through one lazily created instance.
 */
public final class ConfigManager implements ApigeeSetter {
  public boolean mIsAnalyticsEnabled = true;
  public boolean mUseNewAccountManger;
  public boolean mBarcodeV2Enabled;
  public boolean mPrefetchEnabled;
  /**
   * Read only inside setConfiguration. It turns on host modern accounts only when
   * CommonUtils.checkIfTmApp also returns true, so it must be set before the configuration arrives
   * to have any effect.
   */
  public boolean forceHostModernAccounts = false;
  private static final String TAG = "ConfigManager";
  private final TmxLoginConfigManager mLoginConfigManager;
  private final LocalizationFacade mLocalizationFacade;
  private final Context mContext;
  private String mTeamDisplayName;
  private String mTeamConsumerKey;
  private String mConsumerKey;
  private String mTeamDisplayLogoURL;
  private TicketsSDKSingleton.HostEnvironment mHostEnvironment;
  private boolean fanWalletEnabled;
  private boolean mTransferTipEnabled;
  private boolean mResaleTipEnabled;
  private boolean mQuickLogin;
  private boolean mAutoQuickLogin;
  private boolean mDisableQuickLogin;
  private boolean mVenueNextDisabled;
  private int addToPhoneBannerBackgroundColor;
  private int addToPhoneBannerStrokeColor;
  private Map<String,String> mHostLoginQueryParams = new HashMap<>();
  private Map<String,String> mArchticsLoginQueryParams = new HashMap<>();
  private boolean mAccountSwitchEnabled;
  private boolean enableNewTicketsScreen;
  /**
   * Starts as "en-US" and is replaced only by a non-empty locale string from the configuration.
   * All the region checks below read it.
   */
  private String mLocale;
  private boolean isTMBrandingButtonsEnabled;
  private boolean createExternalGuestUser;

  /**
   * Settings built from all nulls mean SportsXR is off, because isSportXR checks only the consumer
   * key.
   */
  private SportsXRServiceSettings mSportsXRServiceSettings;

  private final AtomicBoolean mApigeeEntryPresent = new AtomicBoolean(false);

  public String mArchticsModernAccountsClientId;
  public String mArchticsModernAccountsVisualPresets;
  public String mArchticsModernAccountsScope;
  public String mArchticsModernAccountsIntSiteToken;
  public String mArchticsModernAccountsIntegratorId;
  public String mArchticsModernAccountsPlacementId;

  public boolean mArchticsLoginModernAccountsEnabled;
  public boolean mDualLoginIdentityEnabled;

  public boolean mArchticsLoginIdentityEnabled;
  public boolean mHostLoginModernAccountsEnabled;
  public boolean mHostLoginIdentityEnabled;

  public String mModernAccountsRedirectScheme;
  public String mModernAccountsScope;
  public String mModernAccountsIntSiteToken;
  public String mModernAccountsIntegratorId;
  public String mModernAccountsClientId;
  public String mModernAccountsPlacementId;
  public String mModernAccountsVisualPresets;

  public boolean mMfaHostEnabled;
  public boolean mMfaArchticsEnabled;
  public boolean mMfaBarcodeEnabled;
  public String mMfaAndroidClientId;

  private static ConfigManager mInstance = null;

  private final ConfigurationWrapper configurationWrapper;

  /**
   * Synchronized so concurrent first calls create a single instance. Only the first caller's
   * context is used, and later contexts are ignored.
   */
  public static synchronized ConfigManager getInstance(Context pContext) {
    if (null == mInstance) {
      // Keeps the application context rather than the caller's, so the long-lived singleton does
      // not hold on to a shorter-lived context.
      mInstance = new ConfigManager(pContext.getApplicationContext());
    }
    return mInstance;
  }

  private ConfigManager(Context pContext) {
    mTeamConsumerKey = null;
    mConsumerKey = null;
    // Nothing in this class changes mQuickLogin or mAutoQuickLogin after these assignments. Quick
    // login is switched off only through mDisableQuickLogin.
    mAutoQuickLogin = true;
    mQuickLogin = true;
    mDisableQuickLogin = false;
    mVenueNextDisabled = false;
    mAccountSwitchEnabled = false;
    mLocale = "en-US";
    isTMBrandingButtonsEnabled = false;
    createExternalGuestUser = false;
    mContext = pContext;
    mLoginConfigManager = new TmxLoginConfigManager(pContext);
    mLocalizationFacade = new LocalizationFacade(pContext);
    // Resource defaults for the add-to-phone banner. setConfiguration replaces them only when a
    // hex string from the configuration parses.
    addToPhoneBannerBackgroundColor = pContext.getResources().getColor(R.color.tickets_add_to_phone_banner_background_default);
    addToPhoneBannerStrokeColor = pContext.getResources().getColor(R.color.tickets_add_to_phone_banner_stroke_default);
    // An all-null placeholder, so isSportXR and getSportsXRServiceSettings never see a null object
    // before configuration.
    mSportsXRServiceSettings = new SportsXRServiceSettings(null, null, null, null, null, null);
    configurationWrapper = new ConfigurationWrapper(this);
  }

  public boolean isApigeeEntryPresent() {
    return mApigeeEntryPresent.get();
  }

  @Override
  public void setConfiguration(ApigeeConfigurationData configurationData) {
    mTeamDisplayName = configurationData.getClientName();
    // Must be set before setSportsXRConfiguration runs, because that method reads it back through
    // getRequestedConsumerKey.
    mConsumerKey = configurationData.getConsumerKey();
    TMApigeeConfig config = configurationData.getConfiguration();
    // Only "en-AU" (any letter case) becomes a forced locale. For example, "en-GB" saves null.
    String forcedLocale = getApigeeLocale(config.getBase().getLocaleString());
    LocaleHelper.saveForcedLocale(mContext, forcedLocale);

    // Runs after the forced locale is saved, so the rebuilt localization sees it.
    mLocalizationFacade.buildLocalization();

    BrandLogoHelper.setBrandLogoUrl(mContext, config.getFederated().getArchtics().getConsumerKey(), config.getBase().getLogoURL());

    ApigeeResponseMapper mapper = new ApigeeResponseMapper();
    final TMLoginConfiguration hostLoginConfiguration = mapper.buildHostTMLoginConfiguration(config);
    mLoginConfigManager.setHostLoginConfiguration(hostLoginConfiguration);
    final TMLoginConfiguration archticsLoginConfiguration = mapper.buildArchticsTMLoginConfiguration(config,
        configurationData.getClientName());
    mLoginConfigManager.setArchticsLoginConfiguration(archticsLoginConfiguration);
    final SportXR sportXRConfig = config.getSportXR();
    // Runs after the host login configuration from the mapper is stored. When SportsXR has a
    // consumer key, the host configuration is replaced by one built for SportsXR.
    setSportsXRConfiguration(sportXRConfig);
    mBarcodeV2Enabled = config.getBase().getBarcodeV2Enabled();

    // Enabled by the mere presence of the host or team block, whatever its contents.
    mHostLoginModernAccountsEnabled =  (config.getModernAccounts().getHost())!=null ? true : false;
    mArchticsLoginModernAccountsEnabled =  (config.getModernAccounts().getArchtics())!=null ? true : false;
    if(forceHostModernAccounts && CommonUtils.checkIfTmApp(mContext)) {
      mHostLoginModernAccountsEnabled = true;
    }
    // Falls back to the global default redirect scheme when host modern accounts are off or no
    // scheme is given.
    if(mHostLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getHost().getRedirectScheme()))
    {
      mModernAccountsRedirectScheme=config.getModernAccounts().getHost().getRedirectScheme();
    }
    else {
      mModernAccountsRedirectScheme=TmxGlobalConstants.MODERN_ACCOUNTS_REDIRECT_SCHEME;
    }
    // The scope, client id, visual presets, site token and integrator id are copied only when
    // present and non-empty. Otherwise the previous value, initially null, stays.
    if(mHostLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getHost().getScope()))
    {
      mModernAccountsScope=config.getModernAccounts().getHost().getScope();
    }
    if(mHostLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getHost().getClientId()))
    {
      mModernAccountsClientId=config.getModernAccounts().getHost().getClientId();
    }
    if(mHostLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getHost().getVisualPresets()))
    {
      mModernAccountsVisualPresets=config.getModernAccounts().getHost().getVisualPresets();
    }
    if(mHostLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getHost().getSiteToken()))
    {
      mModernAccountsIntSiteToken=config.getModernAccounts().getHost().getSiteToken();
    }
    if(mHostLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getHost().getIntegratorId()))
    {
      mModernAccountsIntegratorId=config.getModernAccounts().getHost().getIntegratorId();
    }
    // Unlike the other host fields, the placement id always gets a value: the configured one, or
    // "hostOnlyLogin" as a fallback.
    if(mHostLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getHost().getPlacementId()))
    {
      mModernAccountsPlacementId=config.getModernAccounts().getHost().getPlacementId();
    }
    else {
      mModernAccountsPlacementId ="hostOnlyLogin";
    }
    if(mArchticsLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getArchtics().getClientId()))
    {
      mArchticsModernAccountsClientId=config.getModernAccounts().getArchtics().getClientId();
    }
    if(mArchticsLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getArchtics().getVisualPresets()))
    {
      mArchticsModernAccountsVisualPresets=config.getModernAccounts().getArchtics().getVisualPresets();
    }
    if(mArchticsLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getArchtics().getScope()))
    {
      mArchticsModernAccountsScope=config.getModernAccounts().getArchtics().getScope();
    }
    if(mArchticsLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getArchtics().getSiteToken()))
    {
      mArchticsModernAccountsIntSiteToken=config.getModernAccounts().getArchtics().getSiteToken();
    }
    if(mArchticsLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getArchtics().getIntegratorId()))
    {
      mArchticsModernAccountsIntegratorId=config.getModernAccounts().getArchtics().getIntegratorId();
    }
    // The team placement id likewise falls back to "teamOnlyLogin" when team modern accounts are
    // off or the id is empty.
    if(mArchticsLoginModernAccountsEnabled && !TextUtils.isEmpty(config.getModernAccounts().getArchtics().getPlacementId()))
    {
      mArchticsModernAccountsPlacementId=config.getModernAccounts().getArchtics().getPlacementId();
    }
    else {
      mArchticsModernAccountsPlacementId ="teamOnlyLogin";
    }


    // With no MFA block, all three MFA flags become false. The Android client id below keeps its
    // previous value in that case.
    mMfaHostEnabled = config.getMfaConfiguration() != null ? config.getMfaConfiguration().getMfaHostEnabled() : false;
    mMfaArchticsEnabled = config.getMfaConfiguration() != null ? config.getMfaConfiguration().getMfaArchticsEnabled() : false;
    mMfaBarcodeEnabled = config.getMfaConfiguration() != null ? config.getMfaConfiguration().getMfaBarcodeEnabled() : false;
    if(config.getMfaConfiguration() != null && !TextUtils.isEmpty(config.getMfaConfiguration().getMfaAndroidClientId()))
    {
      mMfaAndroidClientId=config.getMfaConfiguration().getMfaAndroidClientId();
    }

    mPrefetchEnabled = config.getBase().getPrefetchTicketsEnabled();
    mIsAnalyticsEnabled = config.getAnalytics().getEnabled();
    TmxProxyAnalyticsApi.getInstance(mContext).setBatchSize(config.getAnalytics().getBatchSize());
    mAccountSwitchEnabled = config.getBase().getAccountSwitchEnabled();
    // Overwrites a static shared with the rest of the SDK, but only when a time pool is given.
    // Otherwise the existing host stays.
    if(!TextUtils.isEmpty(config.getBase().getTimePool())){
      TmxConstants.sNtpHost = config.getBase().getTimePool();
    }
    if(!TextUtils.isEmpty(config.getBase().getLogoURL())){
      mTeamDisplayLogoURL = config.getBase().getLogoURL();
    }

    fanWalletEnabled = config.getBase().getFanWalletEnabled();
    mTransferTipEnabled = config.getFanEducation().getTransferTipEnabled();
    mResaleTipEnabled = config.getFanEducation().getResaleTipEnabled();
    mDisableQuickLogin = config.getBase().getQuickLoginDisabled();
    mVenueNextDisabled = config.getBase().getVenueNextDisabled();
    enableNewTicketsScreen = config.getBase().getAndroidShowNewTicketsScreen();
    if(!TextUtils.isEmpty(config.getBase().getLocaleString()))
    {
      mLocale = config.getBase().getLocaleString();
    }
    mTeamConsumerKey = config.getFederated().getArchtics().getConsumerKey();
    // A value without "#" gets one prepended. For example, "1A2B3C" becomes "#1A2B3C" before
    // parsing. Color.parseColor throws IllegalArgumentException on malformed input, which is
    // logged, and the previous color is kept.
    if (!TextUtils.isEmpty(config.getFanEducation().getHexBackgroundColor())) {
      String strColor = config.getFanEducation().getHexBackgroundColor();
      if (!strColor.startsWith("#")) {
        strColor = "#" + strColor;
      }
      try {
        addToPhoneBannerBackgroundColor = Color.parseColor(strColor);
      } catch (IllegalArgumentException iae) {
        Log.e(TAG, "apigee::fanEducationBackgroundColor value is incorrect");
      }
    }
    // Same handling as the background color, applied to the banner stroke color.
    if (!TextUtils.isEmpty(config.getFanEducation().getHexTintColor())) {
      String strColor = config.getFanEducation().getHexTintColor();
      if (!strColor.startsWith("#")) {
        strColor = "#" + strColor;
      }
      try {
        addToPhoneBannerStrokeColor = Color.parseColor(strColor);
      } catch (IllegalArgumentException iae) {
        Log.e(TAG, "apigee::fanEducationTintColor value is incorrect");
      }
    }
    // The value is a nullable Boolean. Null leaves the previous setting, false at first,
    // unchanged.
    if(config.getCreateExternalGuestUser() != null){
      createExternalGuestUser = config.getCreateExternalGuestUser();
    }

    GameDayHelper.setGameDayEnabled(config.getGameday().getEnabled(), mContext);
    GameDayHelper.setGameDayUrlIfValidOrNull(config.getGameday().getRedirectURL(), mContext);
  }

  /**
   * Passes through only "en-AU", compared ignoring case and returned as given. Any other value,
   * including null, maps to null.
   */
  private String getApigeeLocale(String locale) {
    if ("en-AU".equalsIgnoreCase(locale)) {
      return locale;
    } else {
      return null;
    }
  }

  /**
   * An empty consumer key resets the settings to all nulls, which turns SportsXR off. Otherwise it
   * builds the SportsXR settings and replaces the host login configuration.
   */
  private void setSportsXRConfiguration(SportXR sportXRConfig) {
    if (TextUtils.isEmpty(sportXRConfig.getConsumerKey())) {
      mSportsXRServiceSettings = new SportsXRServiceSettings(null, null, null, null, null, null);
    } else {
      String tenantId = sportXRConfig.getTenantId();
      // String.replace removes every "tenant:" occurrence, not just a leading one. For example,
      // "tenant:abc" becomes "abc", which is then appended to the identity URL as
      // "<SPORTSXR_IDENTITY_URL>/abc". The second constructor argument still receives the
      // unstripped tenant id.
      tenantId = tenantId.replace("tenant:", "");

      mSportsXRServiceSettings = new SportsXRServiceSettings(sportXRConfig.getConsumerKey(),
          sportXRConfig.getTenantId(),
          sportXRConfig.getRedirectScheme(),
          sportXRConfig.getScope(),
          TmxGlobalConstants.SPORTSXR_IDENTITY_URL + "/" + tenantId,
          sportXRConfig.getCookieName());

      final TMLoginConfiguration hostLoginConfiguration = new TMLoginConfiguration(
          getRequestedConsumerKey(), "", sportXRConfig.getRedirectScheme() + "://login", "");
      mLoginConfigManager.setHostLoginConfiguration(hostLoginConfiguration);
    }
  }

  /**
   * These key getters are synchronized and delegate to the login configuration manager.
   */
  synchronized public String getArchticsApiKey() {
    return mLoginConfigManager.getArchticsApiKey();
  }

  synchronized public String getUwdApiKey(){
    return mLoginConfigManager.getUwdApiKey();
  }

  synchronized public String getConsumerApiKey(){
    return mLoginConfigManager.getConsumerApiKey();
  }

  /**
   * Returns null, after logging an error, for any backend other than HOST or ARCHTICS, including a
   * null backendName.
   */
  synchronized public TMLoginConfiguration getLoginConfiguration(TMLoginApi.BackendName backendName) {
    Log.d(TAG, "getLoginConfiguration() called with: backendName = [" + backendName + "]");
    if (TMLoginApi.BackendName.HOST == backendName) {
      return mLoginConfigManager.loadLoginConfiguration(TMLoginApi.BackendName.HOST);
    } else if (TMLoginApi.BackendName.ARCHTICS == backendName) {
      return mLoginConfigManager.loadLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
    } else {
      Log.e(TAG, "There is no login configuration object.");
    }
    return null;
  }

  public String getClientId(TMLoginApi.BackendName backendName) {
    return mLoginConfigManager.getClientId(backendName);
  }

  /**
   * True once setSportsXRConfiguration has stored settings with a non-empty consumer key.
   */
  public Boolean isSportXR() {
    return mSportsXRServiceSettings.getConsumerKey() != null;
  }

  public Boolean isUKEnvironment() {
    return mHostEnvironment == TicketsSDKSingleton.HostEnvironment.UK;
  }

  /**
   * The locale checks compare the whole locale string, ignoring case. For example, "EN-au" counts
   * as Australia, but "en" alone matches none of them.
   */
  public Boolean isAustralia() {
    return mLocale.equalsIgnoreCase("en-AU");
  }

  public Boolean isNewZealand() {
    return mLocale.equalsIgnoreCase("en-NZ");
  }

  public Boolean isMx() {
    return mLocale.equalsIgnoreCase("es-MX");
  }

  public Boolean isSweden() {
    return mLocale.equalsIgnoreCase("sv-SE");
  }

  /**
   * Needs both the UK host environment and the "en-GB" locale. isIE works the same way with
   * "en-IE".
   */
  public Boolean isUK() {
    return isUKEnvironment() && mLocale.equalsIgnoreCase("en-GB");
  }

  public Boolean isIE() {
    return isUKEnvironment() && mLocale.equalsIgnoreCase("en-IE");
  }

  /**
   * True for the es-MX, en-AU or en-NZ locale, or for the UK host environment whatever the locale.
   * A Swedish locale alone does not make it true.
   */
  public Boolean isNotNA() {
    return isMx() || isAustralia() || isNewZealand() || isUKEnvironment();
  }

  /**
   * Compares only the region after the first "-". For example, "en-US" gives true and "fr-CA"
   * gives false. A locale with no "-", such as "en", counts as US. isCanada has the same rule, so
   * both can be true at once.
   */
  public Boolean isUS() {
    String[] split = mLocale.split("-");

    if(split.length > 1)
      return Locale.US.getCountry().equalsIgnoreCase(split[1]);
    else
      return true;
  }

  public Boolean isCanada() {
    String[] split = mLocale.split("-");
    if(split.length > 1)
      return Locale.CANADA.getCountry().equalsIgnoreCase(split[1]);
    else
      return true;
  }

  /**
   * True when the team API key is non-null and non-empty. Each call to getArchticsApiKey takes the
   * lock separately.
   */
  public Boolean isArchticsOnly() {
    return getArchticsApiKey() != null && getArchticsApiKey().length() > 0;
  }

  public Boolean isCreateGuestExternalUser() {
    return createExternalGuestUser;
  }

  public void enableTMBrandingButtons(){
    isTMBrandingButtonsEnabled = true;
  }

  /* package */String getRequestedConsumerKey() {
    return mConsumerKey;
  }

  /* package */String getDualLoginParamTitle() {
    return "";
  }

  /* package */String getDualLoginParamSubTitle() {
    return "";
  }

  /* package */String getDualLoginParamLogo() {
    return "";
  }

  public String getTeamDisplayName() {
    return mTeamDisplayName;
  }

  public String getTeamDisplayLogoURL() {
    return mTeamDisplayLogoURL;
  }

  public String getTeamConsumerKey() {
    return mTeamConsumerKey;
  }

  public SportsXRServiceSettings getSportsXRServiceSettings() {
    return mSportsXRServiceSettings;
  }

  public TicketsSDKSingleton.HostEnvironment getHostEnvironment() {
    return mHostEnvironment;
  }

  /**
   * Changes the result of isUKEnvironment, isUK, isIE and isNotNA immediately. It does not depend
   * on setConfiguration having run.
   */
  public void setHostEnvironment(TicketsSDKSingleton.HostEnvironment mHostEnvironment) {
    this.mHostEnvironment = mHostEnvironment;
  }

  /**
   * True if MFA is enabled for any of host login, team login or barcodes.
   */
  public boolean isMfaEnabled(){
    return mMfaHostEnabled || mMfaArchticsEnabled || mMfaBarcodeEnabled;
  }

  public boolean isFanWalletEnabled() {
    return fanWalletEnabled;
  }

  public boolean isTransferTipEnabled() {
    return mTransferTipEnabled;
  }

  public boolean isResaleTipEnabled() {
    return mResaleTipEnabled;
  }

  public boolean getQuickLogin() {
    return mQuickLogin;
  }

  public boolean getAutoQuickLogin() {
    return mAutoQuickLogin;
  }

  public boolean getDisableQuickLogin() {
    return mDisableQuickLogin;
  }

  public boolean getVenueNextDisabled() {
    return mVenueNextDisabled;
  }

  public int getAddToPhoneBannerBackgroundColor() {
    return addToPhoneBannerBackgroundColor;
  }

  public int getAddToPhoneBannerStrokeColor() {
    return addToPhoneBannerStrokeColor;
  }

  public boolean isAccountSwitchEnabled() {
    return mAccountSwitchEnabled;
  }

  public boolean getEnableNewTicketsScreen(){
    return enableNewTicketsScreen;
  }

  public ConfigurationWrapper getConfigurationWrapper()  {
    return configurationWrapper;
  }

  public String getLocale() {
    return mLocale;
  }

  public boolean isTMBrandingButtonsEnabled() {
    return isTMBrandingButtonsEnabled;
  }

  public String getArchticsModernAccountsClientId() {
    return mArchticsModernAccountsClientId;
  }

  public String getModernAccountsClientId() {
    return mModernAccountsClientId;
  }
}
