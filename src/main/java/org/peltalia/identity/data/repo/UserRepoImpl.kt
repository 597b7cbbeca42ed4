package org.peltalia.identity.data.repo

import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.launch
import org.peltalia.auth.data.AuthRepo
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.identity.data.LocalUserDataSource
import org.peltalia.identity.data.LocalUserDataWriter
import org.peltalia.identity.data.RemoteUserDataSource
import org.peltalia.identity.data.RemoteUserService
import org.peltalia.identity.data.UserDataRepo
import org.peltalia.identity.data.models.UserModel

/**
 * Combines the local and remote user data sources; the published user state lives in this repository.
 */
class UserRepoImpl(
    private val local: LocalUserDataSource,
    private val remote: RemoteUserDataSource,
    private val authRepo: AuthRepo,
    private val scope: CoroutineScope
): UserDataRepo, LocalUserDataWriter by local, RemoteUserService {

    private val mutableData = MutableStateFlow<StatefulResult<UserModel>>(StatefulResult.Loading)
    override val data: StateFlow<StatefulResult<UserModel>> = mutableData

    init {
        // process user data pushed from local data source into mutableData publisher
        scope.launch {
            local.flow.collect {
                // Every local emission is published as Success, replacing Loading or any earlier
                // value.
                mutableData.value = StatefulResult.Success(it)
            }
        }

        // when user logs in or logs out, clear user or attempt to refresh.
        scope.launch {
            authRepo.data.collect {
                when (it) {
                    is StatefulResult.Loading -> {} // ignore
                    is StatefulResult.PartialSuccess -> {} // ignore
                    is StatefulResult.Success -> {
                        // A Success with null data means logged out: local user is cleared; a
                        // non-null value triggers a remote refresh.
                        if (it.data == null) {
                            local.clear()
                            mutableData.value = StatefulResult.Loading
                        } else {
                            remote.update()
                        }
                    }
                    is StatefulResult.Failure -> {} // ignore
                }
            }
        }

        /**
         * Remote User Data Source - successful results are saved locally,
         * an unauthorized failure clears the auth state.
         */
        val userFlowChannel = remote.flow.produceIn(scope)
        scope.launch {
            userFlowChannel.consumeEach { stateless -> // process each user model from remote whenever we obtain it
                when (stateless) {
                    is StatefulResult.Loading -> {} // ignore
                    is StatefulResult.Success -> {
                        // Remote users reach data only through local.save and the local flow
                        // collector, not directly.
                        local.save(stateless.data)
                    }
                    is StatefulResult.Failure -> {
                        val exception = stateless.exception
                        if (exception is HttpException) {
                            if (exception.responseCode == 401) {
                                // our token has expired or is invalid so clear it
                                appGraph().crashReporter.logException(exception)
                                // A 401 clears auth; authRepo.data then emits, and a Success with
                                // null data clears the local user.
                                authRepo.clearAll()
                            }
                        }
                    }
                    is StatefulResult.PartialSuccess -> throw Exception("RemoteUserDataSource should never produce a PartialSuccess, this is a developer error.")
                }
            }
        }
    }

    /**
     * Results arrive asynchronously via remote.flow; callers observe data, not a return value.
     */
    override fun update() = remote.update()

    override fun updatePrimaryOrg(orgId: String) = remote.updatePrimaryOrg(orgId)
}
