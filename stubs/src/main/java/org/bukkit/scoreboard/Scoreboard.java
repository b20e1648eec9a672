// Stand-in for Bukkit's Scoreboard.
package org.bukkit.scoreboard;

import java.util.*;

public class Scoreboard {
	final List<Objective> objectives = new ArrayList<>();

	/**
	 * Ignores name and criteria; Bukkit rejects a duplicate name.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		objectives.add(objective);
		return objective;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives) {
			if (objective.slot == slot) return objective;
		}
		return null;
	}

	public void clearSlot(DisplaySlot slot) {
		Objective shown = getObjective(slot);
		if (shown != null) shown.slot = null;
	}
}
