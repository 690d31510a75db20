// Stand-in for Minecraft's Level: only the recipes that the last reload gave it, as JSON.
package net.minecraft.world.level;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.crafting.RecipeHolder;

public class Level {
    public final List<RecipeHolder<JsonObject>> recipes = new ArrayList<>();
}
