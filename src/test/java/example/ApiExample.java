/*
 * Lets a second plug-in drive SpigotBoardAPI: arguments joined by spaces that equal "disable" turn
 * the board plug-in off, and any other text, even none, becomes the title.
 */
package example;

import nl.alrolin.krille.scoreboard.SpigotBoardAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Another plug-in: /apiexample disable, or /apiexample <new title>.
 */
public class ApiExample extends JavaPlugin {
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (String.join(" ", args).equals("disable")) {
			SpigotBoardAPI.DisablePlugin();
		} else {
			SpigotBoardAPI.ChangeTitle(String.join(" ", args));
		}
		return true;
	}
}
