// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	RED('c'), GOLD('6'), ITALIC('o');

	final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	/**
	 * Only lowercase codes are replaced, where Bukkit also accepts uppercase ones.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(altColorChar + "(?=[0-9a-fk-or])", "\u00a7");
	}
}
