/*
 * Drawer layout that only intercepts touches while the start drawer is visible; when it is not,
 * interception returns false and touch events are left to the child views.
 */
package org.peltalia.one.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import androidx.drawerlayout.widget.DrawerLayout
import org.peltalia.R

class NPRDrawerLayout(context: Context, attrs: AttributeSet?) : DrawerLayout(context, attrs, R.style.Explore_Card) {
    @SuppressLint("WrongConstant")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        run {
            if (isDrawerVisible(Gravity.START)) {
                return super.onInterceptTouchEvent(ev)
            }
            return false
        }
    }
}
