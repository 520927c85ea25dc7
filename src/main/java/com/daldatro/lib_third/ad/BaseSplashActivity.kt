package com.daldatro.lib_third.ad

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Splash screen with an ad slot: the subclass supplies the layout, the ad container and the skip
 * view, loads its ad and decides where to go next.
 */
abstract class BaseSplashActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews(savedInstanceState)
        initData(savedInstanceState)
    }

    /** Tapping the skip view cancels the ad and goes on to the main screen. */
    open fun initViews(savedInstanceState: Bundle?) {
        getSkipView()?.setOnClickListener {
            onAdCancel()
            navigateToMain()
        }
    }

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun isShowAd(): Boolean

    abstract fun getAdContainer(): FrameLayout

    abstract fun getSkipView(): TextView?

    abstract fun loadAppAD()

    abstract fun navigateToMain()

    abstract fun onAdCancel()

    /** Used when no ad is to be shown: straight on to the main screen. */
    open fun navigateWithoutAd() {
        navigateToMain()
    }

    /** The root view of the layout from getLayoutId. */
    fun getRootContainer(): View? {
        return findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
    }
}
