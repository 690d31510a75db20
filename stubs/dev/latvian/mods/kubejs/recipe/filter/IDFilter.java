// Stand-in for the scripting mod's id filter: matches the recipe with that id.
package dev.latvian.mods.kubejs.recipe.filter;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public record IDFilter(ResourceLocation id) implements Predicate<KubeRecipe> {
    @Override
    public boolean test(KubeRecipe recipe) {
        return id.equals(recipe.id);
    }
}
