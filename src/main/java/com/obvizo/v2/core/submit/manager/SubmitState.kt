package com.obvizo.v2.core.submit.manager

/** Where a submit is: its status, its upload progress in % and the kind of item. */
class SubmitState(
    var state: SubmitStateType = SubmitStateType.IDLE,
    var progress: Int = 0,
    var itemType: SubmitItemType? = null
)

enum class SubmitStateType { IDLE, IN_PROGRESS, FINISH_SUCCESS, FINISH_ERROR }

/** The kinds of item, with the name the backend knows them by. */
enum class SubmitItemType(val value: String) { TEXT("text"), PHOTO("photo"), VIDEO("video") }
