/*
 * Hosts the details screen for one recorded action. A caller uses startActivity to put the action
 * id into the intent, and onCreate reads the id back and places an ActionDetailsFragment built
 * from it into the action_fragment_container view.
 */
package com.obvizo.redux.companionapp.core.actions.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.actions.details.fragments.ActionDetailsFragment

class ActionDetailsActivity : FragmentActivity() {

    companion object {
        fun startActivity(context: Context, actionID: String) {
            val intent = Intent(context, ActionDetailsActivity::class.java)
            intent.run {
                putExtra(EXTRA_ACTION_ID, actionID)
            }
            context.startActivity(intent)
        }

        val EXTRA_ACTION_ID = "EXTRA_ACTION_ID"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.companion_action_details_activity)
        // The id is forced non-null, so starting this activity without the EXTRA_ACTION_ID extra
        // throws here.
        val actionId = intent.getStringExtra(EXTRA_ACTION_ID)!!
        val fragment = ActionDetailsFragment.newInstance(actionId)
        val ft = this.supportFragmentManager.beginTransaction()
        ft.replace(R.id.action_fragment_container,fragment)
        ft.commit()
    }
}
