/*
 * Bukkit plugin that shows a player's UUID through the uuid command and through marked signs, and
 * keeps a YAML record of each joining player's UUID and name. The class is both the plugin and its
 * own event listener: onEnable registers it and the seven permissions, then loadFiles reads the
 * record. Player messages come from Translator keys in config.yml, reloaded before most uses so
 * edits apply without a restart, with & turned into § colour codes.
 */
package me.qu4k;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin implements Listener {

	/**
	 * Every check below also accepts uuid.*, so it grants each feature and also skips registration
	 * on join.
	 */
	public Permission p1 = new Permission("uuid.*");

	public Permission p2 = new Permission("uuid.me");

	public Permission p3 = new Permission("uuid.others");

	public Permission p4a = new Permission("uuid.sign.create");

	public Permission p4b = new Permission("uuid.sign.click");

	public Permission p5 = new Permission("uuid.clear");

	public Permission p6 = new Permission("uuid.no.registration");

	/**
	 * The record lives in a UUID folder inside the plugin data folder; it is read when the plugin
	 * object is built and again by loadFiles, and saveFiles writes it back.
	 */
	public File PlayersUUID = new File(getDataFolder()+"/UUID"+"/PlayersUUID.yml");
	public FileConfiguration UUID = YamlConfiguration.loadConfiguration(PlayersUUID);

	public void onEnable() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(this, this);
		pm.addPermission(p1);
		pm.addPermission(p2);
		pm.addPermission(p3);
		pm.addPermission(p4a);
		pm.addPermission(p4b);
		pm.addPermission(p5);
		pm.addPermission(p6);
		// The default config must exist before commands and listeners read Translator and Options
		// keys.
		this.saveDefaultConfig();
		this.loadFiles();
	}

	public void onDisable() {

	}

	public void saveFiles() {
		try {
			UUID.save(PlayersUUID);
		} catch (IOException e3) {
			e3.printStackTrace();
		}
	}

	public void loadFiles() {
		// A missing file is created by saving the empty configuration; load and save failures are
		// only printed, so the plugin keeps running.
		if (PlayersUUID.exists()) {
			try {
				UUID.load(PlayersUUID);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			} catch (InvalidConfigurationException e3) {
				e3.printStackTrace();
			}
		} else {
			try {
				UUID.save(PlayersUUID);
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}



	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Only player senders are handled, and anything else gets false. The argument count picks
		// the branch: none shows your own UUID, clear wipes the record, any other single word
		// looks up an online player, and two or more report a spelling error.
		Player p = sender instanceof Player ? (Player) sender : null;
		if (label.equalsIgnoreCase("uuid") && sender instanceof Player) {

			int length = args.length;

			if (length == 1 && args[0].equalsIgnoreCase("clear")) {
				if (p.hasPermission(p5) || p.isOp() || p.hasPermission(p1)) {
					// getKeys(false) returns only top-level keys, so nulling each one drops the
					// whole UUID section with every entry.
					for (String key : UUID.getKeys(false))
						UUID.set(key, null);
					saveFiles();
					this.reloadConfig();
					p.sendMessage(getConfig().getString("Translator.uuidListClear").replaceAll("&", "§"));
					return true;
				} else {
					this.reloadConfig();
					p.sendMessage(getConfig().getString("Translator.noPermission").replaceAll("&", "§"));
				}
			} else if(length == 0){

				if(p.hasPermission(p2) || p.isOp() || p.hasPermission(p1)){	
					this.reloadConfig();
					p.sendMessage(" ");
					p.sendMessage(getConfig().getString("Translator.yourUuidIs").replaceAll("&", "§"));
					// Each dash becomes §c-§7, so the UUID prints grey with red dashes; ab-cd
					// becomes §7ab§c-§7cd.
					p.sendMessage("§7" + p.getUniqueId().toString().replace("-", "§c-§7"));
					p.sendMessage(" ");
				} 
				else {
					this.reloadConfig();
					p.sendMessage(getConfig().getString("Translator.noPermission").replaceAll("&", "§"));
				}
			} else if(length == 1){

				if(p.hasPermission(p3) || p.isOp() || p.hasPermission(p1)){
					boolean playerFound = false;
					// The match ignores case and stops at the first online player; offline players
					// are never found, even if they are in the record.
					for (Player playerToGetUUID : Bukkit.getServer().getOnlinePlayers()) {
						if (playerToGetUUID.getName().equalsIgnoreCase(args[0])) {
							this.reloadConfig();
							p.sendMessage(" ");
							p.sendMessage(getConfig().getString("Translator.othersUuidIs").replaceAll("&", "§").replaceAll("<player>", args[0]));
							p.sendMessage("§7" + playerToGetUUID.getUniqueId().toString().replaceAll("-", "§c-§7"));
							p.sendMessage(" ");
							playerFound = true;
							break;
						}
					}
					if (!playerFound) {
						this.reloadConfig();
						p.sendMessage(getConfig().getString("Translator.playerNotFound").replaceAll("&", "§").replace("<player>", args[0]));
					}
					return true;	
				} else {
					this.reloadConfig();
					p.sendMessage(getConfig().getString("Translator.noPermission").replaceAll("&", "§"));
				}
			} else {
				this.reloadConfig();
				// Reached only with two or more arguments, so args[0] exists here.
				p.sendMessage(getConfig().getString("Translator.errorIncorretSpelling").replaceAll("&", "§").replace("<player>", args[0]));
			}
			return true;
		} 
		return false;
	}

	@EventHandler
	public void onSignPlace(SignChangeEvent e) {
		Player p = e.getPlayer();

		if (getConfig().getBoolean("Options.sign") && (p.hasPermission(p4a) || p.isOp() || p.hasPermission(p1))) {
			if (e.getLine(0).equalsIgnoreCase("[UUID]")) {
				this.reloadConfig();
				// onInteract compares against this exact coloured header, so the two must stay
				// identical.
				e.setLine(0, "§8[§cUUID§8]");
				e.setLine(2, "Click to get");
				e.setLine(3, "your §cUUID");
				p.sendMessage(getConfig().getString("Translator.signCreated").replaceAll("&", "§"));
			}
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if (getConfig().getBoolean("Options.sign")) {
			Player p = e.getPlayer();
			if(p.hasPermission(p4b) || p.isOp() || p.hasPermission(p1)){

				// getClickedBlock is null for clicks in the air, so it is checked before reading
				// the block state.
				if (e.getClickedBlock() != null && e.getClickedBlock().getState() instanceof Sign && e.getAction() == Action.RIGHT_CLICK_BLOCK) {
					Sign s = (Sign) e.getClickedBlock().getState();
					s.update();
					if (s.getLine(0).equals("§8[§cUUID§8]")) {
						this.reloadConfig();
						p.sendMessage(" ");
						p.sendMessage(getConfig().getString("Translator.yourUuidIs").replaceAll("&", "§"));
						p.sendMessage("§7" + p.getUniqueId().toString().replace("-", "§c-§7"));
						p.sendMessage(" ");
					}
				}
			}
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(p.hasPermission(p6) || p.hasPermission(p1)) {
			this.reloadConfig();
			p.sendMessage(getConfig().getString("Translator.notRegister").replaceAll("&", "§"));
		} else {
			// Entries are keyed by UUID, so a returning player's stored name is overwritten with
			// the current one; the file is saved on every join.
			UUID.set("UUID." + p.getUniqueId().toString(), p.getName());
			this.saveFiles();
		}
	}

}
