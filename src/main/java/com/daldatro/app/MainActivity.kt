package com.daldatro.app

import android.os.Bundle
import com.daldatro.lib_common.activity.BaseActivity

/** The screen the splash opens: it holds the main tabs (FG_Main). */
class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.ac_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        // After a re-creation the fragment manager brings the tabs back by itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_main, FG_Main())
                .commit()
        }
    }
}
