/*
 * Navigation helpers: going back within the view's graph, and opening a link string through
 * Context.navigate.
 */
package org.peltalia.one.base.view

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.navigation.findNavController
import org.peltalia.util.navigate

/**
 * Returns to the previous destination of the navigation graph that holds this view.
 */
fun View.back() {
    // Throws if the view is not inside a navigation host.
    findNavController().navigateUp()
}

/**
 * Opens link in the app: the graph's destination for it when one matches, else the home screen
 * with the link as its data.
 */
fun open(link: String, ctx: Context) = ctx.navigate(Uri.parse(link))
