/*
 * Declares BagActionType, an empty class with no declared members.
 */
package com.obvizo.v2.modules.commerce.data.types

class BagActionType
