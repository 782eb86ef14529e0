package com.obvizo.redux.companionapp.core.main.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.main.fragment.CompanionAppFragment

class CompanionAppActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_companionapp)
        // setContentView must come first so that companionapp_fragment_container exists when the
        // transaction is committed. A recreated activity gets its fragment back from the framework.
        if (savedInstanceState == null) {
            val transaction: FragmentTransaction = this.supportFragmentManager.beginTransaction()

            val fragment = CompanionAppFragment.newInstance()
            transaction.add(R.id.companionapp_fragment_container, fragment)
            transaction.commit()
        }
    }
}
