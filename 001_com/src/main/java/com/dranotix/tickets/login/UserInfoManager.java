/*
 * Keeps one process-wide cache of the authentication SDK's member info and reads member ids,
 * global ids and terms-of-use text from it, returning "" when a value is absent. It also keeps a
 * "member id dirty" flag, stored in SharedPreferences so it survives restarts. An offline account
 * switch or a response that reports a session integrity error sets the flag, and
 * regetMemberInfoIfDirty acts on it once the device is online. Only getMemberInfoFromStorage fills
 * the related-accounts list, and only for a non-HOST backend, so the account lookups depend on
 * that call. The updateUserInfo methods replace the cached member info.
 */
package com.dranotix.tickets.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dranotix.authenticationsdk.TMAuthentication;
import com.dranotix.authenticationsdk.TMMemberInfo;
import com.dranotix.tickets.network.TmxNetworkUtil;
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.DetailsMapper;
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.MemberInfoUpdaterWithAuthSDK;
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.UserInfoUpdater;
import com.dranotix.tickets.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserInfoUpdater, so the updater path writes the member info that the getters below
 * read.
 */
public final class UserInfoManager implements UserInfoUpdater {
    static final String ARCHTICS_MEMBER_ID = "archtics_member_id";

    private static final String TAG = UserInfoManager.class.getSimpleName();
    private static final String STANDARD_RESPONSE_JSON_ERRORS_NAME = "errors";
    private static final String STANDARD_RESPONSE_JSON_ERRORS_DESCRIPTION = "description";
    /**
     * Matched with a case-sensitive contains() against each error description, so it can appear
     * anywhere inside a longer message.
     */
    private static final String STANDARD_RESPONSE_JSON_ERRORS_INTEGRITY_ERROR = "session integrity";
    /**
     * The dirty flag's file and key are read once in the constructor and written on each
     * setMemberIdDirty call.
     */
    private static final String MEMBER_DIRTY_PREFERENCE_FILE = "member_id_is_dirty_file.dat";
    private static final String MEMBER_DIRTY_PREF = "member_id_is_dirty";

    /**
     * Created lazily by getInstance under the class lock and cleared by destroyInstance.
     */
    private static UserInfoManager mInstance;
    private final MemberInfoUpdaterWithAuthSDK memberInfoUpdater = new MemberInfoUpdaterWithAuthSDK();
    private final Context mContext;
    private TMMemberInfo tmMemberInfo;
    /**
     * Stays null until getMemberInfoFromStorage runs for a non-HOST backend with an Archtics
     * member, and each call to that method resets it.
     */
    private List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount> mRelatedAccounts;
    /**
     * Both flags are volatile, so a write on one thread is seen by reads on other threads without
     * a lock.
     */
    private volatile boolean termOfUseRequested;
    private volatile boolean memberIdIsDirty;

