/*
 * Runs the built plug-in end to end: each test starts the server via stubs/start in its own
 * folder, types console lines, stops it and checks the console log plus the config.yml and
 * Stats.yml left behind. write seeds files before run, and assertInOrder needs the pieces in the
 * given order.
 */
package nl.alrolin.krille.scoreboard;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.Test;

public class MainTest {
	/**
	 * api ends with a space because run puts its argument straight before the target/classes path;
	 * passing it also loads ApiExample as a plug-in.
	 */
	static final String prefix = "§f[§9Spigot§6Board§f] ", api = new File("target/test-classes").getAbsolutePath() + " ";
	/**
	 * A fresh folder per test instance, named by nanoTime; plugins/SpigotBoard is the data folder
	 * the server gives the plug-in.
	 */
	final File dir = new File("target/runs/" + System.nanoTime()), config = new File(dir, "plugins/SpigotBoard/config.yml"),
			stats = new File(dir, "plugins/SpigotBoard/Stats.yml");

	// Starts stubs/start in dir as the README does, types the lines ("redraw" waits for the next redraw) and stops it.
	String run(String args, String... lines) throws Exception {
		dir.mkdirs();
		File log = new File(dir, "log");
		Process server = new ProcessBuilder(("sh " + new File("stubs/start").getAbsolutePath() + " " + args + new File("target/classes").getAbsolutePath()).split(" "))
				.directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		Writer console = new OutputStreamWriter(server.getOutputStream(), UTF_8);
		// Polls every 50 ms, at most 300 times (about 15 s), for the enable message; the lines are
		// typed even if it never comes.
		for (int i = 0; i < 300 && !read(log).contains("Has been enabled!"); i++) Thread.sleep(50);
		for (String line : lines) {
			if (line.equals("redraw")) Thread.sleep(2000);
			else console.append(line + "\n").flush();
		}
		console.append("stop\n").flush();
		server.waitFor();
		return read(log);
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), UTF_8);
	}

	void write(String name, String text) throws Exception {
		config.getParentFile().mkdirs();
		Files.write(new File(config.getParentFile(), name).toPath(), text.getBytes(UTF_8));
	}

	/**
	 * A miss makes indexOf -1, so at is 0 and the assertion fails; otherwise the next search
	 * starts one past this match, so for "a","b" in "ba" the search for "b" starts at 2 and fails.
	 */
	static void assertInOrder(String output, String... parts) {
		int at = 0;
		for (String part : parts) assertTrue("missing in order: " + part + "\n" + output, (at = output.indexOf(part, at) + 1) > 0);
	}

	@Test
	public void startWritesConfigAndStats() throws Exception {
		assertInOrder(run(""), prefix + "§eVersion 1.0 Has been enabled!", "§cVault is not found", "§cYou wil get an error");
		assertEquals(read(new File("src/main/resources/config.yml")), read(config));
		assertTrue(read(stats).startsWith("Info: In this file Spigotboard stores the stats"));
	}

	@Test
	public void vaultGivesGroupAndMoneyAndStatsFileIsKept() throws Exception {
		// Written in flow style; the unchanged text after the run shows the plug-in read it
		// without saving, as no stat changed.
		write("Stats.yml", "Alex: {Kills: 3}\n");
		String out = run("--vault ", "money Alex 12.5", "group Alex admin", "join Alex", "board Alex");
		assertInOrder(out, "§7Money: §a12.5", "§7Group: §eadmin", "§7Kills: §f3 ");
		assertFalse(out.contains("Vault is not found"));
		assertEquals("Alex: {Kills: 3}\n", read(stats));
		// A plug-in named Vault that registers no providers.
		assertInOrder(run(api.replace(" ", "/vault "), "join Alex", "board Alex"), "§7Money: §a{Money}", "§7Group: §e{Group}");
	}

	@Test
	public void sidebarFillsPlaceholdersFirstLineOnTop() throws Exception {
		write("config.yml", "title: '&aMy &lBoard'\ntext:\n- '{Name} {Displayname} {Online}/{MaxPlayers}'\n- '{Health} {Coords} {Version} {Port}{Server}'\n"
				+ "- '{Ping} {ServerVersion} {Time} {RAM}'\n- '{Group} {Money} {Health2}'\n");
		String out = run("", "join Alex 42", "join Sam", "board Alex", "damage Alex 2", "board Alex", "damage Alex 3", "board Alex", "damage Alex 13", "board Alex");
		// Four config lines give scores 3 to 0, first line on top; {Group} and {Money} stay
		// literal without --vault, and time and RAM are matched by pattern.
		assertTrue(out.matches("(?s).*Sidebar of Alex: §aMy §lBoard\n  3 Alex Alex 2/20\n  2 20.0 X: 0Y: 64Z: 0 1.0 25565\n"
				+ "  1 42 stand-in \\(MC: 1.9\\) \\d\\d:\\d\\d \\d+MB\n  0 \\{Group} \\{Money} §c❤❤❤❤❤❤❤❤❤❤\n.*"));
		// Health 18, 15 and 2.
		assertInOrder(out, "} §c❤❤❤❤❤❤❤❤❤§7❤\n", "} §c❤❤❤❤❤❤❤❤§7❤❤\n", "} §7❤❤❤❤❤❤❤❤❤❤\n");
	}

	@Test
	public void statsCountAndSurviveARestart() throws Exception {
		// Alex kills Sam, dies with no killer, places one block and breaks two; the second run is
		// a new process, so the counts come from Stats.yml, and Kim, never recorded, shows zeros.
		run("", "join Alex", "join Sam", "kill Sam Alex", "kill Alex", "place Alex", "break Alex", "break Alex");
		String out = run("", "join Alex", "join Kim", "board Alex", "board Kim");
		assertInOrder(out, "Alex", "Kills: §f1 §7Deaths: §f1", "Blocks: §f1/2", "Kim", "Kills: §f0 §7Deaths: §f0", "Blocks: §f0/0");
	}

	@Test
	public void versionAndAddressFromTheUpdateSite() throws Exception {
		// --site 9.9 starts a local update site answering 9.9 as the latest version and the
		// caller's address for the IP.
		String out = run("--site 9.9 ", "join Alex", "chat Alex /spigotboard version", "board Alex");
		assertInOrder(out, "§7Your current version is §a1.0", "§7The latest release is version §39.9", "§7IP: §f127.0.0.1\n");
		assertFalse(out.contains("[Alex] /spigotboard"));
	}

	@Test
	public void unreachableUpdateSiteGivesErrorThenUsage() throws Exception {
		// With no site, the error goes to the console and to Alex, then the usage follows because
		// the handler returned false.
		assertInOrder(run("", "join Alex", "chat Alex /spigotboard version", "board Alex"), "§c*** (Start) §9Spigot§6Board §cError ***",
				"[Alex] §cError While getting latest version from the web: ", "[Alex] /spigotboard [reload|version|author]\n", "§7IP: §f§cError\n");
	}

	@Test
	public void toggleHidesUntilUsedAgain() throws Exception {
		// The board stays hidden across a redraw; a second toggle in other case and with an extra
		// word shows it again.
		String out = run("", "join Alex", "chat Alex /togglescoreboard", "board Alex", "redraw", "board Alex", "chat Alex /ToggleScoreboard x", "board Alex");
		assertInOrder(out, "[Alex] §7Your scoreboard is now §chidden", "Alex has no", "Alex has no", "[Alex] §7Your scoreboard is now §ashown", "Sidebar of");
		assertFalse(out.contains("Unknown command."));
	}

	@Test
	public void disabledWorldBlanksUntilThePlayerLeaves() throws Exception {
		assertInOrder(run("", "join Alex", "tp Alex world_nether 0 64 0", "redraw", "board Alex", "tp Alex world 5 64 5", "redraw", "board Alex"),
				"Alex has no sidebar", "Sidebar of Alex");
	}

	@Test
	public void helpAuthorAndUnknownSubcommandForPlayersOnly() throws Exception {
		// The last two lines are typed as the console; the check below finds no help, author or
		// usage line printed there without a [name] prefix.
		String out = run("", "join Alex", "chat Alex /spigotboard", "chat Alex /spigotboard author", "chat Alex /spigotboard x", "spigotboard", "spigotboard author");
		assertInOrder(out, "[Alex] §9Spigot§6Board §eCommands:", "[Alex] §f- §7/spigotboard author", "§7The developers are §9Alex Doe & Sam Roe",
				"[Alex] " + prefix + "§cSubcommand not found!");
		assertFalse(out.contains("\n§9Spigot§6Board") || out.contains("\n" + prefix + "§7") || out.contains("/spigotboard ["));
	}

	@Test
	public void changeTitleStaysInMemoryUntilReloadWithPermission() throws Exception {
		write("config.yml", "title: '&bOn disk'\n");
		// The ApiExample title lives in memory: a reload without permission keeps it, one after
		// perm Spigotboard.reload loads the disk title, and config.yml stays unwritten.
		String out = run(api, "join Alex", "chat Alex /apiexample In memory", "chat Alex /spigotboard reload", "redraw", "board Alex",
				"perm Alex Spigotboard.reload", "chat Alex /spigotboard reload", "redraw", "board Alex");
		assertInOrder(out, "§cYour not allowed to reload the config!", "Sidebar of Alex: In memory\n", "§7The §aConfig §7has been reloaded", "Alex: §bOn disk\n");
		assertEquals("title: '&bOn disk'\n", read(config));
	}

	@Test
	public void disablePluginStopsRedraws() throws Exception {
		// Neither the nether move nor the damage reaches the board, which keeps full hearts, so no
		// redraw ran after DisablePlugin.
		String out = run(api, "join Alex", "chat Alex /apiexample disable", "tp Alex world_nether 0 64 0", "damage Alex 5", "redraw", "board Alex");
		assertInOrder(out, "§9Spigot§6Board §cHas been disabled by another plugin!", "Sidebar of Alex", "§7Health: §c❤❤❤❤❤❤❤❤❤❤\n");
	}
}
