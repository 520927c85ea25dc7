// Stand-in for the RxJava permissions library's RxPermissions (not served by any registry):
// request emits true at once when the activity already holds every permission, else asks the
// system and emits whether all are held after the user's answer.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

class RxPermissions(private val activity: Activity) {

    fun request(vararg permissions: String): Observable<Boolean> {
        if (allGranted(permissions)) return Observable.just(true)
        return Observable.create { emitter ->
            val registry = (activity as ComponentActivity).activityResultRegistry
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = registry.register(
                "rxpermissions#" + keys.getAndIncrement(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) {
                launcher?.unregister()
                emitter.onNext(allGranted(permissions))
                emitter.onComplete()
            }
            launcher.launch(arrayOf(*permissions))
        }
    }

    private fun allGranted(permissions: Array<out String>) = permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    private companion object {
        val keys = AtomicInteger()
    }
}
