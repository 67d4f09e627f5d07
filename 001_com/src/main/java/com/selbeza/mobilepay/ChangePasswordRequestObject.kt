package com.selbeza.mobilepay

/**
 * The request object for a change password request
 *
 * @property currentpassword The current password
 * @property newpassword The new password
 * @property retypepassword The new password again
 * @constructor Create Change password request object
 */
data class ChangePasswordRequestObject(
        val currentpassword: String,
        val newpassword: String,
        val retypepassword: String
)
