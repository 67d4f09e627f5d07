/*
 * Carries a page number and how many records each page holds.
 */
package com.selbeza.mobilepay

data class TransactionHistoryRequestObject(
    val page: Int,
    val pageRecordCount: Int
)
