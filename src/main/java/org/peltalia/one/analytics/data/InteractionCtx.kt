/*
 * Defines a closed set of Parcelable variants that label where an interaction took place. Some
 * variants carry one nullable string (an id, channel or query). The rest are singleton objects
 * with no data. Each variant writes its own payload to a Parcel, and its CREATOR reads that
 * payload back in the same order. String variants write one string, and singletons write a
 * placeholder int that their creator reads and discards. toString gives a fixed label per variant,
 * except Channel, and value() returns either that label or the carried string.
 */
package org.peltalia.one.analytics.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Being sealed, every subclass is declared here, which lets value() use an exhaustive when with no
 * else branch. The base class has no CREATOR, so each concrete subclass supplies the one used to
 * rebuild it.
 */
sealed class InteractionCtx : Parcelable {
    /**
     * Equality and hash depend only on id, so two Aggregation instances with the same id, or both
     * null, are interchangeable as map keys.
     */
    class Aggregation(val id: String? = null) : InteractionCtx() {
        /**
         * Returning 0 declares that the parcel holds no file descriptors; every variant does the
         * same.
         */
        override fun describeContents() = 0

        /**
         * Compares only the class and id, so Aggregation("a") equals Aggregation("a") but never
         * equals a Provider("a") with the same string.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Aggregation) return false

            if (id != other.id) return false

            return true
        }

        /**
         * A null id hashes to 0, which stays consistent with equals treating two null ids as
         * equal.
         */
        override fun hashCode() = id?.hashCode() ?: 0

        /**
         * The label ignores id, so Aggregation("x").toString() is "aggregation" while value()
         * returns "x".
         */
        override fun toString() = "aggregation"

        /**
         * writeString accepts null, and readString in the creator returns null for it, so a null
         * id round-trips as null rather than as an empty string.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Aggregation> {
                // Reads exactly the one string written by writeToParcel, keeping the parcel
                // position aligned for whatever follows.
                override fun createFromParcel(parcel: Parcel) = Aggregation(parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<Aggregation>(size)
            }
        }
    }

    /**
     * As an object there is one instance, so the default identity equals and hashCode are enough
     * and no overrides are needed.
     */
    object NowPlaying : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "now_playing"

        /**
         * Writes a constant 1 as the payload. The creator must read exactly one int, or every
         * later read from the same parcel would be shifted by four bytes.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NowPlaying> {
            override fun createFromParcel(parcel: Parcel): NowPlaying {
                parcel.readInt() // consume the placeholder int written by writeToParcel
                return NowPlaying
            }

            override fun newArray(size: Int) = arrayOfNulls<NowPlaying>(size)
        }
    }

    /**
     * Unlike the other string-carrying variants, channel has no default, so callers must pass it,
     * even if only as null.
     */
    class DetailView(val channel: String?) : InteractionCtx() {
        override fun describeContents() = 0

        /**
         * Equality depends only on channel, with the same null handling as Aggregation.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DetailView) return false

            if (channel != other.channel) return false

            return true
        }

        override fun hashCode() = channel?.hashCode() ?: 0

        override fun toString() = "detail_view"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(channel)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DetailView> {
                // A null channel that was written comes back as null here.
                override fun createFromParcel(parcel: Parcel) = DetailView(parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<DetailView>(size)
            }
        }
    }

    /**
     * Same placeholder-int layout as NowPlaying; the payload carries no information.
     */
    object External : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "external"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<External> {
            override fun createFromParcel(parcel: Parcel): External {
                // Discards the placeholder so the read matches the single int written by
                // writeToParcel.
                parcel.readInt()
                return External
            }

            override fun newArray(size: Int) = arrayOfNulls<External>(size)
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object Internal : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "internal"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Internal> {
            override fun createFromParcel(parcel: Parcel): Internal {
                parcel.readInt()
                return Internal
            }

            override fun newArray(size: Int) = arrayOfNulls<Internal>(size)
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object StoryView : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "story_view"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<StoryView> {
            override fun createFromParcel(parcel: Parcel): StoryView {
                parcel.readInt()
                return StoryView
            }

            override fun newArray(size: Int) = arrayOfNulls<StoryView>(size)
        }
    }

    /**
     * Shares DetailView's channel field and parcel layout but is a distinct type. Explore("c") is
     * never equal to DetailView("c"), and its toString returns "explore".
     */
    class Explore(val channel: String? = null) : InteractionCtx() {
        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Explore) return false

            if (channel != other.channel) return false

            return true
        }

        override fun hashCode() = channel?.hashCode() ?: 0

        override fun toString() = "explore"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(channel)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Explore> {
                override fun createFromParcel(parcel: Parcel) = Explore(parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<Explore>(size)
            }
        }
    }

    /**
     * Holds a query string. value() exposes it directly, so Search("cats").value() is "cats" while
     * toString() stays "search".
     */
    class Search(val query: String? = null) : InteractionCtx() {
        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Search) return false

            if (query != other.query) return false

            return true
        }

        /**
         * A null query hashes to 0, matching equals, which treats two null queries as equal.
         */
        override fun hashCode() = query?.hashCode() ?: 0

