/*
 * Default cards come first, then by descending id; non-default ids 3 and 7 plus default id 1 sort
 * as 1, 7, 3.
 */
package com.selbeza.mobilepay.register

internal fun List<Card>.sorted(): List<Card> {
    val cardComparator = compareByDescending<Card>(Card::isDefault).thenByDescending(Card::id)

    return this.sortedWith(cardComparator)
}
