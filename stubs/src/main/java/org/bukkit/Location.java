package org.bukkit;

// Stand-in for Bukkit's Location: players of the stand-in server stand at the origin.
public class Location {
	public int getBlockX() {
		return 0;
	}
	public int getBlockZ() {
		return 0;
	}
}
