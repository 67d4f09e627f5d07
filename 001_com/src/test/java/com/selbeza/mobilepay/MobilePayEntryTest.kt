/*
 * Checks where the host app's SELBEZA links lead. Signed out, the feature link goes to the sign-in
 * gate. Signed in, it goes through the launcher to the mobile pay activity, and the rewards link
 * opens a web page. setUp points the account manager's auth base at the stub server and
 * initialises the resolver before each test. tearDown clears the integration manager's login
 * status. The login parcel handed to mobile pay is then used to start the module, which must end
 * up holding a token.
 */
package com.selbeza.mobilepay

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.activities.SelbezaLauncherActivity
import com.belravel.nba.mobile.infogate.AuthInfoGateLandingActivity
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.selbeza.mobilepay.MobilePayJourney.waitFor
import com.selbeza.mobilepay.MobilePayJourney.waitUntil
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.signIn.MobilePayActivity
import com.selbeza.mobilepay.signIn.SSOLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MobilePayEntryTest {

    @Before
    fun setUp() {
        // The stub server's base url plus "/sso" becomes the auth base, so sign-in requests go to
        // the stub.
        BelravelAccountManager.YC_AUTH_BASE_URL = StubServer.start().baseUrl() + "/sso"
        YCUrlResolver.init(Activity::class.java, Activity::class.java)
    }

    @After
    fun tearDown() {
        YinzThirdPartyIntegrationManager.setLoginStatus(false, null)
    }

    /**
     * Resolves without launching, and the !! fails the test if the link yields no intent.
     */
    private fun open() = YCUrlResolver.get().intentForUrl(
        "yc://feature/SELBEZA", RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH
    )!!

    @Test
    fun theFeatureAsksForSignInFirst() {
        // Signed out, the feature link resolves to the auth gate landing activity.
        assertEquals(AuthInfoGateLandingActivity::class.java.name, open().component!!.className)
    }

    @Test
    fun signedInTheFeatureOpensMobilePayWithTheProfile() {
        BelravelAccountManager.signIn("jordan@example.com", "arrowhead")
        val intent = open()
        assertEquals(SelbezaLauncherActivity::class.java.name, intent.component!!.className)

        val launcher = Robolectric.buildActivity(SelbezaLauncherActivity::class.java, intent).setup().get()
        // The launcher has not started mobile pay by the end of setup. The test polls with
        // waitUntil, which runs the main looper, until a started intent is queued. peek leaves
        // that intent in place for the next line to take.
        waitUntil("mobile pay start") { shadowOf(launcher).peekNextStartedActivity() != null }
        val started = shadowOf(launcher).nextStartedActivity
        assertEquals(MobilePayActivity::class.java.name, started.component!!.className)
        // The intent carries an SSOLogin under "login". Its customer id must be the user's Yinz id
        // and its email the sign-in address. Its single integration-data entry must hold the
        // ticketing id.
        val login = started.getParcelableExtra<SSOLogin>("login")!!
        assertEquals(BelravelAccountManager.getYinzId(), login.customerId)
        assertEquals("jordan@example.com", login.email)
        assertEquals(BelravelAccountManager.getTicketingID(), login.integrationData!!.single().value)

        // The login signs in to mobile pay.
        val mobilePay = MobilePayJourney.startMobilePay(login.customerId, login)
        // Reaching the SSO information screen with a token set in SelbezaApplication shows that
        // the stub accepted the login.
        waitFor(mobilePay, R.id.SSOInformationFragment)
        assertNotNull(SelbezaApplication.token)
    }

    @Test
    fun theRewardsLinkOpensTheRewardsPageOfTheSetting() {
        val intent = YCUrlResolver.get().intentForUrl(
            "yc://feature/SELBEZA_CKR_DEEPLINK", RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH
        )!!
        // The rewards link resolves to the web activity, and after setup its title must read CKR.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("CKR", web.title.toString())

        // The web view is the first child of the content. Its shadow records the last url loaded,
        // which must equal the host app's selbeza_ckr_url string.
        val page = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(web.getString(com.belravel.nfl.chiefs.R.string.selbeza_ckr_url), shadowOf(page).lastLoadedUrl)
    }
}
