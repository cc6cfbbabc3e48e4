package org.bukkit;

// Stand-in for Bukkit's GameMode, whose value is its place in this list.
public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
	public int getValue() {
		return ordinal();
	}
}
