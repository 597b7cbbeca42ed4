/*
 * Exposes a user-result flow as a DonationPath flow, collecting the source through
 * DonationPathCollector so each emission maps to Web.
 */
package org.peltalia.one.base.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.base.data.StatefulResult
import org.peltalia.identity.data.models.UserModel
import org.peltalia.one.donation.data.model.DonationPath

class DonationPathFlow(private val source: Flow<StatefulResult<UserModel>>) :
  Flow<DonationPath> {
  override suspend fun collect(collector: FlowCollector<DonationPath>) {
    // A new collector wraps each caller, so every collection restarts the source.
    source.collect(DonationPathCollector(collector))
  }
}
