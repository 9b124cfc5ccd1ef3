/*
 * Checks the app's ACache end to end: ACache.get hands back the instance the application holds, an
 * entry with no lifetime and a day-long one outlive a one-second entry, putting null removes a
 * key, clear empties everything, and the application reads its token from this same cache.
 */
package com.torridex.ddop_buyer.core;

import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.utils.ACache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** ACache, where the app keeps its session and the lists it caches for a while. */
public class ACacheTest extends AppTest {

    @Test
    public void anEntryLastsItsTimeAndClearingEmptiesTheCache() {
        ZJSJApplication app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(app);
        assertSame(app.getACache(), cache);
        String page = "{\"code\":\"000\",\n\"data\":[\"第一行\",\n\"second\"]}\n";
        cache.put("/xb/merchant/getMerchantList", page);
        cache.put("Commodity_goods", "a day", 24 * 60 * 60);
        cache.put("start_location_time", "a second", 1);

        assertEquals(page, cache.getAsString("/xb/merchant/getMerchantList"));
        assertEquals("a day", cache.getAsString("Commodity_goods"));
        assertEquals("a second", cache.getAsString("start_location_time"));
        // Polled with waitUntil instead of a fixed sleep; the other two entries are checked right
        // after, to show that only the short-lived one expired.
        waitUntil("the one-second entry to expire", () -> cache.getAsString("start_location_time") == null);
        assertEquals("a day", cache.getAsString("Commodity_goods"));
        assertEquals(page, cache.getAsString("/xb/merchant/getMerchantList"));

        cache.put("Commodity_goods", null);
        assertNull(cache.getAsString("Commodity_goods"));
        cache.clear();
        assertNull(cache.getAsString("/xb/merchant/getMerchantList"));
        // Put after clear, so getTokenId can only have found the value in this cache.
        cache.put("tokenId", "T-SEED-M0001");
        assertEquals("T-SEED-M0001", app.getTokenId());
    }
}
