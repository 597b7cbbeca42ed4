/*
 * Two item kinds, audio and text, with lowercase constant names.
 */
package org.peltalia.home.data.model

enum class ItemType {
  audio,
  text,
}