    private UserInfoManager(Context applicationContext) {
        // Keeps the application context, so the long-lived singleton holds no reference to a
        // shorter-lived Context such as an Activity.
        mContext = applicationContext.getApplicationContext();
        // Restores the dirty flag from an earlier run and defaults to false if it was never
        // written.
        memberIdIsDirty = mContext.getSharedPreferences(MEMBER_DIRTY_PREFERENCE_FILE,
                Context.MODE_PRIVATE).getBoolean(MEMBER_DIRTY_PREF, false);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance. Later calls
     * ignore the context they pass.
     */
    public static synchronized UserInfoManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserInfoManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Returns null whenever account switching is disabled in config, even if related accounts are
     * loaded.
     */
    public List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount> getRelatedAccounts() {
        boolean accountSwitchEnabled = ConfigManager.getInstance(mContext).isAccountSwitchEnabled();

        return accountSwitchEnabled ? mRelatedAccounts : null;
    }

    @Deprecated
    public boolean hasRelatedAccounts() {
        // Counts only two or more entries, since a single entry is just the current account.
        return mRelatedAccounts != null && mRelatedAccounts.size() > 1;
    }

    public TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount findRelatedAccount(String memberId) {
        if (mRelatedAccounts == null || mRelatedAccounts.size() == 0) {
            return null;
        }
        for (TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount account : mRelatedAccounts) {
            // Exact string match, so a null memberId argument matches no entry.
            if (account.mMemberId != null && account.mMemberId.equals(memberId)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The callback reports success at once, before the connectivity check. When offline, the
     * account is marked dirty and login listeners are notified with null.
     */
    public void doSwitchAccount(final String relatedAccount, CompletionCallback callback) {
        Log.d(TAG, "SWITCH TO:" + relatedAccount);
        if (callback != null) {
            callback.onCompletion(true, null);
        }
        if (!TmxNetworkUtil.isDeviceConnected()) {
            setMemberIdDirty(true);
            TmxLoginNotifier.getInstance().notifyLoginListeners(null);
        }
    }

    public boolean isMemberIdDirty() {
        synchronized (this) {
            synchronized (this) {
                return memberIdIsDirty;
            }
        }
    }

    /**
     * Sets the field under the instance lock, then persists the field's current value
     * asynchronously through apply().
     */
    private void setMemberIdDirty(boolean dirty) {
        synchronized (this) {
            memberIdIsDirty = dirty;
        }
        SharedPreferences.Editor sharedPref = mContext.getSharedPreferences(MEMBER_DIRTY_PREFERENCE_FILE,
                Context.MODE_PRIVATE).edit();
        sharedPref.putBoolean(MEMBER_DIRTY_PREF, memberIdIsDirty);
        sharedPref.apply();
    }

    /**
     * Example: the flag is true and the device is online, so it calls doSwitchAccount with the
     * default member id and returns true. If either condition fails it does nothing and returns
     * false.
     */
    public boolean regetMemberInfoIfDirty() {
        if (isMemberIdDirty() && TmxNetworkUtil.isDeviceConnected()) {
            Log.d(TAG, "Had been dirty - re-request userInfo");
            doSwitchAccount(getDefaultMemberId(), null);
            return true;
        }
        return false;
    }

    /**
     * Returns false for unparsable JSON or a body with no "errors" key. At the first description
     * containing "session integrity" it marks the member id dirty, tries the re-request at once,
     * stops scanning and returns true. Example: {"errors":[{"description":"session integrity
     * lost"}]} gives true.
     */
    public boolean checkAccountSwitchingErrors(String jsonString) {
        boolean statusChanged = false;
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            Log.e(TAG, "checkAccountSwitchingErrors: not valid JSON in response - skipping");
            return false;
        }
        if (json.has(STANDARD_RESPONSE_JSON_ERRORS_NAME)) {
            JSONArray errorsArray = json.optJSONArray(STANDARD_RESPONSE_JSON_ERRORS_NAME);
            for (int i = 0; i < errorsArray.length(); i++) {
                JSONObject error = errorsArray.optJSONObject(i);
                // optString gives "" when the key is missing, so such an entry never matches.
                String description = error.optString(STANDARD_RESPONSE_JSON_ERRORS_DESCRIPTION);
                if (description.contains(STANDARD_RESPONSE_JSON_ERRORS_INTEGRITY_ERROR)) {
                    setMemberIdDirty(true);
                    regetMemberInfoIfDirty();
                    statusChanged = true;
                    break;
                }
            }
        }
        return statusChanged;
    }

    @Override
    public TMMemberInfo updateUserInfo(TMAuthentication authentication) {
        // Whatever the updater returns, including null, becomes the cached info that every getter
        // below reads.
        tmMemberInfo = memberInfoUpdater.updateMemberDetails(authentication);
        return tmMemberInfo;
    }

    @Override
    public TMMemberInfo updateUserInfoByMemberId(TMAuthentication authentication, String memberId) {
        tmMemberInfo = memberInfoUpdater.updateMemberDetailsByMemberId(authentication, memberId);
        return tmMemberInfo;
    }

    /**
     * Checks the Archtics member id first, then the host member id, then the MFX system user id,
     * and returns "" if none is set. Example: Archtics member absent and host id "H1" gives "H1".
     */
    public synchronized String getMemberId() {
        if (tmMemberInfo == null) {
            return "";
        }
        if (tmMemberInfo.getArchticsMember() != null && tmMemberInfo.getArchticsMember().getMemberId() != null) {
            return tmMemberInfo.getArchticsMember().getMemberId();
        }

        if (tmMemberInfo.getHostMember() != null && tmMemberInfo.getHostMember().getMemberId() != null) {
            return tmMemberInfo.getHostMember().getMemberId();
        }

        if (tmMemberInfo.getMfxMember() != null && tmMemberInfo.getMfxMember().getSystemUserId() != null) {
            return tmMemberInfo.getMfxMember().getSystemUserId();
        }
        return "";
    }

    /**
     * Checks the host member first, then the MFX member. The Archtics member is never consulted
     * here.
     */
    public synchronized String getGlobalUserId() {
        if (tmMemberInfo == null) {
            return "";
        }
        if (tmMemberInfo.getHostMember() != null && (tmMemberInfo.getHostMember().getGlobalUserId() != null)) {
            return tmMemberInfo.getHostMember().getGlobalUserId();
        }
        if (tmMemberInfo.getMfxMember() != null && tmMemberInfo.getMfxMember().getGlobalUserId() != null) {
            return tmMemberInfo.getMfxMember().getGlobalUserId();
        }
        return "";
    }

    /**
     * Only the Archtics member carries terms-of-use text and version. Other member types give "".
     */
    public synchronized String getTermsOfUse() {
        if (tmMemberInfo == null) {
            return "";
        }
        if (tmMemberInfo.getArchticsMember() != null && tmMemberInfo.getArchticsMember().getTermsOfUse() != null) {
            return tmMemberInfo.getArchticsMember().getTermsOfUse();
        }
        return "";
    }

    public synchronized String getTermsOfUseVersion() {
        if (tmMemberInfo == null) {
            return "";
        }
        if (tmMemberInfo.getArchticsMember() != null && tmMemberInfo.getArchticsMember().getTermsOfUseVersion() != null) {
            return tmMemberInfo.getArchticsMember().getTermsOfUseVersion();
        }
        return "";
    }

    /**
     * Returns true when there are fewer than two related accounts or no current member id.
     * Otherwise it returns true only if the current id matches an entry flagged as default.
     * Example: accounts A (default) and B with current id B gives false.
     */
    public boolean isDefaultAccount() {
        if (mRelatedAccounts == null || mRelatedAccounts.size() < 2) {
            return true;
        }

        if (TextUtils.isEmpty(getMemberId())) {
            return true;
        }

        for (TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount account : mRelatedAccounts) {
            if (getMemberId().equals(account.mMemberId) && account.mIsDefault) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry flagged as default. With an empty list, or no default entry, it
     * falls back to the current member id. Java locks are reentrant, so the synchronized
     * getMemberId call cannot deadlock here.
     */
    private synchronized String getDefaultMemberId() {
        if (mRelatedAccounts == null || mRelatedAccounts.size() == 0) {
            return getMemberId();
        }

        for (TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount account : mRelatedAccounts) {
            if (account.mIsDefault) {
                return account.mMemberId;
            }
        }
        return getMemberId();
    }

    /**
     * Returns null when nothing is cached. Related accounts are cleared first, so the HOST path
     * always leaves them null. For HOST, the SportXR config chooses between the SportXR and host
     * members. Any other backend maps the Archtics member and reloads its related accounts.
     */
    public MemberInfo getMemberInfoFromStorage(TMLoginApi.BackendName backendName) {
        if (tmMemberInfo == null) {
            return null;
        }

        mRelatedAccounts = null;
        DetailsMapper detailsMapper = new DetailsMapper();
        if (backendName == TMLoginApi.BackendName.HOST) {
            if (ConfigManager.getInstance(mContext).isSportXR()) {
                if (tmMemberInfo.getSportXRMember() != null) {
                    return detailsMapper.toSportXRMemberInfo(tmMemberInfo.getSportXRMember());
                }
            } else {
                if (tmMemberInfo.getHostMember() != null) {
                    return detailsMapper.toHostMemberInfo(tmMemberInfo.getHostMember());
                }
            }
        } else {
            if (tmMemberInfo.getArchticsMember() != null) {
                mRelatedAccounts = detailsMapper.toMemberRelatedAccounts(tmMemberInfo.getArchticsMember().getMemberRelatedAccounts());
                return detailsMapper.toArchticsMemberInfo(tmMemberInfo.getArchticsMember());
            }
        }

        return null;
    }

    /**
     * Splits on a literal dot and returns the middle part only when there are exactly three parts.
     * Example: "a.b.c" gives "b", "a.b" is returned unchanged, and null or empty gives "".
     * Trailing empty parts are dropped, so "a.b." splits into two parts and is returned whole.
     */
    public static String getArchticsAccountId(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        String[] split = value.split("\\.");

        if (split.length == 3) {
            return split[1];
        } else {
            return value;
        }
    }

    /**
     * The next getInstance call builds a fresh instance, which drops the cached member info and
     * re-reads the persisted dirty flag.
     */
    static void destroyInstance() {
        mInstance = null;
    }

    public void cancelTermsOfUseRequest() {
        termOfUseRequested = false;
    }

    public boolean isTermOfUseRequested() {
        return termOfUseRequested;
    }

    /**
     * Unlike the dirty flag, this request flag is kept only in memory and does not survive a
     * restart.
     */
    public void requestTermsOfUse() {
        termOfUseRequested = true;
    }

    /**
     * Holds the mapped details for one member. String fields default to "" and flags to false
     * until a constructor or setter changes them.
     */
    public static class MemberInfo {
        String mName = "";
        String mFirstName = "";
        String mLastName = "";
        String mEmail = "";
        String mPostalCode = "";
        String mPreferredLanguage = "";
        String mLocalId = "";
        String mGlobalId = "";
        String mHmacId = "";
        String mPhone = "";
        boolean mCanResale;
        boolean mCanTransfer;
        boolean mCanRender;
        boolean mIsTouAcceptanceRequired;
        boolean mDoNotSellFlag;
        private TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country hostCountry;
        private TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.Country archticsCountry;
        private TmxAccountDetailsResponseBody.TmxMfxMemberInfo.Country mfxCountry;

        /**
         * Copies by passing each field of the source object to the full constructor below.
         */
        public MemberInfo(MemberInfo info) {
            this(info.mName, info.mFirstName, info.mLastName,
                    info.mEmail, info.mPhone, info.mPostalCode,
                    info.mPreferredLanguage, info.mLocalId,
                    info.mGlobalId, info.mHmacId, info.mCanResale, info.mCanTransfer, info.mCanRender,
                    info.mIsTouAcceptanceRequired, info.mDoNotSellFlag,
                    info.hostCountry, info.archticsCountry);
        }

        /**
         * The parameter order differs from the field order: phone comes right after email here.
         * Callers passing positional arguments must follow this list.
         */
        public MemberInfo(String name, String firstName, String lastName,
                          String email, String phoneNumber, String postalCode,
                          String mPreferredLanguage, String mLocalId, String mGlobalId,
                          String mHmacId, boolean mCanResale, boolean mCanTransfer,
                          boolean mCanRender, boolean isTouAcceptanceRequired,
                          boolean doNotSellFlag, TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country hostCountry,
                          TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.Country archticsCountry) {

            this.mName = name;
            this.mFirstName = firstName;
            this.mLastName = lastName;
            this.mEmail = email;
            this.mPostalCode = postalCode;
            this.mPreferredLanguage = mPreferredLanguage;
            this.mLocalId = mLocalId;
            this.mGlobalId = mGlobalId;
            this.mHmacId = mHmacId;
            this.mPhone = phoneNumber;
            this.mCanResale = mCanResale;
            this.mCanTransfer = mCanTransfer;
            this.mCanRender = mCanRender;
            this.mIsTouAcceptanceRequired = isTouAcceptanceRequired;
            this.mDoNotSellFlag = doNotSellFlag;
            this.hostCountry = hostCountry;
            this.archticsCountry = archticsCountry;
        }

        /**
         * Leaves every string as "", every flag false and every country null.
         */
        public MemberInfo() {

        }

        public boolean canRender() {
            return mCanRender;
        }

        public boolean canResell() {
            return mCanResale;
        }

        public boolean canTransfer() {
            return mCanTransfer;
        }

        public boolean doNotSellFlag() {
            return mDoNotSellFlag;
        }

        public TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.Country getArchticsCountry() {
            return archticsCountry;
        }

        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            this.mEmail = email;
        }

        public String getFirstName() {
            return mFirstName;
        }

        public String getGlobalId() {
            return mGlobalId;
        }

        public void setGlobalId(String globalId) {
            mGlobalId = globalId;
        }

        public String getHmacId() {
            return mHmacId;
        }

        public TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country getHostCountry() {
            return hostCountry;
        }

        public String getLastName() {
            return mLastName;
        }

        public String getLocalId() {
            return mLocalId;
        }

        public void setLocalId(String localId) {
            mLocalId = localId;
        }

        public TmxAccountDetailsResponseBody.TmxMfxMemberInfo.Country getMfxCountry() {
            return mfxCountry;
        }

        public String getName() {
            return mName;
        }

        public String getPhone() {
            return mPhone;
        }

        public String getPostCode() {
            return mPostalCode;
        }

        public String getPreferredLanguage() {
            return mPreferredLanguage;
        }

        public boolean isTouAcceptanceRequired() {
            return mIsTouAcceptanceRequired;
        }
    }
}
