package com.obvizo.redux

/**
 * Each nullable argument falls back to its default when null, so passing null behaves the same as
 * omitting it.
 */
abstract class BaseActionStore (actionName :String? = null, hasSideEffect: Boolean? = false, reserved :Boolean? = false, isCompanionAppCacheable: Boolean? = true, forceCompanionCacheFullPayload: Boolean? = false, isSynchronous: Boolean? = false, muteable: Boolean? = false) {

    /**
     * The action name will be used to run the side effect
     */
    val actionName = actionName ?: javaClass.simpleName

    /**
     * Does this action should have a side effect to run? If true, a side effect will be run and if we don't found it an Error will be thrown
     * If false, the reduce method will be directly called.
     */
    val hasSideEffect = hasSideEffect ?: false

    val isCompanionAppCacheable = isCompanionAppCacheable ?: true

    val forceCompanionCacheFullPayload = forceCompanionCacheFullPayload ?: false

    val isSynchronous = isSynchronous ?: false

    val muteable = muteable ?: false
}
