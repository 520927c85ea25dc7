/*
 * Runs the splash screen: it hides the root container, outlines the skip label and, unless
 * showInput is set, asks CommonViewModel for config before choosing a route. If the stored
 * isShowSplashAd flag is false it calls navigateWithoutAd. Otherwise, or when loadConfig's second
 * callback runs, loadAppAD clears the ad container and calls navigateToMain one second later.
 * navigateToMain may start MainActivity and pass notification extras to JumpHelper.dispatchBanner,
 * then finishes the splash. With showInput set, a URL field and two buttons let the user open a
 * browser or go straight to MainActivity.
 */
package com.daldatro.app

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.daldatro.lib_common.ext.getColorById
import com.daldatro.lib_common.ext.startBrowser
import com.daldatro.lib_common.utils.JumpHelper
import com.daldatro.lib_common.utils.UserPrefs
import com.daldatro.lib_common.vm.CommonViewModel
import com.daldatro.lib_third.ad.BaseSplashActivity
import com.pellario.lib.common.ext.click
import com.pellario.lib.common.ext.cornerRadius
import com.pellario.lib.common.ext.stroke
import com.pellario.lib.toolkit.utils.ImmersiveUtils
import kotlinx.android.synthetic.main.ac_splash.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CancelAdapt
import org.koin.androidx.viewmodel.ext.android.viewModel

class AC_Splash : BaseSplashActivity(), CancelAdapt {

    private val viewModel: CommonViewModel by viewModel()
    /**
     * Gates both the input widgets in initViews and the config and ad flow in initData and
     * getConfig; true shows the inputs and skips config loading.
     */
    private var showInput: Boolean = false
    /**
     * Lazy, so UserPrefs is only created when getConfig's callback first reads isShowSplashAd.
     */
    private val spHelper by lazy { UserPrefs.create(this) }

    companion object{
        const val SPLASH_EXTRAS = "SPLASH_EXTRAS"
        /**
         * Boolean extra; when true, navigateToMain also passes the SPLASH_EXTRAS string to
         * JumpHelper.dispatchBanner.
         */
        const val FROM_NOTICAFTION = "FROM_NOTICAFTION"
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_splash
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        getRootContainer()?.visibility = View.GONE

        ImmersiveUtils.setFullScreen(this, true)

        tv_splash_ad.background =
            GradientDrawable()
                .stroke(1f, getColorById(R.color.colorBlueLight))
                .cornerRadius(13f)

        // Both branches set visibility explicitly, so the layout's default visibility for these
        // widgets does not matter.
        if (showInput) {
            ed_url.visibility = View.VISIBLE
            btn_go.visibility = View.VISIBLE
            btn_go.click {
                startBrowser(ed_url.text.toString())
            }
            btn_main.click {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        } else {
            btn_main.visibility = View.GONE
            ed_url.visibility = View.GONE
            btn_go.visibility = View.GONE
        }
    }

    override fun isShowAd(): Boolean {
        return true
    }

    override fun getAdContainer(): FrameLayout {
        return fl_container
    }

    override fun getSkipView(): TextView? {
        return tv_splash_ad
    }

    override fun loadAppAD() {
        // Runs on the main dispatcher because it touches views; navigation happens 1000 ms after
        // the container is emptied, even though no ad view is added here.
        lifecycleScope.launch(Dispatchers.Main) {
            getAdContainer().removeAllViews()
            getAdContainer().postDelayed({
                navigateToMain()
            }, 1000)
        }
    }

    override fun navigateToMain() {
        // A missing "from" extra reads as 0, so MainActivity is started; only an explicit -1 skips
        // starting it.
        val from = intent.getIntExtra("from", 0)
        if (from != -1) {
            val fromNotificaftion = intent.getBooleanExtra(FROM_NOTICAFTION, false)
            if (fromNotificaftion) {
                val extras = intent.getStringExtra(SPLASH_EXTRAS)

                // MainActivity is started first, then dispatchBanner gets the extras, with a null
                // extra replaced by an empty string.
                this.startActivity(Intent(this, MainActivity::class.java))

                JumpHelper.dispatchBanner(this, extras?: "")
            } else {
                this.startActivity(Intent(this, MainActivity::class.java))
            }
        }

        // Runs in every branch, including from == -1, so the splash is closed whichever path was
        // taken.
        finish()
    }

    override fun onAdCancel() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        //显示输入框时跳过配置获取与广告展示
        if (!showInput) {
            getConfig()
        }
    }

    private fun getConfig() {
        // The first callback picks the path from the stored splash-ad flag; the second goes
        // straight to loadAppAD, which still navigates after its delay.
        viewModel.loadConfig({
            if (!showInput) {
                val showAd = spHelper.isShowSplashAd
                lifecycleScope.launch(Dispatchers.Main) {
                    if (!showAd) {
                        navigateWithoutAd()
                    } else {
                        loadAppAD()
                    }
                }
            }
        }, {
            loadAppAD()
        })
    }

}
