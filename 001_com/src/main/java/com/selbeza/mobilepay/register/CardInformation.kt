/*
 * Holds the card details a user enters and turns them into one encrypted string. The whole object
 * is serialized to JSON with Gson. An RSA public key is built from an embedded Base64 X.509 key.
 * Both are then handed to RSACrypt.encryptByPublicKey.
 */
package com.selbeza.mobilepay.register

import android.util.Base64
import com.google.gson.Gson
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec

internal data class CardInformation(
    val cardNumber: String,
    val expirationMonth: String,
    val expirationYear: String,
    val nameOnCard: String,
    val cvv: String,
    val zipCode: String
) {
    /**
     * Returns whatever RSACrypt produces for the JSON of all six fields, or null if any step
     * throws. Examples are a key that fails to decode or parse, or an unavailable RSA KeyFactory.
     */
    fun encrypted(): String? {
        try {
            // Gson serializes every property, so the payload carries the cvv and zip code together
            // with the card number.
            val json = Gson().toJson(this)
            // RSA public key used to encrypt the card payload
            val publicKeyString = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEA2dQllmj60/Eb/JtvcW8qyr4GFBirTF1am7ppAGFJCdxDKT3Hm8igi1ysw/avY5jWnc/o7ZuCPpoaNbsRnUZBPO12O0TzEaPIvwPnyKWHmLjXpcG0tQiD/reihaiXeDhNMONxgGtFgLDMm76GlFVnSjg8POvo2mSMhSLrw9DpkGwMApckcXX6fsL0GQrN+zGTCh0frBiTs2FVYHYcnDYBYrShGZK95BW3knGGQRp136rI+xevs8LhrMm4qyt2DqbFg8Ddhmp5qBY3S0ouRQeSutaKOIs31sPk1t2Tm+nr4pOD6+KYPIyoJt8skHBHjs99Ob1lflj5YPiOzhWMg6FFJ2jJDfdF4u2UQQAuOngVVrm7jazsB+zkZb1g1zjqsKw/T3Lt/6MIqjxj7xtkKMP6ZpYtAfs3yqOvc3gJdpLCNK/fUjQHhNAyrpGmPxGeMmWti3bPd3ti9vAT8FLZBI3qbPn9lDpgZ7nN1LTykDAFB+HCzgmPTcpAWC9jciwSPDG1+31MgKhYpn9PnU3UPkZmrREDq05qJC4WOh7HBPS159mNhXz1E0HefciqdnVI9V401pT2po8qhkr7wF+Lim/OndnvUuCWrI2Ue7r/LXZDIudCw2YkUbXYZNXYGW11Xl4YD5lVsfFLHJ/aEsVViF7Owr5tBOwepEWOUMgTYay6TB0CAwEAAQ=="

            val publicKeyBytes = Base64.decode(publicKeyString, Base64.DEFAULT)
            // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, otherwise
            // generatePublic throws and the method returns null.
            val keySpec = X509EncodedKeySpec(publicKeyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(keySpec)

            return RSACrypt.encryptByPublicKey(json, publicKey)
        } catch (e: Exception) {
        }
        return null
    }
}
