package org.peltalia.home.data.model

/**
 * Marker for the items a [ContentModule] can hold.
 */
interface ContentModuleItem
