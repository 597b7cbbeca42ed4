/*
 * Describes a content group's title, more-link, empty-state text and tint, and can be passed
 * through a Parcel. showMore turns the more-link into navigation: the listen-later id opens the
 * playlist screen, and any other link opens the station category screen as a bundle argument.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and
 * encoding.
 */
package org.peltalia.one.explore.viewmodel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigatorExtras
import org.peltalia.R
import org.peltalia.one.base.transition.ISupplySharedElements
import org.peltalia.one.listening.data.model.ClientSideChannels
import org.peltalia.util.navigate

data class GroupMeta(
    val fullName: String,
    val moreMeta: String?,
    val emptyText: String? = null,
    val isEmptyState: Boolean = false,
    var tintColor: Int? = null
) : Parcelable {
    /**
     * Opens the group's full listing: the playlist for the listen-later group, else the station
     * category's own page (StationCategoryFragment) for its more link; a contained group's items are
     * the shared elements of the transition.
     */
    fun showMore(context: Context, sharedElements: ISupplySharedElements, isContained: Boolean) {
        // A moreMeta equal to the listen-later channel id is a marker, not a link, so it never
        // reaches the station category route.
        if (moreMeta == ClientSideChannels.listenLater.id) {
            context.navigate(R.id.dest_playlist)
            return
        }
        // A group without a more-link does nothing here.
        val link = moreMeta ?: return
        val extras = if (isContained) {
            // Pairs with a null second element are dropped before being passed as navigator
            // extras.
            FragmentNavigatorExtras(*sharedElements.transitionViews.filterNotNull()
                .filter { it.second != null }.map { it.first!! to it.second!! }.toTypedArray())
        } else null
        context.navigate(R.id.dest_station_category, bundleOf("KeyMoreLink" to link), null, extras)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fullName)
        out.writeString(moreMeta)
        out.writeString(emptyText)
        out.writeInt(if (isEmptyState) 1 else 0)
        // tintColor is written as a presence flag followed by the value: 5 is written as 1 then 5,
        // and null as a lone 0. The last constructor argument of createFromParcel reads it back
        // the same way.
        if (tintColor != null) {
            out.writeInt(1)
            out.writeInt(tintColor!!)
        } else {
            out.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GroupMeta> {
        /**
         * Reads the fields in the order writeToParcel wrote them. fullName is never written as
         * null because its type is non-null.
         */
        override fun createFromParcel(`in`: Parcel) = GroupMeta(
                `in`.readString()!!,
                `in`.readString(),
                `in`.readString(),
                `in`.readInt() != 0,
                if (`in`.readInt() == 0) null else `in`.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<GroupMeta>(size)
    }
}
