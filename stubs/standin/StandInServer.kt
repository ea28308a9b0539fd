// Stand-in for the app's servers, for runs and tests on this machine: the news API (ApiService) under /v1/, the
// video feed (VideoFeedApi) under /feed/ and the view pixel under /pixel/. It serves the invented placeholder data
// of standin-data.json and computes every answer from the request and its in-memory state (accounts, subscriptions,
// saved items, blocked sources, likes, views); it also answers /media/ (generated images, uploads), /articles/,
// /feed/media/ (the videos, a generated WebM each) and, for the Strossle ad setting's url, /ads/strossle (an ad
// service: it answers no ad).
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

class StandInServer private constructor(private val http: HttpServer) {
    val url = "http://localhost:${http.address.port}/"
    /** What the app sent: feedback texts, subscribe forms, log_analytics forms and pixel views, for tests to inspect. */
    val feedback = CopyOnWriteArrayList<String>()
    val subscribes = CopyOnWriteArrayList<Map<String, String>>()
    val analytics = CopyOnWriteArrayList<Map<String, String>>()
    val views = CopyOnWriteArrayList<Map<String, String>>()

    private class Fail(val code: Int, message: String) : Exception(message)
    private class Reply(val type: String, val body: ByteArray, val code: Int = 200)
    private class Account(val password: String) {
        val subscriptions = HashMap<String, HashMap<String, LinkedHashSet<String>>>() // lang -> country -> topic ids
        val saved = LinkedHashSet<String>()
        val blocked = LinkedHashSet<Int>()
        var fcmToken: String? = null
        var timezone = 0L
    }

    private val gson = Gson()
    private val data = JsonParser.parseString(
        (javaClass.getResourceAsStream("standin-data.json")?.reader()?.readText()
            ?: File("stubs/standin/standin-data.json").readText()).replace("{server}", url)).asJsonObject
    private val topicById = HashMap<String, JsonObject>()
    private val topicEdition = HashMap<String, MutableSet<String>>() // a topic id -> the editions that have it
    private val family = HashMap<String, Set<String>>() // a topic id -> it and its sub-topics' ids
    private val news = data["news"].asJsonArray.map { it.asJsonObject }.sortedByDescending { it["published"].asString }
    private val newsById = news.associateBy { it["id"].asString }
    private val sourceNames = news.associate { it["source"].asJsonObject.let { s -> s["id"].asInt to s["name"].asString } }
    private val videos = data["videos"].asJsonArray.map { it.asJsonObject }
    private val accounts = HashMap<String, Account>()
    private val likes = HashMap<String, MutableSet<String>>() // video id -> user ids
    private val seen = HashMap<String, MutableSet<String>>() // user id -> video ids
    private val lastSent = HashMap<String, Int>() // user id -> index of the last video sent
    private val uploads = HashMap<String, ByteArray>()

    init {
        fun index(t: JsonObject, edition: String): Set<String> {
            val id = t["id"].asString
            topicById[id] = t
            topicEdition.getOrPut(id) { LinkedHashSet() } += edition
            return (t["topics"].asJsonArray.flatMap { index(it.asJsonObject, edition) } + id).toSet().also { family[id] = it }
        }
        data["editions"].asJsonArray.map { it.asJsonObject }
            .forEach { e -> e["topics"].asJsonArray.forEach { index(it.asJsonObject, key(e["lang"].asString, e["country"].asString)) } }
    }

