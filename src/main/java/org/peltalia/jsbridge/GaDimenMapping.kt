package org.peltalia.jsbridge

/**
 * Holds the GA dimension index and it's remapped name.
 */
data class GaDimenMapping(val dimens: Map<String, String>)
