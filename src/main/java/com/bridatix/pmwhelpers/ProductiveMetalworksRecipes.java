/*
 * Builds Productive Metalworks recipe JSON for melting, alloying, item casting and block casting,
 * then hands it to the KubeJS recipes event through add, which parses it and sets the id. Shorter
 * overloads fill defaults and delegate to the fullest form of each method. When no id is given,
 * recipeId derives one under kubejs:pmw/ from the inputs. Melting also records a duration override
 * in ProductiveMetalworksDurations, and fuel stores a FuelMap in ProductiveMetalworksFuels; the
 * two mixins read those maps at runtime.
 */
package com.bridatix.pmwhelpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.RecipesKubeEvent;
import dev.latvian.mods.kubejs.recipe.filter.IDFilter;
import dev.latvian.mods.kubejs.recipe.filter.TypeFilter;
import dev.latvian.mods.kubejs.script.SourceLine;
import dev.latvian.mods.kubejs.util.KubeResourceLocation;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ProductiveMetalworksRecipes {
    /**
     * Single shared instance, which the KubeJS plugin binds as PMW.
     */
    public static final ProductiveMetalworksRecipes INSTANCE = new ProductiveMetalworksRecipes();

    private ProductiveMetalworksRecipes() {}

    public KubeRecipe melt(RecipesKubeEvent event, String input, String fluid, int amount) {
        // Temperatures default to 0, and a duration of 0 clears any stored override for the
        // generated id.
        return melt(event, input, fluid, amount, 0, 0, null);
    }

    public KubeRecipe melt(RecipesKubeEvent event, String input, String fluid, int amount, int minTemp, int maxTemp) {
        return melt(event, input, fluid, amount, minTemp, maxTemp, null);
    }

    public KubeRecipe melt(RecipesKubeEvent event, String input, String fluid, int amount, int minTemp, int maxTemp, String id) {
        return melt(event, input, fluid, amount, minTemp, maxTemp, 0, id);
    }

    public KubeRecipe melt(RecipesKubeEvent event, String input, String fluid, int amount, int minTemp, int maxTemp,
                           int duration) {
        return melt(event, input, fluid, amount, minTemp, maxTemp, duration, null);
    }

    public KubeRecipe melt(RecipesKubeEvent event, String input, String fluid, int amount, int minTemp, int maxTemp,
                           int duration, String id) {
        var recipe = new JsonObject();
        recipe.addProperty("type", "productivemetalworks:item_melting");
        // Only the ingredient accepts a #tag; the result is always one fluid stack wrapped in an
        // array.
        recipe.add("ingredient", ingredient(input));
        recipe.addProperty("minimum_temperature", minTemp);
        recipe.addProperty("maximum_temperature", maxTemp);
        var result = new JsonArray();
        result.add(fluidStack(fluid, amount));
        recipe.add("result", result);
        // The same id, minecraft its default namespace, is used for the duration entry and the
        // recipe, so the mixin can find the override by recipe id.
        var recipeId = id == null ? recipeId("melting", input, fluid) : id;
        // Stored before parsing, so the entry stays even if add throws. Example: input
        // minecraft:iron_ingot and fluid minecraft:lava give
        // kubejs:pmw/melting/minecraft_iron_ingot_to_minecraft_lava, which has a colon and is kept
        // as is; an id of iron becomes minecraft:iron.
        ProductiveMetalworksDurations.set(recipeId.indexOf(':') < 0 ? "minecraft:" + recipeId : recipeId, duration);
        return add(event, recipe, recipeId);
    }

    public KubeRecipe alloy(RecipesKubeEvent event, String resultFluid, int resultAmount,
                            List<Map<String, Object>> fluids) {
        // Speed defaults to 10, with a generated id.
        return alloy(event, resultFluid, resultAmount, fluids, 10, null);
    }

    public KubeRecipe alloy(RecipesKubeEvent event, String resultFluid, int resultAmount,
                            List<Map<String, Object>> fluids, int speed) {
        return alloy(event, resultFluid, resultAmount, fluids, speed, null);
    }

    public KubeRecipe alloy(RecipesKubeEvent event, String resultFluid, int resultAmount,
                            List<Map<String, Object>> fluids, int speed, String id) {
        var recipe = new JsonObject();
        recipe.addProperty("type", "productivemetalworks:fluid_alloying");
        var inputs = new JsonArray();
        var idParts = new StringBuilder();
        // Each map gives its fluid under fluid, id or tag, checked in that order, and an optional
        // amount defaulting to 0; the value becomes a tag only if it starts with #.
        for (var fluid : fluids) {
            var fluidId = stringValue(fluid, "fluid", "id", "tag");
            var amount = intValue(fluid, "amount", 0);
            inputs.add(fluidInput(fluidId, amount));
            idParts.append(fluidId).append('_');
        }
        recipe.add("fluids", inputs);
        recipe.add("result", fluidStack(resultFluid, resultAmount));
        recipe.addProperty("speed", speed);
        // The generated id joins all fluids and the result into one part, so no _to_ appears:
        // inputs a:x and b:y with result c:z give kubejs:pmw/alloying/a_x_b_y_c_z.
        return add(event, recipe, id == null ? recipeId("alloying", idParts + resultFluid) : id);
    }

    public KubeRecipe itemCast(RecipesKubeEvent event, String resultItem, String castItem, String fluid, int amount) {
        // Item casts keep the cast by default.
        return itemCast(event, resultItem, castItem, fluid, amount, false, null);
    }

    public KubeRecipe itemCast(RecipesKubeEvent event, String resultItem, String castItem, String fluid, int amount, boolean consumeCast) {
        return itemCast(event, resultItem, castItem, fluid, amount, consumeCast, null);
    }

    public KubeRecipe itemCast(RecipesKubeEvent event, String resultItem, String castItem, String fluid, int amount,
                               boolean consumeCast, String id) {
        // Generated ids put the fluid first: fluid a:x and item b:y give
        // kubejs:pmw/item_casting/a_x_to_b_y.
        return casting(event, "productivemetalworks:item_casting", resultItem, castItem, fluid, amount, consumeCast,
                id == null ? recipeId("item_casting", fluid, resultItem) : id);
    }

    public KubeRecipe blockCast(RecipesKubeEvent event, String resultItem, String castBlock, String fluid, int amount) {
        // Block casts consume the cast by default, unlike item casts.
        return blockCast(event, resultItem, castBlock, fluid, amount, true, null);
    }

    public KubeRecipe blockCast(RecipesKubeEvent event, String resultItem, String castBlock, String fluid, int amount, boolean consumeCast) {
        return blockCast(event, resultItem, castBlock, fluid, amount, consumeCast, null);
    }

    public KubeRecipe blockCast(RecipesKubeEvent event, String resultItem, String castBlock, String fluid, int amount,
                                boolean consumeCast, String id) {
        return casting(event, "productivemetalworks:block_casting", resultItem, castBlock, fluid, amount, consumeCast,
                id == null ? recipeId("block_casting", fluid, resultItem) : id);
    }

    public void removeId(RecipesKubeEvent event, String id) {
        // Drops every recipe whose id matches; ResourceLocation.parse throws on a malformed
        // string.
        event.remove(null, new IDFilter(ResourceLocation.parse(id)));
    }

    public void removeType(RecipesKubeEvent event, String type) {
        event.remove(null, new TypeFilter(ResourceLocation.parse(type)));
    }

    public void fuel(String fluid, int temperature, double speed, double consumption) {
        // Values are narrowed to float; the fuel mixin reads the map when a fuel object is
        // constructed, so fuels built before this call keep their old data.
        ProductiveMetalworksFuels.set(fluid, temperature, (float) speed, (float) consumption);
    }

    private KubeRecipe casting(RecipesKubeEvent event, String type, String resultItem, String castItem, String fluid,
                               int amount, boolean consumeCast, String id) {
        var recipe = new JsonObject();
        recipe.addProperty("type", type);
        recipe.add("cast", ingredient(castItem));
        recipe.addProperty("consume_cast", consumeCast);
        recipe.add("fluid", fluidInput(fluid, amount));
        // Casting always yields exactly one result item.
        recipe.add("result", itemStack(resultItem, 1));
        return add(event, recipe, id);
    }

    private KubeRecipe add(RecipesKubeEvent event, JsonObject recipe, String id) {
        // Parse errors surface as an IllegalArgumentException carrying the parser's message; the
        // id is applied only to a successfully parsed recipe.
        return event.parseJson(recipe, SourceLine.UNKNOWN)
                .getPartialOrThrow(error -> new IllegalArgumentException(
                        "Failed to create Productive Metalworks recipe: " + error))
                .id(KubeResourceLocation.wrap(id));
    }

    private static JsonObject ingredient(String id) {
        var json = new JsonObject();
        // A leading # selects a tag, so #c:ingots becomes a tag entry c:ingots; anything else is
        // written as an item id.
        if (id.startsWith("#")) {
            json.addProperty("tag", id.substring(1));
        } else {
            json.addProperty("item", id);
        }
        return json;
    }

    private static JsonObject itemStack(String id, int count) {
        var json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("count", count);
        return json;
    }

    private static JsonObject fluidInput(String id, int amount) {
        var json = new JsonObject();
        // Same # rule as ingredient, with fluid as the key for plain ids and amount added in both
        // cases.
        if (id.startsWith("#")) {
            json.addProperty("tag", id.substring(1));
        } else {
            json.addProperty("fluid", id);
        }
        json.addProperty("amount", amount);
        return json;
    }

    private static JsonObject fluidStack(String id, int amount) {
        var json = new JsonObject();
        // Result stacks take no # prefix; the id is written exactly as given.
        json.addProperty("id", id);
        json.addProperty("amount", amount);
        return json;
    }

    private static String recipeId(String kind, String... parts) {
        // Parts join with _to_, then every colon, # and slash becomes _ so the path after kind is
        // one segment: #c:ore and a:x give kubejs:pmw/<kind>/_c_ore_to_a_x.
        return "kubejs:pmw/" + kind + "/" + String.join("_to_", parts).replaceAll("[:#/]", "_");
    }

    private static String stringValue(Map<String, Object> map, String... keys) {
        // The first key with a non-null value wins; a missing key and an explicit null are treated
        // alike.
        for (var key : keys) {
            var value = map.get(key);
            if (value != null) {
                return value.toString();
            }
        }

        throw new IllegalArgumentException("Missing fluid/id/tag in alloy fluid input");
    }

    private static int intValue(Map<String, Object> map, String key, int fallback) {
        var value = map.get(key);
        if (value instanceof Number number) {
            return number.intValue();
        }

        // Numbers are truncated by intValue, so 250.7 gives 250; other values are parsed from
        // their text, and non-numeric text throws NumberFormatException.
        return value == null ? fallback : Integer.parseInt(value.toString());
    }
}
