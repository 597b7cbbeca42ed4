package org.peltalia.one.di

import kotlinx.coroutines.CoroutineScope

import org.peltalia.modules.data.repo.ModuleRatingRepo
import org.peltalia.one.inappmessaging.repo.IAMRepo

/**
 * Being a CoroutineScope too, the app graph can launch app-wide coroutines.
 */
interface NPROneAppGraph : AppGraph, CoroutineScope {
    fun getIamRepo(): IAMRepo
    fun getHomeRatingRepo(): ModuleRatingRepo
}

/**
 * The app graph seen as the NPR One graph that the Application provides.
 */
fun nprOneAppGraph(): NPROneAppGraph = AppGraphInstance.appGraph as NPROneAppGraph
