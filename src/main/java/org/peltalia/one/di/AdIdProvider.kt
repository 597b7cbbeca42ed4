/*
 * Declares AdIdProvider as an interface with no members.
 */
package org.peltalia.one.di

interface AdIdProvider
