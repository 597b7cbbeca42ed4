/*
 * Fetches the navigation config from ListeningService and turns the response into a NavConfig
 * paired with its NavItem list, splitting failures into two outcomes.
 */
package org.peltalia.nav.data.repo

import com.peltalia.rad.appGraph
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.nav.data.model.NavConfig
import org.peltalia.nav.data.model.NavItem
import org.peltalia.nav.data.model.toAppModel
import org.peltalia.one.nav.data.ConfigValidationException

class RemoteNavDataSourceImpl : RemoteNavDataSource {
    override suspend fun fetchNavConfig(): Pair<NavConfig, List<NavItem>>? {
        val result = ListeningService.navigation()
        return when (result) {
            is Success -> {
                // If converting the response fails, the exception is reported to the crash
                // reporter and null is returned instead of propagating.
                try {
                    result.data.toAppModel()
                } catch (e: Exception) {
                    ConfigValidationException("unknown", ConfigValidationException.FailureType.InvalidData)
                        .also { appGraph().crashReporter.logException(e) }
                    null
                }
            }
            is Failure -> {
                // A failed request throws an Exception carrying the service error, so callers get
                // null for bad data but an exception for a failed call.
                throw Exception(result.error)
            }
        }
    }
}
