package com.obvizo.redux

/**
 * A side effect runs before the reduce for the actions it is mapped to (mapSideEffects); the
 * action it returns is the one that gets reduced.
 */
abstract class BaseSideEffect<A : BaseActionStore, S> {

    abstract suspend fun run(action: A, state: S): BaseActionStore
}
