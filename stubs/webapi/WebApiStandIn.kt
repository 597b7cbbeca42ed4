/*
 * Stand-in for the app's web API, which can't be had: one local HTTP server (MockWebServer with this
 * dispatcher) answering the authorization, identity, listening, station and search hosts from the
 * small data set in data/ (catalog.json, user.json, modules.json). Its state changes with what the
 * app posts: issued and revoked tokens, ratings (rated items leave the recommendations), the
 * playlist (with ETags), the primary station, followed programs, the GDPR policy version, the
 * listeners of the older sign-in screens. start() routes the app's HttpClient and the https
 * URLConnections of the older code here; audio (a generated WAV tone, listed under the audio
 * type the app asks for) and images (generated PNGs) are linked at this server's own local
 * address, since the player and image loaders fetch them without the app's HttpClient.
 */
package org.peltalia.stubs.webapi

import java.io.IOException
import java.net.URLDecoder
import java.util.Date
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.peltalia.base.data.model.standardDateFormatter

const val LISTENING = "https://listening.api.peltalia.org/v2"
const val STATION = "https://station.api.peltalia.org/v3"
const val WEB = "https://www.peltalia.org"
private const val PAGE = 10
private const val AGG_PAGE = 3

class WebApiStandIn private constructor() {
    val server = MockWebServer()

    /** This server's own address, http://host:port; audio and image links point here. */
    val localBase get() = "http://${server.hostName}:${server.port}"

    internal val catalog = data("catalog.json")
    private val user = data("user.json")
    private val layout = data("modules.json")
    internal val stations = catalog.list("stations").associateBy { it.str("orgId") }
    internal val programs = catalog.list("programs").associateBy { it.str("aggId") }
    /** Stories, newscasts, episodes and each station's streams, by uid. */
    internal val items: Map<String, JsonObject> = (catalog.list("items") + stations.values.flatMap { s ->
        s.list("streams").map { JsonObject(it + obj("kind" to "stream", "station" to s.str("orgId"), "provider" to s.str("name"))) }
    }).associateBy { it.str("uid") }

    private val tokens = mutableMapOf<String, Boolean>()
    private val refreshTokens = mutableMapOf<String, Boolean>()
    private val codes = mutableSetOf<String>()
    private var issued = 0
    private val instance = java.util.UUID.randomUUID().toString().take(8)
    private val _ratings = mutableListOf<JsonObject>()
    private val playlist = user.strings("playlist").toMutableList()
    private var playlistVersion = 1
    private val stationIds = user.strings("organizations").toMutableList()
    private val affiliations = user.list("affiliations").associate { it.str("id") to affiliation(it.str("id"), it) }.toMutableMap()
    /** Password and user id of each listener of the older sign-in (identity/v1), by email; the data set's listener first. */
    private val accounts = mutableMapOf(user.str("email") to (user.str("password") to user.str("id")))

    /** Ratings posted so far, oldest first, each as the app sent it (mediaId, rating, elapsed, ...). */
    val ratings: List<JsonObject>
        @Synchronized get() = _ratings.toList()
    val playlistUids: List<String>
        @Synchronized get() = playlist.toList()
    val playlistEtag get() = "\"pl-$playlistVersion\""
    val primaryOrgId: String
        @Synchronized get() = stationIds.first()
    /** Ids of the programs the listener follows. */
    val followed: Set<String>
        @Synchronized get() = affiliations.filterValues { it.bool("following") }.keys.toSet()
    @Volatile var gdprPolicyVersion: String? = null
        private set

    /** Issues an access token as the token endpoint does, in the header form the app sends ("Bearer ..."). */
    @Synchronized
    fun issueToken(signedIn: Boolean = false): String = "Bearer " + grant(signedIn).str("access_token")

