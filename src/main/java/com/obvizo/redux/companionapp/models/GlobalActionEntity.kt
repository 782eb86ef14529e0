package com.obvizo.redux.companionapp.models

import com.fasterxml.jackson.databind.ObjectMapper

/**
 * One action recorded by the companion app: filled on dispatch, completed on reduce
 */
class GlobalActionEntity {
    var mActionID: String = ""
    var mStoreID: String = ""
    var mActionName: String = ""
    var mPayload: String = ""
    var mPayloadJSON: String? = null
    var mOnCreationTimestamp: Long = 0
    var mOnReduceTimestamp: Long = 0
    var mPreviousState: String = ""
    var mPreviousStateJSON: String? = null
    var mReducedState: String = ""
    var mReducedStateJSON: String? = null

    /**
     * The payload JSON's value for the key as text, or null when there is no such value
     */
    fun getPayloadValueForKey(key: String): String? {
        val payloadJson = mPayloadJSON ?: return null
        val value = ObjectMapper().readTree(payloadJson).get(key)
        return if (value == null || value.isNull) null else value.asText()
    }
}
