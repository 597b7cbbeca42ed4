/*
 * Drops nav items of unknown type, logging a ConfigValidationException with each dropped item's
 * config id; the rest keep their order.
 */
package org.peltalia.nav.data.repo

import com.peltalia.rad.appGraph
import org.peltalia.nav.data.model.NavContentType
import org.peltalia.nav.data.model.NavItem
import org.peltalia.one.nav.data.ConfigValidationException

fun validatedConfigItems(navItems: List<NavItem>): List<NavItem> =
    navItems.map {
        // Each unknown item is reported separately, so three unknown items produce three log
        // entries.
        if (it.type == NavContentType.unknown) {
            val exception = ConfigValidationException(
                configId = it.configId,
                failureType = ConfigValidationException.FailureType.UnknownTypes
            )
            appGraph().crashReporter.logException(
                exception
            )
            null
        } else {
            it
        }
    }.filterNotNull()
