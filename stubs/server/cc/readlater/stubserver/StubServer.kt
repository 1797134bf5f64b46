// A stand-in for the app's server, which can't be had: it answers the routes that
// cc.readlater.network.*ApiService call, keeping accounts, temporary users, articles, favourites
// and notes in memory. Starting data comes from stubs/server/stub-data.json.
package cc.readlater.stubserver

import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlin.random.Random

class StubServer {
    private class User(val token: String, val email: String?, var pswHash: String?)
    private class Article(val id: Long, var owner: String, val url: String, var title: String, var state: Int, var updated: Long)
    private class Note(val id: Long, var owner: String, val articleId: Long, val articleUrl: String,
                       val articleTitle: String, val content: String, val created: Long)
    private class Fail(message: String) : Exception(message)

    private val server = MockWebServer()
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    private val users = mutableMapOf<String, User>()
    private val articles = mutableListOf<Article>()
    private val notes = mutableListOf<Note>()
    private val favorites = mutableMapOf<Long, Long>() // article id -> time it became a favourite
    private val resetCodes = mutableMapOf<String, String>()
    private val visitTokens = mutableListOf<String>()
    private val feedbackMsgs = mutableListOf<String>()
    private val languages = mutableListOf<String>()
    private var lastId = 0L
    private var lastTime = 0L
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")


    private val data = json.fromJson(File("stubs/server/stub-data.json").readText()) as Map<*, *>
    private val version = data["version"] as Map<*, *>
    private val script = data["script"] as Map<*, *>

    init {
        reset()
    }

    /** Drops everything kept and starts again from the starting data (for tests). */
    @Synchronized fun reset() {
        listOf(users, favorites, resetCodes).forEach { it.clear() }
        listOf(articles, notes, visitTokens, feedbackMsgs, languages).forEach { it.clear() }
        val account = data["account"] as Map<*, *>
        val token = newToken()
        users[token] = User(token, account["email"] as String, md5(account["password"] as String))
    }

    /** Starts on 127.0.0.1 and returns the base URL, ending in '/'. */
    fun start(): String {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "http://127.0.0.1:${server.port}/"
    }

    fun shutdown() = server.shutdown()

