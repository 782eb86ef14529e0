package com.obvizo.v2.core.common.fragments

import android.os.Bundle

import androidx.fragment.app.Fragment

abstract class ContentWebViewBaseFragment : Fragment() {

    /**
     * the view saved state return by onSaveInstanceState method
     */
    private var savedInstanceState: Bundle? = null

    /**
     * keep the saved state so the web view is not reloaded on start
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this.savedInstanceState = outState

    }

    override fun onStart() {
        // Loads only when no state was saved since the last onDestroyView, so a restarted fragment
        // keeps its page.
        if (savedInstanceState == null) {
            loadWV()
        }
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // reset the saved state when the view is destroyed
        this.savedInstanceState = null
    }

    protected abstract fun loadWV()

}
