// Stand-in for NeoForge's FluidStack: an amount of one fluid.
package net.neoforged.neoforge.fluids;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public record FluidStack(Fluid getFluid, int amount) {
    public static final FluidStack EMPTY = new FluidStack(new Fluid(ResourceLocation.parse("minecraft:empty")), 0);

    public boolean isEmpty() {
        return amount <= 0 || this.getFluid.equals(EMPTY.getFluid);
    }
}
