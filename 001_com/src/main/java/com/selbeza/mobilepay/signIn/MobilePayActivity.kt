package com.selbeza.mobilepay.signIn

/**
 * Each URL ends with a slash so relative paths are appended instead of replacing the last segment.
 */
fun MobilePayEnvironment.basePaymentsUrl(): String {
    return when (this) {
        MobilePayEnvironment.Production -> "https://prod-mobile-payment.service.example/"
        MobilePayEnvironment.Staging -> "https://staging-mobile-payment.service.example/"
        MobilePayEnvironment.Test -> "https://test-mobile-payment.service.example/"
        MobilePayEnvironment.Sandbox -> "https://sandbox-mobile-payment.service.example/"
    }
}

/**
 * These are the customer API hosts, one per environment, separate from the payment hosts above.
 */
fun MobilePayEnvironment.baseUrl(): String {
    return when (this) {
        MobilePayEnvironment.Production -> "https://prod-customer.service.example/"
        MobilePayEnvironment.Staging -> "https://staging-customer.service.example/"
        MobilePayEnvironment.Test -> "https://test-customer.service.example/"
        MobilePayEnvironment.Sandbox -> "https://sandbox-customer.service.example/"
    }
}
