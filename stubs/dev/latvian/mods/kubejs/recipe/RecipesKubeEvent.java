// Stand-in for the scripting mod's recipes event: keeps the recipes that scripts add and drops those they remove.
package dev.latvian.mods.kubejs.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;

import dev.latvian.mods.kubejs.script.SourceLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public class RecipesKubeEvent {
    /**
     * The recipe types that the foundry mod registers.
     */
    private static final Set<String> TYPES = Set.of("productivemetalworks:item_melting",
            "productivemetalworks:fluid_alloying", "productivemetalworks:item_casting",
            "productivemetalworks:block_casting");

    public final List<KubeRecipe> recipes = new ArrayList<>();

    public DataResult<KubeRecipe> parseJson(JsonObject json, SourceLine source) {
        var type = json.has("type") ? json.get("type").getAsString() : "";
        // Only the four foundry types parse here, and every JSON string must be a valid id; in the
        // game any registered recipe type parses, through that type's own format.
        if (!TYPES.contains(type)) {
            return new DataResult<>(null, "Unknown recipe type: " + type);
        }
        try {
            checkIds(json);
        } catch (IllegalArgumentException e) {
            return new DataResult<>(null, e.getMessage());
        }
        var recipe = new KubeRecipe(json);
        recipes.add(recipe);
        return new DataResult<>(recipe, null);
    }

    /**
     * Every string in a recipe of these types is an id.
     */
    private static void checkIds(JsonElement json) {
        if (json.isJsonObject()) {
            json.getAsJsonObject().asMap().values().forEach(RecipesKubeEvent::checkIds);
        } else if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(RecipesKubeEvent::checkIds);
        } else if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            ResourceLocation.parse(json.getAsString());
        }
    }

    public void remove(Object context, Predicate<KubeRecipe> filter) {
        recipes.removeIf(filter);
    }
}
