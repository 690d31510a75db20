/*
 * Keeps per-recipe melting durations in a concurrent static map keyed by full recipe id; set
 * stores positive values and removes others, so get then returns the caller's fallback.
 */
package com.bridatix.pmwhelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProductiveMetalworksDurations {
    private static final Map<String, Integer> DURATIONS = new ConcurrentHashMap<>();

    private ProductiveMetalworksDurations() {}

    public static void set(String recipeId, int duration) {
        if (duration > 0) {
            DURATIONS.put(recipeId, duration);
        } else {
            DURATIONS.remove(recipeId);
        }
    }

    public static int get(String recipeId, int fallback) {
        return DURATIONS.getOrDefault(recipeId, fallback);
    }
}
