/*
 * Runs at the end of the foundry fluid fuel constructor and swaps its fuel data for a
 * script-defined FuelMap when one is registered under the fuel fluid's registry id. With no entry,
 * the data set by the constructor stays, and later script changes reach only fuels constructed
 * afterwards.
 */
package com.bridatix.pmwhelpers.mixin;

import com.bridatix.pmwhelpers.ProductiveMetalworksFuels;

import cy.jdkdigital.productivemetalworks.common.datamap.FuelMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
        targets = "cy.jdkdigital.productivemetalworks.common.block.entity.FoundryControllerBlockEntity$FluidFuel",
        remap = false
)
public abstract class FluidFuelMixin {
    @Shadow
    @Final
    private FluidStack fluidStack;

    @Shadow
    @Mutable
    private FuelMap fuelData;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void pmwKubeJSAddon$applyScriptedFuel(FluidStack stack, CallbackInfo ci) {
        // Reads the shadowed field rather than the constructor argument; the key is the full
        // namespaced id, such as minecraft:lava, so script keys must use that form.
        var fluidId = BuiltInRegistries.FLUID.getKey(fluidStack.getFluid()).toString();
        var scriptedFuel = ProductiveMetalworksFuels.get(fluidId);
        if (scriptedFuel != null) {
            fuelData = scriptedFuel;
        }
    }
}