    private fun key(lang: String?, country: String?) = "${lang?.lowercase()}_${country?.lowercase()}"
    private fun Map<String, String>.need(name: String) = this[name] ?: throw Fail(400, "missing $name")
    private fun Map<String, String>.ids(name: String) = need(name).split(',').map { it.trim() }.filter { it.isNotEmpty() }
    private fun result(value: Any?) = JsonObject().apply { add("result", gson.toJsonTree(value)) }
    private fun optionalAccount(p: Map<String, String>) = p["access_token"]?.let { token ->
        accounts[token.substringBefore('|')]?.takeIf { it.password == token.substringAfter('|') } ?: throw Fail(401, "invalid access_token")
    }
    private fun account(p: Map<String, String>) = optionalAccount(p) ?: throw Fail(401, "access_token required")
    private fun Account.topics(lang: String, country: String) =
        subscriptions.getOrPut(lang.lowercase()) { HashMap() }.getOrPut(country.lowercase()) { LinkedHashSet() }
    private fun edition(n: JsonObject) = topicEdition[n["topics"].asJsonArray.first().asString]?.first()
    private fun hasTopic(n: JsonObject, ids: Collection<String>) = n["topics"].asJsonArray.any { it.asString in ids }
    private fun item(p: Map<String, String>) = newsById[p.need("item_id")] ?: throw Fail(404, "no such item")

    /** A News object: topic ids become Topic objects, nested ids become News; "topics" and "news" are always there. */
    private fun render(n: JsonObject, acc: Account?): JsonObject = n.deepCopy().apply {
        add("topics", JsonArray().apply { n["topics"].asJsonArray.forEach { add(topicById[it.asString]) } })
        add("news", JsonArray().apply { n["news"]?.asJsonArray?.forEach { add(render(newsById.getValue(it.asString), acc)) } })
        addProperty("isSaved", acc?.saved?.contains(n["id"].asString) == true)
    }

    /** A GetLatestResult page: more_cursor is the offset of the next page, update_cursor the newest item's time. */
    private fun page(items: List<JsonObject>, acc: Account, p: Map<String, String>): JsonObject {
        val shown = items.filter { it["source"].asJsonObject["id"].asInt !in acc.blocked }
        val from = p["cursor"]?.toIntOrNull() ?: 0
        val count = p["count"]?.toIntOrNull() ?: 20
        return JsonObject().apply {
            add("news", JsonArray().apply { shown.drop(from).take(count).forEach { add(render(it, acc)) } })
            addProperty("update_cursor", shown.firstOrNull()?.get("published")?.asString)
            addProperty("more_cursor", if (from + count < shown.size) "${from + count}" else null)
        }
    }

    private fun latest(p: Map<String, String>, acc: Account): JsonObject {
        val lang = p.need("lang")
        val country = p.need("country")
        val saved = p["context"] == "saved"
        val items = if (saved) acc.saved.reversed().map { newsById.getValue(it) } else news.filter { edition(it) == key(lang, country) }
        val subscribed = acc.topics(lang, country).flatMap { family[it].orEmpty() }
        return page(when {
            p["topic"] != null -> items.filter { hasTopic(it, family[p["topic"]] ?: setOf(p.need("topic"))) }
            !saved && subscribed.isNotEmpty() -> items.filter { hasTopic(it, subscribed) }
            else -> items
        }, acc, p)
    }

    private fun search(p: Map<String, String>, acc: Account): JsonObject {
        val text = p.need("text").trim().lowercase()
        return page(news.filter { n ->
            edition(n) == key(p.need("lang"), p.need("country")) &&
                listOf("title", "content").any { n[it]?.asString?.lowercase()?.contains(text) == true }
        }, acc, p)
    }

    private fun signup(p: Map<String, String>): JsonObject {
        val (lang, country) = p.need("edition").split('_', limit = 2).takeIf { it.size == 2 } ?: throw Fail(400, "bad edition")
        val id = "d${accounts.size + 1}"
        val acc = Account(UUID.randomUUID().toString()).also { accounts[id] = it }
        acc.topics(lang, country) += p.ids("topics").filter { key(lang, country) in topicEdition[it].orEmpty() }
        return result(mapOf("credentials" to mapOf("id" to id, "password" to acc.password)))
    }

