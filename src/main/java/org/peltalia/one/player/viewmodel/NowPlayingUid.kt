/*
 * Exposes a shared function object that maps a Rec to its uid.
 */
package org.peltalia.one.player.viewmodel

import org.peltalia.listening.data.model.Rec

object NowPlayingUid : (Rec) -> String? by { it.uid }
