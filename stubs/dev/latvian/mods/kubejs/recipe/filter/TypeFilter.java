// Stand-in for the scripting mod's type filter: matches the recipes of that type.
package dev.latvian.mods.kubejs.recipe.filter;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public record TypeFilter(ResourceLocation type) implements Predicate<KubeRecipe> {
    @Override
    public boolean test(KubeRecipe recipe) {
        return type.equals(ResourceLocation.parse(recipe.json.get("type").getAsString()));
    }
}
