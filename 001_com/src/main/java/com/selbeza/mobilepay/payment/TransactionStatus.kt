/*
 * Three possible states of a transaction, named in lowercase.
 */
package com.selbeza.mobilepay.payment

enum class TransactionStatus {
    failed,
    completed,
    pending,
}
