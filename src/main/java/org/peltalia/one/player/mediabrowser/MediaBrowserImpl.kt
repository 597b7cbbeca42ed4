/*
 * Builds the media browser tree that an Android media client walks: audio navigation items at the
 * root, their audio modules, each module's items, a show's feed, and search results, all turned
 * into MediaBrowserCompat items. loadChildren parses the parent id into a MediaBrowserPath and
 * hands it to a loader for that path type. root() is the only place that fills mediaItemMap, so
 * module and item lookups, and recommendationForMediaId, find nothing until the root has been
 * loaded. Icons are read only from Glide's cache by imagePath; cacheUrlsAndNotify downloads
 * missing ones and then calls pathChanged so the client reloads that path with local art.
 */
package org.peltalia.one.player.mediabrowser

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.media.MediaBrowserServiceCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.peltalia.rad.appGraph
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.io.File
import kotlin.coroutines.CoroutineContext
import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Result
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.core.R
import org.peltalia.home.data.model.ContentModuleItem
import org.peltalia.home.data.model.ModuleDocument
import org.peltalia.home.data.model.ModuleItemType
import org.peltalia.home.data.model.toAppModel
import org.peltalia.home.data.repo.local.ContentModuleDao
import org.peltalia.listening.data.model.AggregationAudioItemListDocument
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.model.toPlaylistRecs
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.modules.data.repo.ModuleLocalSource
import org.peltalia.modules.data.repo.ModuleRemoteSource
import org.peltalia.modules.data.repo.ModuleRepo
import org.peltalia.nav.data.model.NavContentType
import org.peltalia.nav.data.model.NavItem
import org.peltalia.nav.data.repo.NavConfigRepo
import org.peltalia.one.player.LifecycleMediaBrowserServiceCompat
import org.peltalia.one.search.data.model.SearchEpisode
import org.peltalia.one.search.data.model.SearchItem
import org.peltalia.one.search.data.model.SearchPodcast
import org.peltalia.one.search.data.model.SearchShow
import org.peltalia.one.search.data.model.SearchStory
import org.peltalia.one.search.data.repo.SearchEngine
import org.peltalia.playlist.data.model.AudioPlaylistDocument

/**
 * Limit passed to searchEngine.search in search(), which makes a single call per query.
 */
private const val PAGE_LIMIT = 10

/**
 * Holds its own coroutine context for background image caching, while the injected scope runs the
 * detached loadChildren and search requests; pathChanged receives a path's string form once that
 * path's images are cached.
 */
