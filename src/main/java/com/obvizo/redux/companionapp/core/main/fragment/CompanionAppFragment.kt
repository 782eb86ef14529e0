/*
 * Top-level companion screen that adds its own layout inside the base navbar fragment's content
 * area and shows the actions and stores lists as ViewPager pages with matching tabs. onCreateView
 * calls the base first because mContent and mNavbarView only exist after it, then hides the back
 * button, sets the title and wires the cache button to clear the controller's cache. The pager is
 * built in onViewCreated, once requireView can return the inflated root.
 */
package com.obvizo.redux.companionapp.core.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.redux.companionapp.core.actions.list.fragments.ActionsListFragment
import com.obvizo.redux.companionapp.core.common.fragments.CompanionBaseNavbarFragment
import com.obvizo.redux.companionapp.core.main.adapter.CompanionMainPagerAdapter
import com.obvizo.redux.companionapp.core.main.views.CompanionTabLayout
import com.obvizo.redux.companionapp.core.stores.list.fragment.StoreListFragment
import com.google.android.material.tabs.TabLayout

class CompanionAppFragment: CompanionBaseNavbarFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // With attachToRoot true, the layout is added inside mContent.
        inflater.inflate(LAYOUT_ID, mContent, true)

        mNavbarView.backButton.visibility = View.GONE
        mNavbarView.findViewById<TextView>(R.id.navbar_title).text = "GBeedux Companion App"
        mNavbarView.cacheButton.setOnClickListener { CompanionAppController.clearCompanionAppCache() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPagerAdapter()
    }

    private fun initPagerAdapter() {
        // Uses childFragmentManager so the two page fragments are nested inside this fragment.
        val adapter = CompanionMainPagerAdapter(childFragmentManager)
        adapter.addFragment(ActionsListFragment.newInstance(), "Actions")
        adapter.addFragment(StoreListFragment.newInstance(), "Stores")
        requireView().findViewById<ViewPager>(R.id.companion_view_pager).adapter = adapter

        // The TabLayout sits inside CompanionTabLayout; setupWithViewPager builds its tabs from
        // the pager's adapter, which is set just above.
        requireView().findViewById<CompanionTabLayout>(R.id.companion_tab_layout)
                .findViewById<TabLayout>(R.id.tab_layout)
                .setupWithViewPager(requireView().findViewById(R.id.companion_view_pager))
    }

    companion object {
        private val LAYOUT_ID = R.layout.companion_app_main_fragment
        fun newInstance() = CompanionAppFragment()
    }

}
