/*
 * A closed set of targets: none, or a program or org deep link.
 */
package org.peltalia.one.listening.viewmodel

sealed class EntityTarget {
  object None : EntityTarget()
  class Program(val deepLink: String) : EntityTarget()
  class Org(val deepLink: String) : EntityTarget()
}
