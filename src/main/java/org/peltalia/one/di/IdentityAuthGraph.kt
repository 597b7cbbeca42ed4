/*
 * Gives read-only access to the auth, identity and user-data repositories.
 */
package org.peltalia.one.di

import org.peltalia.auth.data.AuthRepo
import org.peltalia.identity.data.UserDataRepo
import org.peltalia.identity.data.repo.IdentityRepo

interface IdentityAuthGraph {
    val newAuthRepo: AuthRepo
    val identityRepo: IdentityRepo
    val userRepo: UserDataRepo
}
