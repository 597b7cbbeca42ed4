/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package org.peltalia.one.di

interface CastSessionManager
