/*
 * Lists login kinds; NONE is the only value and IdentityMetaEntity's default.
 */
package org.peltalia.identity.data.models

enum class LoginType {
    NONE
}