class MediaBrowserImpl(
    compat: LifecycleMediaBrowserServiceCompat,
    private val scope: CoroutineScope,
    private val navRepo: NavConfigRepo,
    private val moduleDao: ContentModuleDao,
    internal val pathChanged: (String) -> Unit
) : CoroutineScope {
    /**
     * A SupervisorJob keeps one failed background launch from cancelling its siblings; the bare
     * launch calls inside the suspend methods use this context, so they outlive the call that
     * started them.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job

    val upcomingData = appGraph().listeningGraph.activeRecRepo.upcomingRecs

    /**
     * Fallback icon used by modules() when a module's first logo is not cached yet.
     */
    private val defaultIconPath = "android.resource://org.peltalia.one/drawable/" +
            compat.resources.getResourceEntryName(R.drawable.ic_podcast_default_4)

    /**
     * Keys are compared by NavItem equality when root() registers them, but looked up by id
     * elsewhere with firstOrNull, so when two entries share an id the earliest inserted one wins;
     * insertion order also sets the search order in recommendationForMediaId.
     */
    private val mediaItemMap = LinkedHashMap<NavItem, ModuleRepo>()

    /**
     * The search graph is looked up on the first search, not at construction.
     */
    private val searchEngine: SearchEngine by lazy {
        appGraph().searchGraph.searchEngine
    }

    /**
     * Resolves the nav item and takes the first emission of its cached modules; returns an empty
     * list when root() never registered the nav item or the source has no flow. first() throws
     * when no audio module has the requested id.
     */
    internal suspend fun moduleItems(path: MediaBrowserPath.ModuleItems): MutableList<MediaBrowserCompat.MediaItem> {
        Log.d("MEDIA_BROWSER", "moduleItems")
        val navItem = mediaItemMap.keys.firstOrNull { it.id == path.navItemId } ?: return ArrayList()
        val modules = mediaItemMap[navItem]?.localSource?.flow?.first() ?: return ArrayList()
        val module = modules.first { it.id == path.moduleId && it.moduleItemType == ModuleItemType.audio }
        // User playlists always fetch through moreLink, which must be non-null here or !! throws;
        // a failed fetch falls back to the module's cached items.
        val items: List<ContentModuleItem>? = if (module.type == "userPlaylist") {
            val result: Result<AudioPlaylistDocument> = ListeningService.playlist(module.moreLink!!)
            if (result is Success) {
                result.data.toPlaylistRecs(standardDateFormatter()).map { it.rec }
            } else {
                module.items
            }
        } else {
            val moreLink = module.moreLink
            if (moreLink == null) {
                module.items
            } else {
                // With a more-link, a failed fetch gives null items and so an empty result, not
                // the cached items.
                val result: Result<ModuleDocument> = ListeningService.ModuleWithUrl(moreLink)
                if (result is Success) result.data.toAppModel(module.moduleListId).items else null
            }
        }
        // Every item must be a Rec; any other ContentModuleItem makes this cast throw.
        val recs = items?.map { it as Rec }
        // Runs in the background, so the list returned now may have null icons until the download
        // finishes and pathChanged asks the client to reload.
        launch {
            recs?.let { cacheUrlsAndNotify(it.map { rec -> rec.logoUrl }.filter { url -> imagePath(url) == null }, path) }
        }
        return recs?.mapNotNull { rec ->
            if (module.type == "showTiles") {
                // Show tiles browse into the show's feed, so they need an http up-link and a program name
                val upLinkUrl = rec.upLinkUrl
                val program = rec.program
                if (!upLinkUrl.isNullOrBlank() && upLinkUrl.startsWith("http") && !program.isNullOrBlank()) {
                    val description = MediaDescriptionCompat.Builder()
                        .setMediaId(upLinkUrl)
                        .setTitle(program)
                        .setIconUri(imagePath(rec.logoUrl)?.let { Uri.parse(it) })
                        .build()
                    // The media id is the up-link URL itself, so a child request for this tile
                    // arrives with that URL as its parent id; tiles without an http up-link or a
                    // program are dropped by mapNotNull.
                    MediaBrowserCompat.MediaItem(description, FLAG_BROWSABLE)
                } else {
                    null
                }
            } else {
                rec.toPlayableMediaItem()
            }
        }?.toMutableList() ?: ArrayList()
    }

    internal suspend fun navItemModules(path: MediaBrowserPath.Modules): List<MediaBrowserCompat.MediaItem> {
        Log.d("MEDIA_BROWSER", "navItemModules ${path.navItemId}")
        val navItem = mediaItemMap.keys.firstOrNull { it.id == path.navItemId }
        // Empty when root() has not registered a nav item with this id.
        return navItem?.let { modules(it, path) } ?: ArrayList()
    }

    internal suspend fun root(): MutableList<MediaBrowserCompat.MediaItem> {
        Log.d("MEDIA_BROWSER", " root()")
        // Takes the first emission only, and keeps just nav items that hold audio and are module
        // lists.
        val navItems = navRepo.navItems.first()
            .filter { it.containsAudio && it.type == NavContentType.module_list }
        // Only nav items not yet in the map get a repo and a refresh, so calling root() again does
        // not refresh known items.
        navItems.forEachIndexed { index, item ->
            if (!mediaItemMap.containsKey(item)) {
                mediaItemMap[item] = ModuleRepo(
                    ModuleLocalSource(moduleDao, item.id),
                    ModuleRemoteSource(item.id, item.contentLink)
                )
                mediaItemMap[item]?.let { repo ->
                    val loadJob = launch { repo.refresh() }
                    // Only the first nav item's load is awaited
                    if (index == 0) loadJob.join()
                }
            }
        }
        // Icons that have no local image path yet
        cacheUrlsAndNotify(
            navItems.map { it.selectedIconUri }.filter { imagePath(it) == null },
            MediaBrowserPath.Root
        )
        return navItems.map { item ->
            val mediaId = mapOf("NAV_ITEM" to item.id).entries.joinToString()
            val description = MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(item.title)
                .setSubtitle(item.accessibilityLabel)
                .setIconUri(imagePath(item.selectedIconUri)?.let { Uri.parse(it) })
                .build()
            MediaBrowserCompat.MediaItem(description, FLAG_BROWSABLE)
        }.toMutableList()
    }

    internal suspend fun showItems(url: String): MutableList<MediaBrowserCompat.MediaItem> {
        // Any Failure yields an empty list, so the client sees an empty show rather than an error.
        val result: Result<AggregationAudioItemListDocument> = ListeningService.aggregationWithUrl(url)
        return when (result) {
            is Success -> result.data.toAppModel().recs.map { it.toPlayableMediaItem() }.toMutableList()
            is Failure -> emptyList<MediaBrowserCompat.MediaItem>().toMutableList()
        }
    }

    suspend fun modules(item: NavItem, modulesPath: MediaBrowserPath.Modules): List<MediaBrowserCompat.MediaItem> {
        Log.d("MEDIA_BROWSER", "modules link ${item.contentLink}")
        // The bundle is handed to the analytics defaults with the nav item id and its analytics
        // label under two keys.
        val params = Bundle()
        params.putString("nav_item_id", item.id)
        params.putString("nav_item_label", item.analyticsLabel)
        params.putString("context", item.analyticsLabel)
        appGraph().analytics.defaultEventParameters(params)
        // Only audio modules with at least one item are kept; this guarantees the first-item reads
        // below have an item to read.
        val modules = mediaItemMap[item]?.localSource?.let { source ->
            source.flow?.first()?.filter { it.moduleItemType == ModuleItemType.audio && it.items.isNotEmpty() }
        } ?: return ArrayList()
        // Caches the first item's logo of each module in the background, then notifies this
        // modules path.
        launch {
            cacheUrlsAndNotify(modules.map {
                (it.items.firstOrNull() as? Rec)?.logoUrl
            }.filter { imagePath(it) == null }, modulesPath)
        }
        // A newscast flow with any items, or a live radio or live coverage module with exactly one
        // item, becomes one playable entry; for example a live radio module with two items stays
        // browsable.
        return modules.map { module ->
            if (module.type == "newscastFlow" && module.items.size > 0
                || module.type == "liveRadio" && module.items.size == 1
                || module.type == "liveCoverage" && module.items.size == 1
            ) {
                val rec = module.items.first() as Rec
                Log.d("MEDIA_BROWSER", "toMediaItem ${module.title}")
                val description = MediaDescriptionCompat.Builder()
                    .setMediaId(rec.uid)
                    .setTitle(module.title)
                    .setSubtitle(module.primaryText ?: module.secondaryText)
                    .setIconUri(imagePath(rec.logoUrl)?.let { Uri.parse(it) })
                    .build()
                MediaBrowserCompat.MediaItem(description, FLAG_PLAYABLE)
            } else {
                // The first item must be a Rec or this cast throws; without a cached logo the
                // default icon is used.
                val iconPath = imagePath((module.items.firstOrNull() as Rec).logoUrl) ?: defaultIconPath
                Log.d("MEDIA_BROWSER", "ContentModule.toBrowsable ${module.title}")
                // For moduleListId list1 and module id m7 this yields NAV_ITEM=list1, MODULE=m7.
                val mediaId = mapOf("NAV_ITEM" to module.moduleListId, "MODULE" to module.id).entries.joinToString()
                val description = MediaDescriptionCompat.Builder()
                    .setMediaId(mediaId)
                    .setTitle(module.title)
                    .setSubtitle(module.primaryText ?: module.secondaryText)
                    .setIconUri(Uri.parse(iconPath))
                    .build()
                MediaBrowserCompat.MediaItem(description, FLAG_BROWSABLE)
            }
        }.toMutableList()
    }

    /**
     * detach() must be called before returning so the result can be sent later from the coroutine.
     */
    fun loadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        // The children are sent once loaded, off the binder thread.
        result.detach()
        scope.launch {
            when (val path = MediaBrowserPath.parse(parentId)) {
                // An empty root answers at once with no children.
                MediaBrowserPath.EmptyRoot -> result.sendResult(emptyList())
                MediaBrowserPath.Root -> loadRoot(result)
                is MediaBrowserPath.Modules -> loadNavItemModules(result, path)
                is MediaBrowserPath.ModuleItems -> loadModuleItems(result, path)
                is MediaBrowserPath.Show -> loadShowItems(result, path.url)
            }
        }
    }

    fun search(query: String, extras: Bundle?, result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        // Same detach pattern as loadChildren; the extras bundle is not used.
        result.detach()
        scope.launch { result.sendResult(search(query)) }
    }

    /**
     * The rec behind a playable media id: an upcoming rec, or an item of a module browsed so far;
     * null for any other id.
     */
    suspend fun recommendationForMediaId(mediaId: String): Rec? {
        // Upcoming recs are checked first, so a uid present there and in a module resolves to the
        // upcoming rec.
        upcomingData.value?.firstOrNull { it.uid == mediaId }?.let { return it }
        // Walks every registered repo's first emission, in map order, and returns the first Rec
        // whose uid matches.
        return mediaItemMap.values.firstNotNullOfOrNull { repo ->
            repo.localSource.flow?.first()?.firstNotNullOfOrNull { module ->
                module.items.firstOrNull { (it as? Rec)?.uid == mediaId } as? Rec
            }
        }
    }

    suspend fun queueItems(): List<MediaSessionCompat.QueueItem> {
        // Queue ids are list positions, so the first upcoming rec has id 0; no upcoming value
        // gives an empty queue.
        return upcomingData.value?.toListOfQueueItem() ?: emptyList()
    }

    suspend fun search(query: String): List<MediaBrowserCompat.MediaItem> {
        val list = searchEngine.search(
            query, null, 0, PAGE_LIMIT
        ).hits
        // A hit that throws while converting, such as a podcast or show with no episodes, is
        // logged and dropped, and unsupported hit types yield null and are dropped too.
        return list.mapNotNull {
            try {
                it.toMediaItem()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    suspend fun cacheUrlsAndNotify(
        list: List<String?>,
        path: MediaBrowserPath
    ) {
        // Null URLs are dropped, and with nothing left the method returns without notifying.
        val urls = list.filterNotNull()
        if (urls.isEmpty()) return
        // coroutineScope waits for every download; if one throws, the exception leaves here and
        // pathChanged is not called.
        coroutineScope {
            // Each image lands in Glide's cache first, so the browser reloads the path with local art.
            urls.forEach { launch(Dispatchers.IO) { cacheUrlDownload(it) } }
        }
        // The browser path is notified by its string form.
        pathChanged(path.toString())
    }


    /**
     * Each queue item reuses the playable description and takes its list index as its id.
     */
    suspend fun List<Rec>.toListOfQueueItem(): List<MediaSessionCompat.QueueItem> {
        return mapIndexed { i, rec ->
            MediaSessionCompat.QueueItem(
                rec.toPlayableMediaItem().description,
                i.toLong()
            )
        }
    }

    /**
     * Returns null for search item types not handled below, and throws when a podcast or show has
     * no episodes.
     */
    fun SearchItem.toMediaItem(): MediaBrowserCompat.MediaItem? {
        return when (this) {
            is SearchStory -> {
                val title = this.title
                // Stories and episodes join object id and audio id with a colon, as in 42:7.
                val mediaId = "${this.objectId}:${this.audio.id}"
                val track = MediaMetadataCompat.Builder()
                    .apply {
                        this.id = mediaId
                        this.displayTitle = title
                        this.displaySubtitle = title
                        this.title = title
                        this.artist = title
                        this.album = title
                        // The audio duration is multiplied by 1000 for the builder's millisecond
                        // value, so 90 becomes 90000.
                        this.duration = audio.duration * 1000L
                        // Stories always use a fixed drawable icon and repeat the title in every
                        // text field.
                        this.displayIconUri = "android.resource://org.peltalia.one/drawable/bg_podcast_logo_default"
                    }
                    .build()

                MediaBrowserCompat.MediaItem(
                    track.description, FLAG_PLAYABLE
                )
            }
            is SearchEpisode -> {
                // The icon is set only when the podcast image is already cached; otherwise it
                // stays null.
                val imageUri = imagePath(this.podcastMeta.image)
                val title = this.title

               val mediaId = "${this.objectId}:${this.audio.id}"
                val track = MediaMetadataCompat.Builder()
                    .apply {
                        this.id = mediaId
                        this.displayTitle = title
                        // Episodes show the slug's title as subtitle, artist and album.
                        this.displaySubtitle = this@toMediaItem.slug.title
                        this.title = title
                        this.artist = this@toMediaItem.slug.title
                        this.album = this@toMediaItem.slug.title
                        this.duration = audio.duration * 1000L
                        this.displayIconUri = imageUri
                    }
                    .build()

                MediaBrowserCompat.MediaItem(
                    track.description, FLAG_PLAYABLE
                )
            }
            is SearchPodcast -> {
                val imageUri = imagePath(this.podcastMeta.image)
                val title = this.title
                // Podcasts and shows play their first episode, so the id, display title and
                // duration all come from it while the subtitle is the podcast or show title.
                val mediaId = "${this.episodes.first().id}:${this.episodes.first().audio.id}"
                val track = MediaMetadataCompat.Builder()
                    .apply {
                        this.id = mediaId
                        this.displayTitle = this@toMediaItem.episodes.first().title
                        this.displaySubtitle = title
                        this.title = title
                        this.artist = title
                        this.album = title
                        this.duration = this@toMediaItem.episodes.first().audio.duration * 1000L
                        this.displayIconUri = imageUri
                    }
                    .build()

                MediaBrowserCompat.MediaItem(
                    track.description, FLAG_PLAYABLE
                )
            }
            is SearchShow -> {
                // Shows take their icon from the show logo rather than podcast metadata.
                val imageUri = imagePath(this.logoUrl)
                val title = this.title
                val mediaId = "${this.episodes.first().id}:${this.episodes.first().audio.id}"
                val track = MediaMetadataCompat.Builder()
                    .apply {
                        this.id = mediaId
                        this.displayTitle = this@toMediaItem.episodes.first().title
                        this.displaySubtitle = title
                        this.title = title
                        this.artist = title
                        this.album = title
                        this.duration = this@toMediaItem.episodes.first().audio.duration * 1000L
                        this.displayIconUri = imageUri
                    }
                    .build()

                MediaBrowserCompat.MediaItem(
                    track.description, FLAG_PLAYABLE
                )
            }
            else -> null
        }
    }

    // Write-only names for the builder's standard keys, used by toMediaItem above; reading one back
    // is not supported.
    private var MediaMetadataCompat.Builder.id: String
        get() = throw IllegalStateException("Cannot get from MediaMetadataCompat.Builder")
        set(value) {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, value)
        }

    private var MediaMetadataCompat.Builder.title: String?
        get() = throw IllegalStateException("Cannot get from MediaMetadataCompat.Builder")
        set(value) {
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, value)
        }

    private var MediaMetadataCompat.Builder.artist: String?
        get() = throw IllegalStateException("Cannot get from MediaMetadataCompat.Builder")
        set(value) {
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, value)
        }

    private var MediaMetadataCompat.Builder.album: String?
        get() = throw IllegalStateException("Cannot get from MediaMetadataCompat.Builder")
        set(value) {
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM, value)
        }

    /** In milliseconds. */
    private var MediaMetadataCompat.Builder.duration: Long
        get() = throw IllegalStateException("Cannot get from MediaMetadataCompat.Builder")
        set(value) {
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, value)
        }

    private var MediaMetadataCompat.Builder.displayTitle: String?
        get() = throw IllegalStateException("Cannot get from MediaMetadataCompat.Builder")
        set(value) {
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, value)
        }

    private var MediaMetadataCompat.Builder.displaySubtitle: String?
        get() = throw IllegalStateException("Cannot get from MediaMetadataCompat.Builder")
        set(value) {
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, value)
        }

    private var MediaMetadataCompat.Builder.displayIconUri: String?
        get() = throw IllegalStateException("Cannot get from MediaMetadataCompat.Builder")
        set(value) {
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, value)
        }
}

