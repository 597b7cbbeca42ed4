package org.peltalia.identity.data

import org.peltalia.base.data.DataReader
import org.peltalia.base.data.StatefulResult
import org.peltalia.identity.data.models.UserModel

/**
 * The intended responsibilities of this "remote" data source are:
 * - Provide an abstraction for getting and setting remote user data
 *
 * It does not know or care how you get the data (the network, a database, RAM, etc.)
 *
 * It does not implement or use any caching logic.
 */
interface RemoteUserDataSource : RemoteUserService, DataReader<StatefulResult<UserModel>>
