// Part of the backend stand-in (see BackendServer.kt): the release path the release-detail screen
// calls through CommonService (releasing a task again).
package com.daldatro.backend

import com.google.gson.JsonArray

/** A released task's JSON body is added to the "releases" list of the "home" section. */
fun BackendServer.releasePaths() {
    api("index/submitReleaseTask") { call ->
        val home = section("home")
        val releases = home.getAsJsonArray("releases") ?: JsonArray().also { home.add("releases", it) }
        releases.add(call.json())
        null
    }
}
