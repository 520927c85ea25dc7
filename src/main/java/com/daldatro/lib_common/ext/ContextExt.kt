/*
 * Gathers Android helpers: saving bitmaps into the gallery through MediaStore, copying to the
 * clipboard, building a configurable custom toast, sizing drawables, formatting durations, routing
 * to a web view, and uploading a local file to OSS. Image saving always ends in
 * saveBitmapToGallery, which saveNetworkImage reaches after an asynchronous Glide load and
 * saveLocalImage after a synchronous file decode, both with a millisecond-stamped JPEG name. The
 * toast helpers fill a ToastConfig through the showToast builder and pass it to the private
 * showCustomToast. The OSS upload asks the app's own server to sign each request, then reports
 * either the public file URL or a failure through callbacks.
 */
package com.daldatro.lib_common.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import com.daldatro.lib_common.R
import com.daldatro.lib_common.consts.ApiConstants
import com.daldatro.lib_common.consts.RouteConsts

import com.pellario.lib.common.ext.setTextColorRes
import com.pellario.lib.common.ext.rounded
import com.pellario.lib.common.ext.stroke
import com.pellario.lib.common.ext.toast
import com.pellario.lib.common.glide.GlideHelper
import com.pellario.lib.toolkit.utils.DimenUtils
import com.pellario.lib.toolkit.utils.Logger
import com.pellario.lib.toolkit.utils.ToastUtils

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.File

/**
 * Inserts a MediaStore row, then writes the bitmap into it. If the bitmap is null, or the insert
 * or the stream open returns null, nothing is written and successAction is not called.
 */
fun saveBitmapToGallery(
    activity: Activity,
    bitmap: Bitmap?,
    displayName: String,
    mimeType: String,
    compressFormat: Bitmap.CompressFormat,
    successAction: () -> Unit
) {
    bitmap ?: return
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // From Android Q onward the row is placed by RELATIVE_PATH, so MediaStore picks the DCIM
        // folder itself; older versions instead get an absolute DATA path built under the external
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM
            )
        } else {
            val imagePath =
                Environment.getExternalStorageDirectory().path + File.separator + Environment.DIRECTORY_DCIM + File.separator + displayName
            put(MediaStore.MediaColumns.DATA, imagePath)
        }
    }

    val uri =
        activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    val outputStream = uri?.let {
        activity.contentResolver.openOutputStream(it)
    }

    // The stream is closed only after compress returns, and successAction runs only on this
    // branch, so a null uri or stream skips both. Quality is fixed at 100.
    outputStream?.let {
        bitmap.compress(compressFormat, 100, it)
        it.close()
        successAction()
    }
}


/**
 * The confirmation toast is shown through applicationContext after the clip is set, whatever the
 * text was, including null.
 */
fun Activity.copyToClipboard(text: String?) {
    with(getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager) {
        setText(text)
    }
    applicationContext.toast("复制成功")
}

/**
 * Only onResourceReady is overridden, so the gallery write and successAction happen only when
 * Glide delivers a bitmap; a failed load does nothing here.
 */
fun saveNetworkImage(picUrl: String, activity: Activity, successAction: () -> Unit) {
    GlideHelper.with(activity).asBitmap().load(picUrl)
        .into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                bitmap: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // The name is the current time in milliseconds plus ".jpg", which is why the MIME
                // type and compress format are fixed to JPEG to match.
                val displayName = "${System.currentTimeMillis()}.jpg"
                val mimeType = "image/jpeg"
                val compressFormat = Bitmap.CompressFormat.JPEG
                saveBitmapToGallery(
                    activity, bitmap, displayName, mimeType, compressFormat, successAction
                )
            }
        })
}

fun saveLocalImage(filePath: String, activity: Activity, successAction: () -> Unit) {
    // decodeFile returns null for a missing or undecodable file, and saveBitmapToGallery then
    // returns without writing or calling successAction.
    val bitmap: Bitmap? = BitmapFactory.decodeFile(filePath)
    val displayName = "${System.currentTimeMillis()}.jpg"
    val mimeType = "image/jpeg"
    val compressFormat = Bitmap.CompressFormat.JPEG
    saveBitmapToGallery(activity, bitmap, displayName, mimeType, compressFormat, successAction)
}

