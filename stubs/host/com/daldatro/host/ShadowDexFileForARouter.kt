// Stand-in for the device (host-only, Robolectric): the dex files ARouter scans for its
// generated route tables.
package com.daldatro.host

import dalvik.system.DexFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDexFile
import java.io.File
import java.util.Collections
import java.util.Enumeration
import java.util.zip.ZipFile

/**
 * Under Robolectric the app has no dex: ApplicationInfo.sourceDir is no APK and DexFile's natives
 * do nothing. ARouter's ClassUtils.getFileNameByPackageName opens `new DexFile(sourceDir)` and
 * filters entries() by package; this shadow answers entries() with every class on the test JVM's
 * class path (target/classes holds the app, its unpacked AARs and the kapt output), so ARouter's
 * own LogisticsCenter.init runs unchanged.
 *
 * Extends Robolectric's own ShadowDexFile (which only shadows isDexOptNeeded) so that stays shadowed.
 * Registered in src/test/resources/robolectric.properties: shadows=com.daldatro.host.ShadowDexFileForARouter
 */
@Implements(DexFile::class)
class ShadowDexFileForARouter : ShadowDexFile() {

    @Implementation
    protected fun __constructor__(fileName: String) {
        // the real constructor calls the native openDexFile; nothing to open here
    }

    @Implementation
    protected fun entries(): Enumeration<String> = Collections.enumeration(classNames)

    @Implementation
    protected fun close() {
    }

    companion object {
        /** binary class names ("a.b.C$$D"), as DexFile.entries() gives them; scanned once per sandbox */
        val classNames: List<String> by lazy { scanClassPath() }

        private fun scanClassPath(): List<String> {
            val names = LinkedHashSet<String>()
            for (entry in System.getProperty("java.class.path").split(File.pathSeparator)) {
                val root = File(entry)
                if (root.isDirectory) {
                    root.walkTopDown()
                        .filter { it.isFile && it.name.endsWith(".class") }
                        .forEach { names += toClassName(it.relativeTo(root).invariantSeparatorsPath) }
                } else if (root.isFile && root.name.endsWith(".jar")) {
                    ZipFile(root).use { zip ->
                        for (e in zip.entries()) {
                            if (e.name.endsWith(".class") && !e.name.startsWith("META-INF/")) names += toClassName(e.name)
                        }
                    }
                }
            }
            return names.toList()
        }

        private fun toClassName(path: String) = path.removeSuffix(".class").replace('/', '.')
    }
}
