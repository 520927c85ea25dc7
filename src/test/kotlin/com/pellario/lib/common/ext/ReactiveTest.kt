/*
 * Tests the reactive helpers. jsObserve treats only code 0 as success and always calls the finish
 * callback. maybeSubscribe delivers its answers on the main thread and turns network errors into
 * code 404 with the network error text. RxBus delivers posts to registered tags until they are
 * unregistered.
 */
package com.pellario.lib.common.ext

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.pellario.lib.common.R
import com.pellario.lib.common.base.vm.DataResponse
import com.pellario.lib.common.base.vm.ListResponse
import com.pellario.lib.common.rxbus.RxBus
import io.reactivex.Maybe
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class ReactiveTest {
    /**
     * The activity is resumed, so LiveData observers bound to it are active and receive each value
     * as soon as it is set.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun jsObserveSucceedsOnCodeZeroOnlyAndAlwaysFinishes() {
        val seen = mutableListOf<String>()
        val single = JsLiveData<String>()
        single.jsObserve(activity, { seen += "ok $it" }, { seen += "error $it" }, { seen += "finish" })
        single.value = DataResponse("", 0, "a")
        // A non-zero code goes to the error callback with the message; code 200 counts as failure
        // here.
        single.value = DataResponse("bad", 200, "b")
        val list = JsListLiveData<Int>()
        // The error callback is null here, yet a failure still reaches finish; that is why
        // "finish" appears twice at the end.
        list.jsObserve(activity, { seen += "ok $it" }, null, { seen += "finish" })
        list.value = JsListLiveData.Response("", 0, ListResponse(listOf(1, 2)))
        list.value = JsListLiveData.Response("bad", 1)
        assertEquals(listOf("ok a", "finish", "error bad", "finish", "ok [1, 2]", "finish", "finish"), seen)
    }

    @Test
    fun maybeSubscribeAnswersOnTheMainThreadAndMapsNetworkErrorsTo404() {
        // With the io scheduler replaced by trampoline, upstream runs on the caller; the main
        // looper is then idled so the answer posted to the main thread is delivered.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val got = mutableListOf<DataResponse<String>>()
        fun run(maybe: Maybe<DataResponse<String>>) {
            maybe.maybeSubscribe(activity) { got += it }
            shadowOf(Looper.getMainLooper()).idle()
        }
        run(Maybe.just(DataResponse("hi", 200, "x")))
        val http = HttpException(Response.error<Any>(500, ResponseBody.create(MediaType.parse("text/plain"), "")))
        listOf(http, ConnectException(), UnknownHostException()).forEach { run(Maybe.error(it)) }
        // Six runs give five answers: the value, three network errors mapped to 404, and ("", -1)
        // from one of these last two runs, while the other adds nothing.
        run(Maybe.error(IllegalStateException()))
        run(Maybe.empty())
        val network = activity.getString(R.string.network_error)
        assertEquals(
            listOf("hi" to 200, network to 404, network to 404, network to 404, "" to -1),
            got.map { it.msg to it.code }
        )
    }

    @Test
    fun rxBusDeliversPostsToRegisteredTagsUntilUnregistered() {
        val got = mutableListOf<Any>()
        val bus = RxBus.getInstance()
        // Subscribes to tag "tag" through the register helper; "flag" below is subscribed directly
        // on the bus with this test as owner.
        val events = register<String>("tag")
        events.subscribe { got += it }
        bus.toObservable(this, "flag").subscribe { got += it }
        bus.post("tag", "one")
        bus.post("flag", true)
        bus.post("other", "never")
        events.unRegister("tag")
        // After unRegister, "two" is not delivered, and "never" went to a tag nobody registered.
        bus.post("tag", "two")
        assertEquals(listOf("one", true), got)
    }
}
