/*
 * Distinguishes click methods, using lowercase constant names.
 */
package org.peltalia.util

enum class ClickMethod { image, button, text }
