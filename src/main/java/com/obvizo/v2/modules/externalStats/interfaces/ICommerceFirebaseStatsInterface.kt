/*
 * Declares the cart-event hook that takes a variant, a Long quantity and the bag action type.
 */
package com.obvizo.v2.modules.externalStats.interfaces

import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.modules.commerce.data.types.BagActionType

interface ICommerceFirebaseStatsInterface {
    fun trackCartEvent(variant: GBVariant, quantity: Long, action: BagActionType)
}
