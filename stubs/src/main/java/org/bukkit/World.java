package org.bukkit;

import org.bukkit.block.Biome;

// Stand-in for a Bukkit world: a name and one biome throughout.
public record World(String name, Biome biome) {
	public String getName() {
		return name;
	}
	public Biome getBiome(int x, int z) {
		return biome;
	}
}
