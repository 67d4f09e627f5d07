/*
 * Holds the values that a payment QR code string is built from.
 */
package com.selbeza.mobilepay.qrCode

data class QRCodeData(
        val hashId: Int,
        val time: Long,
        val qrVersion: Int,
        val tipAmount: Int?,
        val tipType: Int?,
        val tokens: List<Long>?
)
