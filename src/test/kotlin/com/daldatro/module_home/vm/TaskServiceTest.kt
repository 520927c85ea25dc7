/*
 * Checks TaskService and HomeViewModel against the server HomeRule runs. The first test calls
 * every TaskService method once, in order, and requires each to answer code 200 and to send
 * exactly one expected request line. It also checks that the list covers as many entries as the
 * service declares methods. The second test runs the review calls of the view model through the
 * sent helper, which waits for a LiveData result, matches the request path and JSON body, and
 * resets the LiveData to null so the next call waits for a new value.
 */
package com.daldatro.module_home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daldatro.lib_common.idleUntil
import com.daldatro.lib_common.model.TaskItemInput
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.lib_common.vm.toJsonRequestBody
import com.daldatro.module_home.HomeRule
import com.daldatro.module_home.model.HomeTaskData
import com.google.gson.JsonParser
import com.pellario.lib.common.base.vm.DataResponse
import com.pellario.lib.common.base.vm.NoDataResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskServiceTest {
    @get:Rule val home = HomeRule()

    @Test fun everyMethodReachesItsPathAndParsesTheEnvelope() = runBlocking {
        val s = home.service
        val body = """{"id":7}"""
        // A lambda, so each call builds its own request body from the same JSON.
        val b = { body.toJsonRequestBody() }
        // the request line each call sends (method, path?query, body)
        val calls = listOf<Pair<String, suspend () -> Any>>(
            "GET task/index?type=2&order_type=0&task_name=er&page=1" to { s.searchTasks(2, 0, "er", 1) },
            "GET task/type" to { s.fetchTaskTypes() }, "GET V1.sign/newTask" to { s.fetchNewTasks() },
            "GET sign/changeCustom" to { s.fetchCustomSignTasks() }, "GET leheadlines/list?page=2" to { s.fetchToutiaoNews(2) },
            "GET V2.task/index?page=1&type=2&order_type=1&pagesize=10&subtype=5" to { s.fetchHomeTasks(1, 2, 1, 10, 5) },
            "GET task/share?id=1" to { s.fetchTaskShare(1) }, "GET V1.task/auditInfo?id=1" to { s.fetchAuditInfo(1) },
            "POST index/submit_task $body" to { s.submitTask(b()) }, "POST index/task_accept id=2" to { s.acceptTask(2) },
            "GET task/change?id=1" to { s.changeTask(1) }, "GET V2.task/info?id=3" to { s.fetchTaskInfo(3) },
            "POST task/verify $body" to { s.verifyTask(b()) }, "POST V2.task/pass $body" to { s.passTask(b()) },
            "POST V1.task/arbitration $body" to { s.arbitrateTask(b()) }, "POST task/complaint $body" to { s.complainTask(b()) },
            "POST V2.task/addJob $body" to { s.addJob(b()) }, "POST V1.task/updateNum $body" to { s.updateTaskNum(b()) },
            "GET message/unread" to { s.fetchUnreadMessage() }, "GET message/index" to { s.fetchMessages() },
            "GET message/system?page=1" to { s.fetchSystemMessages(1) }, "GET message/service?page=1" to { s.fetchServiceMessages(1) },
            "GET V2.task/hotJobs" to { s.fetchHotJobs() }, "GET search/index" to { s.fetchSearchHotItems() },
            "GET V1.task/specialTask" to { s.fetchSpecialTasks() }, "GET banner/sourcesNew" to { s.fetchVideoAdCode() },
            "GET V1.task/releaseTaskItemList?id=7&type=4&page=1" to { s.fetchReleaseTaskList(7, 4, 1) },
            "GET V1.task/releaseTaskDetail?id=7" to { s.fetchReleaseTaskDetail(7) },
            "POST task/user_cancel_task id=2" to { s.cancelTask(2) }, "GET V1.steps/exchange" to { s.exchangeWalkSteps() },
            "GET V1.steps/index" to { s.fetchWalkEarnInfo() }, "GET sign/main" to { s.fetchDayTasks() },
            "POST sign/sign" to { s.signIn() }, "POST sign/exchange" to { s.exchangeSignPoints() },
            "GET sign/progress" to { s.fetchSignProgress() }, "GET sign/log" to { s.fetchSignLog() },
            "POST sign/task $body" to { s.submitSignTask(b()) }, "POST task/recheck $body" to { s.recheckTask(b()) },
            "GET sign/browseTask?page=2" to { s.fetchBrowseTasks(2) }, "POST sign/videos" to { s.fetchScanVideos() },
            "POST sign/box" to { s.fetchScanVideosBox() }, "POST sign/addBrowse" to { s.addBrowseReward() },
        )
        val data = calls.map { (line, call) ->
            val r = call()
            // The expected line is the assertion message, so a failure names the call. A response
            // without data is cast to NoDataResponse.
            assertEquals(line, 200, (r as? DataResponse<*>)?.code ?: (r as NoDataResponse).code)
            // Each call sends exactly one request, and it is this line.
            assertEquals(listOf(line), home.requests())
            (r as? DataResponse<*>)?.data
        }
        // The list must have as many entries as TaskService declares methods, so a new method
        // without an entry here fails this test.
        assertEquals(TaskService::class.java.declaredMethods.size, data.size)
        // Index 5 is fetchHomeTasks. Its list comes back parsed in the order 4, 2, 3 with
        // order_type 1.
        assertEquals(listOf(4L, 2L, 3L), (data[5] as HomeTaskData).list?.map { it.id })
    }

    /** Runs the request, waits for its result and checks the one request the server got. */
    private fun <T> sent(result: LiveData<T>, path: String, json: String, request: () -> Unit): T {
        request()
        idleUntil { result.value != null }
        val (_, sentPath, body) = home.requests().single().split(' ', limit = 3)
        assertEquals(path, sentPath)
        assertEquals(JsonParser().parse(json), JsonParser().parse(body))
        // The cast assumes the view model hands out a MutableLiveData. Clearing it makes the next
        // wait see only a new result.
        return result.value!!.also { (result as MutableLiveData<T>).value = null }
    }

    @Test fun reviewRequestsSendTheirBodiesAndPostTheResult() {
        val vm = HomeViewModel(home.service)
        val params = arrayListOf(TaskItemParams(TaskItemInput("a.png", null)))
        // A null id goes out as 0, and null pictures leave the key out. The empty list in the next
        // call is sent as [].
        assertEquals(200, sent(vm.verifyResult(), "task/verify", """{"id":0,"status":1,"remark":"ok"}""") {
            vm.verifyTask(null, 1, "ok", null)
        }.code)
        sent(vm.verifyResult(), "task/verify", """{"id":72,"status":2,"remark":"no","pictures":[]}""") {
            vm.verifyTask(72, 2, "no", arrayListOf())
        }
        sent(vm.arbitrateResult(), "V1.task/arbitration", """{"id":0,"remark":"r","pictures":["p.png"]}""") {
            vm.arbitrateTask(null, "r", arrayListOf("p.png"))
        }
        // Each input param is sent as an object holding its input's img, and the null field is
        // left out.
        assertEquals(200, sent(vm.commitResult(), "index/submit_task", """{"id":3,"task_input":[{"input":{"img":"a.png"}}]}""") {
            vm.commitTask(3, params)
        }.code)
        sent(vm.recheckResult(), "task/recheck", """{"id":0,"remark":"again","pictures":[],"params":[{"input":{"img":"a.png"}}]}""") {
            vm.recheckCommit(null, "again", arrayListOf(), params)
        }

        // Once the server is shut down, the view model still posts a result, with code 404.
        home.server.shutdown()
        vm.verifyTask(1, 1, "", null)
        idleUntil { vm.verifyResult().value != null }
        assertEquals(404, vm.verifyResult().value!!.code)
    }
}
