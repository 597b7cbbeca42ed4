/*
 * Sets up the welcome screen as a horizontal RecyclerView. It is driven by NPRRecycleAdapter, with
 * WelcomeScreenViewHolderMapping choosing view types.
 */
package org.peltalia.one.welcome.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.R
import org.peltalia.one.base.view.NPRRecycleAdapter

class WelcomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        // Horizontal and not reversed, so the pages line up side by side in list order.
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val adapter = NPRRecycleAdapter(WelcomeScreenViewHolderMapping())

        findViewById<RecyclerView>(R.id.welcomeRV).apply {
            this.layoutManager = layoutManager
            // The RecyclerView's own size does not depend on its contents, so changes to the data
            // do not resize it.
            setHasFixedSize(true)
            this.adapter = adapter
        }

        // Data is assigned after the adapter is attached. Each Screen1VM maps to view type 0.
        adapter.data = (
            listOf(
                Screen1VM("title", "subtitle", {}),
                Screen1VM("title", "subtitle", {}),
                Screen1VM("title", "subtitle", {}),
                Screen1VM("title", "subtitle", {}),
                Screen1VM("title", "subtitle", {}),
            )
        )
    }
}
