/*
 * Fetches the user from IdentityService on a caller-supplied scope and publishes it through a
 * state flow. update() and updatePrimaryOrg() each launch a coroutine whose result goes to
 * parseAndOfferUserResult, which maps it to a StatefulResult and writes the shared flow. Nothing
 * orders overlapping requests, so the one finishing last wins.
 */
package org.peltalia.identity.data.repo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Result
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.identity.data.RemoteUserDataSource
import org.peltalia.identity.data.model.UserDocument
import org.peltalia.identity.data.models.UserModel
import org.peltalia.identity.data.models.toAppModel
import org.peltalia.identity.data.repo.remote.IdentityService

class RemoteUserDataSourceImpl(
    private val scope: CoroutineScope
): RemoteUserDataSource {
    /**
     * Collectors see Loading until the first request completes.
     */
    private val _user: MutableStateFlow<StatefulResult<UserModel>> = MutableStateFlow(StatefulResult.Loading)
    override val flow: Flow<StatefulResult<UserModel>> = _user

    override fun update() {
        scope.launch {
            // This marks a refresh in progress; updatePrimaryOrg skips it and keeps the old value
            // until its result arrives.
            _user.value = StatefulResult.Loading
            val result = IdentityService.user()
            parseAndOfferUserResult(result)
        }
    }

    override fun updatePrimaryOrg(orgId: String) {
        scope.launch {
            val result = IdentityService.updatePrimaryOrg(orgId)
            parseAndOfferUserResult(result)
        }
    }

    private fun parseAndOfferUserResult(result: Result<UserDocument?>) {
        val userResult: StatefulResult<UserModel> = when (result) {
            is Failure -> {
                // A Failure without an error still becomes a Failure, with a generic exception.
                val ex = result.error ?: Exception("Unknown failure when updating user.")
                StatefulResult.Failure(ex)
            }
            is Success -> {
                try {
                    // Null data throws here and, like any toAppModel exception, is caught below as
                    // a Failure.
                    val data: UserModel = result.data!!.toAppModel()
                    StatefulResult.Success(data)
                } catch (exception: Exception) {
                    StatefulResult.Failure(exception)
                }
            }
            else -> StatefulResult.Failure(Exception("Partial Success"))
        }
        _user.value = userResult
    }
}
