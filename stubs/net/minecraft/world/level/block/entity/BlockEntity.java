// Stand-in for Minecraft's BlockEntity: a block's data, in a level.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.level.Level;

public class BlockEntity {
    private final Level level;

    public BlockEntity(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
