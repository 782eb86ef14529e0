/*
 * Shows the details screen for one store, identified by a store id string carried in the launching
 * intent. Callers start it with the companion startActivity helper, which puts the id under
 * EXTRA_STORE_ID. onCreate reads the id back, builds a StoreDetailsFragment for it and places that
 * fragment in fragment_container.
 */
package com.obvizo.redux.companionapp.core.stores.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.details.fragment.StoreDetailsFragment

class StoreDetailsActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.companion_store_details_activity)
        // The !! throws if the activity was started without the extra, so launches must supply
        // EXTRA_STORE_ID, as startActivity does.
        var storeId = intent.getStringExtra(EXTRA_STORE_ID)!!
        var storeDetailsFragment = StoreDetailsFragment.newInstance(storeId)
        var transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container,storeDetailsFragment)
        transaction.commit()
    }

    companion object {
        val EXTRA_STORE_ID = "EXTRA_STORE_ID"
        fun startActivity(context: Context, storeId : String) {
            var intent = Intent(context, StoreDetailsActivity::class.java)
            intent.putExtra(EXTRA_STORE_ID, storeId)
            context.startActivity(intent)
        }
    }
}
