// Stand-in for Bukkit's Objective: one score per entry text.
package org.bukkit.scoreboard;

import java.util.*;

public class Objective {
	public String displayName;
	DisplaySlot slot;
	public final Map<String, Score> scores = new LinkedHashMap<>();

	public void setDisplayName(String displayName) { this.displayName = displayName; }
	/**
	 * Doesn't clear the slot's previous objective, unlike Bukkit.
	 */
	public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
	public Score getScore(String entry) { return scores.computeIfAbsent(entry, e -> new Score()); }
}
