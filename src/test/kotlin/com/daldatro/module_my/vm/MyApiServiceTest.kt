package com.daldatro.module_my.vm

import com.daldatro.lib_common.network.ApiClient
import com.daldatro.lib_common.vm.toJsonRequestBody
import com.daldatro.module_my.MyBackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class MyApiServiceTest {
    @get:Rule val backend = MyBackendRule()

    @Test fun everyMethodReachesItsPathAndParsesTheEnvelope() = runBlocking {
        val api = ApiClient.createRetrofit().create(MyApiService::class.java)
        fun b(json: String) = json.toJsonRequestBody()
        val codes = with(api) { listOf(
            wxLogin(b("{}")).code, sendLoginCode("138").code, login("138", "1000").code, checkWxBind(b("{}")).code,
            logout().code, getVipIndex().code, getAboutUs().code, getComplaintDetail(11).code,
            getArbitrations(1, 1).code, getReleaseList().code, getTaskProjectTypes().code, getCustomizeTaskTypes().code,
            submitReleaseTask(b("""{"task_name":"T2"}""")).code, getReleaseTasks(1, "0").code, getFeedback().code,
            submitReport(b("{}")).code, getUserAccount().code, getSubUsers(2).code, getReputation().code,
            getScoreLog(1, 2).code, getUserOrders(1, "3").code, getWithdrawAccount().code, getWalletInfo(1).code,
            getCapitalLogs(1).code, getUserVipInfo().code, getInviteCode().code, getSharePosters().code,
            shareInvite(b("{}")).code, updateAvatar(b("""{"avatar":"a.png"}""")).code,
            updateNickname(b("""{"nickname":"Nick"}""")).code, rechargeWallet("wx", "9.90", "s", "1", "n", "t").code,
            openVip(b("""{"level":3}""")).code, reportExposure(b("""{"id":1}""")).code, topTask(b("""{"id":1}""")).code,
            updateTask(b("""{"id":1,"task_name":"T1b"}""")).code, stopTask(b("""{"id":1}""")).code) }
        // All 36 calls must succeed.
        assertEquals(List(36) { 200 }, codes)
        val paths = backend.paths().map { it.removePrefix("/api/") }
        // Both sides are sorted, so call order does not matter but repeats do; a method with
        // neither annotation would make the `!!`-free `.value` throw.
        assertEquals(MyApiService::class.java.methods.map { it.getAnnotation(GET::class.java)?.value ?: it.getAnnotation(POST::class.java).value }.sorted(),
            paths.map { it.substringBefore("?") }.sorted())
        // Only calls that send query parameters appear, in the order they were made; e.g.
        // `getScoreLog(1, 2)` is sent as "page=1&type=2".
        assertEquals("mobile=138 id=11 page=1&type=1 page=1&type=0 page=2 page=1&type=2 page=1&type=3 type=1 page=1",
            paths.filter { "?" in it }.joinToString(" ") { it.substringAfter("?") })
        val my = backend.server.state.getAsJsonObject("my")
        // The avatar, nickname and openVip level 3 writes all land on the backend's stored user.
        assertEquals("""{"avatar":"a.png","nickname":"Nick","is_vip":3}""", my["user"].toString())
        assertEquals("""[{"payType":"wx","money":"9.90"}]""", my["recharges"].toString())
    }
}
