// Stand-in for the RxJava permissions library's RxPermissions (not served by any registry):
// request emits true at once when the activity already holds every permission, else asks the
// system through a headless fragment and emits whether all are held after the user's answer.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: Activity) {

    fun request(vararg permissions: String): Observable<Boolean> {
        if (allGranted(permissions)) return Observable.just(true)
        return Observable.create { emitter ->
            val ask = AskFragment()
            ask.permissions = arrayOf(*permissions)
            ask.answer = {
                emitter.onNext(allGranted(permissions))
                emitter.onComplete()
            }
            (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(ask, TAG).commitNow()
        }
    }

    private fun allGranted(permissions: Array<out String>) = permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Asks once it is added (FragmentActivity takes only 16-bit request codes), answers, goes. */
    class AskFragment : Fragment() {
        var permissions = arrayOf<String>()
        var answer: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            answer?.invoke()
        }
    }

    private companion object {
        const val TAG = "rxpermissions"
        const val REQUEST_CODE = 42
    }
}
