// Stand-in for Minecraft's ItemStack: an item id and a count; air or no count is empty.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public record ItemStack(ResourceLocation item, int count) {
    public boolean isEmpty() {
        return count <= 0 || item.toString().equals("minecraft:air");
    }
}
