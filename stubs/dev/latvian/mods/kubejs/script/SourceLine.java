// Stand-in for the scripting mod's SourceLine: where in a script a recipe came from.
package dev.latvian.mods.kubejs.script;

public record SourceLine(String source, int line) {
    public static final SourceLine UNKNOWN = new SourceLine("", 0);
}
