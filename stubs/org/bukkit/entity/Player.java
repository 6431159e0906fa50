// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public record Player(String getName, boolean isOp, List<String> permissions) implements CommandSender {

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName).getBytes());
	}

	/**
	 * Ops pass every check here, while Bukkit honours each permission's default.
	 */
	public boolean hasPermission(Permission perm) {
		return isOp || permissions.contains(perm.getName());
	}

	public void sendMessage(String message) {
		System.out.println("[" + getName + "] " + message);
	}
}
