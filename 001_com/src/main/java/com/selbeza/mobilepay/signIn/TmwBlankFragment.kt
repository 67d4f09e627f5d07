/*
 * Declares two argument key strings visible only within this file.
 */
package com.selbeza.mobilepay.signIn

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
