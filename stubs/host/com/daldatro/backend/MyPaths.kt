// Part of the backend stand-in (see BackendServer.kt): the paths of module_my's MyApiService.
package com.daldatro.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * All from the "my" section: objects answered as they stand, lists paged by `page` (the
 * section's page_size rows a page, filtered by `type` where the path takes one), and posts that
 * change the state: a login code per mobile, the user's nickname and avatar, released tasks
 * (submitted, topped, updated, stopped, exposed), reports, shares and recharges.
 */
fun BackendServer.myPaths() {
    val my = section("my")
    fun arr(name: String): JsonArray = my.getAsJsonArray(name) ?: JsonArray().also { my.add(name, it) }
    fun obj(name: String): JsonObject = my.getAsJsonObject(name) ?: JsonObject().also { my.add(name, it) }
    fun paged(name: String, call: Call, byType: Boolean = false): JsonObject {
        val size = my.get("page_size")?.asInt ?: 10
        val page = call.query("page")?.toIntOrNull() ?: 1
        val rows = arr(name).filter { !byType || it.asJsonObject.get("type")?.asString == call.query("type") }
        val list = JsonArray().apply { rows.drop((page - 1) * size).take(size).forEach { add(it) } }
        return JsonObject().apply { add("list", list); addProperty("next_page", page * size < rows.size) }
    }
    fun listOf(name: String) = JsonObject().apply { add("list", arr(name)) }
    fun task(id: JsonElement?): JsonObject? =
        arr("release_tasks").map { it.asJsonObject }.firstOrNull { it.get("id") == id }
    fun append(name: String, row: JsonObject): JsonObject = row.also { arr(name).add(it) }

    api("auth/wx_login") { call -> JsonObject().apply { addProperty("token", "wx-" + call.json().get("code")?.asString) } }
    api("login/sendCode") { call -> obj("codes").addProperty(call.query("mobile"), (1000 + obj("codes").size()).toString()); null }
    api("login/index") { call ->
        val right = obj("codes").get(call.form("mobile"))?.asString == call.form("code")
        JsonObject().apply { addProperty("token", if (right) "m-" + call.form("mobile") else "") }
    }
    api("auth/is_wx_bind") { call -> append("wx_checks", call.json()); null }
    api("login/logout") { obj("user").remove("token"); null }
    api("V1.vip/index") { obj("vip") }
    api("help/us") { obj("about") }
    api("user/complaint_detail") { call ->
        arr("arbitrations").map { it.asJsonObject }.firstOrNull { it.get("id")?.asString == call.query("id") }
    }
    api("user/arbitration") { call -> paged("arbitrations", call, byType = true) }
    api("V2.task/release") { listOf("release_types") }
    api("task/project") { obj("project_types") }
    api("task/customize") { obj("customize") }
    api("index/submitReleaseTask") { call ->
        append("release_tasks", call.json().apply { addProperty("id", arr("release_tasks").size() + 1) }); null
    }
    api("V1.task/releaseTask") { call -> paged("release_tasks", call, byType = true) }
    api("index/report") { call -> if (call.method == "POST") { append("reports", call.json()); null } else obj("feedback") }
    api("user/get_user_account") { obj("account") }
    api("user/subUser") { call -> paged("sub_users", call) }
    api("user/reputation") { obj("reputation") }
    api("user/scoreLog") { call -> paged("score_logs", call, byType = true) }
    api("V1.task/userOrder") { call -> paged("orders", call, byType = true) }
    api("wallets/getAccount") { obj("withdraw_account") }
    api("wallets/info") { call -> obj("wallets").get(call.query("type")) }
    api("user/capitalLogs") { call -> paged("capital_logs", call) }
    api("V1.vip/user") { obj("user") }
    api("invite/getCode") { obj("invite") }
    api("invite/poster") { listOf("posters") }
    api("invite/share") { call -> append("shares", call.json()); null }
    api("V2.user/updateAvatar") { call -> obj("user").add("avatar", call.json().get("avatar")); null }
    api("user/info_save_nick") { call -> obj("user").add("nickname", call.json().get("nickname")); null }
    api("wallets/recharge") { call ->
        append("recharges", JsonObject().apply { addProperty("payType", call.form("payType")); addProperty("money", call.form("money")) }); null
    }
    api("V1.vip/open") { call ->
        obj("user").add("is_vip", call.json().get("level"))
        JsonObject().apply { addProperty("order_id", "vip-" + obj("user").get("is_vip")) }
    }
    api("V1.task/exposure") { call -> task(call.json().get("id"))?.let { it.addProperty("exposure", (it.get("exposure")?.asInt ?: 0) + 1) }; null }
    api("V1.task/top") { call -> task(call.json().get("id"))?.addProperty("is_top", 1); null }
    api("V1.task/updateTaskNew") { call -> task(call.json().get("id"))?.let { t -> call.json().entrySet().forEach { (k, v) -> t.add(k, v) } }; null }
    api("task/stop") { call -> task(call.json().get("id"))?.addProperty("is_show", 0); null }
}
