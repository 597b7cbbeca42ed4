package org.peltalia.one.home.view

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.base.bottomsheetprompts.view.PromptBottomSheet
import org.peltalia.one.base.view.BrowseMoreContentFragment
import org.peltalia.one.bottomnav.NavBarViewModel
import org.peltalia.one.di.RemoteConfigImpl
import org.peltalia.one.modules.ui.ModuleListFragment
import org.peltalia.one.usersetting.UserSettingDb
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.openTab
import org.peltalia.testing.prepareHome
import org.peltalia.testing.recordUncaught
import org.peltalia.testing.shownFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeTabsTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.hometabstest"])
    fun homeShowsTheNavConfigsTabsAndTheFirstTabsModulesATabAndBrowseMoreOpenTheirScreensAndEachTabReopens() {
        // Collects throwables raised outside the test thread; the list must still be empty at the
        // end.
        val thrown = recordUncaught()
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // ViewModelProvider(home) returns the activity's own NavBarViewModel, so its tab states
        // are the ones home shows.
        val tabs = ViewModelProvider(home).get(NavBarViewModel::class.java)._navItemStates
        fun shown() = home.shownFragment()
        // Rows of the shown fragment's rvContent list; empty when there is no fragment, view or
        // list.
        fun items(): List<View> = shown()?.view?.findViewById<RecyclerView>(R.id.rvContent)?.children?.toList().orEmpty()

        awaitUntil { tabs.value.map { it.title } == listOf("Home", "Podcasts", "Local") && shown() is ModuleListFragment && items().isNotEmpty() }
        // A tab's id doubles as its navigation destination id.
        assertEquals(tabs.value[0].id, home.navController.currentDestination?.id)

        // The first module with a "more" link opens its full list on the browse-more screen.
        awaitUntil { items().any { it.findViewById<View>(R.id.more)?.visibility == View.VISIBLE } }
        // Clicks the first row whose more link is visible.
        items().firstNotNullOf { row -> row.findViewById<View>(R.id.more)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        awaitUntil { shown() is BrowseMoreContentFragment && items().isNotEmpty() }
        assertEquals(R.id.dest_browse_more, home.navController.currentDestination?.id)

        // Index 2 is Local, going by the titles checked above.
        tabs.value[2].onClick()
        awaitUntil { shown() is ModuleListFragment && shown()?.arguments?.getString("navId") == "local" && items().isNotEmpty() }
        assertEquals(tabs.value[2].id, home.navController.currentDestination?.id)

        // With the playlist that the start synced, each tab opens (again): Home's first tap brings
        // back its browse-more, the second its list.
        awaitUntil { runBlocking(Dispatchers.IO) { appGraph().listeningGraph.playlistUidsRepo.get() } != null }
        // Pairs of tab index and expected destination. Podcasts first; then Home, which returns to
        // the browse-more screen it was left on; then Home again, which goes to its list; then
        // Local.
        listOf(1 to tabs.value[1].id, 0 to R.id.dest_browse_more, 0 to tabs.value[0].id, 2 to tabs.value[2].id).forEach { (tab, destination) ->
            tabs.value[tab].onClick()
            // isResumed ensures the fragment has fully come on screen before its rows are counted.
            awaitUntil { home.navController.currentDestination?.id == destination && shown()?.isResumed == true && items().isNotEmpty() }
        }
        assertEquals(emptyList<Throwable>(), thrown)
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.hometabstest.iam"])
    fun eachTabShowsItsOwnInAppMessageWhoseButtonCompletesItClosesTheSheetAndOpensItsLink() {
        prepareHome()
        // The remote config's in-app messages, as a fetch would bring them; the stand-in keeps its defaults.
        @Suppress("UNCHECKED_CAST")
        val config = FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
            .get((appGraph().rc as RemoteConfigImpl).rc) as MutableMap<String, String>
        // Each message is bound to one tab by its eventKey; only the first has an actionUri for
        // its button.
        config["in_app_messages"] = """[
            {"id": 1, "title": "New on Home", "body": "b", "eventKey": "tab_home", "primaryButton": {"label": "Open", "actionUri": "https://www.peltalia.org/iam"}},
            {"id": 2, "title": "New in Podcasts", "body": "b", "eventKey": "tab_podcasts", "primaryButton": {"label": "OK"}}]"""
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // singleOrNull gives null when no prompt sheet is present, so title() is then null as
        // well.
        fun sheet() = home.supportFragmentManager.fragments.filterIsInstance<PromptBottomSheet<*, *>>().singleOrNull()?.dialog
        fun title() = sheet()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.promptTitle)?.text

        awaitUntil { title() == "New on Home" }
        sheet()!!.findViewById<View>(R.id.promptPrimary).performClick()
        // Opens the same database file the app writes, to read which messages were completed.
        val completed = Room.databaseBuilder(home, UserSettingDb::class.java, "user_setting.db").build().iamStatusDao.iamStatusFlow()
        // The sheet must be gone, and message 1 must be the only one completed.
        awaitUntil { sheet() == null && runBlocking { completed.first() }.map { it.messageId } == listOf(1) }
        val link = shadowOf(home.application).nextStartedActivity
        // The button's link opens HomeActivity with the actionUri as its data.
        assertEquals(HomeActivity::class.java.name to "https://www.peltalia.org/iam", link.component!!.className to link.dataString)

        home.openTab(1)
        // The Podcasts tab shows its own message, not the completed one.
        awaitUntil { title() == "New in Podcasts" }
    }
}
