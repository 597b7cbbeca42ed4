/*
 * Builds and shows a custom chooser that shares either a recommendation or a podcast as plain
 * text. The caller sets one item with setRecommendation or setPodcast, and can check isShareable
 * first. showShareDialog then lists the apps that accept a text send intent and shows them in an
 * AlertDialog. Picking an app dismisses the dialog, sends the intent to that app alone, and
 * records the share through Tracking, plus a "SHARE" rating for a recommendation.
 */
package org.peltalia.one.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Link;
import org.peltalia.data.models.Podcast;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.ProgramDetailActivity;
import org.peltalia.one.R;
import org.peltalia.one.ui.NewSearchHotnessActivity;

public class ShareDialog {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private Recommendation mRecommendation;
    private Podcast mPodcast;

    public ShareDialog(Context context, LayoutInflater layoutInflater) {
        mContext = context;
        mLayoutInflater = layoutInflater;
    }

    /**
     * The two setters are mutually exclusive; each clears the other field, so at most one item is
     * shared.
     */
    public void setRecommendation(Recommendation recommendation) {
        mRecommendation = recommendation;
        mPodcast = null;
    }

    public void setPodcast(Podcast podcast) {
        mPodcast = podcast;
        mRecommendation = null;
    }

    /**
     * Only a recommendation carries elapsed play time; with a podcast set, the value is dropped.
     */
    public void setElapsed(int elapsedPlaytime) {
        if (mRecommendation != null) {
            mRecommendation.setElapsed(elapsedPlaytime);
        }
    }

    /**
     * A recommendation must be skippable and have a preferred share link; a podcast only needs a
     * share link; with neither set the result is false.
     */
    public boolean isShareable() {
        boolean isShareable = false;
        if (mRecommendation != null) {
            isShareable = mRecommendation != null && mRecommendation.isSkippable() &&
                    mRecommendation.getPreferredShareLink() != null;
        } else if (mPodcast != null) {
            isShareable = mPodcast.getShareLink() != null;
        }
        return isShareable;
    }

    public void showShareDialog() {
        // Nothing is shown when no item is set or the item has no link. This method checks only
        // the link, not skippability, so isShareable is the fuller test.
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Determine link to share
        Link shareLink = null;
        String shareText = null, shareType = null;
        if (mRecommendation != null) {
            shareLink = mRecommendation.getPreferredShareLink();
            shareText = mContext.getString(R.string.share_listen_to) + " " +
                    mRecommendation.getTitle();
            shareType = mContext.getString(R.string.share_story);
        } else if (mPodcast != null) {
            shareLink = mPodcast.getShareLink();
            shareText = mPodcast.getTitle();
            shareType = mContext.getString(R.string.share_show);
        }
        // Build share intent
        if (shareLink != null) {
            // The text becomes "title - link"; the subject repeats the title and the title extra
            // holds the story or show label.
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + " - " + shareLink.getLink());
            shareIntent.putExtra(Intent.EXTRA_TITLE, shareType);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
            // Fill list of applications
            final List<ResolveInfo> resInfoList
                    = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
            final ShareArrayAdapter shareArrayAdapter
                    = new ShareArrayAdapter(mContext, 0, resInfoList);
            // Inflate dialog from XML and create
            View dialogShareApps = mLayoutInflater.inflate(R.layout.share_dialog, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(dialogShareApps);
            // The dialog is shown before the list is configured; the adapter and click listener
            // are attached to the already visible view.
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Configure list of apps
            final ListView listView = dialogShareApps.findViewById(android.R.id.list);
            listView.setAdapter(shareArrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Dismisses first, then starts the chosen app and records the share for the
                    // item that is set at click time.
                    alertDialog.dismiss();
                    ResolveInfo ri = shareArrayAdapter.getItem(position);
                    // Pinning the package sends the intent straight to the chosen app instead of
                    // opening the system chooser.
                    shareIntent.setPackage(ri.activityInfo.packageName);
                    mContext.startActivity(shareIntent);
                    if (mRecommendation != null) {
                        mRecommendation.setRating(mContext.getContentResolver(),
                                "SHARE");
                        Tracking.instance(mContext).share(mRecommendation,
                                ri.activityInfo.packageName);
                    } else if (mPodcast != null) {
                        Tracking.instance(mContext).share(getCategoryForContext(mContext),
                                mPodcast, ri.activityInfo.packageName);
                    }
                }
            });
        }
    }

    /**
     * Maps the hosting activity class to a label for podcast share tracking; any other context
     * gives "unknown context".
     */
    private String getCategoryForContext(Context c) {
        String category = "unknown context";
        if (c instanceof ProgramDetailActivity) {
            category = "program pages";
        } else if (c instanceof NewSearchHotnessActivity) {
            category = "settings";
        }
        return category;
    }

    /**
     * Lists the resolved share targets with each app's icon and label from the package manager.
     */
    private class ShareArrayAdapter extends ArrayAdapter<ResolveInfo> {

        private Context mContext;

        public ShareArrayAdapter(Context context, int resource, List<ResolveInfo> objects) {
            // The resource id 0 is never used for inflating, because getView below always supplies
            // its own row layout.
            super(context, resource, objects);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, and only the icon and label are replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_share_type,
                        parent, false);
            }
            final ResolveInfo resolveInfo = getItem(position);
            if (resolveInfo != null) {
                ImageView ivIcon = convertView.findViewById(R.id.li_share_icon);
                if (ivIcon != null) {
                    ivIcon.setImageDrawable(resolveInfo.loadIcon(mContext.getPackageManager()));
                }
                CarbonTextView tvApp = convertView.findViewById(R.id.li_share_type);
                if (tvApp != null) {
                    tvApp.setText(resolveInfo.loadLabel(mContext.getPackageManager()));
                }
            }
            return convertView;
        }
    }
}
