package com.daldatro.module_home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.daldatro.lib_common.model.TaskItemInput
import com.daldatro.lib_common.model.TaskItemParams
import com.daldatro.module_home.HomeRule
import com.daldatro.module_home.idleUntil
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    @get:Rule val home = HomeRule()

    /** Runs the request, waits for its result and checks the one request the server got. */
    private fun <T> sent(result: LiveData<T>, path: String, json: String, request: () -> Unit): T {
        request()
        idleUntil { result.value != null }
        val (_, sentPath, body) = home.requests().single().split(' ', limit = 3)
        assertEquals(path, sentPath)
        assertEquals(JsonParser().parse(json), JsonParser().parse(body))
        return result.value!!.also { (result as MutableLiveData<T>).value = null }
    }

    @Test fun reviewRequestsSendTheirBodiesAndPostTheResult() {
        val vm = HomeViewModel(home.service)
        val params = arrayListOf(TaskItemParams(TaskItemInput("a.png", null)))
        assertEquals(200, sent(vm.verifyResult(), "task/verify", """{"id":0,"status":1,"remark":"ok"}""") {
            vm.verifyTask(null, 1, "ok", null)
        }.code)
        sent(vm.verifyResult(), "task/verify", """{"id":72,"status":2,"remark":"no","pictures":[]}""") {
            vm.verifyTask(72, 2, "no", arrayListOf())
        }
        sent(vm.arbitrateResult(), "V1.task/arbitration", """{"id":0,"remark":"r","pictures":["p.png"]}""") {
            vm.arbitrateTask(null, "r", arrayListOf("p.png"))
        }
        val commit = sent(vm.commitResult(), "index/submit_task", """{"id":3,"task_input":[{"input":{"img":"a.png"}}]}""") {
            vm.commitTask(3, params)
        }
        assertEquals(200, commit.code)
        sent(vm.recheckResult(), "task/recheck", """{"id":0,"remark":"again","pictures":[],"params":[{"input":{"img":"a.png"}}]}""") {
            vm.recheckCommit(null, "again", arrayListOf(), params)
        }

        home.server.shutdown()
        vm.verifyTask(1, 1, "", null)
        idleUntil { vm.verifyResult().value != null }
        assertEquals(404, vm.verifyResult().value!!.code)
    }
}
