/*
 * Binds a sponsorship view model to a title and an embedded web page.
 */
package org.peltalia.one.modules.module

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder

/**
 * Shows a sponsorship module: its title over the sponsor's page.
 */
class SponsorshipViewHolder(val view: View) : NPRViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.title)
    private val webView: WebView = view.findViewById(R.id.webView)

    override fun bind(nprItemVM: NPRItemVM) {
        // Any other view model type throws ClassCastException here.
        val vm = nprItemVM as SponsorshipVM
        title.text = vm.title
        // The page is loaded again only when a module with another URL is bound.
        if (webView.url != vm.url) webView.loadUrl(vm.url)
    }
}
