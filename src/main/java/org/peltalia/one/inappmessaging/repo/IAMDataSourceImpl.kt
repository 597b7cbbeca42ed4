/*
 * Turns the "in_app_messages" remote-config string into a one-value flow of parsed message lists.
 */
package org.peltalia.one.inappmessaging.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.peltalia.one.di.RemoteConfig
import org.peltalia.one.inappmessaging.model.InAppMessage

internal class IAMDataSourceImpl(private val remoteConfig: RemoteConfig) : IAMDataSource {

  /**
   * The config string is read when flow() is called, not when the flow is collected.
   */
  override fun flow(): Flow<List<InAppMessage>> =
    MappedInAppMessageFlow(
      flowOf(remoteConfig.stringValue("in_app_messages"))
    )
}
