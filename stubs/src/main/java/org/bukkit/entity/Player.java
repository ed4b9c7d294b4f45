// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	final Location location = new Location(new World());
	double health = 20;

	public Player(String name) {
		super(name, false);
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Accepts any value, where Bukkit throws outside zero to maximum health.
	 */
	public void setHealth(double health) {
		this.health = health;
		Server.syncPrint("[" + name + "] health " + health);
	}

	public void kickPlayer(String message) {
		Server.syncPrint("[" + name + "] kicked: " + message);
	}
}
