package org.peltalia.one.util

import android.content.Context
import androidx.browser.customtabs.CustomTabsClient

class CustomTabsHelper {
    companion object {
        /**
         * Mutable and unsynchronized; readers on other threads may see a stale value.
         */
        @JvmField
        var sPackageNameToUse: String? = null

        /**
         * The browser package that serves Custom Tabs (the default browser first), or null when
         * none is installed; a package once found is kept.
         */
        fun getPackageNameToUse(context: Context): String? {
            if (sPackageNameToUse == null) {
                sPackageNameToUse = CustomTabsClient.getPackageName(context, null)
            }
            return sPackageNameToUse
        }
    }
}
