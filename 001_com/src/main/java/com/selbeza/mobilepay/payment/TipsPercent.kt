/*
 * Three fixed tip percentages, each holding its whole-number value.
 */
package com.selbeza.mobilepay.payment

enum class TipsPercent(val value: Int) {
    First(15),
    Second(18),
    Third(20),
}