    /**
     * Closes the server and its connections; a handler thread that a loaded machine keeps past
     * MockWebServer's 5 s wait ends on its own, with nothing left to serve.
     */
    fun shutdown() {
        try {
            server.shutdown()
        } catch (e: IOException) {
            if (e.message?.startsWith("Gave up waiting") != true) throw e
        }
    }

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val host = request.getHeader("X-Original-Host") ?: url.host
        val service = listOf("authorization", "identity", "listening", "station", "search")
            .firstOrNull { host.substringBefore('.').endsWith(it) } ?: "web"
        val route = "${request.method} $service${url.encodedPath}"
        val body = request.body.clone().readUtf8()
        fun on(pattern: String) = Regex(pattern).matchEntire(route)?.groupValues?.drop(1)

        on("GET \\w+/audio/(.+)\\.wav")?.let { (name) -> return MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav(name))) }
        on("GET \\w+/images/(.+)\\.png")?.let { (name) -> return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png(name))) }
        on("GET \\w+/stories/(\\d+)")?.let { (id) ->
            val story = items.values.firstOrNull { it.str("uid").substringBefore(':') == id && it.has("body") } ?: return status(404)
            return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(storyPage(story))
        }
        on("POST authorization/v2/token")?.let { return token(form(body)) }
        on("POST authorization/v2/revoke")?.let {
            val token = form(body)["token"]
            // An unknown token gives 401 here. A refresh token is never found, as only access
            // tokens are looked up. Standard OAuth revocation answers 200 for an invalid token and
            // accepts either kind.
            if (tokens.remove(token) == null) return status(401)
            refreshTokens.remove("r-$token")
            return json(obj())
        }
        on("GET authorization/v2/authorize")?.let {
            val redirect = url.queryParameter("redirect_uri")
            // A missing redirect_uri or another response_type gets a bare 400 here, and client_id
            // is never checked. Standard OAuth sends a wrong response_type back to the redirect
            // URI with an error parameter.
            if (redirect == null || url.queryParameter("response_type") != "code") return status(400)
            val code = "code-${++issued}".also { codes += it }
            val state = url.queryParameter("state")?.let { "&state=$it" }.orEmpty()
            return status(302).setHeader("Location", "$redirect?code=$code$state")
        }
        on("POST search/1/indexes/([^/]+)/query")?.let {
            // Only the key is checked, and a refusal has no body. Algolia also requires the
            // X-Algolia-Application-Id header, answers 403 with a JSON message and refuses an
            // index that does not exist.
            return if (request.getHeader("X-Algolia-API-Key") != user.obj("algolia").str("apiKey")) status(403)
            else json(search(Json.parseToJsonElement(body).jsonObject))
        }
        // The older sign-in's refusals carry a body: Volley over HttpURLConnection reports an empty 401 as a network error.
        val refused = json(obj()).setResponseCode(401)
        on("POST \\w+/identity/v1/(login|register)/npr")?.let { (action) ->
            val auth = form(body)["auth"] ?: return status(400)
            val credentials = Json.parseToJsonElement(String(java.util.Base64.getMimeDecoder().decode(auth))).jsonObject
            val email = credentials.str("username")
            if (action == "register") {
                if (email in accounts) return refused
                accounts[email] = credentials.str("password") to "${user.int("id") + accounts.size}"
            } else if (accounts[email]?.first != credentials.str("password")) return refused
            return json(account(email)).setResponseCode(if (action == "register") 201 else 200)
        }
        on("POST \\w+/identity/v1/password/email")?.let { return if (url.queryParameter("email") in accounts) json(obj()) else refused }
        // Any scheme passes, since only the text after the first space is looked up. This 401
        // carries no WWW-Authenticate header, which bearer-token servers send with one.
        val signedIn = request.getHeader("Authorization")?.substringAfter(' ')?.let { tokens[it] } ?: return status(401)

        on("GET identity/v2/user")?.let { return json(userDoc(signedIn)) }
        on("PUT identity/v2/stations")?.let {
            val orgId = Json.parseToJsonElement(body).jsonArray.first().jsonPrimitive.content
            if (orgId !in stations) return status(404)
            stationIds.remove(orgId)
            stationIds.add(0, orgId)
            return json(userDoc(signedIn))
        }
        on("POST identity/v2/following")?.let {
            val posted = Json.parseToJsonElement(body).jsonObject
            val id = posted.str("id")
            if (id !in programs) return status(404)
            affiliations[id] = affiliation(id, posted)
            return json(userDoc(signedIn))
        }
        on("PUT identity/v2/gdpr")?.let {
            gdprPolicyVersion = Json.parseToJsonElement(body).jsonObject.str("policyVersion")
            return json(userDoc(signedIn))
        }
        on("GET station/v3/stations/search")?.let {
            val query = url.queryParameter("q")
            val lat = url.queryParameter("lat")?.toDoubleOrNull()
            val lon = url.queryParameter("lon")?.toDoubleOrNull()
            val found = if (query == null && lat != null && lon != null) {
                stations.values.map { it to distanceKm(lat, lon, it.str("lat").toDouble(), it.str("lon").toDouble()) }
                    .filter { it.second < 150 }.sortedBy { it.second }.map { it.first }
            } else stations.values.filter { s ->
                matches(query.orEmpty(), listOf("name", "call", "city", "state").map { s.str(it) } + s.strings("zips"))
            }
            return json(doc("$STATION/stations/search?${url.encodedQuery.orEmpty()}", obj("query" to query), found.map(::stationDoc)))
        }
        on("GET station/v3/stations/([^/]+)")?.let { (orgId) -> return stations[orgId]?.let { json(stationDoc(it)) } ?: status(404) }
        on("GET station/v3/streams/([^/]+)/program")?.let { (uid) ->
            val stream = items[uid]?.takeIf { it.str("kind") == "stream" } ?: return status(404)
            val hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY)
            val program = stream.list("programs").last { it.int("hour") <= hour }
            val attributes = obj("name" to program.str("name"), "format" to stations[stream.str("station")]!!.str("format"),
                "guid" to "$uid-${program.int("hour")}", "tags" to emptyList<String>())
            return json(doc("$STATION/streams/$uid/program", obj(), listOf(doc("$STATION/streams/$uid/program", attributes))))
        }
        on("GET listening/v2/navigation")?.let { return json(navigation()) }
        on("GET listening/v2/modules/([^/]+)/module")?.let { (id) -> return moduleDoc(id, full = true)?.let(::json) ?: status(404) }
        on("GET listening/v2/modules/([^/]+)")?.let { (id) ->
            val ids = layout.obj("lists")[id]?.jsonArray ?: return status(404)
            val title = layout.list("navigation").firstOrNull { it.str("list") == id }?.str("title") ?: id
            return json(doc("$LISTENING/modules/$id", obj("type" to id, "title" to title),
                ids.mapNotNull { moduleDoc(it.jsonPrimitive.content, full = false) }))
        }
        on("GET listening/v2/recommendations")?.let { return json(itemList(url, recommend(url))) }
        on("POST listening/v2/ratings")?.let {
            val posted = Json.parseToJsonElement(body).jsonArray.map { it.jsonObject }
            if (posted.any { it.opt("mediaId") == null || it.opt("rating") == null }) return status(400)
            _ratings += posted
            return json(itemList(url, recommend(url)))
        }
        on("GET listening/v2/history")?.let {
            val heard = _ratings.asReversed().map { it.str("mediaId") }.distinct().mapNotNull { items[it] }
            return json(itemList(url, heard))
        }
        on("GET listening/v2/playlist")?.let {
            return json(playlistDoc(url.queryParameter("position")?.toInt() ?: 0)).setHeader("ETag", playlistEtag)
        }
        on("POST listening/v2/playlist/uids")?.let {
            // A request without If-Match is refused too, and "*" matches nothing here. In HTTP an
            // absent If-Match sets no condition, and "*" matches any current representation.
            if (request.getHeader("If-Match") != playlistEtag) return status(412)
            playlist.clear()
            playlist += Json.parseToJsonElement(body).jsonArray.map { it.jsonPrimitive.content }
            playlistVersion++
            return json(playlistDoc(0)).setHeader("ETag", playlistEtag)
        }
        on("GET listening/v2/playlist/recommendations")?.let {
            val after = playlist.drop(playlist.indexOf(url.queryParameter("sharedMediaId")) + 1)
            return json(itemList(url, after.mapNotNull { items[it] }))
        }
        on("GET listening/v2/aggregation/([^/]+)/recommendations")?.let { (id) ->
            return aggregation(id, url.queryParameter("startNum")?.toInt() ?: 0)?.let(::json) ?: status(404)
        }
        on("GET listening/v2/organizations/([^/]+)/recommendations")?.let { (orgId) ->
            return organization(orgId)?.let(::json) ?: status(404)
        }
        on("GET listening/v2/organizations/([^/]+)/categories/([^/]+)/recommendations")?.let { (orgId, type) ->
            return category(orgId, type)?.let(::json) ?: status(404)
        }
        return status(404)
    }

    // Authorization

    private fun token(form: Map<String, String>): MockResponse {
        // Every refusal is a bare 400, without the JSON error field an OAuth token endpoint
        // returns. An authorization code is taken without checking client or redirect_uri, and a
        // token exchange without checking subject_token_type.
        val signedIn = when (form["grant_type"]) {
            "client_credentials" -> false
            "authorization_code" -> if (codes.remove(form["code"].orEmpty())) true else return status(400)
            "urn:ietf:params:oauth:grant-type:token-exchange" -> if (form["subject_token"].isNullOrEmpty()) return status(400) else true
            "refresh_token" -> refreshTokens.remove(form["refresh_token"]) ?: return status(400)
            else -> return status(400)
        }
        return json(grant(signedIn))
    }

    private fun grant(signedIn: Boolean): JsonObject {
        val token = "t-$instance-${++issued}"
        tokens[token] = signedIn
        refreshTokens["r-$token"] = signedIn
        // expires_in announces 3600 seconds, yet a token issued here stays valid until revoked.
        // Refreshing also leaves the earlier access token valid.
        return obj("access_token" to token, "token_type" to "Bearer", "expires_in" to 3600, "refresh_token" to "r-$token")
    }

    // Identity

    private fun affiliation(id: String, given: JsonObject) = obj(
        "id" to id, "title" to programs[id]?.str("title"), "href" to "$LISTENING/aggregation/$id/recommendations",
        "rating" to (given["rating"] ?: JsonPrimitive(0)), "daysSinceLastListen" to (given["daysSinceLastListen"] ?: JsonPrimitive(0)),
        "notif_following" to mapOf("default" to "program-$id"), "notif_rated" to mapOf("default" to "program-$id-rated"),
        "following" to given.bool("following"),
    )

    private fun userDoc(signedIn: Boolean): JsonObject {
        val orgs = stationIds.map { stations[it]!! }.map { s ->
            val id = s.str("orgId")
            obj("id" to id, "displayName" to s.str("name"), "call" to s.str("call"), "city" to s.str("city"),
                "logo" to "$localBase/images/logo-$id.png", "smallLogo" to "$localBase/images/logo-$id-small.png",
                "donationUrl" to "$WEB/donate/$id", "notif_org" to mapOf("default" to "org-$id"))
        }
        val profile = if (signedIn) listOf("firstName", "lastName", "email").associateWith { user.str(it) } else emptyMap()
        val attributes = JsonObject(profile.mapValues { JsonPrimitive(it.value) } + obj(
            "id" to user.str("id"), "cohort" to user["cohort"], "organizations" to orgs,
            "affiliations" to affiliations.values.toList(), "algolia" to user["algolia"],
            "totalListeningTime" to _ratings.sumOf { it.int("elapsed") }.toString(),
            "gdpr" to obj("isGdpr" to user.obj("gdpr").bool("isGdpr"), "policyVersion" to gdprPolicyVersion),
        ))
        val links = obj("organizations" to stationIds.map { link("$LISTENING/organizations/$it/recommendations", "application/json") })
        return doc("https://identity.api.peltalia.org/v2/user", attributes, links = links)
    }

    /** The older sign-in screens' user document (identity/v1): a signed-in token, the listener's id, stations and details. */
    private fun account(email: String): JsonObject {
        val own = email == user.str("email")
        val orgs = if (!own) emptyList() else stationIds.map { stations[it]!! }.map { s ->
            val id = s.str("orgId")
            obj("id" to id, "name" to s.str("name"), "abbr" to s.str("call"), "market_city" to s.str("city"),
                "logo" to "$localBase/images/logo-$id.png", "donation_url" to "$WEB/donate/$id")
        }
        val details = if (own) listOf("firstName", "lastName", "email").associateWith { user.str(it) } else mapOf("email" to email)
        return obj("data" to obj("auth_token" to grant(true).str("access_token"), "user" to obj(
            "id" to accounts[email]!!.second, "cohort" to user["cohort"], "organizations" to orgs, "details" to details)))
    }

    // Listening

    internal fun episodes(aggId: String) = items.values.filter { it.opt("aggId") == aggId }.sortedByDescending { it.str("date") }

    private fun primaryOrNational(item: JsonObject) = item.opt("station").let { it == null || it == primaryOrgId }

    /**
     * The items a recommendations (or ratings) query answers: sharedMediaId first; then the episodes
     * of bingeAggId after startAfterUid, or else the channel's items (npr by default); rated items
     * are left out.
     */
    private fun recommend(url: HttpUrl): List<JsonObject> {
        val shared = url.queryParameter("sharedMediaId")?.let { items[it] }
        val agg = url.queryParameter("bingeAggId")
        val next = if (agg != null) {
            episodes(agg).let { eps -> eps.drop(eps.indexOfFirst { it.str("uid") == url.queryParameter("startAfterUid") } + 1) }
        } else {
            val channel = url.queryParameter("channel") ?: "npr"
            catalog.list("items").filter { it.opt("channel") == channel && primaryOrNational(it) }
        }
        val rated = _ratings.map { it.str("mediaId") }.toSet()
        return (listOfNotNull(shared) + next.filter { it != shared && it.str("uid") !in rated }).take(5)
    }

    private fun rating(mediaId: String, origin: String, channel: String, duration: Int, affiliation: String? = null) = obj(
        "mediaId" to mediaId, "origin" to origin, "rating" to "START", "elapsed" to 0, "duration" to duration,
        "timestamp" to standardDateFormatter().format(Date()), "affiliations" to listOfNotNull(affiliation),
        "channel" to channel, "cohort" to user.obj("cohort").str("id"),
    )

    /** The audio of an item (and each stream): a WAV tone at this server's local address. */
    internal fun audioUrl(uid: String) = "$localBase/audio/${uid.replace(':', '-')}.wav"

    private fun images(name: String, vararg rels: String) = rels.map { link("$localBase/images/${name.replace(':', '-')}-$it.png", "image/png", it) }

    private fun audioDoc(item: JsonObject): JsonObject {
        val uid = item.str("uid")
        val kind = item.str("kind")
        val channel = item.opt("channel") ?: "npr"
        val links = obj(
            "audio" to listOf(link(audioUrl(uid), "audio/mp3")),
            "image" to images(uid, "wide", "square", "logo_square"),
            "web" to if (item.has("body")) listOf(link("$WEB/stories/${uid.substringBefore(':')}", "text/html", "buildout")) else null,
            "recommendations" to listOf(link("$LISTENING/ratings?channel=$channel", "application/json")),
            "up" to item.opt("aggId")?.let { listOf(link("$LISTENING/aggregation/$it/recommendations", "application/json")) },
            "stream-metadata" to if (kind == "stream") listOf(obj("href" to "$STATION/streams/$uid/program", "content-type" to "application/json", "pollInterval" to 60)) else null,
        )
        val attributes = JsonObject(obj(
            "type" to if (kind == "stream") "stream" else "audio", "uid" to uid, "title" to item.str("title"),
            "skippable" to (kind != "stream"), "rationale" to "", "slug" to item.opt("slug"),
            "rating" to rating(uid, item.opt("origin") ?: if (kind == "stream") "STREAM" else "FLOW", channel, item.opt("duration")?.toInt() ?: 0, item.opt("aggId")),
        ) + item.filterKeys { it in listOf("provider", "program", "duration", "date", "description") })
        return doc("$LISTENING/recommendations?sharedMediaId=$uid", attributes, links = links)
    }

    private fun textDoc(item: JsonObject, index: Int): JsonObject {
        val uid = item.str("uid")
        val storyId = uid.substringBefore(':')
        val slug = item.str("slug")
        val attributes = obj(
            "title" to item.str("title"), "rating" to rating(uid, "HOME", "topHeadlines", 0), "uid" to uid, "storyId" to storyId,
            "type" to "story", "renderType" to if (index == 0) "primary" else "standard",
            "slug" to obj("href" to "$WEB/sections/${slug.lowercase()}", "title" to slug, "externalId" to slug.lowercase()),
            "provider" to item.str("provider"), "date" to item.str("date"), "description" to item.str("description"),
        )
        val links = obj("web" to listOf(link("$WEB/stories/$storyId", "text/html")), "image" to images(uid, "wide", "square"),
            "audio" to listOf(link(audioUrl(uid), "audio/mp3")))
        return doc("$LISTENING/stories/$storyId", attributes, links = links)
    }

    private fun itemList(url: HttpUrl, list: List<JsonObject>) = doc(url.toString(), obj(), list.map(::audioDoc))

    private fun navigation() = doc("$LISTENING/navigation", obj("id" to "nav-${layout.list("navigation").size}"), layout.list("navigation").map { tab ->
        val id = tab.str("id")
        doc("$LISTENING/navigation/$id", obj("id" to id, "type" to "module-list", "title" to tab.str("title"),
            "accessibilityLabel" to tab.str("title"), "analyticsLabel" to id, "iamEventKey" to "tab_$id"), links = obj(
            "profile" to emptyList<JsonObject>(),
            "image" to listOf("selectedIconUri", "unselectedIconUri").map { link("$localBase/images/tab-$id-$it.png", "image/png", it) },
            "content" to listOf(link("$LISTENING/modules/${tab.str("list")}", "application/json")),
        ))
    })

    private fun moduleItems(source: String): List<JsonObject> = when (source) {
        "flow" -> recommend(HttpUrl.Builder().scheme("https").host("listening.api.peltalia.org").build())
        "playlist" -> playlist.mapNotNull { items[it] }
        "programs" -> programs.keys.map { episodes(it).first() }
        "episodes" -> items.values.filter { it.has("aggId") }.sortedByDescending { it.str("date") }
        "streams" -> items.values.filter { it.opt("station") == primaryOrgId && it.str("kind") == "stream" }
        "newscasts" -> items.values.filter { it.str("kind") == "newscast" && primaryOrNational(it) }
        else -> items.values.filter { it.str("kind") == "story" }
    }

    /** A module with its items from the current state; in a module list, one with a more link shows its first three. */
    private fun moduleDoc(id: String, full: Boolean): JsonObject? {
        val module = layout.obj("modules")[id]?.jsonObject ?: return null
        val source = module.str("source")
        val list = moduleItems(source).let { if (full || !module.has("more")) it else it.take(3) }
        val items = if (module.str("itemType") == "text") list.mapIndexed { i, item -> textDoc(item, i) } else list.map(::audioDoc)
        val more = module.opt("more")?.let { text ->
            listOf(obj("href" to if (source == "playlist") "$LISTENING/playlist" else "$LISTENING/modules/$id/module",
                "content-type" to "application/json", "linkText" to text))
        }
        val links = obj("ratings" to listOf(link("$LISTENING/ratings", "application/json")), "more" to more,
            "provider" to if (source == "streams") listOf(link("$LISTENING/organizations/$primaryOrgId/recommendations", "application/json")) else null,
            "donate" to if (source == "streams") listOf(obj("href" to "$WEB/donate/$primaryOrgId", "content-type" to "text/html", "linkText" to "Donate")) else null,
            "change-station" to if (source == "streams") listOf(obj("href" to "$STATION/stations/search", "content-type" to "application/json", "linkText" to "Change Station")) else null,
            "image" to images(id, "wide"))
        val attributes = JsonObject(module.filterKeys { it != "source" && it != "more" } + obj("rating" to rating(id, "HOME", id, 0)))
        return doc("$LISTENING/modules/$id/module", attributes, items, links)
    }

    private fun playlistDoc(position: Int): JsonObject {
        val attributes = obj("id" to "default", "title" to "Your Playlist", "uids" to playlist.toList(), "playButtonText" to "Play All",
            "headerButtonText" to "Edit", "headerText" to "Up Next", "maxUids" to 50)
        val links = obj("recommendations" to listOf(link("$LISTENING/playlist/recommendations", "application/json")),
            "next" to if (playlist.size > position + PAGE) listOf(link("$LISTENING/playlist?position=${position + PAGE}", "application/json")) else null,
            "uids" to listOf(link("$LISTENING/playlist/uids", "application/json")))
        return doc("$LISTENING/playlist?position=$position", attributes, playlist.drop(position).take(PAGE).mapNotNull { items[it] }.map(::audioDoc), links)
    }

    /** A program page: its episodes, newest first, AGG_PAGE at a time from startNum, with a more link while some remain. */
    private fun aggregation(id: String, start: Int): JsonObject? {
        val program = programs[id] ?: return null
        val eps = episodes(id)
        val href = "$LISTENING/aggregation/$id/recommendations"
        val attributes = obj("type" to "aggregation", "affiliation" to id,
            "affiliationMeta" to (affiliations[id] ?: affiliation(id, obj("following" to false))), "title" to program.str("title"),
            "description" to program.str("description"), "station" to program.str("station"), "provider" to program.str("provider"))
        val links = obj("web" to listOf(link("$WEB/programs/$id", "text/html")), "image" to images("program-$id", "logo_square"),
            "more" to if (eps.size > start + AGG_PAGE) listOf(link("$href?startNum=${start + AGG_PAGE}", "application/json")) else null,
            "binge" to listOf(link("$LISTENING/recommendations?bingeAggId=$id", "application/json")))
        return doc(if (start == 0) href else "$href?startNum=$start", attributes, eps.drop(start).take(AGG_PAGE).map(::audioDoc), links)
    }

    // Stations

    private fun brand(s: JsonObject) = obj("name" to s.str("name"), "call" to s.str("call"), "frequency" to s.str("frequency"),
        "band" to s.str("band"), "tagline" to s.str("tagline"), "marketCity" to s.str("city"), "marketState" to s.str("state"))

    private fun stationDoc(s: JsonObject): JsonObject {
        val id = s.str("orgId")
        val attributes = obj("guid" to "g$id", "orgId" to id, "brand" to brand(s),
            "eligibility" to obj("nprOne" to s.bool("nprOne"), "format" to s.str("format"), "musicOnly" to s.bool("musicOnly"), "status" to "1"),
            "network" to obj("currentOrgId" to id, "inheritingFrom" to id, "usesInheritance" to false))
        val links = obj(
            "brand" to listOf(link("$WEB/stations/$id", "text/html", "homepage"), link("$localBase/images/logo-$id.png", "image/png", "logo"),
                link("$localBase/images/logo-$id-small.png", "image/png", "small-logo")),
            "donation" to listOf(obj("href" to "$WEB/donate/$id", "typeName" to "Web Donation", "typeId" to "4")),
            "streams" to s.list("streams").map {
                obj("href" to audioUrl(it.str("uid")), "guid" to it.str("uid"), "typeName" to "Audio Stream",
                    "title" to it.str("title"), "typeId" to "10", "isPrimaryStream" to it.bool("primary"))
            })
        return doc("$STATION/stations/$id", attributes, links = links)
    }

    private fun category(orgId: String, type: String): JsonObject? {
        val list = when (type) {
            "stream" -> items.values.filter { it.opt("station") == orgId && it.str("kind") == "stream" }
            "podcasts" -> programs.values.filter { it.str("station") == orgId }.map { episodes(it.str("aggId")).first() }
            else -> return null
        }
        val href = "$LISTENING/organizations/$orgId/categories/$type/recommendations"
        // Both list episodes (streams, programs' latest), which the app's converter makes rows that play.
        val attributes = obj("type" to type, "orgId" to orgId, "title" to if (type == "stream") "Listen Live" else "Podcasts",
            "displayType" to "episode")
        return doc(href, attributes, list.map(::audioDoc), obj("more" to listOf(link(href, "application/json"))))
    }

    /** A station's profile: its live streams and, where it has programs, their latest episodes. */
    private fun organization(orgId: String): JsonObject? {
        val s = stations[orgId] ?: return null
        val categories = listOf("stream", "podcasts").mapNotNull { category(orgId, it) }.filter { it["items"]!!.jsonArray.isNotEmpty() }
        val links = obj("web" to listOf(link("$WEB/stations/$orgId", "text/html")),
            "related" to listOf(link("$LISTENING/organizations/$orgId/categories/stream/recommendations", "application/json", "stream"),
                link("$WEB/donate/$orgId", "text/html", "donate")),
            "image" to listOf(link("$localBase/images/logo-$orgId.png", "image/png", "logo")))
        return doc("$LISTENING/organizations/$orgId/recommendations",
            obj("type" to "organization", "orgId" to orgId, "home" to (orgId == primaryOrgId), "brand" to brand(s)), categories, links)
    }

    companion object {
        /** Starts a stand-in with the data set's state and sends the app's HttpClient and https URLConnections to it. */
        fun start(): WebApiStandIn = WebApiStandIn().apply {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = answer(request)
            }
            server.start()
            routeAppHttp(server.hostName, server.port)
            routeUrlConnections(server.hostName, server.port)
        }
    }
}

