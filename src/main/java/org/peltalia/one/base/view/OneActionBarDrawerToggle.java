/*
 * Drawer toggle that fades the status bar as the navigation drawer slides open and puts the saved
 * color back at offset 0. Each time the drawer opens it logs an analytics screen and an open
 * event. onDrawerStateChanged sets isSwiped when a drag starts, onDrawerOpened reads it to tag the
 * event, and both open and close clear it.
 */
package org.peltalia.one.base.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peltalia.rad.Utils;

import org.peltalia.util.Tracking;

public class OneActionBarDrawerToggle extends ActionBarDrawerToggle {

    public AppCompatActivity mActivity;
    public int mStatusBarColor;
    public boolean isSwiped = false;

    public OneActionBarDrawerToggle(AppCompatActivity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        mActivity = activity;
        // Read once at construction; every slide derives its alpha from this color.
        mStatusBarColor = activity.getWindow().getStatusBarColor();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        mActivity.invalidateOptionsMenu();
        isSwiped = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        Tracking.instance(mActivity);
        Utils.appGraph().getAnalytics().screen(mActivity, "profile", OneActionBarDrawerToggle.class.getName());
        Tracking.instance(mActivity);
        Bundle bundle = new Bundle();
        // Only a preceding drag, such as a swipe from the edge, sets isSwiped; a tap on the toggle
        // leaves it false.
        bundle.putString("open_context", isSwiped ? "gesture" : "menu button");
        Utils.appGraph().getAnalytics().event("open_nav_drawer", bundle, false);
        isSwiped = false;
        mActivity.invalidateOptionsMenu();
        // Resets the toggle icon the same way onDrawerSlide does, after the base open handling.
        super.onDrawerSlide(drawerView, 0);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The base class always gets offset 0, which keeps the toggle icon in its closed look; the
        // real offset only drives the status bar color.
        super.onDrawerSlide(drawerView, 0);
        if(slideOffset == 0) {
            mActivity.getWindow().setStatusBarColor(mStatusBarColor);
        } else {
            // factor = 1 when hidden to 0.5 when fully open.
            float factor = Math.max(1f - slideOffset, 0.5f);
            // The alpha replaces the top byte: at slideOffset 0.3 the factor is 0.7, so alpha =
            // (int) 178.5 = 178, OR'd with the RGB bits of the saved color.
            mActivity.getWindow().setStatusBarColor(
                    (((int) (255f * factor)) << 24) | (mStatusBarColor & 0xffffff));
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Only dragging sets the flag; other states leave it as it is.
        if (newState == DrawerLayout.STATE_DRAGGING) {
            isSwiped = true;
        }
    }
}
