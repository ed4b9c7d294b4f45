// Stand-in for a Minecraft server: loads one plugin and runs console lines on its main thread, chat events off it.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final Map<String, Player> players = new HashMap<>();
	final JavaPlugin plugin;
	final Map<String, Object> commands;

	public Server(File pluginJar) throws Exception {
		Bukkit.server = this;
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginJar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.name = (String) description.get("name");
		scheduler.main.submit(plugin::onEnable).get();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Only prints, where Bukkit sends the message to players and returns their count.
	 */
	public void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}

	void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		if (commands.containsKey(words[0]))
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		else
			sender.sendMessage("Unknown command");
	}

	public void line(String line) throws Exception {
		scheduler.main.submit(() -> {
			if (line.startsWith("/"))
				command(new CommandSender(null, true), line.substring(1));
			else if (line.startsWith("op "))
				player(line.substring(3)).op = true;
			else {
				String[] said = line.split(": ", 2);
				Player player = player(said[0]);
				if (said[1].startsWith("/"))
					command(player, said[1].substring(1));
				else {
					AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, said[1]);
					// Handlers run on a pool thread while the main thread waits, so unlike Bukkit,
					// async chat never overlaps main-thread work.
					java.util.concurrent.ForkJoinPool.commonPool().submit(() -> {
						pluginManager.callEvent(event);
						return null;
					}).get();
					// Broadcasts the original text as <name> text, where Bukkit formats the
					// event's message with its format for its recipients.
					if (!event.isCancelled())
						broadcastMessage("<" + player.getName() + "> " + said[1]);
				}
			}
			return null;
		}).get();
		scheduler.main.submit(() -> null).get();
	}

	public static void syncPrint(String output) {
		if (!Thread.currentThread().getName().equals("Server thread"))
			throw new IllegalStateException("Asynchronous " + output);
		System.out.println(output);
	}

	Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	public void stop() {
		scheduler.main.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
			try {
				server.line(in.nextLine());
			} catch (Exception e) {
				e.printStackTrace();
			}
		server.stop();
	}
}
