/*
 * Checks that the module repository fetches a module list over HTTP, stores its modules in an
 * in-memory Room database and keeps them when a later fetch fails. MockWebServer answers queued
 * responses in order, so the first refresh gets the JSON list and the second gets a 500. The
 * repository's flow reads the stored modules, and errorFlow reports whether the last refresh
 * failed. The server and the database belong to the test instance and are closed after the test.
 */
package org.peltalia.modules.data.repo

import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.home.data.repo.local.HomeDb
import org.peltalia.reading.data.model.TextRec
import org.peltalia.testing.routeHttpClientHere
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModuleRepoTest {
    private val server = MockWebServer().apply { routeHttpClientHere() }
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), HomeDb::class.java)
        .allowMainThreadQueries().build()

    /**
     * Reused in the module and in every text item, so both kinds of record carry a rating object.
     */
    private val rating = """{"mediaId":"m","origin":"HOME","rating":"START","elapsed":0,"duration":0,"timestamp":"t","channel":"c"}"""

    private fun textItem(uid: String) = """{"version":"1.0","href":"https://text/$uid","items":[],"links":{},
        "attributes":{"title":"Story $uid","rating":$rating,"uid":"$uid","storyId":"s","type":"text",
        "renderType":"primary","provider":"p","date":"2024-03-05T15:10:00-0500","description":"d"}}"""

    private val moduleList = """{"version":"1.0","href":"https://modules/home","links":{},
      "attributes":{"type":"home","title":"Home"},
      "items":[{"version":"1.0","href":"https://module/1","links":{"ratings":[{"href":"https://r","content-type":"application/json"}]},
         "attributes":{"type":"headlines","title":"Headlines","itemType":"text","renderType":"primary","rating":$rating},
         "items":[${textItem("a")}, ${textItem("b")}]}]}"""

    @After
    fun tearDown() {
        server.shutdown()
        db.close()
    }

    @Test
    fun fetchedModulesAreStoredAndAFailedFetchKeepsThemAndFlagsTheError() = runBlocking {
        // trySend never suspends, so the token is offered to the channel and the test goes on
        // whether or not it has been taken yet.
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        server.enqueue(MockResponse().setBody(moduleList))
        // Queued second, so only the second refresh sees the server error.
        server.enqueue(MockResponse().setResponseCode(500))
        val repo = ModuleRepo(ModuleLocalSource(db.getModuleDao(), "home"),
            ModuleRemoteSource("home", "https://listening.api.peltalia.org/v2/modules/home"))

        repo.refresh()
        val stored = repo.flow.first()
        // The repository was given the listening API host, yet the request arrives here with its
        // path kept.
        assertEquals("GET /v2/modules/home", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals(listOf("Headlines"), stored.map { it.title })
        assertEquals(listOf("a", "b"), stored.single().items.map { (it as TextRec).uid })
        assertEquals(false, repo.errorFlow.first())

        repo.refresh()
        assertEquals(true, repo.errorFlow.first())
        // Equality with the first read shows that the failed refresh neither cleared nor changed
        // the stored modules.
        assertEquals(stored, repo.flow.first())
    }
}
