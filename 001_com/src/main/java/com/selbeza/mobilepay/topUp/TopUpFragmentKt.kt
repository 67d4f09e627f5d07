/*
 * Holds one private compile-time string constant, usable only inside this file.
 */
@file:JvmName("TopUpFragmentKt")

package com.selbeza.mobilepay.topUp

private const val topUpProperty: String = "TOP_UP_AMOUNT"
