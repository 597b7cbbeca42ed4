/*
 * The sealed root of the welcome items, so any when over them must list every subclass.
 */
package org.peltalia.one.welcome.view

import org.peltalia.one.base.data.model.NPRItemVM

sealed class WelcomeVM : NPRItemVM
