// Stand-in for the scripting mod's plugin type: the host calls registerBindings before scripts run.
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.script.BindingRegistry;

public interface KubeJSPlugin {
    default void registerBindings(BindingRegistry bindings) {}
}
