/*
 * Sends named analytics events through state that the whole process shares in a companion object.
 * Callers assign analyticsViewModel first, then replace login once sign-in data is known. Every
 * method with a body reads login's customerId and apiKey at call time, wraps them in an
 * AnalyticsEventProperties, pairs that with a fixed event name in an AnalyticsEvent and passes it
 * to analyticsViewModel.reportEvent. None of these methods returns a value or keeps a record of
 * what it sent, so the event name string is all that tells one method's report from another's.
 */
package com.selbeza.mobilepay.signIn

class MobilePayCore {

    companion object {
        /**
         * This is lateinit, so it must be assigned before any reporting method below runs; calling
         * one earlier throws UninitializedPropertyAccessException instead of silently dropping the
         * event. It lives in the companion object, so a single reference is shared by every caller
         * in the process, and reassigning it redirects all later reports.
         */
        lateinit var analyticsViewModel: Analytics
        /**
         * This starts as a default SSOLogin, so events sent before it is reassigned carry that
         * default's customerId and apiKey, not a signed-in user's. Because it is a var read fresh
         * on every call, assigning a new SSOLogin takes effect from the next event on, and nothing
         * else needs refreshing.
         */
        var login: SSOLogin = SSOLogin("", "", email = "")

        fun analyticsAbandonedNewCardHavingFilledSomeFieldsEvent() {

        }

        /**
         * This is the pattern every reporting method below follows: properties are rebuilt from
         * the current login on each call, so no copy goes stale. The string given to
         * AnalyticsEvent is the name that reaches reportEvent. Renaming the method leaves reported
         * data unchanged, while editing the string changes what gets reported.
         */
        fun analyticsAddCardPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("ADD_CARD", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * ADD_INITIAL_CARD is a separate name from ADD_CARD, so a caller adding the first card
         * picks which one to report; this method does not also send ADD_CARD.
         */
        fun analyticsAddInitialCardEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("ADD_INITIAL_CARD", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsAuthorizationPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("AUTHORIZATION", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * The name sent is GO_BACK, not one built from the method name, so a search for this event
         * in reported data must use GO_BACK.
         */
        fun analyticsBackButtonPressEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("GO_BACK", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsChangeAuthenticationInSettingsVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("SETTINGS_CHANGE_AUTH", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * CHANGED_DEFAULT_CARD and REPLACE_CARD (analyticsReplaceCardEvent) are independent
         * events; reporting one never reports the other.
         */
        fun analyticsChangedDefaultCardEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("CHANGED_DEFAULT_CARD", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsCloseMobilePayPressEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("CLOSE_MOBILE_PAY", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsDeepLinkEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("VISIT_DEEP_LINK", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * The biometric and PIN flows each have their own names (ENTER_, SETUP_, SELECT_AUTH_ and
         * the terms pair), so each auth path is counted separately and a caller must choose the
         * matching method.
         */
        fun analyticsEnterBiometricPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("ENTER_BIOMETRIC", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsEnterPinPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("ENTER_PIN", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * FAILURE is distinct from TRANSACTION_FAILED sent by analyticsTransactionFailedEvent;
         * showing a failure screen after a failed transaction reports both only if both methods
         * are called.
         */
        fun analyticsFailureScreenVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("FAILURE", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * QR_GENERATED and QR_EXPIRED are reported by separate calls with nothing here linking
         * them, so each must be triggered by its own caller.
         */
        fun analyticsGenerateQREvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("QR_GENERATED", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsHelpPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("HELP", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsHomePageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("HOME", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsOpenBiometricTermsAndConditionsEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("BIOMETRY_TERMS_CONDITIONS", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsOpenCardTermsAndConditionsEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("CARD_TERMS_CONDITIONS", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsOpenPinTermsAndConditionsEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("PIN_TERMS_CONDITIONS", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsPaymentMethodsPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("PAYMENT_METHODS", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsPaymentPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("PAYMENT", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsQRExpiredEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("QR_EXPIRED", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsReplaceCardEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("REPLACE_CARD", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsSelectBiometricEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("SELECT_AUTH_BIOMETRIC", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsSelectPinEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("SELECT_AUTH_PIN", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * This method, analyticsSelectedPercentageTip and analyticsSkipTip have no Event suffix
         * but work exactly like the others; the three names share the TIPS_ prefix with
         * TIPS_SCREEN from analyticsTipsPageVisitEvent.
         */
        fun analyticsSelectedMonetaryTip() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("TIPS_SELECTED_MONETARY", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsSelectedPercentageTip() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("TIPS_SELECTED_PERCENTAGE", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsSettingsPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("SETTINGS", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsSetupBiometricPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("SETUP_BIOMETRIC", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsSetupPinPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("SETUP_PIN", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * The sent name SIGN_ON_DISCLAIMER does not follow the method name, just as
         * analyticsSignInPageVisitEvent sends SINGLE_SIGN_ON; keep these strings as they are
         * unless the reported names are meant to change.
         */
        fun analyticsSignInInformationPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("SIGN_ON_DISCLAIMER", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsSignInPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("SINGLE_SIGN_ON", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsSkipTip() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("TIPS_SKIPPED", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * SUCCESS is the screen visit, and TRANSACTION_SUCCESS comes from
         * analyticsTransactionSuccessEvent; they are distinct names with no link between them in
         * this object.
         */
        fun analyticsSuccessScreenVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("SUCCESS", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsTipsPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("TIPS_SCREEN", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsTransactionFailedEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("TRANSACTION_FAILED", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * TRANSACTION_PENDING, TRANSACTION_FAILED and TRANSACTION_SUCCESS are three separate
         * reports. Nothing here stops one transaction from reporting more than one, so the order
         * and count of calls are up to the caller.
         */
        fun analyticsTransactionPendingEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("TRANSACTION_PENDING", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsTransactionSuccessEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("TRANSACTION_SUCCESS", properties)
            analyticsViewModel.reportEvent(event)
        }

        /**
         * TRANSACTIONS_HISTORY_DETAILS begins with TRANSACTIONS_HISTORY, the name sent by the next
         * method, yet the two are separate events and each call reports exactly one of them.
         */
        fun analyticsTransactionsHistoryDetailsPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("TRANSACTIONS_HISTORY_DETAILS", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsTransactionsHistoryPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("TRANSACTIONS_HISTORY", properties)
            analyticsViewModel.reportEvent(event)
        }

        fun analyticsViewCardDetailsPageVisitEvent() {
            var properties = AnalyticsEventProperties(login.customerId, login.apiKey)
            var event = AnalyticsEvent("VIEW_CARD_DETAILS", properties)
            analyticsViewModel.reportEvent(event)
        }
    }
}
