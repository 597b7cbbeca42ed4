/*
 * Local token storage: a readable state flow holding the stored token, which may be null, plus
 * saving a token and clearing everything.
 */
package org.peltalia.auth.data

import org.peltalia.authorization.data.model.AccessTokenData
import org.peltalia.base.data.StateFlowDataReader
import org.peltalia.base.data.StatefulResult

interface LocalAuthDataSource :  StateFlowDataReader<StatefulResult<AccessTokenData?>> {

    fun save(token: AccessTokenData)
    fun clearAll()
}
