// Stand-in for Minecraft's Fluid: known by its registry id alone.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public record Fluid(ResourceLocation id) {}