    private fun subscribe(p: Map<String, String>, add: Boolean): JsonObject {
        val topics = account(p).topics(p.need("lang"), p.need("country"))
        val ids = p.ids("topics").filter { key(p["lang"], p["country"]) in topicEdition[it].orEmpty() }
        if (add) topics += ids else topics -= ids.toSet()
        return result(null)
    }

    private fun settings(acc: Account?) = result(mapOf(
        "editions" to data["editions"],
        "subscriptions" to acc?.subscriptions.orEmpty().mapValues { (_, byCountry) -> byCountry.mapValues { (_, ids) -> ids.map { topicById[it] } } },
        "blockedSources" to acc?.blocked.orEmpty().map { mapOf("id" to it, "name" to sourceNames[it], "isDisallowed" to true) },
        "fcmToken" to acc?.fcmToken,
        "timezone" to (acc?.timezone ?: 0L)))

    /** "+01H00" -> 3600 seconds. */
    private fun timezone(tz: String) = Regex("([+-])(\\d+)H(\\d+)").matchEntire(tz.trim())
        ?.destructured?.let { (sign, h, m) -> (if (sign == "-") -1 else 1) * (h.toLong() * 3600 + m.toLong() * 60) } ?: 0L

    /** GET feed/videos: videoId first (then the ones after it), or after a given id, or after the last one sent to userId. */
    private fun videoFeed(p: Map<String, String>): JsonObject {
        val user = p["userId"].orEmpty()
        val limit = (p["limit"] ?: p["size"])?.toIntOrNull() ?: 10
        fun at(id: String) = videos.indexOfFirst { it["id"].asString == id }.takeIf { it >= 0 } ?: throw Fail(404, "no such video")
        val start = when {
            p["videoId"] != null -> at(p.need("videoId"))
            p["after"] != null -> at(p.need("after")) + 1
            p["afterOldestVideo"] == "true" -> (lastSent[user] ?: -1) + 1
            else -> 0
        }
        val skipSeen = p["removeSeen"] == "true" || p["includeSeen"] == "false"
        val picked = videos.withIndex().drop(start)
            .filter { (i, v) -> !skipSeen || i == start && p["videoId"] != null || v["id"].asString !in seen[user].orEmpty() }.take(limit)
        picked.lastOrNull()?.let { lastSent[user] = it.index }
        return JsonObject().apply {
            add("videos", JsonArray().apply { picked.forEach { add(video(it.value, user)) } })
            add("metadata", JsonObject().apply { addProperty("e", key(p["language"] ?: "en", p["country"] ?: "int")) })
        }
    }

    private fun video(v: JsonObject, user: String) = v.deepCopy().apply {
        val by = likes[v["id"].asString].orEmpty()
        addProperty("likes", v["likes"].asLong + by.size)
        addProperty("isLiked", user in by)
    }

    private fun like(id: String, p: Map<String, String>, add: Boolean): JsonObject {
        val v = videos.find { it["id"].asString == id } ?: throw Fail(404, "no such video")
        val by = likes.getOrPut(id) { HashSet() }
        if (add) by += p.need("userId") else by -= p.need("userId")
        return video(v, p.need("userId")).let { o -> JsonObject().apply { listOf("id", "likes", "isLiked").forEach { add(it, o[it]) } } }
    }

    private fun seen(p: Map<String, String>): JsonObject {
        val id = p.need("videoId")
        if (videos.none { it["id"].asString == id }) throw Fail(404, "no such video")
        views += p
        seen.getOrPut(p.need("userId")) { HashSet() } += id
        return JsonObject().apply { addProperty("videoId", id); addProperty("views", views.count { it["videoId"] == id }) }
    }

