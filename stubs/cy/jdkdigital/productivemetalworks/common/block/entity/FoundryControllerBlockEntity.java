// Stand-in for the foundry mod's controller: its coil, fuel tank, item handler, fuels and melters.
package cy.jdkdigital.productivemetalworks.common.block.entity;

import cy.jdkdigital.productivemetalworks.common.datamap.FuelMap;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.FluidStack;

public class FoundryControllerBlockEntity extends BlockEntity {
    // The foundry mod's own fuel data, by fluid id, and that of its energy coil.
    public static final Map<String, FuelMap> FUELS = Map.of(
            "minecraft:lava", new FuelMap(1000, 1, 1),
            "productivemetalworks:molten_blaze", new FuelMap(1500, 2, 2));
    public static final FuelMap ENERGY_FUEL = new FuelMap(1200, 1, 1.5f);

    public enum CoilType { FLUID, ENERGY }

    private final CoilType coilType;

    public FluidStack fuelTank = FluidStack.EMPTY;

    // The energy coil's fuel.
    private final FluidFuel energyFuel = new FluidFuel(FluidStack.EMPTY) {
        @Override
        public FuelMap getFuelData() {
            return ENERGY_FUEL;
        }
    };

    public final ItemHandler itemHandler = new ItemHandler(this) {
        @Override
        public int getTimeInSlot(ItemStack stack) {
            return stack.isEmpty() ? 0 : 200;
        }
    };

    public FoundryControllerBlockEntity(Level level, CoilType coilType) {
        super(level);
        this.coilType = coilType;
    }

    public CoilType getCoilType() {
        return coilType;
    }

    public abstract static class ItemHandler {
        protected final FoundryControllerBlockEntity blockEntity;

        protected ItemHandler(FoundryControllerBlockEntity blockEntity) {
            this.blockEntity = blockEntity;
        }

        public abstract int getTimeInSlot(ItemStack stack);
    }

    public static class FluidFuel {
        private final FluidStack fluidStack;
        private final FuelMap fuelData;

        public FluidFuel(FluidStack fluidStack) {
            this.fluidStack = fluidStack;
            this.fuelData = FUELS.get(BuiltInRegistries.FLUID.getKey(fluidStack.getFluid()).toString());
        }

        public FuelMap getFuelData() {
            return fuelData;
        }
    }

    public static class LiquidMelter {
        public FluidFuel getFoundryFuel(Level level, FoundryControllerBlockEntity controller) {
            return controller.fuelTank.isEmpty() ? null : new FluidFuel(controller.fuelTank);
        }
    }

    public static class EnergyMelter {
        public FluidFuel getFoundryFuel(Level level, FoundryControllerBlockEntity controller) {
            return controller.energyFuel;
        }
    }
}
