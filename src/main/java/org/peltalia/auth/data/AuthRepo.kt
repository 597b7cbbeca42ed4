package org.peltalia.auth.data

/**
 * Merges local token storage and remote auth operations into one repository type.
 */
interface AuthRepo : LocalAuthDataSource, RemoteAuthService
