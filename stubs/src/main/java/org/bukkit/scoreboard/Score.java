package org.bukkit.scoreboard;

// Stand-in for Bukkit's Score: one entry of an objective.
public record Score(Objective objective, String entry) {
	public void setScore(int score) {
		objective.scores.put(entry, score);
	}
}
