/*
 * Delays a fragment's data loading until its view exists and the user can see it, and can also
 * delay inflating its content layout. In lazy mode, onViewCreated posts a runnable on a
 * main-thread handler. The runnable inflates the content into the stub view, fades it in, and then
 * does the same initialization the direct path does. Both paths set isViewInitiated and call
 * prepareFetchData. setUserVisibleHint and setDataChanged call it too, so fetchData runs on
 * whichever call first meets all its conditions.
 */
package com.pellario.lib.toolkit.base.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.pellario.lib.toolkit.utils.Logger
import com.pellario.lib.toolkit.utils.TraceUtils

abstract class LazyLoadFragment : LoadStateFragment() {
    private var mHandler: Handler? = null
    private var mDelayInitRunnable: Runnable? = null
    /**
     * Becomes true after the first fetch and stays true. Later fetches then need a data change or
     * a forced update.
     */
    protected var isDataInitiated: Boolean = false
    protected var isViewInitiated: Boolean = false
    protected var isVisibleToUser: Boolean = false
    /**
     * A change made while the fragment is hidden stays pending. It is fetched once the fragment
     * becomes visible, then cleared.
     */
    protected var mDataChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it exists before onViewCreated posts the delayed initialization.
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val stubLayoutId = getStubLayoutId()
        val contentLayoutId = getContentLayoutId()
        // In lazy mode only the stub is returned, or an empty FrameLayout when there is no stub
        // id. The content comes later in the posted runnable.
        return if (useLazyLayout()) {
            if (stubLayoutId != 0) {
                inflater.inflate(stubLayoutId, container, false);
            } else {
                FrameLayout(activity!!)
            }
        } else {
            val view: View
            if (stubLayoutId != 0) {
                view = inflater.inflate(stubLayoutId, container, false);
                if (contentLayoutId != 0) {
                    // Attaches the content inside the stub, so the stub's root must be a
                    // ViewGroup.
                    inflater.inflate(contentLayoutId, view as ViewGroup)
                }
            } else if (contentLayoutId != 0) {
                view = inflater.inflate(contentLayoutId, container, false)
            } else {
                return null
            }
            view

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending initialization so it never runs against a destroyed view.
        mDelayInitRunnable?.let { mHandler?.removeCallbacks(it) }
        mDelayInitRunnable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (useLazyLayout()) {
            // If the view is created again before the earlier runnable ran, that runnable is
            // dropped so initialization happens once.
            mDelayInitRunnable?.let { mHandler?.removeCallbacks(it) }
            mDelayInitRunnable = object : Runnable {
                override fun run() {
                    mDelayInitRunnable = null
                    val container = view as ViewGroup
                    // Clears whatever the container already holds, such as stub content, before
                    // the real layout is added.
                    if (container.childCount != 0) {
                        Logger.warn(TAG, "onViewCreated: container is not empty");
                        container.removeAllViews();
                    }
                    if (getContentLayoutId() != 0) {
                        TraceUtils.beginSection(TAG + "#lazyLoadLayout");
                        LayoutInflater.from(view.getContext()).inflate(
                            getContentLayoutId(), container);
                        TraceUtils.endSection(TAG + "#lazyLoadLayout");
                        val alphaAnimation = AlphaAnimation(0f, 1f);
                        alphaAnimation.interpolator = DecelerateInterpolator(1.5f);
                        alphaAnimation.duration = ANIM_DUR.toLong();
                        view.startAnimation(alphaAnimation);
                    }

                    // The base onViewCreated runs only now, after the content layout exists.
                    super@LazyLoadFragment.onViewCreated(view, savedInstanceState)
                    onViewInitiated(view, savedInstanceState)

                    isViewInitiated = true
                    prepareFetchData()
                }
            }
            Logger.debug(TAG, "post lazy Initiated: ")
            // The default wait is DEFAULT_DELAY_TIME, 80 ms.
            mHandler?.postDelayed(mDelayInitRunnable, getDelayInitTime())
        } else {
            super.onViewCreated(view, savedInstanceState)
            onViewInitiated(view, savedInstanceState)
            isViewInitiated = true
            prepareFetchData()
        }
    }

    fun prepareFetchData(): Boolean {
        return prepareFetchData(false)
    }

    fun setDataChanged() {
        mDataChanged = true
        prepareFetchData(false)
    }


    /**
     * Pager adapters report visibility here. Becoming visible can trigger the first fetch.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        prepareFetchData()
    }

    fun prepareFetchData(forceUpdate: Boolean): Boolean {
        // Example: visible, view initiated, data already fetched, no change and no force gives
        // false. After setDataChanged it fetches and clears the flag.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || mDataChanged || forceUpdate)) {
            fetchData()
            isDataInitiated = true
            mDataChanged = false
            return true
        }
        return false
    }

    open fun fetchData() {
        Logger.debug(TAG, " fetchData...")
    }

    open fun useLazyLayout(): Boolean {
        return false;
    }

    open fun getDelayInitTime() : Long{
        return DEFAULT_DELAY_TIME;
    }

    open fun onViewInitiated(view: View, savedInstanceState: Bundle?) {

    }

    open fun getStubLayoutId(): Int {
        return 0
    }

    companion object {
        private const val DEFAULT_DELAY_TIME: Long = 80
        /**
         * Length of the content fade-in, in milliseconds.
         */
        private var ANIM_DUR:Int = 220
    }

}
