package com.obvizo.redux

import androidx.lifecycle.Observer

/**
 * An observable that will keep the previous state when receiving a new state so we can performe various action
 * bases on the property changes
 */
abstract class ObserverStateChanges<StateData : ObservableData<StateData>> : Observer<StateData> {

    /**
     * Clone of the last value before receiving the current one. We use it to compare and know if some actions have to be donne
     * by the view
     */
    private var _previousValue: StateData? = null

    /**
     * Current value. We keep it's reference after do the clone
     */
    private var _currentValue: StateData? = null


    override fun onChanged(t: StateData) {
        // The clone keeps the previous state as a snapshot even if the same object is changed and
        // posted again. On the first call there is no previous state, so it is null.
        _previousValue = _currentValue?.clone()
        _currentValue = t

        if (onShouldNotify(_previousValue, _currentValue)) {
            onChanged(_previousValue, _currentValue)
        }
    }

    open fun onShouldNotify(previous: StateData?, current: StateData?): Boolean {
        // A null state always notifies. Otherwise the state's own flag decides.
        return current == null || current.shouldNotifyChanges
    }

    /**
     * Abstract for when new data is received and will compare the the previous value with the current one
     */
    abstract fun onChanged(previous: StateData?, current: StateData?)
}
