/*
 * Shows a list of media routes the user can pick. Rows are drawn with the mediarouter library's
 * layout and a width based on the screen's shape. The route list is rebuilt from the MediaRouter
 * whenever the dialog is attached to a window, when its selector changes, or when the router
 * reports a route added, removed or changed. Each rebuild drops routes the filter rejects, sorts
 * by name and notifies the adapter. The router callback is registered only between attach and
 * detach, and refreshes before attach do nothing. Picking an enabled row selects that route and
 * closes the dialog, as does any route-selected event from the router.
 */
package org.peltalia.one.cast.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.mediarouter.R;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NPRMediaRouteChooserDialog extends MediaRouteChooserDialog {
    static final String TAG = "NPRMediaRouteChooser";

    public RouteAdapter mAdapter;
    public final MediaRouterCallback mCallback;
    public boolean mAttachedToWindow;
    public ListView mListView;
    public ArrayList<MediaRouter.RouteInfo> mRoutes;
    /**
     * Starts as the empty selector until setRouteSelector replaces it. Routes are filtered against
     * it, and the router callback is registered with it.
     */
    public MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;
    public final MediaRouter mRouter;

    public NPRMediaRouteChooserDialog(Context context) {
        // The same style is used both to wrap the context and as the dialog theme, so the inflated
        // views and the window both resolve their attributes from it.
        super(new ContextThemeWrapper(context, org.peltalia.R.style.Cast_Dialog), org.peltalia.R.style.Cast_Dialog);
        mRouter = MediaRouter.getInstance(getContext());
        mCallback = new MediaRouterCallback();
    }

    /**
     * Each route event rebuilds the whole list rather than patching one row. A selection from
     * anywhere closes the chooser.
     */
    public final class MediaRouterCallback extends MediaRouter.Callback {
        MediaRouterCallback() {
        }

        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            dismiss();
        }
    }

    public final class RouteAdapter extends ArrayAdapter<MediaRouter.RouteInfo>
            implements AdapterView.OnItemClickListener {
        public final Drawable mDefaultIcon;
        public final LayoutInflater mInflater;
        public final Typeface mMediumFace;
        public final Typeface mBookFace;
        public final Drawable mSpeakerIcon;
        public final Drawable mTvIcon;

        public RouteAdapter(Context context, List<MediaRouter.RouteInfo> routes) {
            super(context, 0, routes);
            mInflater = LayoutInflater.from(context);
            // The attribute indices 0 to 3 follow the order of this array, so the icons read below
            // must stay in step with it.
            TypedArray styledAttributes = getContext().obtainStyledAttributes(new int[]{R.attr.mediaRouteDefaultIconDrawable, R.attr.mediaRouteTvIconDrawable, R.attr.mediaRouteSpeakerIconDrawable, R.attr.mediaRouteSpeakerGroupIconDrawable});
            mDefaultIcon = styledAttributes.getDrawable(0);
            mTvIcon = styledAttributes.getDrawable(1);
            mSpeakerIcon = styledAttributes.getDrawable(2);
            styledAttributes.getDrawable(3);
            styledAttributes.recycle();
            mBookFace = Typeface.DEFAULT;
            mMediumFace = mBookFace;
        }

        /**
         * Returning false makes the ListView ask isEnabled for each row, which mirrors the route's
         * own enabled flag.
         */
        public boolean areAllItemsEnabled() {
            return false;
        }

        public boolean isEnabled(int position) {
            return getItem(position).isEnabled();
        }

        public View getView(int row, View convertView, ViewGroup parent) {
            TextView textView;
            // A recycled row is reused as it is, so every field below is reset on each call rather
            // than only when a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mr_chooser_list_item, parent, false);
            }
            MediaRouter.RouteInfo routeInfo = getItem(row);
            TextView name = (TextView) convertView.findViewById(R.id.mr_chooser_route_name);
            name.setTypeface(mBookFace);
            TextView desc = (TextView) convertView.findViewById(R.id.mr_chooser_route_desc);
            desc.setTypeface(mMediumFace);
            name.setText(routeInfo.getName());
            String description = routeInfo.getDescription();
            // The description appears only when the connection state is 1 or 2 and the text is
            // non-empty. Otherwise it is hidden and blanked, so a recycled row never shows an old
            // description.
            boolean isConnectedOrConnecting = routeInfo.getConnectionState() == 2 || routeInfo.getConnectionState() == 1;
            boolean showDescription = isConnectedOrConnecting && !TextUtils.isEmpty(description);
            if (showDescription) {
                name.setGravity(80);
                textView = desc;
                textView.setVisibility(0);
                textView.setText(description);
            } else {
                textView = desc;
                name.setGravity(16);
                textView.setVisibility(8);
                textView.setText("");
            }
            convertView.setEnabled(routeInfo.isEnabled());
            ImageView iconView = (ImageView) convertView.findViewById(R.id.mr_chooser_route_icon);
            if (iconView != null) {
                Uri iconUri = routeInfo.getIconUri();
                Drawable icon = null;
                if (iconUri != null) {
                    try {
                        // The icon is decoded from the route's icon URI. A read failure is logged
                        // and leaves icon null, and a stream that cannot be decoded also gives
                        // null, so either case falls through to the type icon below.
                        icon = Drawable.createFromStream(getContext().getContentResolver().openInputStream(iconUri), (String) null);
                    } catch (IOException e) {
                        Log.w(NPRMediaRouteChooserDialog.TAG, "Failed to load " + iconUri, e);
                    }
                }
                // Fall back to the device type icon when the route has no loadable icon
                if (icon == null) {
                    // Device type 1 gets the TV icon and 2 the speaker icon. Any other value gets
                    // the default icon.
                    switch (routeInfo.getDeviceType()) {
                        case 1:
                            icon = mTvIcon;
                            break;
                        case 2:
                            icon = mSpeakerIcon;
                            break;
                        default:
                            icon = mDefaultIcon;
                            break;
                    }
                }
                iconView.setImageDrawable(icon);
            }
            return convertView;
        }

        /**
         * Clicks on disabled routes are ignored. For an enabled route the selection goes to the
         * MediaRouter before the dialog closes.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaRouter.RouteInfo routeInfo = getItem(position);
            if (routeInfo.isEnabled()) {
                routeInfo.select();
                dismiss();
            }
        }
    }

    public static final class RouteComparator implements Comparator<MediaRouter.RouteInfo> {

        public static final RouteComparator sInstance = new RouteComparator();

        RouteComparator() {
        }

        /**
         * Sorts by plain String.compareTo, which is case-sensitive. For example "Zed" sorts before
         * "alpha" because uppercase letters have lower code points.
         */
        public int compare(MediaRouter.RouteInfo lhs, MediaRouter.RouteInfo rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    /**
     * The flag is set before refreshing because refreshRoutes does nothing while it is false.
     * Registering with flag 1 and the current selector lets route events start driving refreshes.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        mRouter.addCallback(mSelector, mCallback, 1);
        refreshRoutes();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is installed, so this precedes
        // super.onCreate and setContentView. The drawable set below is for the same feature 3.
        getWindow().requestFeature(3);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_chooser_dialog);
        setTitle(R.string.mr_chooser_title);
        getWindow().setFeatureDrawableResource(3, org.peltalia.R.drawable.ic_cast_dialog);
        mRoutes = new ArrayList<>();
        mAdapter = new RouteAdapter(getContext(), mRoutes);
        getOwnerActivity().getResources();
        mListView = (ListView) findViewById(org.peltalia.R.id.mr_chooser_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAdapter);
        mListView.setEmptyView(findViewById(android.R.id.empty));

        Window window = getWindow();
        Context c = getContext();
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        boolean isMinor = metrics.widthPixels < metrics.heightPixels;
        TypedValue value = new TypedValue();
        // The dimen used depends on the screen's shape: minor when width is less than height,
        // major otherwise. A dimension value is converted to pixels. A fraction is scaled by the
        // screen width as both base and parent base, so 80% on a 1080-pixel-wide screen gives 864.
        // Any other type leaves w at -2.
        c.getResources().getValue(isMinor ? R.dimen.mr_dialog_fixed_width_minor : R.dimen.mr_dialog_fixed_width_major, value, true);
        int w = -2;
        if (value.type == TypedValue.TYPE_DIMENSION) {
            w = (int) value.getDimension(metrics);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            w = (int) value.getFraction(metrics.widthPixels, metrics.widthPixels);
        }
        window.setLayout(w, -2);
    }

    public void onDetachedFromWindow() {
        mAttachedToWindow = false;
        mRouter.removeCallback(mCallback);
        super.onDetachedFromWindow();
    }

    /**
     * An equal selector is ignored. Otherwise the callback is re-registered only while attached;
     * before attach the new selector is just stored and used by onAttachedToWindow.
     */
    public void setRouteSelector(MediaRouteSelector selector) {
        if (!mSelector.equals(selector)) {
            mSelector = selector;
            if (mAttachedToWindow) {
                mRouter.removeCallback(mCallback);
                mRouter.addCallback(selector, mCallback, 1);
            }
            refreshRoutes();
        }
    }


    /**
     * Refreshes before attach are skipped, which also keeps them from touching mRoutes and
     * mAdapter before onCreate has made them. The list is cleared, refilled from the router,
     * filtered and sorted in place, and since the adapter wraps this same list, the notify shows
     * the result.
     */
    public void refreshRoutes() {
        if (mAttachedToWindow) {
            mRoutes.clear();
            mRoutes.addAll(this.mRouter.getRoutes());
            onFilterRoutes(mRoutes);
            Collections.sort(mRoutes, RouteComparator.sInstance);
            mAdapter.notifyDataSetChanged();
        }
    }

    // Hides the default and Bluetooth routes, disabled routes and those not matching the selector
    public boolean onFilterRoute(MediaRouter.RouteInfo route) {
        if (route.isDefault()) {
            return false;
        }
        return !route.isBluetooth() && route.isEnabled() && route.matchesSelector(mSelector);
    }

    public void onFilterRoutes(List<MediaRouter.RouteInfo> routes) {
        // Walks from the end so that remove(i) only shifts elements that were already checked. For
        // a size of 3, i takes 2, 1, then 0.
        for (int i = routes.size(); i-- > 0; ) {
            if (!onFilterRoute(routes.get(i))) {
                routes.remove(i);
            }
        }
    }
}
