// Stand-in for Minecraft's built-in registries: the fluid registry's key lookup.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    public static final Registry<Fluid> FLUID = Fluid::id;

    private BuiltInRegistries() {}

    public interface Registry<T> {
        ResourceLocation getKey(T value);
    }
}
