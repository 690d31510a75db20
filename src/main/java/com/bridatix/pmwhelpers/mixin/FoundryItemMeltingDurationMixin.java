/*
 * Hooks the return of getTimeInSlot on a foundry controller inner class and, for a positive time
 * on a non-empty stack, replaces it with a duration stored by PMW.melt. It finds the controller
 * through a reflective field walk, picks a melter class from the controller's coil type, asks that
 * melter for the current fuel, and passes the fuel data to RecipeHelper to find the item melting
 * recipe. The recipe id then keys ProductiveMetalworksDurations. Any reflective or runtime failure
 * leaves the original time in place.
 */
package com.bridatix.pmwhelpers.mixin;

import com.bridatix.pmwhelpers.ProductiveMetalworksDurations;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "cy.jdkdigital.productivemetalworks.common.block.entity.FoundryControllerBlockEntity$2",
        remap = false
)
public abstract class FoundryItemMeltingDurationMixin {
    @Inject(method = "getTimeInSlot", at = @At("RETURN"), cancellable = true)
    private void pmwKubeJSAddon$overrideDuration(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // Non-positive times and empty stacks pass through untouched, so no lookup runs for them.
        if (cir.getReturnValueI() <= 0 || stack.isEmpty()) {
            return;
        }

        try {
            var blockEntity = getBlockEntity(this);
            if (blockEntity == null) {
                return;
            }

            var level = blockEntity.getLevel();
            if (level == null) {
                return;
            }

            var recipe = findRecipe(level, stack, blockEntity);
            if (recipe != null) {
                // The original time is the fallback, so recipes without a stored duration keep it;
                // the key is the id's full namespace:path text, which is why melt prefixes bare
                // ids with minecraft:.
                var duration = ProductiveMetalworksDurations.get(recipe.id().toString(), cir.getReturnValueI());
                cir.setReturnValue(duration);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Upstream internals are reached reflectively; on failure the original duration is kept.
        }
    }

    /**
     * getDeclaredField sees only one class, so the walk climbs superclasses until a field named
     * blockEntity is found; the first match decides, and a non-BlockEntity value yields null.
     */
    private static BlockEntity getBlockEntity(Object handler) throws ReflectiveOperationException {
        var type = handler.getClass();

        while (type != null) {
            try {
                Field field = type.getDeclaredField("blockEntity");
                field.setAccessible(true);
                Object value = field.get(handler);
                return value instanceof BlockEntity blockEntity ? blockEntity : null;
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }

        return null;
    }

    private static RecipeHolder<?> findRecipe(Level level, ItemStack stack, BlockEntity controller) throws ReflectiveOperationException {
        // getMethod finds only public methods, so a missing or non-public getCoilType throws and
        // the original time is kept.
        var getCoilType = controller.getClass().getMethod("getCoilType");
        var coilType = getCoilType.invoke(controller);
        if (coilType == null) {
            return null;
        }

        // The coil type is matched by its text, so only FLUID and ENERGY map to a melter; any
        // other value returns null.
        var processorClassName = switch (coilType.toString()) {
            case "FLUID" -> "cy.jdkdigital.productivemetalworks.common.block.entity.FoundryControllerBlockEntity$LiquidMelter";
            case "ENERGY" -> "cy.jdkdigital.productivemetalworks.common.block.entity.FoundryControllerBlockEntity$EnergyMelter";
            default -> null;
        };

        if (processorClassName == null) {
            return null;
        }

        // A fresh melter is built through its public no-argument constructor on every call, only
        // to ask it for the foundry fuel.
        Object processor = Class.forName(processorClassName).getConstructor().newInstance();
        var controllerClass = Class.forName("cy.jdkdigital.productivemetalworks.common.block.entity.FoundryControllerBlockEntity");
        var getFoundryFuel = processor.getClass().getMethod("getFoundryFuel", Level.class, controllerClass);
        var fuel = getFoundryFuel.invoke(processor, level, controller);
        if (fuel == null) {
            return null;
        }

        var getFuelData = fuel.getClass().getMethod("getFuelData");
        var fuelData = getFuelData.invoke(fuel);
        if (fuelData == null) {
            return null;
        }

        var fuelMapClass = Class.forName("cy.jdkdigital.productivemetalworks.common.datamap.FuelMap");
        var recipeHelperClass = Class.forName("cy.jdkdigital.productivemetalworks.util.RecipeHelper");
        var getRecipe = recipeHelperClass.getMethod("getItemMeltingRecipe", Level.class, ItemStack.class, fuelMapClass);
        // getItemMeltingRecipe is called statically with a null receiver; a null result means no
        // override.
        return (RecipeHolder<?>) getRecipe.invoke(null, level, stack, fuelData);
    }
}
