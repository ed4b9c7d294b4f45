// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	public String name;
	FileConfiguration config;

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	Path file() {
		return Path.of("plugins", name, "config.yml");
	}

	public void reloadConfig() {
		try {
			config = new FileConfiguration(Files.exists(file()) ? Files.readString(file()) : "", getClass().getResourceAsStream("/config.yml"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A failed write throws here, where Bukkit's saveConfig only logs it.
	 */
	public void saveConfig() {
		try {
			Files.createDirectories(file().getParent());
			Files.writeString(file(), getConfig().saveToString());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
