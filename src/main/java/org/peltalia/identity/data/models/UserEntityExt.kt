package org.peltalia.identity.data.models

/**
 * A temporary (signed-out) user carries no email address.
 */
fun UserEntity.isUnauthenticated(): Boolean = email.isBlank()
