package com.selbeza.mobilepay.register

import android.util.Base64
import java.security.PublicKey
import javax.crypto.Cipher

internal object RSACrypt {
    /**
     * RSA/ECB/PKCS1 of the UTF-8 text, as Base64 on one line; null if the text does not fit the key.
     */
    fun encryptByPublicKey(data: String, publicKey: PublicKey): String? =
        try {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
}
