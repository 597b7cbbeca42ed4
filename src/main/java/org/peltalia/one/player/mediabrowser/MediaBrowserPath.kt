/*
 * Models the places a media browser can visit as media id strings: toString turns each path into
 * an id, and parse turns an id back into a path. Root has a fixed id, Show uses its URL, and
 * Modules and ModuleItems write key=value pairs. Any id that parse cannot match falls back to
 * EmptyRoot.
 */
package org.peltalia.one.player.mediabrowser

sealed class MediaBrowserPath {

    object EmptyRoot: MediaBrowserPath()

    object Root: MediaBrowserPath() {
        override fun toString(): String {
            return  "NPR_ONE_AUTOS_ROOT"
        }
    }


    class Modules(val navItemId: String): MediaBrowserPath() {
        override fun toString(): String {
            // Map entries print as key=value and joinToString separates them with ", ", so
            // navItemId "7" gives "NAV_ITEM=7", the form parse reads back.
            return  mapOf("NAV_ITEM" to navItemId).entries.joinToString()
        }
    }

    class ModuleItems(val navItemId: String, val moduleId: String): MediaBrowserPath() {
        override fun toString(): String {
            return mapOf("NAV_ITEM" to navItemId, "MODULE" to moduleId)
                .entries.joinToString()
        }
    }

    class Show(val url: String): MediaBrowserPath() {
        override fun toString(): String {
            return url
        }
    }

    companion object {
        /** The path of a media id that toString() above made; any other id is the empty root. */
        fun parse(mediaId: String): MediaBrowserPath {
            if (mediaId == Root.toString()) return Root
            // This is checked before the key=value split, so a URL id becomes a Show even if it
            // contains ", " or "=".
            if (mediaId.startsWith("http")) return Show(mediaId)
            val entries = mediaId.split(", ").associate { it.substringBefore('=') to it.substringAfter('=') }
            val navItemId = entries["NAV_ITEM"] ?: return EmptyRoot
            return entries["MODULE"]?.let { ModuleItems(navItemId, it) } ?: Modules(navItemId)
        }
    }
}
