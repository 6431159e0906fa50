// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;

public abstract class JavaPlugin {

	private final File dataFolder = Bukkit.getServer().dataFolder;
	private final File configFile = new File(dataFolder, "config.yml");
	private FileConfiguration config;

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// No defaults from the bundled config.yml are attached, unlike Bukkit's reloadConfig.
		config = YamlConfiguration.loadConfiguration(configFile);
	}

	public void saveDefaultConfig() {
		dataFolder.mkdirs();
		try {
			if (!configFile.exists())
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
