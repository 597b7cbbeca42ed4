package org.peltalia.one.base.view

/**
 * Base type for button states, carrying no members of its own.
 */
abstract class ButtonState
