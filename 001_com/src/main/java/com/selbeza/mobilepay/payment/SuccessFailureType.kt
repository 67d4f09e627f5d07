/*
 * Result kinds that the splash screen matches by name to choose its heading.
 */
package com.selbeza.mobilepay.payment

enum class SuccessFailureType {

    TransactionSuccess,

    TransactionFailure,

    TransactionPending,

    TransactionUndetermined,

    AddCard,

    MadeCardDefault,

    DeleteCard
}
