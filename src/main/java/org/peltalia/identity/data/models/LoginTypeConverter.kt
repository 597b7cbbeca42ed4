package org.peltalia.identity.data.models

/**
 * Holds no members; nothing converts LoginType here.
 */
class LoginTypeConverter
