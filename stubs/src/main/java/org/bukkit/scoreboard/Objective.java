package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Bukkit's Objective.
public class Objective {
	public DisplaySlot slot;
	public String displayName;
	public final Map<String, Integer> scores = new LinkedHashMap<>();
	/**
	 * Unlike Bukkit, other objectives keep this slot.
	 */
	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public Score getScore(String entry) {
		return new Score(this, entry);
	}
}
