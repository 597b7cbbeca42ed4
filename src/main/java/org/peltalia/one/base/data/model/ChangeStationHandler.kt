/*
 * Parses a URL string into a Uri and navigates the given NavController to it; any exception from
 * parsing or navigation is printed and sent to the crash reporter.
 */
package org.peltalia.one.base.data.model

import android.net.Uri
import androidx.navigation.NavController
import com.peltalia.rad.appGraph

object ChangeStationHandler: Function2<NavController, String, Unit> {
    override fun invoke(navController: NavController, url: String) {
        try {
            val uri = Uri.parse(url)
            navController.navigate(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            appGraph().crashReporter.logException(e)
        }
    }
}
