/*
 * Pins formatSize at each unit: zero, a single byte rounding up, and exact halves and wholes with
 * trailing zeros dropped.
 */
package com.bellanix.agentliveapp.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AllCacheManagerTest {

    @Test
    public void sizesReadInKilobytesMegabytesAndGigabytesAndOnlyEmptyReadsZero() {
        assertEquals("0KB", AllCacheManager.formatSize(0));
        assertEquals("0.01KB", AllCacheManager.formatSize(1));
        assertEquals("1.5KB", AllCacheManager.formatSize(1536));
        assertEquals("1MB", AllCacheManager.formatSize(1024 * 1024));
        // 5 × 512 MB is 2.5 GB; the long literal keeps the product from overflowing int.
        assertEquals("2.5GB", AllCacheManager.formatSize(5L * 512 * 1024 * 1024));
    }
}
