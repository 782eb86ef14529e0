package com.obvizo.redux

/**
 * Base of every store state. ObserverStateChanges keeps a clone of the previous state and notifies
 * only when the new state asks for it.
 */
abstract class ObservableData<T> {

    /**
     * Set to false on a state whose change the observers should not hear about
     */
    var shouldNotifyChanges: Boolean = true

    /**
     * A copy of this state, kept as the previous state when the next one arrives
     */
    abstract fun clone(): T
}
