/*
 * A remote auth source that offers the remote auth calls and also reads their results as
 * StatefulResult tokens.
 */
package org.peltalia.auth.data

import org.peltalia.authorization.data.model.AccessTokenData
import org.peltalia.base.data.DataReader
import org.peltalia.base.data.StatefulResult

interface RemoteAuthDataSource : RemoteAuthService, DataReader<StatefulResult<AccessTokenData>>
