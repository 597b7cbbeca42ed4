package org.peltalia.identity.data

import org.peltalia.base.data.DataReader
import org.peltalia.identity.data.models.UserModel

/**
 * The intended responsibilities of this "local" data source are:
 * - Provide an abstraction for getting and setting local user data
 *
 * It does not know or care whether the data comes from a file or RAM or a database or
 * another app or a web service.
 *
 * It does not implement or use any caching logic.
 */
interface LocalUserDataSource : LocalUserDataWriter, DataReader<UserModel>
