/*
 * Declares the mod entry point under MOD_ID; it holds no other logic.
 */
package com.bridatix.pmwhelpers;

import net.neoforged.fml.common.Mod;

@Mod(ProductiveMetalworksKubeJSAddon.MOD_ID)
public final class ProductiveMetalworksKubeJSAddon {
    public static final String MOD_ID = "pmw_kubejs_addon";

}
