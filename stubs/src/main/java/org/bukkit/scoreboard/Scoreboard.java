package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Bukkit's Scoreboard: its objectives, each with its entries' scores.
public class Scoreboard {
	public final List<Objective> objectives = new ArrayList<>();
	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		objectives.add(objective);
		return objective;
	}
	public void resetScores(String entry) {
		for (Objective objective : objectives) {
			objective.scores.remove(entry);
		}
	}
}
