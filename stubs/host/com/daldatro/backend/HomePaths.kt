// Part of the backend stand-in (see BackendServer.kt): the paths module_home's TaskService calls.
package com.daldatro.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Everything lives in the "home" section: "tasks" (the task and job rows), "browse" (its rule,
 * browseNum, browseTime, progress and "tasks"), "hot" (search words), "types", "release" (per task
 * id: its "detail" and the takers' "list"), "messages" ("system", "service"), "audits" (per id),
 * "steps", "sign", "videos", and what the app posts ("jobs", "submissions", "complaints",
 * "sign_tasks"). Lists page by "page_size" (10 without one).
 */
fun BackendServer.homePaths() {
    val home = section("home")
    fun obj(name: String, of: JsonObject = home) = of.getAsJsonObject(name) ?: JsonObject().also { of.add(name, it) }
    fun arr(name: String, of: JsonObject = home) = of.getAsJsonArray(name) ?: JsonArray().also { of.add(name, it) }
    fun rows(name: String, of: JsonObject = home) = arr(name, of).map { it.asJsonObject }
    fun JsonObject.int(name: String) = get(name)?.asInt ?: 0
    fun JsonObject.inc(name: String, by: Int) = addProperty(name, int(name) + by)
    fun listOf(rows: List<JsonElement>) = JsonObject().apply { add("list", JsonArray().also { a -> rows.forEach(a::add) }) }
    fun page(rows: List<JsonElement>, page: Int?, size: Int = home.get("page_size")?.asInt ?: 10, flag: Boolean = false) =
        listOf(rows.drop(((page ?: 1) - 1) * size).take(size)).apply {
            val more = rows.size > (page ?: 1) * size
            if (flag) addProperty("next_page", more) else addProperty("next_page", if (more) 1 else 0)
        }
    fun Call.num(name: String) = (query(name) ?: form(name) ?: json().get(name)?.asString)?.toLongOrNull()
    fun Call.int(name: String) = num(name)?.toInt()
    fun task(id: Long?) = rows("tasks").firstOrNull { it.get("id").asLong == id }
    fun takers() = obj("release").entrySet().flatMap { rows("list", it.value.asJsonObject) }
    // the posted fields stay as sent; "serial" numbers the entry in its list
    fun record(list: String, call: Call) = call.json().also { it.addProperty("serial", arr(list).size() + 1); arr(list).add(it) }
    fun mark(id: Long?, status: Any) = takers().filter { it.get("id").asLong == id }
        .forEach { if (status is Number) it.addProperty("status", status) else it.addProperty("status", status.toString()) }

    api("task/index") { c ->
        val type = c.int("type") ?: 0
        page(rows("tasks").filter {
            it.get("task_name").asString.contains(c.query("task_name") ?: "") && (type == 0 || it.int("type") == type)
        }, c.int("page"))
    }
    api("task/type") { listOf(rows("types")) }
    api("V1.sign/newTask") { obj("new_task") }
    api("sign/changeCustom") { listOf(rows("custom_tasks")) }
    api("leheadlines/list") { c -> page(rows("headlines"), c.int("page")) }
    api("V2.task/index") { c ->
        val type = c.int("type") ?: 0
        val subtype = c.int("subtype") ?: 0
        val list = rows("tasks").filter {
            (type == 0 || it.int("type") == type) && (subtype == 0 || it.int("subtype") == subtype)
        }
        // order 1: highest price first, 2: newest first
        val sorted = when (c.int("order_type")) {
            1 -> list.sortedByDescending { it.get("price").asDouble }
            2 -> list.sortedByDescending { it.get("id").asLong }
            else -> list
        }
        page(sorted, c.int("page"), c.int("pagesize") ?: 10)
    }
    api("task/share") { c -> task(c.num("id"))?.let { JsonObject().apply { add("id", it.get("id")); addProperty("url", "${baseUrl}share/${c.num("id")}") } } }
    api("V1.task/auditInfo") { c -> obj("audits").get("${c.num("id")}") }
    api("index/submit_task") { c -> JsonObject().apply { addProperty("id", record("submissions", c).get("serial").asInt) } }
    api("index/task_accept") { c -> task(c.num("id"))?.apply { addProperty("accepted", true); inc("task_count", 1) }; null }
    api("task/change") { c ->
        val all = rows("tasks")
        all.getOrNull((all.indexOfFirst { it.get("id").asLong == c.num("id") } + 1) % all.size.coerceAtLeast(1))
    }
    api("V2.task/info") { c -> task(c.num("id")) }
    api("task/verify") { c -> mark(c.num("id"), c.json().get("status")?.asInt ?: 0); null }
    api("V2.task/pass") { c ->
        val ids = c.json().getAsJsonArray("ids")?.map { it.asLong } ?: emptyList()
        obj("release").entrySet().forEach { (_, r) ->
            val list = arr("list", r.asJsonObject)
            list.filter { it.asJsonObject.get("id").asLong in ids }.forEach { list.remove(it) }
        }
        null
    }
    api("V1.task/arbitration") { c -> mark(c.num("id"), "arbitration"); null }
    api("task/complaint") { c -> record("complaints", c); null }
    api("V2.task/addJob") { c -> record("jobs", c); null }
    api("V1.task/updateNum") { c -> task(c.num("id"))?.inc("task_total", c.int("num") ?: 0); null }
    api("message/unread") { JsonObject().apply { addProperty("count", (rows("system", obj("messages")) + rows("service", obj("messages"))).count { it.get("read")?.asBoolean != true }) } }
    api("message/index") { listOf(rows("system", obj("messages")) + rows("service", obj("messages"))) }
    api("message/system") { c -> page(rows("system", obj("messages")), c.int("page")) }
    api("message/service") { c -> page(rows("service", obj("messages")), c.int("page")) }
    api("V2.task/hotJobs") { listOf(rows("tasks").sortedByDescending { it.int("task_count") }.take(home.get("page_size")?.asInt ?: 10)) }
    // each call gives the next page_size words, round the list
    var hotRound = 0
    api("search/index") {
        val hot = rows("hot")
        val size = home.get("page_size")?.asInt ?: 10
        listOf(if (hot.isEmpty()) hot else List(minOf(size, hot.size)) { hot[(hotRound * size + it) % hot.size] }).also { hotRound++ }
    }
    api("V1.task/specialTask") { listOf(rows("tasks").filter { it.get("special")?.asBoolean == true }) }
    api("banner/sourcesNew") { obj("video_ad") }
    api("V1.task/releaseTaskItemList") { c ->
        val type = c.int("type") ?: 0
        page(rows("list", obj("${c.num("id")}", obj("release"))).filter { type == 0 || it.int("type") == type }, c.int("page"), flag = true)
    }
    api("V1.task/releaseTaskDetail") { c -> obj("detail", obj("${c.num("id")}", obj("release"))) }
    api("task/user_cancel_task") { c -> task(c.num("id"))?.apply { addProperty("accepted", false); inc("task_count", -1) }; null }
    // steps become score at "rate" steps a point
    api("V1.steps/exchange") {
        val steps = obj("steps")
        val score = steps.int("steps") / steps.int("rate").coerceAtLeast(1)
        JsonObject().apply { addProperty("score", score); addProperty("steps", steps.int("steps")) }
            .also { steps.inc("score", score); steps.addProperty("steps", 0) }
    }
    api("V1.steps/index") { obj("steps") }
    api("sign/main") { obj("day_tasks") }
    api("sign/sign") { obj("sign").apply { inc("days", 1); addProperty("signed", true) } }
    api("sign/exchange") { obj("sign").apply { inc("score", int("points")); addProperty("points", 0) } }
    api("sign/progress") { obj("sign") }
    api("sign/log") { listOf(rows("sign_log")) }
    api("sign/task") { c -> record("sign_tasks", c); obj("sign") }
    api("task/recheck") { c -> mark(c.num("id"), "recheck"); null }
    api("sign/browseTask") { c ->
        val browse = obj("browse")
        page(rows("tasks", browse), c.int("page")).apply {
            add("rule", browse.get("rule"))
            add("browseConfig", JsonObject().apply {
                add("progress", browse.get("progress")); add("browseNum", browse.get("browseNum")); add("browseTime", browse.get("browseTime"))
            })
        }
    }
    api("sign/videos") { obj("videos").apply { inc("watched", 1) } }
    api("sign/box") { obj("videos").apply { addProperty("box_opened", true) } }
    api("sign/addBrowse") {
        val browse = obj("browse")
        if (browse.int("progress") < (browse.get("browseNum")?.asString?.toIntOrNull() ?: 0)) browse.inc("progress", 1)
        JsonObject().apply { add("progress", browse.get("progress")) }
    }
}