@SuppressLint("ShowToast")
private fun showCustomToast(context: Context, config: ToastConfig) {
    Logger.log("textRes", "textRes:ShowToast")
    val inflater = LayoutInflater.from(context.applicationContext)
    var toast: Toast? = null
    val toastView = inflater.inflate(R.layout.layout_custom_toast, null)
    // A toast object is only built when text or textRes is set; with neither, toast stays null and
    // every later step, including show, is skipped.
    config.text?.run {
        toast = CustomToast(context.applicationContext).build()
        toastView.findViewById<TextView>(R.id.tv_toast_message).text = config.text
    }
    // Checked after text, so when both are set this builds a second toast and the message from
    // textRes replaces the text.
    config.textRes?.run {
        toast = CustomToast(context.applicationContext).build()
        toastView.findViewById<TextView>(R.id.tv_toast_message).text = context.getString(this)
    }
    config.iconRes?.run {
        toastView.findViewById<ImageView>(R.id.iv_toast_icon).setImageResource(this)
    }
    toast?.apply {
        setView(toastView)
    }
    // The colour is looked up on the android.R.id.message view inside the inflated custom layout;
    // the safe calls mean nothing is coloured if that id is absent.
    config.textColorRes?.let { colorRes ->
        toast?.apply {
            view?.run {
                findViewById<TextView>(android.R.id.message)?.setTextColorRes(colorRes)
            }
        }
    }
    // Applied after setView, so the background goes on the root of the custom layout rather than
    // on a default toast view.
    config.backgroundRes?.let { backgroundRes ->
        toast?.apply {
            view?.run {
                this.setBackgroundResource(backgroundRes)
            }
        }
    }

    if (config.centered) {
        toast?.apply {
            // 居中显示Toast
            setGravity(Gravity.CENTER, 0, 0)
        }
    }

    toast?.apply {
        setDuration(Toast.LENGTH_SHORT)
        show()
    }
}


