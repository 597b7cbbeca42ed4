/*
 * Combines a state-flow reader of stateful user results with local save and clear and the remote
 * user actions.
 */
package org.peltalia.identity.data

import org.peltalia.base.data.StateFlowDataReader
import org.peltalia.base.data.StatefulResult
import org.peltalia.identity.data.models.UserModel

interface UserDataRepo : StateFlowDataReader<StatefulResult<UserModel>>, LocalUserDataWriter, RemoteUserService
