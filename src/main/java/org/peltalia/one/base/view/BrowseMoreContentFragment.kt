/*
 * Browse fragment whose content comes from a URL given as "KeyUrl" or by a deep link, shown as a
 * list unless the URL mentions "showTiles".
 */
package org.peltalia.one.base.view

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

class BrowseMoreContentFragment : BaseBrowseContentFragment() {
    lateinit var url: String
    override val iamEventKey: String
        get() = "browseMore"

    override var isLinearLayout = true

    /**
     * The factory is used only when the ViewModel is first created, so url must already be set, as
     * onCreate does, before vm is read.
     */
    override val vm: BaseBrowseViewModel get() {
        val factory = BrowseMoreViewModelFactory(requireActivity().application, url)
        return ViewModelProviders.of(this, factory).get(BrowseMoreViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("KeyUrl", "")
            val intent = it["android-support-nav:controller:deepLinkIntent"] as Intent?
            intent?.let {
                // A deep link's URI takes priority over "KeyUrl".
                url = it.data.toString()
            }

            // The check ignores case, so "...?ShowTiles=1" selects tiles.
            val isTiles = url.contains("showTiles", ignoreCase = true)
            isLinearLayout = !isTiles
        }
    }

    override fun setupAdapter() {
        setupItemAdapter()
    }

}
