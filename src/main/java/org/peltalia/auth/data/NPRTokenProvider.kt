/*
 * Content provider that gives the current auth token, as an AccessTokenCursor, to callers that the
 * PackageValidator accepts. query first checks for one exact URI. It then maps the calling uid to
 * a package name and validates it, and only after that reads the auth repo's current state. Only a
 * Success holding a non-null token produces a cursor. Every write operation is a no-op.
 */
package org.peltalia.auth.data

import android.database.Cursor
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Binder

import com.peltalia.rad.appGraph

import org.peltalia.base.data.StatefulResult
import org.peltalia.one.R
import org.peltalia.util.PackageValidator
import org.peltalia.util.developerLog

/**
 * Exposes the current auth token to allowed callers
 * */
class NPRTokenProvider : ContentProvider() {

    /**
     * Set in onCreate; if onCreate had no context, query's use of it throws, the exception is
     * caught, and query returns null.
     */
    lateinit var packageValidator: PackageValidator

    override fun onCreate(): Boolean {
        context?.let {
            packageValidator = PackageValidator(it, R.xml.allowed_account_callers)
            // onCreate's result depends on whether the package behind this uid passes the same
            // validator that query uses.
            val uid = Binder.getCallingUid()
            val packageName = it.packageManager?.getNameForUid(uid)
            return if (packageName != null) {
                packageValidator.isKnownCaller(packageName, uid)
            } else {
                false
            }
        }
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Only this exact URI is served; any added path or query string gives null.
        if (uri != Uri.parse("content://org.peltalia.one.provider")) return null
        val callingUid = Binder.getCallingUid()

        try {
            val packageName = context?.packageManager?.getNameForUid(callingUid)
            if (packageName != null &&
                packageValidator.isKnownCaller(packageName, callingUid)
            ) {

                // Reads the repo's state once without waiting, so a caller gets null while the
                // state is Loading or an error, or while the token is null.
                return when (val loginResult =
                    appGraph().identityAuthGraph.newAuthRepo.data.value) {
                    is StatefulResult.Success ->
                       loginResult.data?.let {
                           AccessTokenCursor(it)
                       }
                    else -> null
                }
            } else if (packageName != null) {
                // Only rejected callers whose uid maps to a package are logged; a uid with no
                // package name returns null without a log entry.
                developerLog(
                    "TokenProvider",
                    "Rejected invalid caller: $packageName for uid $callingUid"
                )
            }
        } catch (e: Exception) {
            // Any exception during lookup, validation or cursor creation ends in the null return
            // below.
            e.printStackTrace()
        }

        return null
    }

    /**
     * Writes are refused: insert returns null, and update and delete report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null
}