    /** A stored upload, or a solid image in a colour taken from the name (.png, .jpg, .gif). */
    private fun media(name: String): Reply {
        uploads[name]?.let { return Reply("image/jpeg", it) }
        val format = mapOf("png" to "png", "jpg" to "jpeg", "gif" to "gif")[name.substringAfterLast('.')] ?: throw Fail(404, "no such file")
        val image = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color.getHSBColor((name.hashCode() and 0xFFFF) / 65535f, 0.55f, 0.6f); fillRect(0, 0, 320, 180); dispose() }
        return Reply("image/$format", ByteArrayOutputStream().also { ImageIO.write(image, format, it) }.toByteArray())
    }

    /**
     * A video of the feed: a 5-second WebM of a 16x16 VP8 keyframe a second. Each frame's partitions are all zero
     * bits, which a VP8 decoder reads as an intra frame with no coefficients: a plain grey picture.
     */
    private fun videoFile(playbackId: String): Reply {
        if (videos.none { it["playbackId"].asString == playbackId }) throw Fail(404, "no such video")
        fun size(n: Int) = byteArrayOf(0x01, 0, 0, 0, (n ushr 24).toByte(), (n ushr 16).toByte(), (n ushr 8).toByte(), n.toByte())
        fun el(id: Long, vararg body: ByteArray): ByteArray {
            val content = body.fold(ByteArray(0)) { a, b -> a + b }
            return (3 downTo 0).map { (id ushr (8 * it)).toByte() }.dropWhile { it == 0.toByte() }.toByteArray() + size(content.size) + content
        }
        fun uint(id: Long, value: Long) = el(id, byteArrayOf((value ushr 24).toByte(), (value ushr 16).toByte(), (value ushr 8).toByte(), value.toByte()))
        fun text(id: Long, value: String) = el(id, value.toByteArray())
        val partition = 32
        val tag = 0x10 or (partition shl 5) // key frame, version 0, shown, first partition size
        val frame = byteArrayOf(tag.toByte(), (tag ushr 8).toByte(), (tag ushr 16).toByte(), 0x9d.toByte(), 0x01, 0x2a, 16, 0, 16, 0) +
            ByteArray(2 * partition)
        val blocks = (0 until 5).map { el(0xA3, byteArrayOf(0x81.toByte(), ((it * 1000) ushr 8).toByte(), (it * 1000).toByte(), 0x80.toByte()), frame) }
        val body = el(0x1A45DFA3, uint(0x4286, 1), uint(0x42F7, 1), uint(0x42F2, 4), uint(0x42F3, 8), text(0x4282, "webm"),
            uint(0x4287, 2), uint(0x4285, 2)) +
            el(0x18538067,
                el(0x1549A966, uint(0x2AD7B1, 1_000_000), el(0x4489, java.nio.ByteBuffer.allocate(8).putDouble(5000.0).array()),
                    text(0x4D80, "standin"), text(0x5741, "standin")),
                el(0x1654AE6B, el(0xAE, uint(0xD7, 1), uint(0x73C5, 1), uint(0x83, 1), text(0x86, "V_VP8"),
                    el(0xE0, uint(0xB0, 16), uint(0xBA, 16)))),
                el(0x1F43B675, uint(0xE7, 0), *blocks.toTypedArray()))
        return Reply("video/webm", body)
    }

    private fun route(method: String, path: String, p: Map<String, String>, files: Map<String, ByteArray>): Any = when (path) {
        "/v1/signup/device" -> signup(p)
        "/v1/latest" -> result(latest(p, account(p)))
        "/v1/search" -> result(search(p, account(p)))
        "/v1/get_item" -> result(render(newsById[p.need("id")] ?: throw Fail(404, "no such item"), optionalAccount(p)))
        "/v1/get_settings" -> settings(optionalAccount(p))
        "/v1/topics" -> result(data["editions"].asJsonArray.map { it.asJsonObject }
            .firstOrNull { key(it["lang"].asString, it["country"].asString) == key(p.need("lang"), p.need("country")) }?.get("topics") ?: JsonArray())
        "/v1/subscribe" -> subscribe(p, true).also { subscribes += p }
        "/v1/unsubscribe" -> subscribe(p, false)
        "/v1/saved_articles/save" -> account(p).saved.add(item(p)["id"].asString).let { result(null) }
        "/v1/saved_articles/delete" -> account(p).saved.remove(item(p)["id"].asString).let { result(null) }
        "/v1/manage_sources" -> account(p).let { acc ->
            acc.blocked -= p["allow"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
            acc.blocked += p["disallow"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
            result(null)
        }
        "/v1/feedback" -> account(p).let { feedback += p.need("text"); result(null) }
        "/v1/push_settings" -> account(p).let { acc ->
            acc.fcmToken = p["gcm_token"]
            acc.timezone = timezone(p.need("timezone"))
            result(null)
        }
        "/v1/log_analytics" -> account(p).let { analytics += p; result(null) }
        "/v1/tweak" -> account(p).let {
            val name = "tweak-${uploads.size + 1}-${item(p)["id"].asString}.jpg"
            uploads[name] = files["image"] ?: throw Fail(400, "missing image")
            result(mapOf("link" to "${url}media/$name"))
        }
        "/feed/videos" -> videoFeed(p)
        "/pixel/video_seen" -> seen(p)
        "/ads/strossle" -> JsonObject().apply { add("items", JsonArray()) }
        else -> when {
            path.matches(Regex("/feed/videos/[^/]+/like")) -> like(path.split('/')[3], p, method != "DELETE")
            path.startsWith("/feed/media/") -> videoFile(path.removePrefix("/feed/media/"))
            path.startsWith("/media/") -> media(path.removePrefix("/media/"))
            path.startsWith("/articles/") -> (newsById[path.removePrefix("/articles/")] ?: throw Fail(404, "no such article")).let {
                Reply("text/html; charset=utf-8",
                    "<html><body><h1>${it["title"].asString}</h1><p>${it["content"].asString}</p></body></html>".toByteArray())
            }
            else -> throw Fail(404, "no such path")
        }
    }

    /** Query, form, JSON and multipart parameters in one map; multipart file parts go to [files]. */
    private fun params(ex: HttpExchange, files: MutableMap<String, ByteArray>): Map<String, String> {
        fun form(s: String?) = s.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val p = HashMap(form(ex.requestURI.rawQuery))
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        when {
            type.startsWith("application/x-www-form-urlencoded") -> p += form(String(body))
            type.startsWith("application/json") -> JsonParser.parseString(String(body)).asJsonObject.entrySet()
                .forEach { (k, v) -> if (v.isJsonPrimitive) p[k] = v.asString }
            type.startsWith("multipart/") -> String(body, Charsets.ISO_8859_1).split("--" + type.substringAfter("boundary=").trim('"')).forEach { part ->
                val head = part.substringBefore("\r\n\r\n", "")
                val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
                val name = Regex("\\bname=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
                if ("filename=" in head) files[name] = value else p[name] = String(value)
            }
        }
        return p
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val files = HashMap<String, ByteArray>()
            route(ex.requestMethod, ex.requestURI.path, params(ex, files), files).let { it as? Reply ?: json(it as JsonElement) }
        } catch (e: Exception) {
            json(JsonObject().apply { addProperty("error", e.message ?: e.toString()) }, (e as? Fail)?.code ?: 500)
        }
        ex.responseHeaders.set("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.code, reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    private fun json(body: JsonElement, code: Int = 200) = Reply("application/json; charset=utf-8", gson.toJson(body).toByteArray(), code)

    fun stop() = http.stop(0)

    companion object {
        /** Starts a server on [port] of this machine's loopback address; 0 takes a free port. */
        fun start(port: Int = 0): StandInServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            return StandInServer(http).also { server -> http.createContext("/") { server.handle(it) }; http.start() }
        }
    }
}

fun main(args: Array<String>) {
    println(StandInServer.start(args.firstOrNull()?.toInt() ?: 8686).url)
}
