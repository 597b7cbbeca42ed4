/*
 * Lists the remote token operations. None of them returns a value, so their results must be read
 * elsewhere, for example from a data source's flow.
 */
package org.peltalia.auth.data

import org.peltalia.authorization.data.repo.remote.AuthorizationService

interface RemoteAuthService {
    fun fetchTempToken()
    fun tokenByCode(code: String)
    fun socialSignIn(appToken: String, login: AuthorizationService.SocialLogin)
    fun revokeToken(tokenToRevoke: String)
}
