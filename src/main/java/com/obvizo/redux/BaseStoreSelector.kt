package com.obvizo.redux

/**
 * The object a view observes for a store, built by factorySelectorStore(). A store with nothing
 * to select uses this base as it is.
 */
open class BaseStoreSelector
