// Stand-in for the scripting mod's KubeResourceLocation: a parsed id.
package dev.latvian.mods.kubejs.util;

import net.minecraft.resources.ResourceLocation;

public record KubeResourceLocation(ResourceLocation wrapped) {
    public static KubeResourceLocation wrap(String id) {
        return new KubeResourceLocation(ResourceLocation.parse(id));
    }
}
