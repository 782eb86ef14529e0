package com.obvizo.redux.companionapp.models

/**
 * When a store reports an action to the companion app: as it is dispatched, or once it is reduced
 */
enum class lifeCycleTypeEnum {
    DISPATCH,
    REDUCE
}
