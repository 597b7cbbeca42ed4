/*
 * A function object that maps each Rec to its uid, delegating to a lambda.
 */
package org.peltalia.one.player

import org.peltalia.listening.data.model.Rec

object PlayerServiceOnCreate16: (Rec) -> Any? by { it.uid }
