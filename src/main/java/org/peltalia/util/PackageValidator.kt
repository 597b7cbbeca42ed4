/*
 * The constructor reads every allowed package from the XML once; isKnownCaller answers from that
 * set and the package manager, caching the latest answer for each package.
 */
package org.peltalia.util

import android.content.Context
import android.content.res.XmlResourceParser
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Checks callers against an allowed-callers XML resource: a caller is known when its package is
 * listed there and the calling uid owns that package.
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {
    private val packageManager = context.packageManager
    private val allowedPackages: Set<String> = readAllowedPackages(context.resources.getXml(xmlResId))
    /**
     * Per package, the uid last checked and its answer; a call with another uid checks afresh and
     * replaces the entry.
     */
    private val checked = mutableMapOf<String, Pair<Int, Boolean>>()

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        checked[callingPackage]?.let { (uid, known) ->
            if (uid == callingUid) return known
        }
        // getPackagesForUid returns null for an unknown uid, which counts as not known.
        val known = callingPackage in allowedPackages &&
            packageManager.getPackagesForUid(callingUid)?.contains(callingPackage) == true
        checked[callingPackage] = callingUid to known
        return known
    }

    private fun readAllowedPackages(parser: XmlResourceParser): Set<String> {
        val packages = mutableSetOf<String>()
        parser.use {
            var event = it.next()
            while (event != XmlPullParser.END_DOCUMENT) {
                // Only caller start tags add a name; a caller without a package attribute is
                // skipped, and repeats collapse in the set.
                if (event == XmlPullParser.START_TAG && it.name == "caller") {
                    it.getAttributeValue(null, "package")?.let { pkg -> packages.add(pkg) }
                }
                event = it.next()
            }
        }
        return packages
    }
}
