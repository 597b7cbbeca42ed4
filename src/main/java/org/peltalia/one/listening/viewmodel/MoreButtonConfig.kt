/*
 * Pairs optional button text with the EntityTarget it leads to.
 */
package org.peltalia.one.listening.viewmodel

data class MoreButtonConfig(val text: String?, val target: EntityTarget) {
}
