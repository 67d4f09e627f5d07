/*
 * Callback contract that hands the chosen Transaction to whoever implements it.
 */
package com.selbeza.mobilepay.transactionHistory

interface OnButtonClickListener {
    fun onButtonClicked(transaction: Transaction)
}
