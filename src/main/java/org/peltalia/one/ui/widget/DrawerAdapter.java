/*
 * Supplies the rows of the navigation drawer from the nav_drawer_items string array. getView
 * compares each item string with known resource strings to choose a row layout: profile,
 * separator, spacer, sleep timer, station, small text links, footer, or a default icon row. The
 * signed-in User, loaded in setAccount, and the sleep timer state from updateSleepTimer feed the
 * profile, station, donate and timer rows. Each setter calls notifyDataSetChanged to rebuild the
 * rows. Profile pictures and station logos load asynchronously through one Volley queue and are
 * set on the views when they arrive.
 */
package org.peltalia.one.ui.widget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.TimeUnit;

import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.util.PreferenceUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Organization;
import org.peltalia.data.models.User;
import org.peltalia.one.HomeActivity;
import org.peltalia.one.R;

public class DrawerAdapter extends BaseAdapter {

    public static final String TAG = DrawerAdapter.class.getName();
    /**
     * Tag placed on the suggestion row's view so click handling can recognise it by tag rather
     * than by position.
     */
    public static final String SUGGESTION_TAG = "SUGGESTIONS_LIST_ITEM";

    private final Context mContext;
    private final AccountManager mAccountManager;
    private final LayoutInflater mLayoutInflater;
    private final String[] mDrawerItems;
    private final TypedArray mDrawerIcons;
    private final RequestQueue mRequestQueue;
    /**
     * Sleep timer state shown in the timer row; it changes only through updateSleepTimer.
     */
    private boolean mIsPlaying = false;
    /**
     * Zero hides the remaining-time text; any other value is shown rounded up to whole minutes.
     */
    private long mMillisecondsRemaining = 0;
    private User mUser;

