// Stand-in for the view properties the old Kotlin Android Extensions plugin generated for
// layout ac_splash (that plugin is no longer served): each looks its view up by id.
package kotlinx.android.synthetic.main.ac_splash

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.daldatro.app.R

val Activity.fl_container: FrameLayout get() = findViewById(R.id.fl_container)!!
val Activity.tv_splash_ad: TextView get() = findViewById(R.id.tv_splash_ad)!!
val Activity.ed_url: EditText get() = findViewById(R.id.ed_url)!!
val Activity.btn_go: Button get() = findViewById(R.id.btn_go)!!
val Activity.btn_main: Button get() = findViewById(R.id.btn_main)!!
