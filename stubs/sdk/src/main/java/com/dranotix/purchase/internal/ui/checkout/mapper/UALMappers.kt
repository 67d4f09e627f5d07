/* Stand-in for the ticketing SDK (ticket purchase is an outside service): turns a purchase page's property maps into page views
 * and user actions. */
package com.dranotix.purchase.internal.ui.checkout.mapper

import com.dranotix.purchase.entity.UALPageView
import com.dranotix.purchase.entity.UALUserAction

class UALPageViewMapper {
    fun fromMap(map: Map<String, String>) = UALPageView(map.toMap())
}

class UALUserActionMapper {
    fun fromMap(map: Map<String, String>) = UALUserAction(map.toMap())
}
