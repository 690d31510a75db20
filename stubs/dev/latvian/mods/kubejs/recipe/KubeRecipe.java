// Stand-in for the scripting mod's KubeRecipe: a recipe's JSON and its id.
package dev.latvian.mods.kubejs.recipe;

import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.util.KubeResourceLocation;

import net.minecraft.resources.ResourceLocation;

public class KubeRecipe {
    public final JsonObject json;
    public ResourceLocation id;

    public KubeRecipe(JsonObject json) {
        this.json = json;
    }

    public KubeRecipe id(KubeResourceLocation id) {
        this.id = id.wrapped();
        return this;
    }
}
