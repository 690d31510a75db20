// Stand-in for the scripting mod's BindingRegistry: puts each binding into the scripts' Rhino scope.
package dev.latvian.mods.kubejs.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public record BindingRegistry(Scriptable scope) {
    public void add(String name, Object value) {
        ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
    }
}
