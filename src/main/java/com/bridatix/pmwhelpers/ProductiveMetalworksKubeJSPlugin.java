/*
 * Exposes the shared recipe helper to KubeJS scripts under the global name PMW, so scripts call
 * PMW.melt, PMW.alloy and the rest.
 */
package com.bridatix.pmwhelpers;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;

public final class ProductiveMetalworksKubeJSPlugin implements KubeJSPlugin {
    @Override
    public void registerBindings(BindingRegistry bindings) {
        bindings.add("PMW", ProductiveMetalworksRecipes.INSTANCE);
    }
}
