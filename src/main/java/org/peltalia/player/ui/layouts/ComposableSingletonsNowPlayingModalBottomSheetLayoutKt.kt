/*
 * Holds three RowScope content lambdas, each created once by composableLambdaInstance under its
 * own key and kept in a field for reuse. None of them adds a child; each only checks the changed
 * flags so that a skipping composer can jump past the group.
 */
package org.peltalia.player.ui.layouts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Empty RowScope content slots used by the now playing bottom sheet layout.
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsNowPlayingModalBottomSheetLayoutKt {
    @JvmField
    var lambda_1 = composableLambdaInstance(-985532670, false, { _: RowScope, composer: Composer, changed: Int ->
        if (((changed and 0x51) xor 0x10) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }) as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    var lambda_2 = composableLambdaInstance(-985537345, false, { _: RowScope, composer: Composer, changed: Int ->
        if (((changed and 0x51) xor 0x10) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }) as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    var lambda_3 = composableLambdaInstance(-985536287, false, { _: RowScope, composer: Composer, changed: Int ->
        if (((changed and 0x51) xor 0x10) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }) as Function3<RowScope, Composer, Int, Unit>
}
