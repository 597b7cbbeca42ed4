/*
 * Runs authentication requests on the supplied coroutine scope and publishes their outcomes
 * through one channel exposed as a flow. Each token method first sends Loading and then the result
 * converted by toStatefulResult, so a collector sees both in order per request.
 */
package org.peltalia.auth.data.repo

import org.peltalia.base.data.toStatefulResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import org.peltalia.auth.data.RemoteAuthDataSource
import org.peltalia.authorization.data.model.AccessTokenData
import org.peltalia.authorization.data.repo.remote.AuthorizationService
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpException

class RemoteAuthDataSourceImpl(
    private val scope: CoroutineScope,
) : RemoteAuthDataSource {

    /**
     * With capacity 1, a send suspends while an earlier value is still unconsumed, so launched
     * requests wait for the collector.
     */
    private val token = Channel<StatefulResult<AccessTokenData>>(1)
    /**
     * consumeAsFlow can be collected only once; a second collection throws IllegalStateException.
     */
    override val flow: Flow<StatefulResult<AccessTokenData>> = token.consumeAsFlow()

    override fun fetchTempToken() {
        scope.launch {
            token.send(StatefulResult.Loading)

            token.send(
                AuthorizationService.nonPermanentToken().toStatefulResult()
            )
        }
    }

    override fun tokenByCode(code: String) {
        scope.launch {
            token.send(StatefulResult.Loading)

            val maxRetries = 3
            var currentRetry = 0

            // Only server errors (5xx) and non-final states are retried
            while (currentRetry <= maxRetries) {
                // The same code is requested again on each pass, with no delay between attempts.
                val response = AuthorizationService.tokenByCode(code).toStatefulResult()

                when (response) {
                    is StatefulResult.Success -> {
                        token.send(response)
                        // Returning from launch skips the exhausted-retries failure below.
                        return@launch
                    }

                    is StatefulResult.Failure -> {
                        val exception = response.exception
                        // A 503 leads to another attempt, while a 404 or a non-HTTP exception is
                        // sent at once.
                        if (exception is HttpException && exception.responseCode >= 500) {
                            currentRetry++
                        } else {
                            token.send(response)
                            return@launch
                        }
                    }

                    else -> currentRetry++
                }
            }

            // Reached only when currentRetry passes 3, that is after four calls that were all
            // retried.
            token.send(
                StatefulResult.Failure(Exception("Retry failed after $maxRetries attempts"))
            )
        }
    }

    override fun socialSignIn(appToken: String, provider: AuthorizationService.SocialLogin) {
        scope.launch {
            token.send(StatefulResult.Loading)

            token.send(
                AuthorizationService.socialSignIn(
                    appToken,
                    provider
                ).toStatefulResult()
            )
        }
    }

    override fun revokeToken(userToken: String) {
        scope.launch {
            // Nothing is sent on the channel for this call, not even Loading.
            AuthorizationService.revokeToken(userToken)
        }
    }
}
