/*
 * Picks the label and navigation target for a rec's "more" button, or none when the rec has
 * neither program nor provider data.
 */
package org.peltalia.one.listening.viewmodel

import org.peltalia.listening.data.model.Rec

/**
 * The "more" button a rec offers: its program's page, else its provider's station page (the same
 * choice as the detail sheet's "more episodes" / "more local stories" entry).
 */
class RecMoreButton(val title: String, val action: RecMoreAction)

class RecMoreAction(val entityTarget: EntityTarget)

val Rec.preferredMoreButton: RecMoreButton?
    get() = when {
        /**
         * The program wins when both are usable; an empty name or a missing link skips a branch,
         * so program "X" with a null upLinkUrl falls through to the provider.
         */
        !program.isNullOrEmpty() && upLinkUrl != null -> RecMoreButton(program, RecMoreAction(EntityTarget.Program(upLinkUrl)))
        !provider.isNullOrEmpty() && providerLink != null -> RecMoreButton(provider, RecMoreAction(EntityTarget.Org(providerLink)))
        else -> null
    }