/**
 * Looks up the URL in Glide's cache only and blocks the calling thread until Glide answers; a
 * cache miss makes the load fail, which is caught, so the result is null for a miss, any error, or
 * a null URL.
 */
fun imagePath(url : String?): String? {
  if (url == null) return null
  var result : String? = null
  try {
    val options = RequestOptions().onlyRetrieveFromCache(true)
    // The same 256 by 256 size is requested on every lookup.
    val size = 256
    val f = Glide.with(appGraph().appCtx()).downloadOnly()
        .load(url)
        .apply(options)
        .submit(size, size)
        .get()
    // The cached file is exposed through the art content provider rather than as a raw file path.
    result = f.artUri().toString()
  } catch (e: Exception) {
    e.printStackTrace()
  }
  return result
}

/**
 * Builds a playable item whose metadata carries, beside the standard keys, custom keys for stream
 * state, type, elapsed time and rating.
 */
fun Rec.toPlayableMediaItem(): MediaBrowserCompat.MediaItem {
  // The subtitle fills the display subtitle, artist and album alike.
  val subtitle = secondaryText(null, "ON AIR")?.toString()
  val meta = MediaMetadataCompat.Builder().run {
    // Stored as a long, 1 for a stream and 0 otherwise.
    putLong("MetaStream", when (isStream()) {
      true -> 1L
      else -> 0L
    })
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, uid)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
    putString(MediaMetadataCompat.METADATA_KEY_ALBUM, subtitle)
    // The type is stored by enum ordinal, so reordering that enum changes the value stored here.
    putLong("MetaType", type.ordinal.toLong())
    // Elapsed time is multiplied by 1000, so 30 becomes 30000.
    putLong("MetaElapsed", rating.elapsed * 1000L)
    // A missing duration is stored as 0 rather than left out.
    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration?.let { it * 1000L } ?: 0L)
    // Only a cached logo gives an icon; otherwise the icon URI is null.
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, imagePath(logoUrl))
    putString("MetaRating", rating.rating)
    build()
  }
  return MediaBrowserCompat.MediaItem(meta.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
}

/** A content URI for a cached image file, served under the art provider's authority. */
fun File.artUri(): Uri = Uri.Builder()
    .scheme(ContentResolver.SCHEME_CONTENT)
    .authority(appGraph().listeningGraph.artAuthority)
    .path(path)
    .build()
