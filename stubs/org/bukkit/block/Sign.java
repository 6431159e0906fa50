// Bukkit API stand-in.
package org.bukkit.block;

public record Sign(String[] lines) {

	public String getLine(int index) {
		return lines[index];
	}

	/**
	 * Does nothing here, while Bukkit's update writes the state back to the block.
	 */
	public void update() {
	}
}
