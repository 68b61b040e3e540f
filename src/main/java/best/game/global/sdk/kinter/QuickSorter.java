/*
 * Sorts AdItems in place by estimated value, highest first, over the inclusive index range start
 * to end. It uses the first element as pivot and a partition that fills the hole left by the
 * pivot. Recursion handles the left part while the loop continues on the right. Any exception
 * while partitioning, such as an index outside the list, makes partition return -1 and stops that
 * step, leaving the list only partly ordered.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad2.AdItem;

import java.util.List;

/**
 * 퀵소트 알고리즘
 *
 */

public final class QuickSorter {
    public static void sort(List<AdItem> elements, int start, int end) {
        int i;
        while (start < end) {
            // For example, [3, 9, 5] from 0 to 2 partitions to [5, 9, 3] with the pivot at index
            // 2, and sorting the left part [5, 9] gives [9, 5, 3].
            i = partition(elements, start, end);
            if (i < 0) {
                return;
            }

            sort(elements, start, i - 1);
            // Only the left part recurses; the right part reuses this loop, so stack depth comes
            // from left parts alone.
            start = i + 1;
        }
    }

    private static int partition(List<AdItem> elements, int start, int end) {
        try {
            AdItem pivot = elements.get(start);
            double pivotTime = pivot.getEstimatedValue();

            while (start < end) {
                AdItem el = elements.get(end);
                double time = el.getEstimatedValue();

                while (start < end && time <= pivotTime) {
                    end--;
                    el = elements.get(end);
                    time = el.getEstimatedValue();
                }

                if (start < end) {
                    // An element larger than the pivot fills the hole at start, and its old slot
                    // at end becomes the new hole.
                    elements.set(start++, elements.get(end));
                }

                el = elements.get(start);
                time = el.getEstimatedValue();

                while (start < end && time >= pivotTime) {
                    start++;
                    el = elements.get(start);
                    time = el.getEstimatedValue();
                }

                if (start < end) {
                    // An element smaller than the pivot fills the hole at end, and its slot at
                    // start becomes the new hole.
                    elements.set(end--, elements.get(start));
                }
            }

            // The pivot goes into the final hole where the scans met, with larger or equal values
            // to its left and smaller or equal values to its right.
            elements.set(start, pivot);
            return start;
        } catch (Exception e) {
            return -1;
        }
    }
}
