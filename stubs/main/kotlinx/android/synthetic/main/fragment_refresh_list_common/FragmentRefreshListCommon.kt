// Stand-in for the view properties the old Kotlin Android Extensions plugin generated for
// layout fragment_refresh_list_common (that plugin is no longer served): each looks its view up
// by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_refresh_list_common

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pellario.lib.common.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.srl_refresh_list_common: SmartRefreshLayout
    get() = requireView().findViewById(R.id.srl_refresh_list_common)!!
val Fragment.rlv_refresh_list_common: RecyclerView
    get() = requireView().findViewById(R.id.rlv_refresh_list_common)!!
