/*
 * Declares two remote user actions, update and primary-org update, neither returning a value.
 */
package org.peltalia.identity.data

interface RemoteUserService {
    fun update()
    fun updatePrimaryOrg(orgId: String)
}
