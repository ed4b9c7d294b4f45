// Stand-in for the Bukkit API.
package org.bukkit;

public class World {
	public void strikeLightningEffect(Location loc) {
		Server.syncPrint("[lightning] effect struck");
	}
}
