/*
 * Type codes that TipsFragment puts first in the tip array.
 */
package com.selbeza.mobilepay.payment

enum class TipsType(val value: Int) {
    NoTip(0),
    Monetary(1),
    Percentage(2),
}
