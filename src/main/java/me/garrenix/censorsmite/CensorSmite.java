package me.garrenix.censorsmite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class CensorSmite extends JavaPlugin implements Listener {
	
	HashMap<String, Integer> offences = new HashMap<String, Integer>();
	ArrayList<String> mutedPlayers = new ArrayList<String>();
	
	//This will be the main class of our project
	
	public void onEnable() {
		//This is the code we would like to run whenever the server turns on or reload/restart, etc
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
		getConfig().options().copyDefaults(true);//Copies the default config values into the config file
		saveConfig();
		
		reloadConfig();
		
		// Offences and mutes are held only in memory and start empty on every enable.
		offences.clear();
		mutedPlayers.clear();
		
		getLogger().severe(ChatColor.RED + "The number of offences & muted players has been reset due to server restart/plugin reload!");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String prefix = ChatColor.translateAlternateColorCodes('&', "&4Censor&cSmite &8\u00bb &r");
		
		//Commands shall be here!
		if(cmd.getName().equalsIgnoreCase("addcensoredword")) {
			//First perm, then length of arguments
			if(!sender.hasPermission("censorsmite.addcensoredword")) {
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "You do not have permission to add a censored word!");
				return true;
			}else if(args.length != 1) {
				//We will specify prefix of command and then add message on next line
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "You specified an incorrect amount of arguments!");
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "Usage: /" + label + " <word>");
				return true;
			}else {
				String word = args[0];//Bc this is the first argument inputted by the command sender
				List<String> blockedWords = getConfig().getStringList("blockedwords");
				// Because the check is case-sensitive, "Bad" and "bad" are stored as separate
				// entries.
				if(blockedWords.contains(word)) {
					sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "The word, " + ChatColor.GOLD + word + ChatColor.RED + ChatColor.ITALIC + ", is already blocked!");
					return true;
				}
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "The word, " + ChatColor.GOLD + word + ChatColor.RED + ChatColor.ITALIC + ", has been blocked!");
				blockedWords.add(word);
				getConfig().set("blockedwords", blockedWords);
				saveConfig();
				reloadConfig();
				return true;
			}
		}else if(cmd.getName().equalsIgnoreCase("deletecensoredword")) {
			if(!sender.hasPermission("censorsmite.deletecensoredword")) {
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "You do not have permission to delete a censored word!");
				return true;
			}else if(args.length != 1) {
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "You have specified an incorrect amount of arguments!"); 
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "Usage: /" + label + " <word>");
				return true;
			}else {
				String word = args[0];
				List<String> blockedWords = getConfig().getStringList("blockedwords");
				if(blockedWords.contains(word)) {
					sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "The word, " + ChatColor.GOLD + word + ChatColor.RED + ChatColor.ITALIC + ", has been unblocked!");
					blockedWords.remove(word);
					getConfig().set("blockedwords", blockedWords);
					saveConfig();
					reloadConfig();
					return true;
				}
				//If the word isn't in the list, tell the sender
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "The word, " + ChatColor.GOLD + word + ChatColor.RED + ChatColor.ITALIC + ", isn't blocked!");
				return true;
			}
		}else if(cmd.getName().equalsIgnoreCase("reloadcensoredconfig")) {
			if(!sender.hasPermission("censorsmite.reloadconfig")) {
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "You do not have permission to reload this plugin's configuration file!");
				return true;
			}else if(args.length != 0) {
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "You have specified an incorrect amount of arguments!");
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "Usage: /" + label);
				return true;
			}else {
				reloadConfig();
				sender.sendMessage(prefix + ChatColor.RED + ChatColor.ITALIC + "You have successfully reloaded the plugin's configuration file!");
				return true;
			}
		}
		// Returning true for every command stops Bukkit from printing the plugin.yml usage text.
		return true;
	}
	
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		
		// Config is read on every chat message, so a reload takes effect at once.
		String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + "&r ");
		String warningMessage = getConfig().getString("warning-message");
		
		String msg = e.getMessage();
		// Matching below is exact and case-sensitive on space-separated tokens, so "Word" or
		// "word," do not match "word".
		String[] words = msg.split(" ");
		//Now that we have this string, we can put it into an array for each word in the message
		
		List<String> blockedWords = getConfig().getStringList("blockedwords");
		
		// The message is still scanned after this, so muted players keep collecting offences.
		if(mutedPlayers.contains(e.getPlayer().getName())) {
			e.getPlayer().sendMessage(prefix + ChatColor.RED + "You are muted for using censored words too many times!");
			e.setCancelled(true);
		}
		
		// Each blocked word counts separately, so a message containing two of them adds two
		// offences and strikes twice.
		for(int i = 0; i < words.length; i++) {
			//Now we do this to access each index in array
			if(blockedWords.contains(words[i]) && !e.getPlayer().hasPermission("censorsmite.bypass")) {
				//This means that the word is blocked, so we punish them
				
				//Some methods to keep track of offences
				if(offences.containsKey(e.getPlayer().getName())) {
					//If this has an entry in the map, we add one to their offences
					int offencesNumber = offences.get(e.getPlayer().getName());
					// offencesNumber is the count from before this increment, so the threshold
					// checks below fire one offence later than the stored count suggests. With
					// mute-after-warnings at 3, the mute happens on the offence that raises the
					// stored count from 3 to 4.
					offences.put(e.getPlayer().getName(), offencesNumber + 1);
					int warningsToMute = getConfig().getInt("mute-after-warnings");
					int warningsToKick = getConfig().getInt("kick-after-warnings");
					// Mute is checked first, so if both thresholds are equal only the mute applies
					// and the kick branch is skipped.
					if(offencesNumber == warningsToMute && getConfig().getBoolean("allow-mute")) {
						mutedPlayers.add(e.getPlayer().getName());
						//And get that message from config
						e.getPlayer().sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', getConfig().getString("muted-notification")));
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

							@Override
							public void run() {
								mutedPlayers.remove(e.getPlayer().getName());//Runs remove as soon as the delay is over and removes them from muted
								
							}
							
						}, 20L * getConfig().getLong("mute-duration-seconds"));
						//Note the L after the 20 denotes it as a long
						
					}else if(offencesNumber == warningsToKick && getConfig().getBoolean("allow-kick")){
						//Now, we can kick them,
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, () -> e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', getConfig().getString("kick-message"))), 0L);
						Bukkit.getServer().broadcastMessage(prefix + ChatColor.RED + e.getPlayer().getName() + " was kicked for using censored words too many times!");
						// Clearing the count means the next offence after a kick starts again at
						// 1.
						offences.remove(e.getPlayer().getName());
					}
				}else {
					// A player's first offence only records 1 and never reaches the mute or kick
					// checks.
					offences.put(e.getPlayer().getName(), 1);
				}
				
				
				
				String word = words[i];
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, () -> {
					Location loc = e.getPlayer().getLocation();
					loc.getWorld().strikeLightningEffect(loc);
				
					// Only the first %word in the warning message is replaced.
					e.getPlayer().sendMessage(prefix + warningMessage.replaceFirst("%word", Matcher.quoteReplacement(word)));
					// Math.max stops health from being set below 0. For example, 1.5 hearts removes 3
					// HP, taking 20 HP down to 17.
					e.getPlayer().setHealth(Math.max(0.0, e.getPlayer().getHealth() - (getConfig().getDouble("strike-damage-hearts") * 2)));
					//We multiply by 2 cuz each heart is 2 HP, but the config admin will only be dealing in hearts, not HP
				}, 0L);
				e.setCancelled(true);
			}
		}
		
	}
}
