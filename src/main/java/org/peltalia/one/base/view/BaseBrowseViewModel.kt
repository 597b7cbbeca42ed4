/*
 * Base for browse screens that tracks network connectivity in isConnected and offers shared date
 * formats and a content-group LiveData. The flow starts from the connection state at construction.
 * The receiver registered in init updates it on each CONNECTIVITY_ACTION broadcast, and onCleared
 * unregisters that receiver from the application. Subclasses supply moduleVmFlow.
 */
package org.peltalia.one.base.view

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.MediatorLiveData
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.one.OneAppBase
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.viewmodel.MediaBrowserViewModel
import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.util.data.applyCustomShortMonths

abstract class BaseBrowseViewModel(application: Application) : MediaBrowserViewModel(application)
{
    val groupVmLivedata = MediatorLiveData<ContentGroupVM>()

    val isConnected: MutableStateFlow<Boolean> = run {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // network is connected
        val isConnected = cm.activeNetworkInfo?.isConnected == true
        MutableStateFlow(isConnected)
    }

    val br = object : BroadcastReceiver()
    {
        override fun onReceive(
                context: Context?,
                intent: Intent?
                              )
        {
            val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // network is connected
            val connected = cm.activeNetworkInfo?.isConnected == true
            isConnected.value = connected
        }
    }
    val shortDf: SimpleDateFormat = SimpleDateFormat("MMMM d", Locale.US).apply { applyCustomShortMonths() }
    /**
     * Both formats are fixed to Locale.US and passed through applyCustomShortMonths. shortDf omits
     * the year, which fullDf appends after a comma.
     */
    val fullDf: SimpleDateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.US).apply { applyCustomShortMonths() }
    abstract val moduleVmFlow: Flow<CollectionModuleVM<NPRItemVM>?>

    init
    {
        // This registration has to come after br's declaration: initializers and init blocks run
        // in source order, so br would still be null before it.
        application.registerReceiver(br, IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
    }

    public override fun onCleared()
    {
        super.onCleared()
        (getApplication<Application>() as OneAppBase).unregisterReceiver(br)
    }
}