private fun data(name: String) =
    Json.parseToJsonElement(WebApiStandIn::class.java.getResource("data/$name")!!.readText()).jsonObject

internal fun status(code: Int) = MockResponse().setResponseCode(code)
internal fun json(body: JsonElement) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

/**
 * A pair without '=' is dropped here, whereas form-urlencoded parsing reads it as a name with an
 * empty value.
 */
internal fun form(body: String) = body.split('&').filter { '=' in it }.associate {
    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
}

/** Great-circle distance between two points given in degrees. */
private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val (p1, p2) = Math.toRadians(lat1) to Math.toRadians(lat2)
    val a = Math.pow(Math.sin((p2 - p1) / 2), 2.0) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2.0)
    return 2 * 6371 * Math.asin(Math.sqrt(a))
}

/** Words of query that all appear (ignoring case) in some of fields; an empty query matches everything. */
internal fun matches(query: String, fields: List<String>) =
    query.lowercase().split(' ').filter { it.isNotBlank() }.all { word -> fields.any { it.lowercase().contains(word) } }

internal fun JsonObject.str(key: String) = get(key)!!.jsonPrimitive.content
internal fun JsonObject.opt(key: String) = get(key)?.jsonPrimitive?.contentOrNull
internal fun JsonObject.int(key: String) = str(key).toInt()
internal fun JsonObject.bool(key: String) = get(key)?.jsonPrimitive?.boolean ?: false
internal fun JsonObject.has(key: String) = get(key) != null
internal fun JsonObject.obj(key: String) = get(key)!!.jsonObject
internal fun JsonObject.strings(key: String) = get(key)!!.jsonArray.map { it.jsonPrimitive.content }
internal fun JsonObject.list(key: String) = get(key)!!.jsonArray.map { it.jsonObject }

/** A JSON object of the given fields, in order; null values are left out. */
internal fun obj(vararg fields: Pair<String, Any?>) =
    JsonObject(fields.filter { it.second != null }.associate { (key, value) -> key to toJson(value) })

private fun toJson(value: Any?): JsonElement = when (value) {
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is List<*> -> JsonArray(value.map(::toJson))
    is Map<*, *> -> JsonObject(value.entries.associate { it.key as String to toJson(it.value) })
    else -> JsonNull
}

internal fun link(href: String, type: String, rel: String? = null) = obj("href" to href, "content-type" to type, "rel" to rel)

/** The API's document shape: version, href, attributes, items, links. */
internal fun doc(href: String, attributes: JsonObject, items: List<JsonObject> = emptyList(), links: JsonObject = obj()) =
    obj("version" to "1.0", "href" to href, "attributes" to attributes, "items" to items, "links" to links)
