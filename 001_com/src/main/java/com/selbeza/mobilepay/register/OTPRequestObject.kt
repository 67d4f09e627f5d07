package com.selbeza.mobilepay.register

/**
 * Body of the create-account one-time pin request (customer/otp).
 */
data class OTPRequestObject(val email: String)
