/*
 * Turns each user result into DonationPath.Web for the wrapped downstream collector and ignores
 * the result's content.
 */
package org.peltalia.one.base.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.base.data.StatefulResult
import org.peltalia.identity.data.models.UserModel
import org.peltalia.one.donation.data.model.DonationPath

class DonationPathCollector(private val downstream: FlowCollector<DonationPath>) :
  FlowCollector<StatefulResult<UserModel>> {
  override suspend fun emit(value: StatefulResult<UserModel>) {
    // Emits once per upstream value, including loading and failure states.
    downstream.emit(DonationPath.Web)
  }
}