    /**
     * The constructor calls setAccount before the inflater and item arrays are assigned. This
     * works because setAccount uses only the context and the account manager.
     */
    public DrawerAdapter(Context context, Account account) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(mContext);
        mAccountManager = AccountManager.get(mContext);
        setAccount(account);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDrawerIcons = mContext.getResources().obtainTypedArray(R.array.nav_drawer_icons);
        mDrawerItems = mContext.getResources().getStringArray(R.array.nav_drawer_items);
    }

    /**
     * A null account clears the user, so the profile row falls back to the sign-in or onboarding
     * text.
     */
    public void setAccount(Account account) {
        if (account != null) {
            // Reads the stored user id from the account's user data and looks that user up in the
            // local database.
            String userId = mAccountManager.getUserData(account,
                    "NPR_USER_ID");
            if (userId != null) {
                mUser = User.readFromDatabase(mContext.getContentResolver(), userId);
            } else {
                // With no stored id, the first user in the database is used instead.
                mUser = User.readFirstFromDatabase(mContext.getContentResolver());
            }
            if (mUser != null) {
                final Tracking tracking = Tracking.instance(mContext);
                tracking.setUser(mUser);
            }
        } else {
            mUser = null;
        }
        // Rows depend on mUser, so the list is rebuilt after every account change.
        notifyDataSetChanged();
    }

    /**
     * Called with new timer values; each call rebuilds every drawer row.
     */
    public void updateSleepTimer(boolean isPlaying, long millisecondsRemaining) {
        mMillisecondsRemaining = millisecondsRemaining;
        mIsPlaying = isPlaying;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDrawerItems.length;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        // Positions past the end return null instead of throwing.
        if (position < mDrawerItems.length) {
            item = mDrawerItems[position];
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each position gets
        // the layout that matches its item. An out-of-range position returns null.
        View view = null;
        if (position < mDrawerItems.length) {
            final String item = mDrawerItems[position];
            // Initialize and populate appropriate sub-view
            if (item.equals(mContext.getString(R.string.drawer_profile))) {
                // The profile row starts disabled; only the temporary and logged-out branches
                // below enable it.
                view = mLayoutInflater.inflate(R.layout.list_item_drawer_profile, parent, false);
                view.setEnabled(false); // Treat it as inactive; no onClick
                if (mUser != null && mUser.getImageUrl() != null) {
                    final ImageView ivProfileImage = view.findViewById(
                            R.id.li_drawer_profile_image);
                    // The 0, 0 size limits ask Volley not to downscale, and no error listener is
                    // given, so a failed load leaves the image view unchanged.
                    ImageRequest profileRequest = new ImageRequest(
                            mUser.getImageUrl(),
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    ivProfileImage.setImageBitmap(response);
                                    ivProfileImage.setContentDescription(item);
                                }
                            }, 0, 0, null, null);
                    mRequestQueue.add(profileRequest);
                }
                final CarbonTextView tvUsername = (CarbonTextView) view.findViewById(
                        R.id.li_drawer_profile_name);
                final CarbonTextView tvEmail = (CarbonTextView) view.findViewById(
                        R.id.li_drawer_profile_email);
                if (mUser != null) {
                    // Temporary and logged-out sessions show placeholder name and email and make
                    // the row clickable; real accounts show the user's name and email.
                    PreferenceUtils.LoginType type = PreferenceUtils.getLoginType(mContext);
                    if (type == PreferenceUtils.LoginType.NPR_TEMP
                            || type == PreferenceUtils.LoginType.LOGGED_OUT) {
                        tvUsername.setText(mContext.getString(R.string.temp_user_name));
                        tvEmail.setText(mContext.getString(R.string.temp_user_email));
                        view.setEnabled(true);
                    } else {
                        tvUsername.setText(mUser.getName());
                        tvEmail.setText(mUser.getEmail());
                        view.setOnClickListener(null);
                    }
                } else if (mContext.getClass() == HomeActivity.class) {
                    // With no user at all, the home activity shows a sign-in prompt and any other
                    // context shows the onboarding text.
                    tvUsername.setText("Sign in now");
                    tvEmail.setText("It's how we remember you.");
                } else {
                    tvUsername.setText(mContext.getString(R.string.onboard_user_name));
                    tvEmail.setText(mContext.getString(R.string.onboard_user_email));
                }
            } else if (item.equals(mContext.getString(R.string.separator))) {
                view = mLayoutInflater.inflate(R.layout.list_item_drawer_separator, parent, false);
                view.setEnabled(false);
                view.setOnClickListener(null);
            } else if (item.isEmpty()) {
                // An empty entry in the item array renders as a disabled spacer.
                view = mLayoutInflater.inflate(R.layout.list_item_drawer_spacer, parent, false);
                view.setEnabled(false);
                view.setOnClickListener(null);
            } else if (item.equals(mContext.getString(R.string.drawer_sleep_timer))) {
                view = mLayoutInflater.inflate(R.layout.list_item_drawer_sleep_timer, parent, false);
                final CarbonTextView tvRemaining = view.findViewById(R.id.li_drawer_timer_remaining);
                // Zero means no timer, so the text is hidden and cleared.
                if (mMillisecondsRemaining == 0) {
                    tvRemaining.setVisibility(View.GONE);
                    tvRemaining.setText("");
                } else {
                    // Subtracting 1 ms before truncating and then adding one minute rounds up:
                    // 90,000 ms gives 1 + 1 = 2, and exactly 60,000 ms gives 0 + 1 = 1. The
                    // addition happens before the suffix string is concatenated.
                    tvRemaining.setVisibility(View.VISIBLE);
                    // Round the remaining time up to whole minutes
                    tvRemaining.setText((long)TimeUnit.MILLISECONDS.toMinutes(
                            mMillisecondsRemaining - 1) + 1 + mContext.getString(R.string.timer_suffix));
                }
            } else if (item.equals(mContext.getString(R.string.drawer_my_station))) {
                view = mLayoutInflater.inflate(R.layout.list_item_drawer_station, parent, false);
                // Without a user or primary organisation, only the content description is set and
                // the row keeps its layout defaults.
                final ImageView ivStationIcon = view.findViewById(R.id.li_drawer_station_icon);
                ivStationIcon.setContentDescription(item);
                if (mUser != null) {
                    final Organization organization = mUser.getPrimaryOrg();
                    if (organization != null) {
                        final CarbonTextView tvCallLetters = view.findViewById(R.id.li_drawer_station_call_letters);
                        tvCallLetters.setText(organization.getAbbreviation());
                        // The logo address is built from the organisation's lowercased
                        // abbreviation; the call letters stay visible until a logo arrives.
                        final ImageRequest profileRequest = new ImageRequest(
                                "http://media.peltalia.org/images/stations/logos/" +
                                        organization.getAbbreviation().toLowerCase() + "_fm.gif",
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap response) {
                                        // When the logo arrives, the call letters become INVISIBLE
                                        // rather than GONE, so the row keeps its size while the
                                        // logo replaces them.
                                        if (response != null) {
                                            tvCallLetters.setVisibility(View.INVISIBLE);
                                            ivStationIcon.setImageBitmap(response);
                                            ivStationIcon.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, 0, 0, null, null);
                        mRequestQueue.add(profileRequest);
                        final CarbonTextView tvItem = view.findViewById(R.id.li_drawer_station_item);
                        tvItem.setText(organization.getMarketCity());
                    }
                }
                // Disabled and without a click listener, the station row only displays
                // information.
                view.setEnabled(false);     // Treat it as inactive; no onClick
                view.setOnClickListener(null);
            } else if (item.equals(mContext.getString(R.string.drawer_privacy))
                    || item.equals(mContext.getString(R.string.drawer_terms))
                    || item.equals(mContext.getString(R.string.drawer_logout))) {
                view = mLayoutInflater.inflate(R.layout.list_item_drawer_small_text, parent, false);
                final CarbonTextView tvItem = (CarbonTextView) view.findViewById(R.id.li_drawer_item);
                tvItem.setText(item);
                PreferenceUtils.LoginType type = PreferenceUtils.getLoginType(mContext);
                // Temporary users see privacy and terms; their logout row is made INVISIBLE, so it
                // still takes up space but is not shown.
                if (type == PreferenceUtils.LoginType.NPR_TEMP) {
                    // If temp user, only Privacy and Terms and Conditions will be displayed
                    // and logout will not
                    if (item.equals(mContext.getString(R.string.drawer_logout))) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setEnabled(true);
                    }
                } else {
                    view.setEnabled(true);
                }
            } else if (item.equals(mContext.getString(R.string.footer))) {
                // The footer shows "v" plus the installed package's version name.
                view = mLayoutInflater.inflate(R.layout.list_footer_nav, parent, false);
                // Get version name from build information
                final CarbonTextView tvVersion = (CarbonTextView) view.findViewById(
                        R.id.tvFooterVersion);
                try {
                    PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(
                            mContext.getPackageName(), 0);
                    String version = pInfo.versionName;
                    tvVersion.setText("v" + version);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, the stack trace is printed and the version text
                    // keeps its layout default.
                    e.printStackTrace();
                }

                // Footer clickable, but no specific listener
                view.setEnabled(true);      // Do NOT treat it as inactive; onClick
                view.setOnClickListener(null);
            } else { // Default handling
                view = mLayoutInflater.inflate(R.layout.list_item_drawer, parent, false);
                final CarbonTextView tvItem = (CarbonTextView) view.findViewById(R.id.li_drawer_item);
                tvItem.setText(item);
                // The icon comes from the same index in nav_drawer_icons, so both arrays must stay
                // aligned by position; a missing entry gives resource id 0.
                Drawable icon = mContext.getResources().getDrawable(mDrawerIcons.getResourceId(
                        position, 0));
                tvItem.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                view.setEnabled(true);     // Do NOT treat it as inactive; onClick
                if (item.equals(mContext.getString(R.string.drawer_suggestion))) {
                    view.setTag(SUGGESTION_TAG);
                } else if (item.equals(mContext.getString(R.string.drawer_donate))) {
                    // Users in the web donation cohort get the piggy bank icon and fixed "Donate"
                    // text in place of the array entry.
                    if (mUser != null && mUser.isInWebDonationCohort()) {
                        icon = mContext.getResources().getDrawable(R.drawable.ic_nav_donate_piggy);
                        tvItem.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        tvItem.setText("Donate");
                    }
                } else {
                    // Other default rows get no tag; the donate row keeps the untagged state of
                    // its newly inflated view.
                    view.setTag(null);
                }
            }
        }
        return view;
    }
}
