// Stand-in for the Bukkit API: a sender with no name is the console.
package org.bukkit.command;

public class CommandSender {
	protected final String name;
	public boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public void sendMessage(String message) {
		System.out.println(name == null ? message : "[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return op;
	}
}
