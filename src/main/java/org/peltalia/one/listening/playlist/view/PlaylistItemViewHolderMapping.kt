/*
 * Turns playlist item view models into integer view types and turns those types back into new view
 * holders. typeForState picks a type from the item's runtime class. getHolder builds the holder
 * for a type, and holderForState simply delegates to it. Both sides rely on the same companion
 * constants, so adding a row kind means touching both `when` blocks.
 */
package org.peltalia.one.listening.playlist.view

import android.view.LayoutInflater
import android.view.ViewGroup

import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRCustomizedViewHolder
import org.peltalia.one.base.view.NPRViewHolder
import org.peltalia.one.base.view.ViewHolderMapping
import org.peltalia.one.modules.module.EmptyItemVM
import org.peltalia.one.modules.module.EmptyModuleViewHolder
import org.peltalia.one.modules.module.EpisodeVM
import org.peltalia.one.modules.module.view.MediumEpisodeView

class PlaylistItemViewHolderMapping : ViewHolderMapping {

    /**
     * state is expected to be a value returned by typeForState.
     */
    override fun holderForState(state: Int, group: ViewGroup): NPRViewHolder {
        return getHolder(state, group)
    }

    /**
     * The first matching `is` check wins. Any view model not listed falls through to
     * EPISODE_LARGE.
     */
    override fun typeForState(nprItemVM: NPRItemVM): Int {
        return when (nprItemVM) {
            is EpisodeVM -> EPISODE_MEDIUM
            is EmptyItemVM -> EMPTY_ITEM
            is AutoDownloadVM -> AUTODOWNLOAD
            is PlaylistFullVM -> PLAYLIST_FULL
            is OfflinePlaylistMetaVM -> PLAYLIST_OFFLINE_META
            is DefaultPlaylistMetaVM -> PLAYLIST_DEFAULT_META
            else -> EPISODE_LARGE
        }
    }

    companion object {
        /**
         * These are the view-type ids the list sees, so each must stay distinct.
         */
        private const val EPISODE_MEDIUM = 0
        private const val EMPTY_ITEM = 1
        private const val AUTODOWNLOAD = 2
        private const val PLAYLIST_FULL = 3
        private const val PLAYLIST_OFFLINE_META = 4
        private const val PLAYLIST_DEFAULT_META = 5
        private const val EPISODE_LARGE = 6

        fun getHolder(state: Int, group: ViewGroup): NPRViewHolder {
            return when (state) {
                // Medium episodes use a view built in code and wrapped in NPRCustomizedViewHolder,
                // rather than an inflated layout.
                EPISODE_MEDIUM -> NPRCustomizedViewHolder(
                    MediumEpisodeView(group.context)
                )
                EMPTY_ITEM -> {
                    // Inflating with the parent but attachToRoot false applies the parent's layout
                    // params while leaving attachment to the RecyclerView.
                    val inflater = LayoutInflater.from(group.context)
                    EmptyModuleViewHolder(
                        view = inflater.inflate(R.layout.recycler_item_empty, group, false)
                    )

                }
                AUTODOWNLOAD -> {
                    val inflater = LayoutInflater.from(group.context)
                    PlaylistDownloadViewHolder(
                        view = inflater.inflate(
                            R.layout.recycler_item_playlist_autodownload,
                            group,
                            false
                        )
                    )
                }
                PLAYLIST_FULL -> {
                    val inflater = LayoutInflater.from(group.context)
                    PlaylistFullViewHolder(
                        view = inflater.inflate(R.layout.recycler_item_playlist_full, group, false)
                    )
                }
                PLAYLIST_OFFLINE_META -> {
                    val inflater = LayoutInflater.from(group.context)
                    OfflinePlaylistMetaViewHolder(
                        view = inflater.inflate(
                            R.layout.recycler_item_playlist_metadata_offline,
                            group,
                            false
                        )
                    )
                }
                else -> {
                    val inflater = LayoutInflater.from(group.context)
                    DefaultPlaylistMetaViewHolder(
                        view = inflater.inflate(
                            R.layout.recycler_item_playlist_metadata_default,
                            group,
                            false
                        )
                    )
                }
            }
        }
    }
}
