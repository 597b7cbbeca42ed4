/*
 * Makes a ModuleListViewModel through its factory with a playlist flow that already holds a value.
 * It then checks that nothing uncaught was thrown while the view model was being made.
 */
package org.peltalia.one.modules.viewmodel

import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.stubs.webapi.LISTENING
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.recordUncaught
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ModuleListViewModelTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    /**
     * The shared playlist flow can hand its value to a tab's list while the tab's factory is still
     * making it (the list collects on the main thread from its constructor): here the value is there at once.
     */
    @Test
    fun aPlaylistValueThatReachesATabsListWhileItIsMadeThrowsNothing() {
        // thrown is compared with an empty list at the end, so any throwable that recordUncaught
        // collected fails the test.
        val thrown = recordUncaught()
        // One uid is enough, since flowOf emits this value as soon as the view model starts
        // collecting.
        val uids = PlaylistUids("e", listOf("2102:3102"), "u", "h", "b", "p", 100, null)
        ModuleListViewModelFactory(RuntimeEnvironment.getApplication(), "home", "$LISTENING/home", flowOf(uids))
            .create(ModuleListViewModel::class.java)
        assertEquals(emptyList<Throwable>(), thrown)
    }
}
