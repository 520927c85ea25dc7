/*
 * Detects signs of a rooted device and of runtime method hooking, reporting each result as a
 * Boolean. The individual checks look at build tags, su binaries, shell commands, writes under
 * /data, installed packages, this process's memory map and the current stack trace. File and
 * process helpers back them: runShellCommand gathers a command's stdout lines, and
 * readFile/writeFile do whole-file string I/O. checkRoot and checkHook run their groups of checks,
 * log every result and then return whether any check reports true. No check depends on another
 * having run first.
 */
package com.daldatro.lib_common.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Log
import com.pellario.lib.toolkit.utils.Logger
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * Detecting rooted devices, Hooking Attacks, etc.
 */
object RootDetector {
    /**
     * @return true：系统为测试签名构建
     * "release-keys" 正常类型
     * "test-keys" 测试类型 存在安全风险
     */
    fun checkDeviceDebuggable(): Boolean {
        // Build.TAGS may be null, which counts as false; any tag string containing "test-keys"
        // gives true.
        val buildTags = android.os.Build.TAGS
        Logger.log(TAG, "buildTags=$buildTags")
        return buildTags != null && buildTags.contains("test-keys")
    }

    /**
     * @return true：已安装root工具
     */
    fun checkSuperuserApk(): Boolean {
        try {
            // Only this one fixed path is probed; an exception from the file check is swallowed
            // and the result is false.
            val file = File("/system/app/Superuser.apk")
            if (file.exists()) {
                Log.i(TAG, "/system/app/Superuser.apk exist")
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * @return true：使用了root过了环境
     */
    fun checkRootPathSU(): Boolean {
        // Each directory is joined with "su", for example "/system/xbin/" becomes
        // "/system/xbin/su"; the first existing file returns true.
        val paths =
            arrayOf("/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/")
        try {
            for (path in paths) {
                if (File(path + "su").exists()) {
                    Log.i(TAG, "/system/app/Superuser.apk exist")
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * @return true：使用了root过了环境 类似于checkRootPathSU
     */
    fun checkRootWhichSU(): Boolean {
        // runShellCommand gives null when the command cannot start and an empty list when nothing
        // is printed; both count as false. One output line such as "/system/xbin/su" gives true.
        val strResult = runShellCommand(arrayOf("/system/xbin/which", "su"))
        return !strResult.isNullOrEmpty()
    }

    /**
     * @return true：已成功获取root权限
     */
    @Synchronized
    fun checkGetRootAuth(): Boolean {
        var outputStream: DataOutputStream? = null
        var process: Process? = null
        try {
            Log.i(TAG, "to exec su")
            // When no su binary can be started, exec throws and the catch returns false. Otherwise
            // the written "exit" line ends the su shell so that waitFor can return.
            process = Runtime.getRuntime().exec("su")
            outputStream = DataOutputStream(process.outputStream)
            outputStream.writeBytes("exit\n")
            outputStream.flush()

            // 执行su命令，无root权限时可能阻塞(弹框询问)
            // 返回值为零视为已获取root权限
            val exitValue = process.waitFor()
            Log.i(TAG, "exitValue=$exitValue")
            return exitValue == 0
        } catch (t: Exception) {
            Log.i(TAG, "Unexpected error - Here is what I know: " + t.message)
            return false
        } finally {
            try {
                outputStream?.close()
                // If exec threw, process is still null and the !! throws here; the inner catch
                // absorbs it.
                process!!.destroy()
            } catch (exp: Exception) {
                exp.printStackTrace()
            }
        }
    }

    @Synchronized
    fun checkBusybox(): Boolean {
        try {
            Log.i(TAG, "to exec busybox df")
            // A non-null result only means busybox could be started, even if it printed nothing;
            // null (start failure) is the only false path besides an exception.
            val strResult = runShellCommand(arrayOf("busybox", "df"))
            if (strResult != null) {
                Log.i(TAG, "execResult=$strResult")
                return true
            }
            Log.i(TAG, "execResult=null")
            return false
        } catch (t: Exception) {
            Log.i(TAG, "Unexpected error - Here is what I know: " + t.message)
            return false
        }
    }

    /**
     * 尝试读写/data目录下的文件，判断是否有Root权限
     * @return true：可以对/data目录读写
     */
    @Synchronized
    fun checkAccessRootData(): Boolean {
        try {
            Log.i(TAG, "to write /data")
            val strWrite = "test_ok"
            val strFn = "/data/su_test"
            // The write result is only logged. The verdict comes from reading the file back.
            val rs = writeFile(strFn, strWrite)
            if (rs) {
                Log.i(TAG, "write ok")
            } else {
                Log.i(TAG, "write failed")
            }
            Log.i(TAG, "to read /data")
            // readFile returns null when the file cannot be read; the !! then throws, and the
            // catch turns that into false.
            val strRead = readFile(strFn)!!
            Log.i(TAG, "strRead=$strRead")
            return strWrite == strRead
        } catch (t: Exception) {
            Log.i(TAG, "Unexpected error - Here is what I know: " + t.message)
            return false
        }
    }

    /**
     * Looks up each name in rootAppPackages and then in needRootAppPackages. getPackageInfo throws
     * NameNotFoundException for a package that is not installed, which leaves info null. The first
     * package found returns true.
     */
    fun checkInstallRootApp(context: Context): Boolean {
        val packageM: PackageManager = context.packageManager
        for (rootApk in rootAppPackages) {
            var info: PackageInfo? = null

            try {
                info = packageM.getPackageInfo(
                    rootApk,
                    0
                )
            } catch (e: PackageManager.NameNotFoundException) {

            }
            if (info != null) {
                Logger.log("jc", "install :$rootApk")
                return true
            }
        }

        // Second pass, with identical handling, over the list of apps that are tied to root
        // access.
        for (rootApk in needRootAppPackages) {
            var info: PackageInfo? = null
            try {
                info = packageM.getPackageInfo(
                    rootApk,
                    0
                )
            } catch (e: PackageManager.NameNotFoundException) {

            }
            if (info != null) {
                Logger.log("jc", "install :$rootApk")
                return true
            }
        }

        return false
    }

    /**
     * Package names checked first by checkInstallRootApp; any one of them installed yields true.
     */
    val rootAppPackages: Array<String> = arrayOf(
        "com.noshufou.android.su",
        "com.noshufou.android.su.elite",
        "eu.chainfire.supersu",
        "com.koushikdutta.superuser",
        "com.thirdparty.superuser",
        "com.yellowes.su",
        "com.topjohnwu.magisk"
    )

    /**
     * Package names checked after rootAppPackages and handled the same way.
     */
    val needRootAppPackages: Array<String> = arrayOf(
        "com.koushikdutta.rommanager",
        "com.koushikdutta.rommanager.license",
        "com.dimonvideo.luckypatcher",
        "com.chelpus.lackypatch",
        "com.ramdroid.appquarantine",
        "com.ramdroid.appquarantinepro",
        "com.android.vending.billing.InAppBillingService.COIN",
        "com.chelpus.luckypatcher"
    )


    /**
     * Reads the file in 1024-byte chunks until read returns -1 and decodes the bytes as UTF-8. Any
     * exception leaves the result null. The use block closes the input stream on every path.
     */
    fun readFile(fileName: String): String? {
        var strRet: String? = null
        try {
            FileInputStream(File(fileName)).use { inputStream ->
                val read = ByteArray(1024)
                val outputStream = ByteArrayOutputStream()
                var len = inputStream.read(read)
                while (len > 0) {
                    outputStream.write(read, 0, len)
                    len = inputStream.read(read)
                }
                val byteArray = outputStream.toByteArray()
                strRet = String(byteArray)
                Log.i("jc", strRet)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strRet
    }

    /**
     * Starts the command directly from the argument array without a shell and collects its stdout
     * until end of stream; stderr is not read. Returns null only when exec fails. A read error
     * keeps the lines gathered so far.
     */
    fun runShellCommand(shellCmd: Array<String>): ArrayList<String>? {
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec(shellCmd)
        } catch (e: Exception) {
            return null
        }

        val osw =
            OutputStreamWriter(process!!.outputStream)
        val bw = BufferedWriter(osw)
        val isw =
            InputStreamReader(process.inputStream)
        val br = BufferedReader(isw)
        var line: String?
        val strResult = ArrayList<String>()
        try {
            line = br.readLine()
            while (line != null) {
                strResult.add(line)
                line = br.readLine()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // destroy also closes the process's streams
            process.destroy()
        }

        return strResult
    }

    /**
     * FileOutputStream creates the file or truncates an existing one; true means both the write
     * and the close completed without an exception.
     */
    fun writeFile(fileName: String, message: String): Boolean {
        try {
            val outputStream = FileOutputStream(fileName)
            val bytesData = message.toByteArray()
            outputStream.write(bytesData)
            outputStream.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Log tag used by most checks in this object.
     */
    val TAG = "RootUtils"

    fun findHookAppFile(): Boolean {
        try {
            val libraries: MutableSet<String> = HashSet()

            // This process's maps file has one line per mapped memory region, ending in the
            // backing file path when there is one.
            val mapsFilename = "/proc/" + android.os.Process.myPid() + "/maps"

            val reader = BufferedReader(FileReader(mapsFilename))

            var line = reader.readLine()

            while (line != null) {
                if (line.contains(".so") || line.contains(".jar")) {
                    // Drops the leading address-range column and keeps the rest of the line. For
                    // example, "7000-7100 r-xp 00000000 fd:00 12 /system/lib/libc.so" becomes
                    // "r-xp 00000000 fd:00 12 /system/lib/libc.so". The set removes duplicate
                    // remainders.
                    val library = line.substring(line.indexOf(" ") + 1)
                    libraries.add(library)
                }

                line = reader.readLine()
            }

            reader.close()

            // Matching is by substring anywhere in the kept text; the first library that matches
            // returns true. Exceptions while opening or reading the maps file lead to false.
            for (library in libraries) {
                if (library.contains("com.saurik.substrate")) {
                    Log.wtf(TAG, "Substrate shared object found: $library")
                    return true
                }

                if (library.contains("XposedBridge.jar")) {
                    Log.wtf(TAG, "Xposed JAR found: $library")
                    return true
                }
            }
        } catch (e: Exception) {
            Log.wtf(TAG, e.toString())
        }

        return false
    }

    fun findHookAppName(context: Context): Boolean {
        // Scans every installed application and returns true on the first of the two exact package
        // names checked below.
        val packages = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

        for (app in packages) {
            if (app.packageName == "de.robv.android.xposed.installer") {
                Log.wtf(TAG, "Xposed found on the system.")
                return true
            }
            if (app.packageName == "com.saurik.substrate") {
                Log.wtf(TAG, "Substrate found on the system.")
                return true
            }
        }
        return false
    }

    fun findHookStack(): Boolean {
        try {
            // Throwing and catching locally captures the calling thread's current stack, so each
            // frame below this method can be inspected by class and method name.
            throw Exception("findhook")
        } catch (e: Exception) {
            var counter = 0
            for (stackTraceElement in e.stackTrace) {
                // Check for Substrates ZygoteInit hooking signature in the stack trace
                // At least the 2. occurrence of com.android.internal.os.ZygoteInit is odd
                if (stackTraceElement.className == "com.android.internal.os.ZygoteInit") {
                    // Frames are counted across the whole stack, so the second ZygoteInit frame
                    // triggers true; one such frame is expected.
                    counter++
                    if (counter == 2) {
                        Log.wtf(TAG, "Substrate is active on the device.")
                        return true
                    }
                }

                /*
                   Detects method hooking made with Substrate or Xposed by checking the stack trace signatures.
                 */
                if (stackTraceElement.className == "com.saurik.substrate.MS\$2" && stackTraceElement.methodName == "invoked") {
                    Log.wtf(TAG, "A method on the stack trace has been hooked using Substrate.")
                    return true
                }
                if (stackTraceElement.className == "de.robv.android.xposed.XposedBridge" && stackTraceElement.methodName == "main") {
                    Log.wtf(TAG, "Xposed is active on the device.")
                    return true
                }
                if (stackTraceElement.className == "de.robv.android.xposed.XposedBridge" && stackTraceElement.methodName == "handleHookedMethod") {
                    Log.wtf(TAG, "A method on the stack trace has been hooked using Xposed.")
                    return true
                }
            }
            return false
        }
    }

    /**
     * The three values computed first are used only for the log line.
     */
    fun checkHook(context: Context): Boolean {
        val hookAppName = findHookAppName(context);
        val hookAppFile = findHookAppFile();
        val hookStack = findHookStack();
        Logger.log(
            TAG,
            "********是否疑似hook*********\n findHookAppName:$hookAppName\n findHookAppFile:$hookAppFile\n findHookStack:$hookStack"
        )
        // The checks are evaluated again for the return value; || stops at the first true, so
        // later checks are skipped in that pass.
        return findHookAppName(context) || findHookAppFile() || findHookStack()
    }

    fun checkRoot(context: Context): Boolean {
        // Each check runs once here so that every result can be logged, including any shell
        // command, su prompt or /data write it performs.
        val checkDeviceDebuggable = checkDeviceDebuggable();
        val checkSuperuserApk = checkSuperuserApk();
        val CheckRootPathSU = checkRootPathSU();
        val checkRootWhichSU = checkRootWhichSU();
        val checkGetRootAuth = checkGetRootAuth();
        val checkBusybox = checkBusybox();
        val checkAccessRootData = checkAccessRootData();
        val checkInstallRootApp = checkInstallRootApp(context);
        Logger.log(
            TAG,
            "*******是否root*********\n checkDeviceDebuggable:$checkDeviceDebuggable" +
                    "\n checkSuperuserApk:$checkSuperuserApk" +
                    "\n CheckRootPathSU:$CheckRootPathSU" +
                    "\n checkRootWhichSU:$checkRootWhichSU" +
                    "\n checkGetRootAuth:$checkGetRootAuth" +
                    "\n checkBusybox:$checkBusybox" +
                    "\n checkAccessRootData:$checkAccessRootData" +
                    "\n checkInstallRootApp:$checkInstallRootApp"
        )
        // Re-runs the checks in the same order and stops at the first true result, so the returned
        // value comes from this second pass.
        return checkDeviceDebuggable() ||
                checkSuperuserApk() || checkRootPathSU() || checkRootWhichSU() ||
                checkGetRootAuth() || checkBusybox() || checkAccessRootData() ||
                checkInstallRootApp(context)
    }

}
