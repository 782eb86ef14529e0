/*
 * A commerce model class that has no members and no behaviour.
 */
package com.obvizo.v2.core.data.commerce.models

class GBVariant
