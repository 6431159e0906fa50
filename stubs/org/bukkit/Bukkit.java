// Bukkit API and server stand-in: runs the plugin from console lines.
package org.bukkit;

import java.io.File;
import java.util.*;
import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

	private static Bukkit server;

	public final File dataFolder;
	public final JavaPlugin plugin;
	private final PluginManager pluginManager = new PluginManager();
	private final FileConfiguration description;
	private final Map<String, Player> players = new HashMap<>();
	private Block sign;

	public Bukkit(File root) throws Exception {
		description = YamlConfiguration.loadConfiguration(new File(Bukkit.class.getResource("/plugin.yml").toURI()));
		dataFolder = new File(root, "plugins/" + description.getString("name"));
		server = this;
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public static Bukkit getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		if (words.length < 2)
			return;
		String[] rest = Arrays.copyOfRange(words, 2, words.length);
		Player player = players.get(words[0]);
		boolean command = words[1].startsWith("/");
		CommandSender sender = command && words[0].equals("console") ? message -> System.out.println("[console] " + message) : player;
		if (words[1].equals("join")) {
			player = new Player(words[0], List.of(rest).contains("op"), List.of(rest));
			players.put(words[0], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (sender == null) {
			System.out.println(words[0] + " has not joined");
		} else if (command) {
			String label = words[1].substring(1);
			String usage = description.getString("commands." + label.toLowerCase() + ".usage");
			// Only labels with a usage entry in plugin.yml reach the plugin. On false, the usage
			// is sent raw as one message, without the <command> substitution or line splitting
			// that Bukkit applies.
			if (usage != null && !plugin.onCommand(sender, new Command(), label, rest))
				sender.sendMessage(usage);
		} else if (words[1].equals("sign")) {
			String[] lines = { String.join(" ", rest), "", "", "" };
			pluginManager.callEvent(new SignChangeEvent(player, lines));
			sign = new Block(new Sign(lines));
		} else if (words[1].equals("click")) {
			pluginManager.callEvent(new PlayerInteractEvent(player, sign == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, sign));
		}
	}

	public static void main(String[] args) throws Exception {
		Bukkit server = new Bukkit(new File("."));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
			server.run(in.nextLine());
		server.plugin.onDisable();
	}
}
