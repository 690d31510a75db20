// Stand-in for the foundry mod's recipe lookup: the melting recipe for an item at a fuel's temperature.
package cy.jdkdigital.productivemetalworks.util;

import com.google.gson.JsonObject;

import cy.jdkdigital.productivemetalworks.common.datamap.FuelMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

public final class RecipeHelper {
    private RecipeHelper() {}

    public static RecipeHolder<JsonObject> getItemMeltingRecipe(Level level, ItemStack stack, FuelMap fuel) {
        for (var holder : level.recipes) {
            var recipe = holder.value();
            if (!recipe.get("type").getAsString().equals("productivemetalworks:item_melting")) {
                continue;
            }
            // Only an item ingredient can match in this stub, so tag ingredients never melt; the
            // mod's own lookup tests the full ingredient, tags included.
            var item = recipe.getAsJsonObject("ingredient").get("item");
            var max = recipe.get("maximum_temperature").getAsInt();
            // A maximum of 0 sets no upper bound.
            if (item != null && ResourceLocation.parse(item.getAsString()).equals(stack.item())
                    && fuel.temperature() >= recipe.get("minimum_temperature").getAsInt()
                    && (max == 0 || fuel.temperature() <= max)) {
                return holder;
            }
        }
        return null;
    }
}
