/*
 * Font weights that DevUtil maps to bold or normal font resource names.
 */
package com.selbeza.mobilepay.devUtil

enum class MobilePayFontType {
    normal,
    bold
}
