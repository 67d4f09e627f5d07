/*
 * Verifies that one sign-in makes each of six feature managers fetch its own ticket. FEATURES and
 * TICKETS are parallel arrays: index i pairs a prefix with the supplier that reads that manager's
 * ticket. Every ticket must be empty before sign-in and must start with its prefix and a dash
 * afterwards, for example "survey-" for SurveyManager. allFetched is the stop condition of the
 * polling loop.
 */
package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.digitalcollectibles.DigitalCollectiblesManager;
import com.belravel.nba.mobile.newloyalty.NewLoyaltyManager;
import com.belravel.nba.mobile.personalizedjersey.PersonalizedJerseyManager;
import com.belravel.nba.mobile.picks.PicksManager;
import com.belravel.nba.mobile.promotions.PromotionsManager;
import com.belravel.nba.mobile.survey.SurveyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import stubserver.StubServer;

/** The ticket-based features that the app starts fetch their tickets at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FeatureTicketsTest {

    private static final String[] FEATURES = {"survey", "picks", "promotions", "jersey", "loyalty", "collectibles"};

    /**
     * Java forbids creating a generic array, so a raw Supplier array is built and the unchecked
     * assignment is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static final Supplier<String>[] TICKETS = new Supplier[] {
            () -> SurveyManager.getInstance().getSurveyTicket(),
            () -> PicksManager.getInstance().getTicket(),
            () -> PromotionsManager.getInstance().getTicket(),
            () -> PersonalizedJerseyManager.getInstance().getTicket(),
            () -> NewLoyaltyManager.getInstance().getTicket(),
            () -> DigitalCollectiblesManager.getInstance().getTicket()};

    @Test
    public void signInFetchesEachFeatureTicket() throws InterruptedException {
        StubServer.start();
        for (Supplier<String> ticket : TICKETS) assertEquals("", ticket.get());

        BelravelAccountManager.signIn("jordan@example.com", "arrowhead");
        // Polls up to 200 times at 50 ms, about ten seconds. On timeout, the assertions below name
        // the first feature whose ticket is still missing, together with its current value.
        for (int i = 0; i < 200 && !allFetched(); i++) Thread.sleep(50);
        for (int i = 0; i < FEATURES.length; i++) {
            assertTrue(FEATURES[i] + " ticket: " + TICKETS[i].get(), TICKETS[i].get().startsWith(FEATURES[i] + "-"));
        }
        YinzThirdPartyIntegrationManager.setLoginStatus(false, null);
    }

    private static boolean allFetched() {
        for (Supplier<String> ticket : TICKETS) {
            if (ticket.get().isEmpty()) return false;
        }
        return true;
    }
}
