package org.peltalia.one.util

class CustomTabsHelper {
    companion object {
        /**
         * Mutable and unsynchronized; readers on other threads may see a stale value.
         */
        @JvmField
        var sPackageNameToUse: String? = null
    }
}
