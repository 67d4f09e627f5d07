/*
 * Turns QRCodeData into the pipe-separated, Hashids-encoded text that a QR code carries.
 */
@file:JvmName("QRCodeDataKt")

package com.selbeza.mobilepay.qrCode

import com.selbeza.mobilepay.ClientConfig
import com.selbeza.mobilepay.encryption.Hashids

// Builds "ids|tip|tokens|", each section hash-encoded; tip and tokens stay empty unless enabled in the client config.
fun QRCodeData.encryptedQrString(): String {
    val hashIds = Hashids("HASHIDS_SALT_PLACEHOLDER")
    // The first section packs qrVersion, hashId and time, in that order, into one hash.
    var qrString = hashIds.encode(qrVersion.toLong(), hashId.toLong(), time) + "|"

    val config = ClientConfig.fromCache()
    // A missing cached config counts as disabled and leaves the tip section empty.
    if (config?.configuration?.settings?.tips?.enabled == true && tipAmount != null && tipType != null) {
        qrString += hashIds.encode(tipType.toLong(), tipAmount.toLong())
    }
    qrString += "|"

    if (config?.configuration?.settings?.showGiveawayTokens == true && tokens != null) {
        val tokensArray = tokens.toTypedArray().toLongArray()
        qrString += hashIds.encode(*tokensArray)
    }
    // Each of the three sections always ends with a pipe, even when it is empty.
    qrString += "|"

    return qrString
}
