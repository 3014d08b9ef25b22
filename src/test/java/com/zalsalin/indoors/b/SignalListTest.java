/*
 * Checks SignalList.merge and load on small hand-built lists: the order merge gives entries from
 * two lists, that it stops at its max argument and empties the target for empty input, and that
 * load keeps no more entries than its count argument.
 */
package com.zalsalin.indoors.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SignalListTest {

    private static SignalList list(String[] ssids, Integer[] rssis) {
        SignalList list = new SignalList();
        list.load(Arrays.asList(ssids), Arrays.asList(rssis), ssids.length);
        return list;
    }

    @Test
    public void mergeTakesTheFirstListOnlyWhenStrongerByMoreThanTheTolerance() {
        SignalList a = list(new String[]{"a1", "a2"}, new Integer[]{-40, -90});
        SignalList b = list(new String[]{"b1", "b2"}, new Integer[]{-70, -60});
        SignalList merged = new SignalList();

        // A max of 10 is above the four entries, so all of them are kept.
        SignalList.merge(a, b, merged, 10);

        assertEquals(4, merged.size());
        // -40 beats -70 by 30 (> 25); -90 never does, so b's signals come before a2
        assertArrayEquals(new String[]{"a1", "b1", "b2", "a2"}, Arrays.copyOf(merged.ssids, 4));
        assertArrayEquals(new int[]{-40, -70, -60, -90}, Arrays.copyOf(merged.rssis, 4));
        // After the merge the first entry's age reads -1.
        assertEquals(-1, merged.ages[0]);
    }

    @Test
    public void mergeStopsAtMaxAndLoadAtMaxCount() {
        SignalList a = list(new String[]{"a1", "a2", "a3"}, new Integer[]{-50, -51, -52});
        SignalList merged = new SignalList();
        // A max of 2 keeps only the first two of a's three entries.
        SignalList.merge(a, null, merged, 2);
        assertEquals(2, merged.size());

        SignalList copy = new SignalList();
        // copyFrom keeps the entries in order, so the second is still a2.
        copy.copyFrom(merged);
        assertEquals("a2", copy.ssids[1]);

        // A null list and an empty one merge to nothing, clearing the two entries merged held.
        SignalList.merge(null, new SignalList(), merged, 5);
        assertEquals(0, merged.size());

        SignalList capped = new SignalList();
        // load's count argument caps the entries: three given, one kept.
        capped.load(Collections.nCopies(3, "x"), Collections.nCopies(3, -1), 1);
        assertEquals(1, capped.size());
    }
}
