// Stand-in for the game's loader and the scripting mod's host: weaves the mod's mixins, creates its @Mod class,
// registers its scripting plugins, runs server scripts and one recipes event, then melts items in a foundry.
package host;

import cy.jdkdigital.productivemetalworks.common.block.entity.FoundryControllerBlockEntity;
import cy.jdkdigital.productivemetalworks.common.block.entity.FoundryControllerBlockEntity.CoilType;
import cy.jdkdigital.productivemetalworks.common.block.entity.FoundryControllerBlockEntity.EnergyMelter;
import cy.jdkdigital.productivemetalworks.common.block.entity.FoundryControllerBlockEntity.LiquidMelter;
import cy.jdkdigital.productivemetalworks.util.RecipeHelper;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.RecipesKubeEvent;
import dev.latvian.mods.kubejs.script.BindingRegistry;

import java.lang.instrument.ClassFileTransformer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/**
 * Usage: Launcher script.js... [fuel item...], where fuel is a fluid id for a fluid coil or energy for an energy coil.
 */
public final class Launcher {
    private static boolean woven;

    public record ServerEvents(List<Function> callbacks) {
        public void recipes(Function callback) {
            callbacks.add(callback);
        }
    }

    public static void main(String[] args) throws Exception {
        var loader = Launcher.class.getClassLoader();
        var tomlPath = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI());
        var toml = Files.readString(tomlPath);
        weave(toml);
        var modId = values(toml, "modId").get(0);
        try (var files = Files.walk(tomlPath.getParent().getParent())) {
            for (var file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                var node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
                        .anyMatch(a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;") && a.values.contains(modId))) {
                    // Only a public no-argument constructor works here, whereas NeoForge can also
                    // pass the @Mod class its event bus or mod container through constructor
                    // parameters.
                    Class.forName(node.name.replace('/', '.')).getConstructor().newInstance();
                    System.out.println("Loaded mod " + modId);
                }
            }
        }

        var cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            var scope = cx.initStandardObjects();
            var events = new ServerEvents(new ArrayList<>());
            var bindings = new BindingRegistry(scope);
            bindings.add("ServerEvents", events);
            for (var plugin : read(loader, "kubejs.plugins.txt").strip().split("\\s+")) {
                ((KubeJSPlugin) Class.forName(plugin).getConstructor().newInstance()).registerBindings(bindings);
            }
            var i = 0;
            for (; i < args.length && args[i].endsWith(".js"); i++) {
                cx.evaluateString(scope, Files.readString(Path.of(args[i])), args[i], 1, null);
            }
            // The event starts with no recipes, so removals can only drop recipes that scripts
            // added before them; in the game, the event starts from every data pack recipe and
            // fires again on each reload.
            var event = new RecipesKubeEvent();
            for (var callback : events.callbacks()) {
                try {
                    callback.call(cx, scope, scope, new Object[] {event});
                } catch (RhinoException e) {
                    System.out.println("Script error: " + e.getMessage());
                }
            }
            // As on a reload, the level takes the recipes that the event ends with.
            var level = new Level();
            for (var recipe : event.recipes) {
                System.out.println(recipe.id + " " + recipe.json);
                level.recipes.add(new RecipeHolder<>(recipe.id, recipe.json));
            }
            if (i < args.length) {
                melt(level, args[i], List.of(args).subList(i + 1, args.length));
            }
        } finally {
            Context.exit();
        }
    }

    private static void melt(Level level, String fuel, List<String> items) {
        var energy = fuel.equals("energy");
        var controller = new FoundryControllerBlockEntity(level, energy ? CoilType.ENERGY : CoilType.FLUID);
        if (!energy) {
            controller.fuelTank = new FluidStack(new Fluid(ResourceLocation.parse(fuel)), 1000);
        }
        var data = (energy ? new EnergyMelter().getFoundryFuel(level, controller)
                : new LiquidMelter().getFoundryFuel(level, controller)).getFuelData();
        if (data == null) {
            System.out.println(fuel + " is no fuel");
            return;
        }
        for (var item : items) {
            var stack = new ItemStack(ResourceLocation.parse(item), 1);
            var recipe = RecipeHelper.getItemMeltingRecipe(level, stack, data);
            System.out.printf("%s: fuel temperature %d, speed %s, consumption %s; recipe %s; melt time %d%n", item,
                    data.temperature(), data.speed(), data.consumption(), recipe == null ? "none" : recipe.id(),
                    controller.itemHandler.getTimeInSlot(stack));
        }
    }

    /**
     * Weaves the mixin configs that the mod declares into the foundry's classes as they load; once per run.
     */
    private static void weave(String toml) {
        if (woven) {
            return;
        }
        woven = true;
        System.setProperty("mixin.debug.countInjections", "true");
        MixinBootstrap.init();
        values(toml, "config").forEach(Mixins::addConfiguration);
        var transformer = ((LauncherMixinService) MixinService.getService()).createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                // Only classes in the foundry mod's package are woven here, whereas in NeoForge
                // mixins may target any class the game loads.
                if (name == null || !name.startsWith("cy/jdkdigital/productivemetalworks/")) {
                    return null;
                }
                var className = name.replace('/', '.');
                try {
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable e) {
                    // The JVM would swallow this and load the class unwoven.
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static List<String> values(String toml, String key) {
        return Pattern.compile(key + "\\s*=\\s*\"([^\"]+)\"").matcher(toml).results().map(m -> m.group(1)).toList();
    }

    private static String read(ClassLoader loader, String resource) throws Exception {
        try (var in = loader.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
