/*
 * Base layout for rows that show a download-status icon and hold an optional nested content model.
 * Its two click listeners read viewmodel when clicked, not when built, and start a GlobalScope
 * coroutine that downloads the model's rec for offline use or removes that download; with no model
 * or rec they do nothing.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.peltalia.one.listening.viewmodel.NestedContentVM

abstract class ContentViewWithDowloadStatus(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    lateinit var downloadStatus: ImageView
    var viewmodel: NestedContentVM? = null

    val downloadIconOnClickListener = View.OnClickListener {
        viewmodel?.rec?.let {
                    GlobalScope.launch {
                        downloadOffline(it)
                    }
                }
    }

    val cancelIconClickListener = View.OnClickListener {
        viewmodel?.rec?.let {
            GlobalScope.launch {
                removeOfflineDownload(it)
            }
        }
    }
}
