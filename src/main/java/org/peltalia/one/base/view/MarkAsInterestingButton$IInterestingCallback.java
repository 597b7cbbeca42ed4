/*
 * Callback fired with the Rec a user marked as interesting.
 */
package org.peltalia.one.base.view;

import org.peltalia.listening.data.model.Rec;

public interface MarkAsInterestingButton$IInterestingCallback {
    void onMarkAsInteresting(Rec story);
}
