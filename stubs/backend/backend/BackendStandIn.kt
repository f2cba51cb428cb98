// Stand-in for the company server the app signs in to and talks to (no such server can be had):
// a small HTTP server on this machine that keeps its users, sessions and devices in memory and
// answers the calls the app makes, shaped as the app's request and response classes say.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendStandIn(
    /** How long an access token is accepted, in milliseconds. */
    private val accessTokenLifetimeMillis: Long = 3_600_000,
    private val tenant: String = "stand-in",
) : AutoCloseable {
    data class User(val id: String, val firstName: String, val lastName: String, val email: String) {
        val displayName get() = "$firstName $lastName"
    }

    private data class Session(val userId: String, val accessToken: String, val refreshToken: String, val expiresAt: Long)

    val users = ConcurrentHashMap<String, User>()
    /** Authorization codes a sign-in page hands out, and the user each one signs in. */
    private val authorizationCodes = ConcurrentHashMap<String, String>()
    private val sessionsByAccess = ConcurrentHashMap<String, Session>()
    private val sessionsByRefresh = ConcurrentHashMap<String, Session>()
    /** The passwords of the users that may sign in with one, by user id. */
    private val passwords = ConcurrentHashMap<String, String>()
    /** The push tokens registered per user, by device name. */
    val devices = ConcurrentHashMap<String, MutableMap<String, String>>()

    /** A notification of a user, as the server makes one when something concerns the user. */
    data class Notification(val id: String, val userId: String, val messageKey: String, val arguments: List<String>, val excerpt: String?,
                            val typeName: String, val targetId: String?, val targetName: String?, val created: Long,
                            var seen: Boolean = false, var clicked: Boolean = false)

    /** The users' notifications, newest last. */
    val notifications = java.util.concurrent.CopyOnWriteArrayList<Notification>()

    /** Gives the user a new notification (up to four message arguments), unseen and unread. */
    fun addNotification(userId: String, messageKey: String, typeName: String, arguments: List<String> = emptyList(), excerpt: String? = null,
               targetId: String? = null, targetName: String? = null): Notification =
        Notification(UUID.randomUUID().toString(), userId, messageKey, arguments.take(4), excerpt, typeName, targetId, targetName,
            System.currentTimeMillis()).also { notifications += it }

    /** An article of a wiki app of a sender (page or community); parentId null for the top level. */
    data class WikiArticle(val id: String, val senderId: String, val appId: String, val authorId: String, val title: String, val parentId: String?, val created: Long)

    /** An article of a blog app of a sender (page or community). */
    data class BlogArticle(val id: String, val senderId: String, val appId: String, val authorId: String, val title: String, val teaserText: String, val created: Long)

    /** A comment on a target (a wiki article, a timeline item, ...). */
    data class Comment(val id: String, val targetId: String, val targetType: String, val authorId: String, val message: String, val created: Long)

    /** The wiki articles, by id. */
    val wikiArticles = ConcurrentHashMap<String, WikiArticle>()
    val comments = java.util.concurrent.CopyOnWriteArrayList<Comment>()
    /** The blog articles, by id. */
    val blogArticles = ConcurrentHashMap<String, BlogArticle>()

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange -> exchange.use { answer(it) } }
        start()
    }

    /** The app's domain setting that points it at this server. */
    val domain: String get() = "http://127.0.0.1:${server.address.port}"

    fun addUser(firstName: String, lastName: String, email: String, password: String? = null): User =
        User(UUID.randomUUID().toString(), firstName, lastName, email).also { user ->
            users[user.id] = user
            password?.let { passwords[user.id] = it }
        }

    /** What a successful sign-in page redirects the app with: a code for the token endpoint. */
    fun issueAuthorizationCode(userId: String): String =
        UUID.randomUUID().toString().also { authorizationCodes[it] = userId }

    fun addWikiArticle(senderId: String, appId: String, authorId: String, title: String, parentId: String? = null): WikiArticle =
        WikiArticle(UUID.randomUUID().toString(), senderId, appId, authorId, title, parentId, System.currentTimeMillis())
            .also { wikiArticles[it.id] = it }

    fun addBlogArticle(senderId: String, appId: String, authorId: String, title: String, teaserText: String = ""): BlogArticle =
        BlogArticle(UUID.randomUUID().toString(), senderId, appId, authorId, title, teaserText, System.currentTimeMillis())
            .also { blogArticles[it.id] = it }

    /** Opens a session for the user directly, as a finished sign-in leaves it. */
    fun signIn(userId: String): Pair<String, String> = newSession(userId).let { it.accessToken to it.refreshToken }

    override fun close() = server.stop(0)

    private fun newSession(userId: String): Session {
        val session = Session(userId, UUID.randomUUID().toString(), UUID.randomUUID().toString(),
            System.currentTimeMillis() + accessTokenLifetimeMillis)
        sessionsByAccess[session.accessToken] = session
        sessionsByRefresh[session.refreshToken] = session
        return session
    }

    private fun endSession(session: Session) {
        sessionsByAccess.remove(session.accessToken)
        sessionsByRefresh.remove(session.refreshToken)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val method = exchange.requestMethod
        if (method == "POST" && path == "/api/oauth/token") return token(exchange)
        if (method == "POST" && path == "/web/auth/login") return login(exchange)
        val user = authorizedUser(exchange) ?: return exchange.send(401, error("unauthorized"))
        val segments = path.trim('/').split('/').drop(1) // after the API context ("web" or "api")
        when {
            method == "GET" && segments == listOf("csrf") -> exchange.send(200, buildJsonObject {
                put("token", UUID.randomUUID().toString()); put("parameterName", "_csrf"); put("headerName", "X-CSRF-TOKEN")
            })
            method == "GET" && segments == listOf("users", "me") -> exchange.send(200, contact(user))
            method == "GET" && segments == listOf("users") -> {
                // Repeated "ids" pairs select those users; without any, every user is listed.
                val ids = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.startsWith("ids=") }
                    .flatMap { URLDecoder.decode(it.substringAfter('='), "UTF-8").split(',') }
                val listed = if (ids.isEmpty()) users.values.sortedBy { it.displayName } else ids.mapNotNull { users[it] }
                exchange.send(200, JsonArray(listed.map(::contact)))
            }
            method == "GET" && segments == listOf("authorization", "jwt") -> exchange.send(200, buildJsonObject {
                put("token", "${user.id}.${UUID.randomUUID()}")
            })
            method == "POST" && segments.size == 3 && segments[0] == "users" && segments[2] == "devices" -> {
                if (segments[1] != user.id) return exchange.send(403, error("forbidden"))
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                val name = (body["deviceName"] as? JsonPrimitive)?.content ?: return exchange.send(400, error("deviceName missing"))
                val token = (body["token"] as? JsonPrimitive)?.content ?: return exchange.send(400, error("token missing"))
                devices.getOrPut(user.id) { ConcurrentHashMap() }[name] = token
                exchange.send(201, null)
            }
            method == "GET" && segments.size == 6 && segments[0] == "senders" && segments[2] == "apps" && segments.drop(4) == listOf("wiki", "articles") ->
                wikiArticles(exchange, segments[1], segments[3])
            method == "GET" && segments == listOf("blog-articles") -> blogArticles(exchange)
            method == "GET" && segments == listOf("comments") && queryAll(exchange, "ids").isNotEmpty() -> {
                // The first page of comments on each target, with the number of all its comments.
                val type = query(exchange)["targetType"]
                exchange.send(200, JsonObject(queryAll(exchange, "ids").associateWith { id ->
                    val on = comments.filter { it.targetId == id && it.targetType == type }.sortedBy { it.created }
                    page(on.take(COMMENT_PAGE_SIZE).map(::comment), on.size <= COMMENT_PAGE_SIZE, on.size)
                }))
            }
            method == "POST" && segments == listOf("comments") -> {
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                fun field(name: String) = (body[name] as? JsonPrimitive)?.content
                val comment = Comment(UUID.randomUUID().toString(), field("targetId") ?: return exchange.send(400, error("targetId missing")),
                    field("targetType") ?: return exchange.send(400, error("targetType missing")), field("authorId") ?: user.id, field("message").orEmpty(), System.currentTimeMillis())
                comments += comment
                exchange.send(201, comment(comment))
            }
            method == "GET" && segments == listOf("notifications") -> {
                val params = query(exchange)
                val size = params["size"]?.toIntOrNull()?.coerceAtLeast(1) ?: NOTIFICATION_PAGE_SIZE
                val page = params["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
                val own = notifications.filter { it.userId == user.id }.sortedByDescending { it.created }
                exchange.send(200, page(own.drop(page * size).take(size).map(::notification), (page + 1) * size >= own.size, own.size))
            }
            method == "GET" && segments.size == 2 && segments[0] == "notifications" ->
                notifications.firstOrNull { it.id == segments[1] && it.userId == user.id }
                    ?.let { exchange.send(200, notification(it)) } ?: exchange.send(404, error("no such notification"))
            method == "POST" && segments == listOf("notifications", "seen") -> {
                notifications.filter { it.userId == user.id }.forEach { it.seen = true }
                exchange.send(200, null)
            }
            method == "POST" && segments == listOf("notifications", "clicked") -> {
                notifications.filter { it.userId == user.id }.forEach { it.seen = true; it.clicked = true }
                exchange.send(200, null)
            }
            method == "GET" && segments == listOf("global-search") -> exchange.send(200, search(query(exchange)["searchTerm"].orEmpty()))
            else -> exchange.send(404, error("no such call: $method $path"))
        }
    }

    private fun token(exchange: HttpExchange) {
        val form = decodeForm(exchange.requestBody.readBytes().decodeToString())
        val userId = when (form["grant_type"]) {
            "refresh_token" -> sessionsByRefresh[form["refresh_token"]]?.also(::endSession)?.userId
            "authorization_code" -> authorizationCodes.remove(form["code"])
            else -> null
        } ?: return exchange.send(400, buildJsonObject { put("error", "invalid_grant") })
        val session = newSession(userId)
        exchange.send(200, buildJsonObject {
            put("access_token", session.accessToken)
            put("refresh_token", session.refreshToken)
            put("token_type", "bearer")
            put("expires_in", accessTokenLifetimeMillis / 1000)
            put("scope", "read write")
            put("tenant", tenant)
        })
    }

    /** The password login: a user's email and password open a session, kept by its cookie. */
    private fun login(exchange: HttpExchange) {
        val form = decodeForm(exchange.requestBody.readBytes().decodeToString())
        val user = users.values.firstOrNull { it.email.equals(form["username"], ignoreCase = true) }
        if (user == null || passwords[user.id] == null || passwords[user.id] != form["password"]) {
            return exchange.send(401, error("bad credentials"))
        }
        exchange.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=${newSession(user.id).accessToken}; Path=/; HttpOnly")
        exchange.send(200, null)
    }

    /** A session's user, by its bearer token or by its session cookie. */
    private fun authorizedUser(exchange: HttpExchange): User? {
        val cookie = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter('=')
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: cookie ?: return null
        val session = sessionsByAccess[token] ?: return null
        return if (session.expiresAt > System.currentTimeMillis()) users[session.userId] else null
    }

    private fun query(exchange: HttpExchange): Map<String, String> = decodeForm(exchange.requestURI.rawQuery.orEmpty())

    /** Every value of a query parameter that may repeat or hold a comma-separated list. */
    private fun queryAll(exchange: HttpExchange, name: String): List<String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.startsWith("$name=") }
            .flatMap { URLDecoder.decode(it.substringAfter('='), "UTF-8").split(',') }.filter { it.isNotEmpty() }

    /**
     * The articles of a wiki app under the article "parentId" (the top level without one), oldest
     * first: one page of them when "page" is given, else all.
     */
    private fun wikiArticles(exchange: HttpExchange, senderId: String, appId: String) {
        val params = query(exchange)
        val listed = wikiArticles.values.filter { it.senderId == senderId && it.appId == appId && it.parentId == params["parentId"] }
            .sortedWith(compareBy({ it.created }, { it.title })).map(::wikiArticle)
        val page = params["page"]?.toIntOrNull() ?: return exchange.send(200, JsonArray(listed))
        val chunk = listed.drop(page * WIKI_PAGE_SIZE).take(WIKI_PAGE_SIZE)
        exchange.send(200, page(chunk, (page + 1) * WIKI_PAGE_SIZE >= listed.size, listed.size))
    }

    /** A page of blog articles, newest first: an app's when senderId and appId are given, else all. */
    private fun blogArticles(exchange: HttpExchange) {
        val params = query(exchange)
        val listed = blogArticles.values.filter { article ->
            params["senderId"].let { it == null || it == article.senderId } && params["appId"].let { it == null || it == article.appId }
        }.sortedByDescending { it.created }
        val offset = params["offset"]?.toIntOrNull() ?: 0
        val limit = params["limit"]?.toIntOrNull() ?: BLOG_PAGE_SIZE
        val chunk = listed.drop(offset).take(limit).map(::blogArticle)
        exchange.send(200, page(chunk, offset + limit >= listed.size, listed.size))
    }

    private fun blogArticle(article: BlogArticle) = buildJsonObject {
        put("id", article.id)
        put("appId", article.appId)
        put("senderId", article.senderId)
        put("author", author(article.authorId))
        put("title", article.title)
        put("teaserText", article.teaserText)
        put("created", article.created)
        put("publishDate", article.created)
        put("commentCount", comments.count { it.targetId == article.id })
    }

    private fun page(content: List<JsonElement>, last: Boolean, total: Int) = buildJsonObject {
        put("content", JsonArray(content)); put("last", last); put("totalElements", total)
    }

    private fun author(userId: String) = buildJsonObject {
        put("id", userId)
        users[userId]?.let { put("displayName", it.displayName) }
    }

    private fun wikiArticle(article: WikiArticle) = buildJsonObject {
        put("id", article.id)
        put("appId", article.appId)
        put("senderId", article.senderId)
        put("author", author(article.authorId))
        put("title", article.title)
        put("typeName", "wiki-article")
        put("created", article.created)
        put("modified", article.created)
        article.parentId?.let { put("parentId", it) }
        put("wikiArticles", wikiArticles.values.count { it.parentId == article.id })
        put("commentCount", comments.count { it.targetId == article.id })
    }

    private fun comment(comment: Comment) = buildJsonObject {
        put("id", comment.id)
        put("targetId", comment.targetId)
        put("author", author(comment.authorId))
        put("created", comment.created)
        put("modified", comment.created)
        put("message", comment.message)
    }

    /** name=value pairs joined by '&', URL-encoded, as in a form body or a query. */
    private fun decodeForm(text: String): Map<String, String> =
        text.split('&').filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    /** The global search: hits grouped by kind, each group with its total; only kinds with hits. */
    private fun search(term: String) = buildJsonObject {
        val found = users.values.filter { term.isNotBlank() && it.displayName.contains(term, ignoreCase = true) }
            .sortedBy { it.displayName }
        if (found.isNotEmpty()) put("user", buildJsonObject {
            put("hits", JsonArray(found.map { user ->
                buildJsonObject {
                    put("id", user.id)
                    put("type", "user")
                    put("data", buildJsonObject {
                        put("id", user.id)
                        put("displayName", user.displayName)
                        put("initials", "${user.firstName.take(1)}${user.lastName.take(1)}")
                    })
                    put("extensions", kotlinx.serialization.json.JsonNull)
                }
            }))
            put("total", found.size)
        })
    }

    private fun contact(user: User) = buildJsonObject {
        put("id", user.id)
        put("displayName", user.displayName)
        put("displayNameInitials", "${user.firstName.take(1)}${user.lastName.take(1)}")
        put("firstName", user.firstName)
        put("lastName", user.lastName)
        put("email", user.email)
        put("typeName", "user")
        put("active", true)
        put("status", "ACTIVE")
        put("tenant", tenant)
        put("globalPermissions", JsonArray(listOf(JsonPrimitive("USE_MESSAGING"), JsonPrimitive("ACCESS_COLLEAGUE_LIST"))))
        put("termsAcceptance", "ACCEPTED")
    }

    private fun notification(notification: Notification) = buildJsonObject {
        put("id", notification.id)
        put("messageKey", notification.messageKey)
        put("messageArguments", buildJsonObject { notification.arguments.forEachIndexed { index, arg -> put("s${index + 1}", arg) } })
        put("clicked", notification.clicked)
        put("seen", notification.seen)
        put("created", notification.created)
        notification.excerpt?.let { put("excerpt", it) }
        put("typeName", notification.typeName)
        notification.targetId?.let { id ->
            put("targetId", id)
            put("target", buildJsonObject { put("id", id); notification.targetName?.let { put("name", it) } })
        }
    }

    private fun error(message: String) = buildJsonObject { put("message", message) }

    private fun HttpExchange.send(status: Int, body: JsonElement?) {
        val bytes = body?.toString()?.encodeToByteArray()
        if (bytes != null) responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
        bytes?.let { responseBody.write(it) }
    }

    private companion object {
        /** The cookie that carries a password login's session, as the app's interceptors expect it. */
        const val SESSION_COOKIE = "COYOSESSION"
        const val WIKI_PAGE_SIZE = 20
        const val COMMENT_PAGE_SIZE = 20
        const val BLOG_PAGE_SIZE = 12
        const val NOTIFICATION_PAGE_SIZE = 10
    }
}
