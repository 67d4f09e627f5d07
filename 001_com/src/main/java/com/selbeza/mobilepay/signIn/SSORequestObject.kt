package com.selbeza.mobilepay.signIn

/**
 *  The object to send to SSO.
 *
 *  @param customerClientId The Id of the client.
 *  @param IsUsernamePasswordAuthentication Indicates the authentication type, usernamePassword vs SSO.
 *  @param deviceId Id of device.
 *  @param platform Mobile platform.
 *  @param clientToken Token of the client.
 *  @param integrationIds The integration data of the client.
 *  @param userName Optional.
 */
data class SSORequestObject(
    val customerClientId: String,
    val IsUsernamePasswordAuthentication: Boolean,
    val deviceId: String,
    val platform: String,
    val clientToken: String,
    val integrationIds: Array<IntegrationData>,
    val userName: String?
)