fun Context.getColorById(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

// 将秒转换为天、小时、分钟和秒的格式。
fun formatDuration(totalSeconds: Int): String {
    // Each unit subtracts the smaller units already taken before dividing. Example: 90061 gives
    // seconds 1, minutes 90060/60%60 = 1, hours 90000/3600%24 = 1, days 86400/86400 = 1, so the
    // result reads 1 day, 1 hour, 1 minute, 1 second.
    val seconds = totalSeconds % 60
    val minutes = (totalSeconds - seconds) / 60 % 60
    val hours = (totalSeconds - seconds - minutes * 60) / 60 / 60 % 24
    val days = (totalSeconds - seconds - minutes * 60 - hours * 60 * 60) / 60 / 60 / 24

    return "${days}天${hours}小时${minutes}分${seconds}秒"
}

/**
 * The icon resource is fixed; size sets both width and height, and bounds are set only when a
 * drawable is returned.
 */
fun Context.getSizedDrawable(size: Int): Drawable? {
    return ContextCompat.getDrawable(this, R.drawable.ic_inline_icon)?.apply {
        setBounds(0, 0, size, size)
    }
}


/**
 * Returns the same drawable so the call can be chained, for example straight into a
 * compound-drawable setter.
 */
fun Drawable.setDrawableBounds(width: Int, height: Int) : Drawable{
    setBounds(0, 0, width, height)
    return this
}

/**
 * Width and height are passed through DimenUtils.dp2px before the bounds are set.
 */
fun Drawable.setDrawableBoundsDp(width: Float,height: Float) : Drawable {
    setBounds(0, 0, DimenUtils.dp2px(width), DimenUtils.dp2px(height))
    return this
}

/**
 * A square of side size with the rounded shape and a 1-unit stroke coloured by
 * circle_stroke_color.
 */
fun Context.createRoundedDrawable(size: Int):Drawable{
    val drawable = GradientDrawable().rounded().stroke(1f, getColorById(R.color.circle_stroke_color))
    drawable.setBounds(0, 0, size, size)

    return drawable
}



fun Activity.showColorToast(@ColorRes textColorRes: Int) {
    val textColor = this.getColorById(textColorRes)
    ToastUtils.show(
        this,
        textColor,
        Toast.LENGTH_SHORT
    )
}

/**
 * Null or empty URLs are ignored without feedback; the receiver is not used by the route call.
 */
fun Context.openWebViewFromContext(url: String?) {
    if (!url.isNullOrEmpty()) {
        RouteConsts.build("/app/webview")
            .withString("url", url)
            .navigation()
    }
}

fun Fragment.openWebViewFromFragment(url: String?) {
    if (!url.isNullOrEmpty()) {
        RouteConsts.build("/app/webview")
            .withString("url", url)
            .navigation()
    }
}

/**
 * The lambda runs against a fresh ToastConfig, so any field it leaves unset keeps ToastConfig's
 * default.
 */
fun Context.showToast(init: ToastConfig.() -> Unit) {
    val config = ToastConfig().apply(init)
    showCustomToast(this, config)
}

/**
 * The string is resolved here and passed as text, so showCustomToast takes its text branch, not
 * the textRes one.
 */
fun Context.showToastWithResource(@StringRes textRes: Int, @DrawableRes iconRes: Int) {
    showToast {
        text = resources.getString(textRes)
        textColorRes = R.color.toast_text_color
        this.iconRes = iconRes
        backgroundRes = R.drawable.bg_custom_toast
        centered = true
    }
}

// 显示自定义Toast的通用方法
fun Context.showToastWithText(text: String?, @DrawableRes iconRes: Int) {
    showToast {
        this.text = text
        textColorRes = R.color.toast_text_color
        this.iconRes = iconRes
        backgroundRes = R.drawable.bg_custom_toast
        centered = true
    }
}

// 针对Fragment的扩展方法
fun Fragment.showFragmentToastWithResource(
    @StringRes textRes: Int,
    @DrawableRes iconRes: Int
) = requireContext().showToastWithResource(textRes, iconRes)

/**
 * requireContext throws IllegalStateException if the fragment is not attached.
 */
fun Fragment.showFragmentToastWithText(text: String?, @DrawableRes iconRes: Int) =
    requireContext().showToastWithText(text, iconRes)

// 阿里云OSS文件上传
fun Context.uploadFileToOss(
    filePath: String,
    successAction: (String) -> Unit,
    failAction: () -> Unit
) {
    // 创建签名提供者，用于阿里云OSS客户端认证
    val credentialProvider = object : OSSCustomSignerCredentialProvider() {
        // The OSS SDK calls this with the string to sign; it is sent as the form field content in
        // a blocking POST, and the response body is returned as the signature.
        override fun signContent(content: String): String {
            // 记录待签名内容
            Logger.log("jc sign", "content:$content")
            // 创建OkHttp客户端实例
            val okHttpClient = OkHttpClient()
            // 构建签名请求URL
            val url = "${ApiConstants.baseUrl()}${ApiConstants.apiPath()}V3.conf/getAliOssSignStr"

            // 构建POST请求，将待签名内容作为参数发送
            val formBody =
                FormBody.Builder().add("content", content).build()
            val request =
                Request.Builder().url(url).post(formBody).build()
            val call = okHttpClient.newCall(request)

            // Any network or read exception is printed and swallowed, so the method returns an
            // empty string rather than throwing into the SDK.
            try {
                // 执行请求并获取签名结果
                val response = call.execute()
                // 返回签名后的内容
                return response.body()?.string() ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

    }
    // 创建阿里云OSS客户端配置
    val conf = ClientConfiguration()
    // 设置连接超时（15秒）
    conf.setConnectionTimeout(15000)
    // 设置Socket超时（15秒）
    conf.setSocketTimeout(15000)
    // 设置最大并发请求数
    conf.setMaxConcurrentRequest(5)
    // 设置错误重试次数
    conf.setMaxErrorRetry(3)
    // 生成OSS文件存储路径
    val path = "task_image_klb/${System.currentTimeMillis()}.jpg"
    // 创建OSS客户端实例
    val oss =
        OSSClient(applicationContext, ApiConstants.ossEndpoint(), credentialProvider, conf)
    // 创建上传请求，指定bucket、文件路径和本地文件路径
    val request = PutObjectRequest(ApiConstants.ossBucket(), path, filePath)
    // 异步上传文件
    oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        // The returned URL is ossUrlPrefix followed by the object key built above, for example the
        // prefix plus task_image_klb/<millis>.jpg.
        override fun onSuccess(
            request: PutObjectRequest?,
            result: PutObjectResult?
        ) {
            // 上传成功时，拼接完整的文件URL并回调
            successAction.invoke(ApiConstants.ossUrlPrefix() + path)
        }

        // Both exceptions are dropped; failAction gets no detail about whether the client or the
        // service failed.
        override fun onFailure(
            request: PutObjectRequest?,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            // 上传失败时，执行失败回调
            failAction.invoke()
        }

    })
}
