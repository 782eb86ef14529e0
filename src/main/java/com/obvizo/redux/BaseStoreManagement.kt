package com.obvizo.redux

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseStoreManagement<StateType : ObservableData<StateType>, SelectorStore : BaseStoreSelector>: ViewModel() {

    val selectorStore = factorySelectorStore()

    init {
        // Kotlin runs initialisers in declaration order, so selectorStore already exists here but
        // mutableStateData has not been set yet.
        RootStoreManagement.registerStore(this)
    }

    /**
     * Store Id allows us to find the store. E.g. in the companion app we need to find a store to apply the caching for a given action
     */
    abstract fun getStoreId(): String;

    // State
    private val mutableStateData = MutableLiveData<StateType>(initializeState())
    val stateData: StateType? get() = mutableStateData.value
    val stateLiveData: LiveData<StateType> get() = mutableStateData

    // Actions
    val actionsFlow = MutableLiveData<BaseActionStore>()

    // Effects find from the action name
    private val mapEffects = HashMap<String, BaseSideEffect<*, StateType>?>()

    companion object {
        val TAG = "GBRedux.store"
    }

    /**
     * Callback for when a new action or dispatch is registered
     * This is callback in launched in a secondary coroutine so reduce should be call in the main thread
     */
    internal suspend fun onActionReceived(actionStore: BaseActionStore) {
        if (RootStoreManagement.logEnabled && showStoreLogs()) { Log.d(TAG,  "${getStoreId()} - onActionReceived: ${actionStore.actionName}") }
        if (actionStore is GenericActions.SynchronizedActions) { return dispatchSynchronizedAction(actionStore) }

        // The lookup comes before companion logging and can throw, so an action that must have a
        // side effect but has none is never logged.
        val sideEffectAction = getSideEffect(actionStore)

        // Log the action if the companion app is active and if the action is tagged to be cacheable (default is true)
        if (CompanionAppStore.stateData?.isCompanionAppEnabled == true && actionStore.isCompanionAppCacheable) {
            CompanionAppController.onActionReceived(actionStore, this@BaseStoreManagement, lifeCycleTypeEnum.DISPATCH)
        }

        // If have a sideEffect perform the sideEffect and set the return as the new action which will trigger the reducer
        if (sideEffectAction != null) {
            if (RootStoreManagement.logEnabled && showStoreLogs()) { Log.d(TAG,  "${getStoreId()} - onActionReceived - Run actionSideEffect: ${actionStore.actionName}") }

            // The side effect gets the state as it is now. The action it returns, not the
            // original, is reduced and checked for companion caching.
            val newAction = (sideEffectAction as BaseSideEffect<BaseActionStore, StateType>).run(actionStore, stateData!!);
            onReduceByAction(newAction)
        }  else {
            onReduceByAction(actionStore)
        }
    }

    /**
     * Reduce the action and publish the returned state
     * The reduce itself runs on the main thread
     */
    internal suspend fun onReduceByAction(actionStore: BaseActionStore) {
        // LiveData.setValue must be called on the main thread. Reading and writing the value in
        // one main-thread block keeps reduces from interleaving.
        withContext(Dispatchers.Main) {
            mutableStateData.setValue(reduce(mutableStateData.value!!, actionStore))
        }

        // Log the result of the action if the companion app is active and if the action is tagged to be cacheable (default is true)
        if (CompanionAppStore.stateData?.isCompanionAppEnabled == true && actionStore.isCompanionAppCacheable) {
            CompanionAppController.onActionReceived(actionStore, this@BaseStoreManagement, lifeCycleTypeEnum.REDUCE)
        }

        if (RootStoreManagement.logEnabled && showStoreLogs()) { Log.d(TAG,  "${getStoreId()} - onReduceByAction: ${actionStore.actionName} State: ${mutableStateData.value}") }
    }

    /********************
     * Abstract methods
     */

    /**
     * State initialisation for the store (declared as a state object that implement ObservableData)
     */
    protected abstract fun initializeState(): StateType

    /**
     * Reduce Method : this is here that we know receive the action from the sideEffect and we want to apply it
     * This is where you have to add a when statement for each of your action. it should call a method to perform
     * the state change asap.
     * The return state will also be observed from an observer that will know what to do from that
     */
    protected abstract fun reduce(inputState: StateType, action: BaseActionStore): StateType

    /**
     * The factory creation for the selector store corresponding to this store.
     * (the object gear to observe that should never have to call dispatch or let know that the view need something else)
     */
    protected abstract fun factorySelectorStore(): SelectorStore

    /**
     * SideEffectStore mapping and declaration.
     *
     * the side effect store is call before the reducer
     */
    protected abstract fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, StateType>?


    /**
     * Show store logs (if logging is enabled). The default value will be true but can be overriden
     * to true or false for each store individually.
     */
    open fun showStoreLogs(): Boolean  {
        // Applies only when RootStoreManagement.logEnabled is also true.
        return true
    }

    /**************************
     * CUSTOM ACTION
     */

    /**
     * Find the sideEffect from the action name
     */
    @Synchronized
    private fun getSideEffect(actionStore: BaseActionStore): BaseSideEffect<*, StateType>? {
        // Effects are keyed by actionName, so different action classes with the same name share
        // one side effect.
        var effectStore = mapEffects[actionStore.actionName]

        // Find the side effect if not previously find
        if (effectStore == null) {
            effectStore = mapSideEffects(actionStore)

            // Throwing before the map is updated means nothing is cached for this name.
            if (effectStore == null && actionStore.hasSideEffect) {
                throw Exception("Action ${actionStore.actionName} should have a side effect but didn't found any. Remove the 'hasSideEffect' property from the action or implement the Side Effect");
            }

            // Add the side Effect to the list of known effect
            // even if it's null (most of the time triggering immediate reduce)
            mapEffects[actionStore.actionName] = effectStore
        }

        return effectStore
    }

    /**
     * Dispatch a new action async that will be launch in the a new coroutine
     */
    fun dispatchAsyncAction(action: BaseActionStore) {
        // Each call starts its own coroutine, so several async dispatches can finish their side
        // effects in any order. Only their reduce steps are serialized on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            onActionReceived(action)
        }
    }

    /**
     * Dispatch a new action async that will be launch in the a new coroutine
     * Will wait for the end of the dispatchAction (sideEffect) before executing
     */
    suspend fun dispatchSynchAction(actions: BaseActionStore) {
        // The caller stays suspended until the side effect and the reduce have both completed.
        withContext(Dispatchers.Default) {
            onActionReceived(actions)
        }
    }

    internal suspend fun dispatchSynchronizedAction(syncAction: GenericActions.SynchronizedActions) {
        coroutineScope {
            // Dispatch each action in order, waiting for each one to finish
            for (action in syncAction.getListSyncActions()) {
                // Each action is fully reduced before the next one's side effect starts.
                dispatchSynchAction(action)
            }
        }
    }
}
