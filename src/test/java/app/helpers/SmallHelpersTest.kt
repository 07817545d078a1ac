package app.helpers

import app.cache.LruCache
import app.interpolator.Interpolators
import hashing.StringHasher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmallHelpersTest {

    @Test
    fun easeOutQuintEndPoints() {
        assertEquals(0f, Interpolators.easeOutQuint.getInterpolation(0f), 0f)
        assertEquals(1f, Interpolators.easeOutQuint.getInterpolation(1f), 0f)
        assertEquals(0.96875f, Interpolators.easeOutQuint.getInterpolation(0.5f), 1e-6f)
    }

    @Test
    fun lruCacheChecksItsSize() {
        assertEquals("LruCache[maxSize=4]", LruCache(4).toString())
        assertThrows(IllegalArgumentException::class.java) { LruCache(0) }
    }

    @Test
    fun hasherGivesTheStringHash() {
        assertEquals("poem".hashCode().toString(), StringHasher().generate("poem"))
        assertThrows(NullPointerException::class.java) { StringHasher().generate(null) }
    }
}
