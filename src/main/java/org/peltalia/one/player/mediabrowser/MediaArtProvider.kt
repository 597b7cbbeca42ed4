/*
 * Shares read-only image files from the app's cache folder with other apps through content URIs;
 * every other provider operation is a no-op.
 */
package org.peltalia.one.player.mediabrowser

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

/**
 * Serves the cached image files that File.artUri() names to media browser clients (car, watch),
 * which can't read the app's cache folder themselves. Only files under the cache folder are served.
 */
class MediaArtProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // The canonical path resolves ".." and symlinks, so a path such as cache/art/../../x ends
        // up outside the cache and fails the check below.
        val file = File(uri.path ?: throw FileNotFoundException(uri.toString())).canonicalFile
        // The trailing separator stops a sibling folder such as "cache2" from passing the prefix
        // test, and it also refuses the cache folder itself.
        if (!file.path.startsWith(context!!.cacheDir.canonicalPath + File.separator)) throw FileNotFoundException(uri.toString())
        // The file always opens read-only, whatever mode the caller asks for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String = "image/*"

    /**
     * Queries return no cursor, and insert, delete and update change nothing.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
