/*
 * Click listener that cancels the download of the status view's rec, by uid, on a background
 * coroutine. With no viewmodel or no rec, a click does nothing.
 */
package org.peltalia.one.home.navdrawer.viewmodel

import android.view.View

import com.peltalia.rad.appGraph

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.peltalia.one.listening.view.ContentViewWithDowloadStatus

class ContentViewCancelClickListener(private val status: ContentViewWithDowloadStatus) : View.OnClickListener {

    override fun onClick(v: View?) {
        status.viewmodel?.rec?.let { rec ->
            GlobalScope.launch(Dispatchers.Default) { appGraph().downloadManager.cancelDownload(rec.uid) }
        }
    }
}
