package org.bukkit;

import org.bukkit.scoreboard.ScoreboardManager;

// Stand-in for Bukkit's static access to the running server.
public class Bukkit {
	static Server server;
	public static Server getServer() {
		return server;
	}
	public static ScoreboardManager getScoreboardManager() {
		return server.scoreboardManager;
	}
}
