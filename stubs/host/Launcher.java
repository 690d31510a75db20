// Stand-in for the game's loader and the scripting mod's host: creates the mod's @Mod class, registers its scripting
// plugins, runs server scripts and one recipes event.
package host;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.RecipesKubeEvent;
import dev.latvian.mods.kubejs.script.BindingRegistry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

/**
 * Usage: Launcher script.js...
 */
public final class Launcher {
    public record ServerEvents(List<Function> callbacks) {
        public void recipes(Function callback) {
            callbacks.add(callback);
        }
    }

    public static void main(String[] args) throws Exception {
        var loader = Launcher.class.getClassLoader();
        var toml = read(loader, "META-INF/neoforge.mods.toml");
        var modId = values(toml, "modId").get(0);
        var root = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        try (var files = Files.walk(root)) {
            for (var file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                var node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
                        .anyMatch(a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;") && a.values.contains(modId))) {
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
            for (var script : args) {
                cx.evaluateString(scope, Files.readString(Path.of(script)), script, 1, null);
            }
            var event = new RecipesKubeEvent();
            for (var callback : events.callbacks()) {
                try {
                    callback.call(cx, scope, scope, new Object[] {event});
                } catch (RhinoException e) {
                    System.out.println("Script error: " + e.getMessage());
                }
            }
            for (var recipe : event.recipes) {
                System.out.println(recipe.id + " " + recipe.json);
            }
        } finally {
            Context.exit();
        }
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