        override fun toString() = "search"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(query)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Search> {
                // Reconstructs the query from the one string written by writeToParcel; null stays
                // null.
                override fun createFromParcel(parcel: Parcel) = Search(parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<Search>(size)
            }
        }
    }

    /**
     * Same shape as Aggregation, with an id, but a separate type, so equal ids across the two
     * types do not make them equal.
     */
    class Provider(val id: String? = null) : InteractionCtx() {
        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Provider) return false

            if (id != other.id) return false

            return true
        }

        override fun hashCode() = id?.hashCode() ?: 0

        override fun toString() = "provider"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Provider> {
                override fun createFromParcel(parcel: Parcel) = Provider(parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<Provider>(size)
            }
        }
    }

    /**
     * The only variant whose toString depends on its data rather than being a fixed label.
     */
    class Channel(val channel: String? = null) : InteractionCtx() {
        override fun describeContents() = 0

        /**
         * A null channel yields "" rather than "null". So Channel("sports").toString() is "sports"
         * and Channel().toString() is "", the same as value().
         */
        override fun toString() = channel ?: ""

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Channel) return false

            if (channel != other.channel) return false

            return true
        }

        override fun hashCode() = channel?.hashCode() ?: 0

        /**
         * The parcel layout is one nullable string, identical to the other string-carrying
         * variants.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(channel)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Channel> {
                override fun createFromParcel(parcel: Parcel) = Channel(parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<Channel>(size)
            }
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object ExpandedPlayer : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "expanded_player"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ExpandedPlayer> {
            override fun createFromParcel(parcel: Parcel): ExpandedPlayer {
                parcel.readInt()
                return ExpandedPlayer
            }

            override fun newArray(size: Int) = arrayOfNulls<ExpandedPlayer>(size)
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object CollapsedPlayer : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "collapsed_player"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CollapsedPlayer> {
            override fun createFromParcel(parcel: Parcel): CollapsedPlayer {
                parcel.readInt()
                return CollapsedPlayer
            }

            override fun newArray(size: Int) = arrayOfNulls<CollapsedPlayer>(size)
        }
    }

    /**
     * The label "navigation_drawer" differs from the type name, and value() returns this label.
     */
    object NavDrawer : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "navigation_drawer"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NavDrawer> {
            override fun createFromParcel(parcel: Parcel): NavDrawer {
                parcel.readInt()
                return NavDrawer
            }

            override fun newArray(size: Int) = arrayOfNulls<NavDrawer>(size)
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object OverflowMenu : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "overflow_menu"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<OverflowMenu> {
            override fun createFromParcel(parcel: Parcel): OverflowMenu {
                parcel.readInt()
                return OverflowMenu
            }

            override fun newArray(size: Int) = arrayOfNulls<OverflowMenu>(size)
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object Headlines : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "headlines"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Headlines> {
            override fun createFromParcel(parcel: Parcel): Headlines {
                parcel.readInt()
                return Headlines
            }

            override fun newArray(size: Int) = arrayOfNulls<Headlines>(size)
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object Playlist : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "playlist"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Playlist> {
            override fun createFromParcel(parcel: Parcel): Playlist {
                parcel.readInt()
                return Playlist
            }

            override fun newArray(size: Int) = arrayOfNulls<Playlist>(size)
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object History : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "history"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<History> {
            override fun createFromParcel(parcel: Parcel): History {
                parcel.readInt()
                return History
            }

            override fun newArray(size: Int) = arrayOfNulls<History>(size)
        }
    }

    /**
     * Its label is "push notification", written with a space, and value() returns that exact text.
     */
    object PushNotification : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "push notification"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PushNotification> {
            override fun createFromParcel(parcel: Parcel): PushNotification {
                parcel.readInt()
                return PushNotification
            }

            override fun newArray(size: Int) = arrayOfNulls<PushNotification>(size)
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object Upcoming : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "upcoming"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Upcoming> {
            override fun createFromParcel(parcel: Parcel): Upcoming {
                parcel.readInt()
                return Upcoming
            }

            override fun newArray(size: Int) = arrayOfNulls<Upcoming>(size)
        }
    }

    /**
     * Same singleton and placeholder layout as NowPlaying.
     */
    object HeadlinesWidget : InteractionCtx() {
        override fun describeContents() = 0

        override fun toString() = "headlines_widget"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<HeadlinesWidget> {
            override fun createFromParcel(parcel: Parcel): HeadlinesWidget {
                parcel.readInt()
                return HeadlinesWidget
            }

            override fun newArray(size: Int) = arrayOfNulls<HeadlinesWidget>(size)
        }
    }

    /**
     * Singletons are matched by equality, which for objects is identity, and return their fixed
     * toString label. Data variants return their carried string, with null mapped to "". For
     * example, Headlines.value() is "headlines", Provider("p1").value() is "p1", and
     * Provider().value() is "". Because the when is an exhaustive expression over a sealed type,
     * adding a new variant fails to compile until it is handled here.
     */
    fun value() = when (this) {
        NowPlaying, External, Internal, StoryView, Headlines, ExpandedPlayer, CollapsedPlayer, NavDrawer, OverflowMenu, Playlist, History, Upcoming, PushNotification, HeadlinesWidget -> toString()
        is Aggregation -> id ?: ""
        is DetailView -> channel ?: ""
        is Explore -> channel ?: ""
        is Search -> query ?: ""
        is Provider -> id ?: ""
        is Channel -> channel ?: ""
    }
}
