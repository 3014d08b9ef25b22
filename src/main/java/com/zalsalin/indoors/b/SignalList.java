/*
 * A fixed-capacity list of scanned signals, kept as parallel arrays of id, RSSI and age, where
 * count marks how many leading slots are valid. Capacity is taken from MAX_SIGNALS when the list
 * is constructed. load, copyFrom and merge write entries from index 0 and then set count, while
 * clear only resets count.
 */
package com.zalsalin.indoors.b;

import java.util.List;

public class SignalList {
    private static final String TAG;

    /**
     * Read at construction time, so lists built before a change keep their old capacity.
     */
    public static int MAX_SIGNALS = 50;
    public static int MATCH_TOLERANCE = 25;

    public String[] ssids;
    public int[] rssis;
    public int[] ages;
    public volatile int count;

    public SignalList() {
        ssids = new String[MAX_SIGNALS];
        rssis = new int[MAX_SIGNALS];
        ages = new int[MAX_SIGNALS];
        count = 0;
    }

    public void load(List<String> ssids, List<Integer> rssis, int maxCount) {
        // Both input lists need at least this many elements, and each loaded entry gets an age of
        // -1.
        final int endIndex = Math.min(MAX_SIGNALS, maxCount);
        for (int i = 0; i < endIndex; i++) {
            this.ssids[i] = ssids.get(i);
            this.rssis[i] = rssis.get(i);
            ages[i] = -1;
        }
        count = endIndex;
    }

    public void copyFrom(SignalList other) {
        // This list must have at least other.count slots; the ids are shared as references.
        for (int i = 0; i < other.count; i++) {
            ssids[i] = other.ssids[i];
            rssis[i] = other.rssis[i];
            ages[i] = other.ages[i];
        }
        count = other.count;
    }

    public static void merge(SignalList listA, SignalList listB, SignalList merged, int max) {
        merged.count = 0;
        final int countA = listA != null ? listA.count : 0;
        final int countB = listB != null ? listB.count : 0;
        if (countA == 0 && countB == 0) return;
        int r1 = 0;
        int r2 = 0;
        int m = 0;
        // An exhausted list reads as Integer.MIN_VALUE, so the remaining list drains. Example: -40
        // against -70 takes from listA, while -50 against -70 takes from listB. An id present in
        // both lists is copied twice.
        while (m < max && m < MAX_SIGNALS && (r1 < countA || r2 < countB)) {
            final int a = r1 < countA ? listA.rssis[r1] : Integer.MIN_VALUE;
            final int b = r2 < countB ? listB.rssis[r2] : Integer.MIN_VALUE;
            // listA wins only when it is stronger than listB by more than MATCH_TOLERANCE
            if (a > b + MATCH_TOLERANCE) {
                merged.ssids[m] = listA.ssids[r1];
                merged.rssis[m] = listA.rssis[r1];
                merged.ages[m] = listA.ages[r1];
                r1++;
            } else {
                merged.ssids[m] = listB.ssids[r2];
                merged.rssis[m] = listB.rssis[r2];
                merged.ages[m] = listB.ages[r2];
                r2++;
            }
            m++;
        }
        merged.count = m;
    }

    public void clear() {
        // The array contents stay in place, but readers bounded by count ignore them.
        count = 0;
    }

    public int size() {
        return count;
    }

    static {
        TAG = "nvz_indoors/" + "g";
    }
}
