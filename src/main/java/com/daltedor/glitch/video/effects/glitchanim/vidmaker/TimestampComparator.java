/*
 * Sorts album maps by a numeric string field, parsed as a long.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders album maps by the number under key: ascending, or descending for "dsc".
 */
public class TimestampComparator implements Comparator<HashMap<String, String>> {
    public final String key;
    public final String order;

    public TimestampComparator(String key, String order) {
        this.key = key;
        this.order = order;
    }

    @Override
    public int compare(HashMap<String, String> first, HashMap<String, String> second) {
        // A missing or non-numeric value throws NumberFormatException; for example, 200 against
        // 100 gives 1, or -1 with dsc.
        int result = Long.compare(Long.parseLong(first.get(key)), Long.parseLong(second.get(key)));
        return order.equals("dsc") ? -result : result;
    }
}
