// Stand-in for a WorldEdit world, known by its name.
package com.sk89q.worldedit.world;

public record World(String name) {
}
