/*
 * Tests the property delegates: extras read from an activity's intent or a fragment's arguments
 * with a fallback default, and SharedPreferences-backed properties. Prefs builds its delegates
 * over one preferences file, so two instances show each other's writes.
 */
package com.pellario.lib.common.delegate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

class ExtraActivity : AppCompatActivity() {
    /**
     * Falls back to 0L when the intent has no "id" extra.
     */
    val id by extraDelegateWithDefault("id", 0L)
    val name by extraDelegate("name")
}

class ExtraFragment : Fragment() {
    val index by extraDelegateWithDefault("index", 7)
}

class Prefs(context: Context) {
    private val prefs = context.getSharedPreferences("delegates", Context.MODE_PRIVATE)
    var token by prefs.stringPref("token", "")
    /**
     * With no default, the property reads null until it is written.
     */
    var push: String? by prefs.stringPref("push")
    var count by prefs.intPref("count", -1)
    var since by prefs.longPref("since", 0)
    var scale by prefs.floatPref("scale", 1f)
    var first by prefs.booleanPref("first", true)
}

@RunWith(RobolectricTestRunner::class)
class DelegatesTest {
    @Test
    fun extrasComeFromTheActivityIntentOrTheFragmentArgumentsElseTheDefault() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExtraActivity::class.java).putExtra("id", 42L)
        // The activity is only created, not set up, and the intent extra can already be read.
        val activity = Robolectric.buildActivity(ExtraActivity::class.java, intent).get()
        assertEquals(42L, activity.id)
        assertNull(activity.name)
        assertEquals(0L, Robolectric.buildActivity(ExtraActivity::class.java).get().id)
        val fragment = ExtraFragment()
        assertEquals(7, fragment.index)
        // Arguments set after the first read still take effect, so the value is read afresh on
        // each access rather than kept from the first read.
        fragment.arguments = Bundle().apply { putInt("index", 3) }
        assertEquals(3, fragment.index)
    }

    @Test
    fun prefsReadTheirDefaultsUntilWrittenAndAreSharedThroughTheFile() {
        val context = RuntimeEnvironment.getApplication()
        val a = Prefs(context)
        assertEquals(listOf("", null, -1, 0L, 1f, true), listOf(a.token, a.push, a.count, a.since, a.scale, a.first))
        a.token = "t"; a.push = "p"; a.count = 2; a.since = 9L; a.scale = 0.5f; a.first = false
        // A new instance over the same file reads every value the first one wrote.
        val b = Prefs(context)
        assertEquals(listOf("t", "p", 2, 9L, 0.5f, false), listOf(b.token, b.push, b.count, b.since, b.scale, b.first))
        b.push = null
        // Writing null through one instance makes the other read null too.
        assertNull(a.push)
    }
}
