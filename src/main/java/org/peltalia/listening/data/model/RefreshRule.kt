/*
 * Names four refresh policies as plain constants with no attached values or behavior.
 */
package org.peltalia.listening.data.model

enum class RefreshRule {
    REFRESH_ALWAYS,
    REFRESH_INTERVAL_MEDIUM,
    REFRESH_INTERVAL_LONG,
    REFRESH_NEVER,
}