    /** The last reset code sent to this email, or null. */
    @Synchronized fun resetCode(email: String): String? = resetCodes[email]
    /** Tokens of the recorded visits, in order ("" for a visit without a user). */
    @Synchronized fun visits(): List<String> = visitTokens.toList()
    /** Messages of the recorded feedback, in order. */
    @Synchronized fun feedbacks(): List<String> = feedbackMsgs.toList()
    /** Accept-Language header values of the requests seen, in order. */
    @Synchronized fun acceptLanguages(): List<String> = languages.toList()

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        request.getHeader("Accept-Language")?.let { languages.add(it) }
        val url = request.requestUrl
        val path = url.encodedPath().removePrefix("/")
        if (path == "privacy") {
            return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                "<html><head><title>Privacy</title></head><body><h1>Privacy</h1>" +
                    "<p>Saved links, notes and your email are kept only to run the service.</p></body></html>")
        }
        val bodyText = request.body.readUtf8()
        val body = (if (bodyText.isBlank()) null else json.fromJson(bodyText)) as? Map<*, *> ?: emptyMap<String, Any?>()
        val arg = { name: String -> url.queryParameter(name) ?: body[name]?.let { if (it is Double) it.toLong().toString() else it.toString() } }
        val reply = try {
            val content = route(path, request.getHeader("Accept-Language"), arg)
            mapOf("content" to content, "code" to "success", "errMsg" to "")
        } catch (e: Fail) {
            // Res classes whose content is non-null still need a value on failure.
            val empty: Any? = when (path) {
                "article/updateState" -> ""
                "article/checkExist", "article/updateTitle" -> false
                "note/create" -> 0L
                else -> null
            }
            mapOf("content" to empty, "code" to "error", "errMsg" to e.message)
        } catch (e: NoRoute) {
            return MockResponse().setResponseCode(404)
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(json.serializeNulls().toJson(reply))
    }

    private class NoRoute : Exception()

    private fun route(path: String, lang: String?, arg: (String) -> String?): Any? {
        fun user() = users[arg("token") ?: ""] ?: throw Fail("unknown token")
        fun long(name: String) = arg(name)?.toLongOrNull() ?: throw Fail("missing $name")
        fun article(owner: User, idName: String) =
            articles.find { it.id == long(idName) && it.owner == owner.token } ?: throw Fail("no such article")
        fun page(name: String) = (arg(name)?.toIntOrNull() ?: 1).coerceAtLeast(1)
        fun <T> List<T>.page() = drop((page("page") - 1) * page("pageSize")).take(page("pageSize"))

        return when (path) {
            "user/createTemp" -> newToken().also { users[it] = User(it, null, null) }
            "user/login/email" -> {
                val account = users.values.find { it.email != null && it.email == arg("email") && it.pswHash == arg("psw") }
                    ?: throw Fail("wrong email or password")
                val temp = users[arg("token") ?: ""]
                if (temp != null && temp.email == null) {
                    articles.filter { it.owner == temp.token }.forEach { it.owner = account.token }
                    notes.filter { it.owner == temp.token }.forEach { it.owner = account.token }
                    users.remove(temp.token)
                }
                account.token
            }
            "user/resetPsw/sendCodeByEmail" -> {
                val email = arg("email") ?: ""
                if (users.values.none { it.email == email }) throw Fail("unknown email")
                val code = "%06d".format(Random.nextInt(1_000_000))
                resetCodes[email] = code
                println("reset code for $email: $code")
                ""
            }
            "user/resetPsw/resetByEmail" -> {
                val email = arg("email") ?: ""
                val account = users.values.find { it.email == email } ?: throw Fail("unknown email")
                if (resetCodes[email] == null || resetCodes[email] != arg("code")) throw Fail("wrong code")
                resetCodes.remove(email)
                account.pswHash = arg("psw")
                account.token
            }
            "article/addArticle" -> {
                val owner = user()
                val url = arg("url") ?: throw Fail("missing url")
                val state = long("state").toInt()
                val found = articles.find { it.owner == owner.token && it.url == url }
                val article = found ?: Article(nextId(), owner.token, url, "", state, 0).also { articles.add(it) }
                article.state = state
                article.updated = nextTime()
                articleJson(article)
            }
            "article/checkExist" -> {
                val owner = user()
                articles.any { it.owner == owner.token && it.url == arg("url") }
            }
            "article/articleList" -> {
                val owner = user()
                val states = (arg("state") ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }
                articles.filter { it.owner == owner.token && it.state in states }
                    .sortedByDescending { it.updated }.page().map { articleJson(it) }
            }
            "article/lastReading" -> {
                val owner = user()
                articles.filter { it.owner == owner.token && it.state != 3 }.maxByOrNull { it.updated }?.let { articleJson(it) }
            }
            "article/updateState" -> {
                val article = article(user(), "id")
                article.state = long("state").toInt()
                article.updated = nextTime()
                ""
            }
            "article/updateTitle" -> {
                article(user(), "id").title = arg("title") ?: ""
                true
            }
            "article/delArticle" -> {
                val article = article(user(), "articleId")
                articles.remove(article)
                favorites.remove(article.id)
                ""
            }
            "article/favorite/create" -> {
                val article = article(user(), "articleId")
                if (article.id !in favorites) favorites[article.id] = nextTime()
                ""
            }
            "article/favorite/del" -> {
                favorites.remove(article(user(), "articleId").id)
                ""
            }
            "article/favorite/isFavorite" -> article(user(), "articleId").id in favorites
            "article/favorite/list" -> {
                val owner = user()
                articles.filter { it.owner == owner.token && it.id in favorites }
                    .sortedByDescending { favorites[it.id] }.page().map { articleJson(it) }
            }
            "note/create" -> {
                val owner = user()
                val article = article(owner, "articleId")
                val note = Note(nextId(), owner.token, article.id, arg("articleUrl") ?: article.url,
                    arg("articleTitle") ?: article.title, arg("content") ?: "", nextTime())
                notes.add(note)
                note.id
            }
            "note/del" -> {
                val owner = user()
                val note = notes.find { it.id == long("noteId") && it.owner == owner.token } ?: throw Fail("no such note")
                notes.remove(note)
                ""
            }
            "note/listGrouped" -> {
                // Articles by their newest note, newest first; an article's notes oldest first.
                // Paged by note, then consecutive notes of one article are grouped.
                val owner = user()
                val mine = notes.filter { it.owner == owner.token }
                val latest = mine.groupBy { it.articleId }.mapValues { (_, n) -> n.maxOf { it.created } }
                val ordered = mine.sortedWith(compareByDescending<Note> { latest[it.articleId] }.thenBy { it.created })
                val groups = mutableListOf<MutableList<Note>>()
                for (note in ordered.page()) {
                    if (groups.isNotEmpty() && groups.last()[0].articleId == note.articleId) groups.last().add(note)
                    else groups.add(mutableListOf(note))
                }
                groups.map { group ->
                    val first = group[0]
                    val article = articles.find { it.id == first.articleId }
                    mapOf(
                        "article_id" to first.articleId,
                        "article_url" to (article?.url ?: first.articleUrl),
                        "article_title" to (article?.title?.takeIf { it.isNotEmpty() } ?: group.last().articleTitle),
                        "notes" to group.map { mapOf("id" to it.id, "content" to it.content, "created_time" to format(it.created)) }
                    )
                }
            }
            "script/getNew" -> {
                val newest = (script["version"] as Double).toLong()
                val sent = arg("version")?.toLongOrNull()
                if (sent == null || sent < newest)
                    mapOf("id" to (script["id"] as Double).toLong(), "version" to newest, "content" to script["content"])
                else null
            }
            "version/getNewer" -> {
                val sent = long("versionCode")
                if ((version["code"] as String).toLong() > sent) version else null
            }
            "visit/create" -> {
                val token = arg("token") ?: ""
                if (token.isNotEmpty()) user()
                visitTokens.add(token)
                ""
            }
            "feedback/create" -> {
                val token = arg("token") ?: ""
                if (token.isNotEmpty()) user()
                feedbackMsgs.add(arg("msg") ?: "")
                ""
            }
            "test/getLang" -> lang
            else -> throw NoRoute()
        }
    }

    private fun articleJson(a: Article) =
        mapOf("id" to a.id, "url" to a.url, "title" to a.title, "state" to a.state, "updated_time" to format(a.updated))

    private fun nextId() = ++lastId

    /** Strictly increasing times, so "newest first" stays stable within one millisecond. */
    private fun nextTime(): Long {
        lastTime = maxOf(System.currentTimeMillis(), lastTime + 1)
        return lastTime
    }

    private fun format(time: Long) = dateFormat.format(Date(time))

    private fun newToken() = UUID.randomUUID().toString().replace("-", "")

    private fun md5(text: String) =
        BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())).toString(16).padStart(32, '0')
}
