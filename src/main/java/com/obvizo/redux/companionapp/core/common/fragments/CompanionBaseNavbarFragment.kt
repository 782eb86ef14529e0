/*
 * Abstract fragment that inflates a shared navbar layout and keeps its content container and
 * navbar view for subclasses. A subclass calls super.onCreateView first, then inflates its own
 * layout into mContent and configures mNavbarView before returning the root; touching either field
 * before that throws.
 */
package com.obvizo.redux.companionapp.core.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.views.CompanionAppNavBarView

abstract class CompanionBaseNavbarFragment: Fragment() {

    lateinit var mContent: RelativeLayout
    lateinit var mNavbarView: CompanionAppNavBarView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(LAYOUT_ID, null, false)

        mContent = root.findViewById(R.id.main_content)
        mNavbarView = root.findViewById(R.id.navbar_container)

        return root
    }
    companion object {
        private val LAYOUT_ID = R.layout.companion_navbar_base_fragment
    }
}
