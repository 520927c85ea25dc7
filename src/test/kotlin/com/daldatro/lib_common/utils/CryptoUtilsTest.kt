/*
 * Checks CryptoUtils against a fixed MD5 digest and a 3DES round trip on mixed Chinese and ASCII
 * text with the same key.
 */
package com.daldatro.lib_common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoUtilsTest {
    /**
     * 24 characters, the key length three-key 3DES uses.
     */
    private val key = "0123456789abcdefghijklmn"

    @Test
    fun md5AndMd5HexGiveTheKnownDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5("abc"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5Hex("abc"))
    }

    @Test
    fun tripleDesRoundTripsAndAWrongKeyFails() {
        val secret = CryptoUtils.encrypt3DES("任务 task 42", key)
        assertNotEquals("任务 task 42", secret)
        assertEquals("任务 task 42", CryptoUtils.decrypt3DES(secret, key))
        // Decrypting with the reversed key may throw or may yield other text; the assertion
        // accepts either outcome.
        val wrong = runCatching { CryptoUtils.decrypt3DES(secret, "nmlkjihgfedcba9876543210") }
        assert(wrong.isFailure || wrong.getOrNull() != "任务 task 42")
    }
}
