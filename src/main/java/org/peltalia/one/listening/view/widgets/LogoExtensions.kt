/*
 * Picks an image width from the view's current width and the given bounds, passes it through
 * roundUpToNearestHundred, and adds it to the URL as the s query parameter.
 */
package org.peltalia.one.listening.view.widgets

import android.widget.ImageView
import org.peltalia.one.base.view.addQueryParameter
import org.peltalia.util.roundUpToNearestHundred

fun ImageView.urlForWidth(url: String, maxWidth: Int, minWidth:Int = 800) : String {
  val width = width
  // Branches are tried in order: with maxWidth 300 and minWidth 800, a width of 250 uses 300, 1000
  // uses 800, and 500 or a negative width uses itself.
  val calculated = when (width) {
    in 0..maxWidth -> roundUpToNearestHundred(maxWidth)
    in minWidth..Integer.MAX_VALUE -> roundUpToNearestHundred(minWidth)
    else -> roundUpToNearestHundred(this.width)
  }
  return addQueryParameter(url, "s", calculated.toString())
}
