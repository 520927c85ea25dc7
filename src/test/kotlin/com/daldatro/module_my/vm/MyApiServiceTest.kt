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

@RunWith(RobolectricTestRunner::class)
class MyApiServiceTest {
    @get:Rule val backend = MyBackendRule()

    @Test fun everyMethodReachesItsPathAndParsesTheEnvelope() = runBlocking {
        val api = ApiClient.createRetrofit().create(MyApiService::class.java)
        fun body(json: String) = json.toJsonRequestBody()
        val codes = listOf(
            api.wxLogin(body("""{"code":"w1"}""")).code, api.sendLoginCode("138").code,
            api.login("138", "1000").code, api.checkWxBind(body("""{"code":"w1"}""")).code,
            api.logout().code, api.getVipIndex().code, api.getAboutUs().code,
            api.getComplaintDetail(11).code, api.getArbitrations(1, 1).code, api.getReleaseList().code,
            api.getTaskProjectTypes().code, api.getCustomizeTaskTypes().code,
            api.submitReleaseTask(body("""{"task_name":"T2","type":"0"}""")).code,
            api.getReleaseTasks(1, "0").code, api.getFeedback().code,
            api.submitReport(body("""{"content":"r"}""")).code, api.getUserAccount().code,
            api.getSubUsers(2).code, api.getReputation().code, api.getScoreLog(1, 2).code,
            api.getUserOrders(1, "3").code, api.getWithdrawAccount().code, api.getWalletInfo(1).code,
            api.getCapitalLogs(1).code, api.getUserVipInfo().code, api.getInviteCode().code,
            api.getSharePosters().code, api.shareInvite(body("""{"to":"wx"}""")).code,
            api.updateAvatar(body("""{"avatar":"a.png"}""")).code,
            api.updateNickname(body("""{"nickname":"Nick"}""")).code,
            api.rechargeWallet("wx", "9.90", "s", "1", "n", "t").code,
            api.openVip(body("""{"level":3}""")).code, api.reportExposure(body("""{"id":1}""")).code,
            api.topTask(body("""{"id":1}""")).code, api.updateTask(body("""{"id":1,"task_name":"T1b"}""")).code,
            api.stopTask(body("""{"id":1}""")).code
        )
        assertEquals(List(36) { 200 }, codes)
        assertEquals(listOf("auth/wx_login", "login/sendCode?mobile=138", "login/index", "auth/is_wx_bind",
            "login/logout", "V1.vip/index", "help/us", "user/complaint_detail?id=11", "user/arbitration?page=1&type=1",
            "V2.task/release", "task/project", "task/customize", "index/submitReleaseTask",
            "V1.task/releaseTask?page=1&type=0", "index/report", "index/report", "user/get_user_account",
            "user/subUser?page=2", "user/reputation", "user/scoreLog?page=1&type=2", "V1.task/userOrder?page=1&type=3",
            "wallets/getAccount", "wallets/info?type=1", "user/capitalLogs?page=1", "V1.vip/user", "invite/getCode",
            "invite/poster", "invite/share", "V2.user/updateAvatar", "user/info_save_nick", "wallets/recharge",
            "V1.vip/open", "V1.task/exposure", "V1.task/top", "V1.task/updateTaskNew", "task/stop"
        ).map { "/api/$it" }, backend.paths())

        val my = backend.server.state.getAsJsonObject("my")
        assertEquals("""{"avatar":"a.png","nickname":"Nick","is_vip":3}""", my.getAsJsonObject("user").toString())
        assertEquals("""[{"payType":"wx","money":"9.90"}]""", my.getAsJsonArray("recharges").toString())
        assertEquals("""[{"id":1,"type":"0","task_name":"T1b","exposure":1,"is_top":1,"is_show":0},""" +
            """{"task_name":"T2","type":"0","id":2}]""", my.getAsJsonArray("release_tasks").toString())
    }
}
