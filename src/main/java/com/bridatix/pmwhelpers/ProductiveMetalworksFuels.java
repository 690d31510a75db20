/*
 * Keeps script-defined fuel settings per fluid id in a concurrent static map, which the fuel mixin
 * reads when a foundry fuel object is built.
 */
package com.bridatix.pmwhelpers;

import cy.jdkdigital.productivemetalworks.common.datamap.FuelMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProductiveMetalworksFuels {
    private static final Map<String, FuelMap> FUELS = new ConcurrentHashMap<>();

    private ProductiveMetalworksFuels() {}

    public static void set(String fluidId, int temperature, float speed, float consumption) {
        // Arguments go to FuelMap as temperature, consumption, speed, an order different from this
        // method's parameters.
        FUELS.put(fluidId, new FuelMap(temperature, consumption, speed));
    }

    public static FuelMap get(String fluidId) {
        return FUELS.get(fluidId);
    }
}
