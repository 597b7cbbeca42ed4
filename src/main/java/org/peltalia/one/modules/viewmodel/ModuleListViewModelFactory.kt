/*
 * Builds a ModuleListViewModel for one module list. It wires in a ModuleRepo whose local source
 * reads the HomeDb module DAO for moduleListId and whose remote source loads from moduleSourceUrl,
 * and it passes the playlist UIDs flow through.
 */
package org.peltalia.one.modules.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.peltalia.rad.appGraph
import kotlinx.coroutines.flow.Flow
import org.peltalia.home.data.repo.local.ContentModuleDao
import org.peltalia.home.data.repo.local.HomeDb
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.modules.data.repo.ModuleLocalSource
import org.peltalia.modules.data.repo.ModuleRemoteSource
import org.peltalia.modules.data.repo.ModuleRepo

class ModuleListViewModelFactory(
    val app: Application,
    val moduleListId: String,
    val moduleSourceUrl: String,
    val playlistUidsFlow: Flow<PlaylistUids>) : ViewModelProvider.AndroidViewModelFactory(app) {

    /**
     * The DAO is looked up once, when the factory is constructed, and every view model it creates
     * shares it.
     */
    val dao: ContentModuleDao = HomeDb.instance(appGraph().appCtx()).getModuleDao()
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class gets an IllegalArgumentException, and the unchecked cast holds
        // because modelClass is assignable from ModuleListViewModel.
        if (modelClass.isAssignableFrom(ModuleListViewModel::class.java))
            return ModuleListViewModel(
                app,
                ModuleRepo(
                    ModuleLocalSource(dao, moduleListId),
                    ModuleRemoteSource(moduleListId, moduleSourceUrl)),
                playlistUidsFlow
            ) as T
        else
            throw IllegalArgumentException("Unknown ViewModel class specified: $modelClass")
    }
}
