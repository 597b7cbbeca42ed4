/*
 * Item kinds; ModuleDocument picks each item's serializer from these.
 */
package org.peltalia.home.data.model

@Suppress("EnumEntryName")
enum class ModuleItemType {
    audio,
    text,
}
