/*
 * Keeps one state flow with the current token, built from both local storage and remote auth, and
 * sends each new "type token" string to tokenUser's channel. init starts two coroutines in scope.
 * The first consumes remote results; on success it sends the token to the channel, publishes it
 * and then saves it locally. The second watches local data: it fetches a temporary token when
 * storage holds none, and otherwise announces the stored token. Other calls are delegated, except
 * clearAll, which first revokes the last stored token it saw.
 */
@file:Suppress("DEPRECATION_ERROR") // ConflatedBroadcastChannel, still present in current coroutines

package org.peltalia.auth.data.repo

import com.peltalia.rad.appGraph

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.launch

import org.peltalia.auth.data.AuthRepo
import org.peltalia.auth.data.LocalAuthDataSource
import org.peltalia.auth.data.RemoteAuthDataSource
import org.peltalia.auth.data.RemoteAuthService
import org.peltalia.authorization.data.model.AccessTokenData
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.AccessTokenChannelReader
import org.peltalia.util.developerLog

class AuthRepoImpl(
    private val localSource: LocalAuthDataSource,
    private val remoteSource: RemoteAuthDataSource,
    private val scope: CoroutineScope,
    private val tokenUser: AccessTokenChannelReader
) : AuthRepo, LocalAuthDataSource by localSource, RemoteAuthService by remoteSource {

    /**
     * Starts as Loading, and readers see Loading until one of the two sources publishes.
     */
    private val _data =
        MutableStateFlow<StatefulResult<AccessTokenData?>>(StatefulResult.Loading)

    override val data: StateFlow<StatefulResult<AccessTokenData?>> = _data
    private val cr = appGraph().crashReporter;
    /**
     * The formatted string of the last non-null token seen from local storage; clearAll reads it
     * to decide what to revoke.
     */
    private var token: String? = null

    init {

        // consuming fetched data from remote
        with((remoteSource as RemoteAuthDataSourceImpl).flow.produceIn(scope)) {
            scope.launch {
                consumeEach {
                    cr.log("RemoteAuth produced a Result")
                    developerLog("AuthRepo_RemoteAuth", "Produced a Result")

                    when (it) {
                        is StatefulResult.Success -> {
                            cr.log("RemoteAuth produced a Successful Result")
                            developerLog("AuthRepo_RemoteAuth", "Produced a Success Result")
                            // For example, tokenType "Bearer" and accessToken "abc" give "Bearer
                            // abc".
                            val newToken = "${it.data.tokenType} ${it.data.accessToken}"
                            tokenUser.accessTokenChannel.send(newToken)
                            // State is updated after the send, so what its readers request (the
                            // user refresh) goes out with the new token.
                            _data.value = it
                            // Saving comes last, after the channel and the state already hold the
                            // new token.
                            localSource.save(it.data)
                        }
                        is StatefulResult.PartialSuccess -> throw (Exception("RemoteAuthDataSource should never produce a PartialSuccess, this is a developer error."))
                        else -> _data.value = it
                    }
                }
            }
        }

        // consuming local token
        scope.launch {
            // Only Success states are handled; any other local state leaves _data unchanged.
            localSource.data.collect { token ->
                when (token) {
                    is StatefulResult.Success ->
                        if (token.data == null) {
                            cr.log("LocalAuth produced a null Success Result")
                            developerLog("AuthRepo_LocalAuth", "Produced a null Result")
                            // An empty store triggers a temporary-token fetch, and its result
                            // comes back through the remote consumer above.
                            remoteSource.fetchTempToken()
                        } else {
                            cr.log("LocalAuth produced a Success Result")
                            developerLog("AuthRepo_LocalAuth", "Produced a Success Result")
                            token.data?.let {
                                val actualToken = "${it.tokenType} ${it.accessToken}"
                                // Qualified because the lambda parameter named token hides this
                                // field.
                                this@AuthRepoImpl.token = actualToken
                                tokenUser.accessTokenChannel.send(actualToken)
                            }
                            // Only a non-null local token reaches _data; a null one leads to a
                            // fetch instead.
                            _data.value = token
                        }
                    else -> {}
                }
            }
        }
    }

    override fun clearAll() {
        cr.log("Clearing token")
        developerLog("AuthRepo_clear", "clearing all")
        // Revocation happens only if a local token was seen earlier; local data is cleared in
        // either case.
        token?.let {
            remoteSource.revokeToken(it)
        }
        localSource.clearAll()
    }
}
