/*
 * Marker type for the entries held in ModuleDocument's items list.
 */
package org.peltalia.home.data.model

interface ModuleItem {}
