/*
 * Supplies the activity and the view/transition-name pairs for a shared-element transition.
 */
package org.peltalia.one.base.transition;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

public interface ISupplySharedElements {
    AppCompatActivity getTransitionActivity();
    Pair<View, String>[] getTransitionViews();
}
