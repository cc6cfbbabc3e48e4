/*
 * Tracks a thirst level from 0 to 100 for each player in a map keyed by "info" plus the player
 * name. The level is loaded from UserData/<name>.yml on join and written back on quit and on
 * disable. A repeating task started in onEnable moves each tracked player's level one step per
 * period, or more when sprinting or in a desert. That task also sends configured messages, applies
 * potion effects chosen by level ranges and can deal damage at zero. Drinking configured items,
 * dying and the op-only ntd/beldalin command set the level directly, while worldsupport and
 * checkPlayer decide which players are touched and SetProgress/RemoveProgress show or hide the
 * level on a boss bar or sidebar.
 */
package me.BeldaLin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.inventivetalent.bossbar.BossBar;
import org.inventivetalent.bossbar.BossBarAPI;

public class BeldaLin extends JavaPlugin implements Listener{
	/**
	 * Holds the live level of each player, keyed "info"+name; every handler and task reads and
	 * writes it, and the per-player files are touched only on join, quit and disable.
	 */
	Map<String,Integer> map = new HashMap<String,Integer>();
	//Commands!
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Both command names run the same code, and every path ends at return true, so Bukkit
		// never prints the plugin.yml usage text.
		if(cmd.getName().equalsIgnoreCase("ntd") || cmd.getName().equalsIgnoreCase("beldalin")){
			// Subcommands need op; non-ops, and ops who give no arguments, fall through to the
			// help or credit text further down.
			if (args.length >= 1 && sender.isOp()){
				if(args[0].equalsIgnoreCase("set")){
					if(args.length >= 2){
						if(args.length == 3){
							// The level is stored exactly as parsed, without clamping; for a
							// tracked player the next drain tick clamps it, e.g. set 150 becomes
							// 149 then 100.
							int Kiekis = Integer.parseInt(args[2]);
							this.map.put("info"+args[1], Kiekis);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9[Need To Drink] &3"+args[1]+" "+getConfig().getString("Message")+" was set to: "+args[2]));
						}else{
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts set <player> &c<level> &8&l- &3Set "+args[1]+" "+getConfig().getString("Message")+" need level"));
						}
					}else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts set &c<player>&7&o <level> &8&l- &3Set "+getConfig().getString("Message")+" need level"));
					}
				}else if(args[0].equalsIgnoreCase("refresh")){
					if(args.length == 2){
						// "Fresh" is 0 in reverse mode and 100 otherwise, the same direction
						// drinks move the level.
						if(getConfig().getBoolean("Reverse mode")){
							this.map.put("info"+args[1], 0);
						}else{
							this.map.put("info"+args[1], 100);
						}
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9[Need To Drink] &3"+args[1]+" was successfully refreshed"));
					}else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts refresh &c<player> &8&l- &3Set "+getConfig().getString("Message")+" level to 100"));
					}
				}else if(args[0].equalsIgnoreCase("reload")){
					// Only the config is reread; the drain period and whether the fast task exists
					// were fixed in onEnable, so changes to X Seconds or Fast update apply only
					// when onEnable runs again.
					reloadConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9[Need To Drink] &3Plugin config has been reloaded!"));
				}else if(args[0].equalsIgnoreCase("check")){
					if(args.length == 2){
						// Reads the live map value, not the player's file.
						int thirst = map.get("info"+args[1]);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9[Need To Drink] "+args[1]+" "+args[1]+" "+getConfig().getString("Message")+": "+thirst));
					}else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts check &c<player> &8&l- &3Check player "+ getConfig().getString("Message")+" level"));
					}
				}else{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9&m---------&9[ Need To Drink &9]&9&m---------"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts reload &8&l- &3Realods config file"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts set <player> <level> &8&l- &3Set "+getConfig().getString("Message")+" need level"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts refresh <player> &8&l- &3Set "+getConfig().getString("Message")+" level to 100"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts check <player> &8&l- &3Check player "+getConfig().getString("Message")+" level"));
				}
			}else{
				if(sender.isOp()){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9&m---------&9[ Need To Drink &9]&9&m---------"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts reload &8&l- &3Realods config file"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts set <player> <level> &8&l- &3Set "+getConfig().getString("Message")+" need level"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts refresh <player> &8&l- &3Set "+getConfig().getString("Message")+" level to 100"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts check <player> &8&l- &3Check player "+getConfig().getString("Message")+" level"));
				}else{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9&m---------&9[ Need To Drink &9]&9&m---------"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&oPlugin created by: ExampleAuthor"));
				}
			}
		}
		return true;
	}
	public void onEnable() {
		getLogger().info("Need To Drink is Enabled! By ExampleAuthor");
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		this.registerConfig();
		// Players already online at enable (a reload) had no join event, so their levels are loaded here.
		for(Player p : getServer().getOnlinePlayers()){
			// A join event with a null message is built so the same file loading runs for players
			// who are already online.
			onPlayerJoin(new PlayerJoinEvent(p, null));
		}
		BukkitScheduler scheduler = getServer().getScheduler();
		// With Fast update on, this task refreshes the bar and effects every 20 ticks (one
		// second), and the drain task below skips that work.
		if(getConfig().getBoolean("Fast update")){
			scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
				public void run() {
					for(Player p : Bukkit.getServer().getOnlinePlayers()){
						if(checkPlayer(p)){
							if(worldsupport(p.getWorld().getName())){
								int thirst = map.get("info"+p.getName());
								SetProgress(p,thirst);
								for(String eilute : getConfig().getStringList("Effects")){
									// Each Effects entry is "bound-bound/EFFECT_NAME/strength";
									// e.g. "20-0/SLOW/2" gives the range 0..20 after the swap
									// below and amplifier 1, since Bukkit amplifiers start at 0.
									String[] split = eilute.split("/");
									String[] nuoiki = split[0].split("-");
									int strenght;
									int nuo= Integer.parseInt(nuoiki[0]);
									int iki= Integer.parseInt(nuoiki[1]);
									// Swaps so nuo is the larger bound and iki the smaller,
									// letting the config list a range in either order.
									if(iki>nuo){
										int nuo1 = nuo;
										nuo=iki;
										iki=nuo1;
									}
									strenght = Integer.parseInt(split[2]);
									if(iki<=thirst && thirst <= nuo){
										PotionEffectType effektas = null;
										try {
											effektas = PotionEffectType.getByName(split[1]);
										}catch (Exception ex){
											ex.printStackTrace();
											// A lookup that throws ends the loop, so the remaining
											// entries are not applied to this player on this pass.
											break;
										}
										// Any current effect of that type is removed first, so the
										// add is not blocked by an existing effect of that type.
										if(p.hasPotionEffect(effektas)){
											p.removePotionEffect(effektas);
										}
										p.removePotionEffect(effektas);
										// Duration is one drain period plus 3 ticks; with X
										// Seconds 300 the period is 60 ticks, so each effect lasts
										// 63 ticks and stays on only while it keeps being
										// reapplied.
										PotionEffect effect = new PotionEffect(effektas, (getConfig().getInt("X Seconds")*20)/100+3, strenght-1, false);
										p.addPotionEffect(effect);
									}
								}
							}else{
								// Players in worlds that are not listed lose the bar and sidebar
								// score but keep their stored level.
								RemoveProgress(p);
							}
						}
					}
				}
			},20, 20);
		}
		// The drain task runs every (X Seconds*20)/100 ticks, so at the base rate of one step per
		// period a level crosses 0..100 in about X Seconds; e.g. X Seconds 300 gives 60 ticks,
		// three seconds per step.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				for(Player p : Bukkit.getServer().getOnlinePlayers()){
					if(checkPlayer(p)){
						if(worldsupport(p.getWorld().getName())){
							int thirst = map.get("info"+p.getName());
							// Reverse mode counts up toward 100 as the player gets thirsty; the
							// normal mode counts down toward 0.
							if(getConfig().getBoolean("Reverse mode")){
								thirst++;
								if(p.isSprinting()){
									// Sprinting and standing in a desert biome each add Z Reduce -
									// 1 extra steps, so with Z Reduce 3 a sprinting player in a
									// desert moves 1+2+2 = 5 per period.
									thirst=thirst+(getConfig().getInt("Z Reduce")-1);
								}
								// Only the biome whose name is exactly DESERT matches; other biome
								// names that merely contain "desert" do not.
								if(p.getWorld().getBiome(p.getLocation().getBlockX(), p.getLocation().getBlockZ()).name().equalsIgnoreCase("desert")){
									thirst=thirst+(getConfig().getInt("Z Reduce")-1);
								}
							}else{
								thirst--;
								if(p.isSprinting()){
									thirst=thirst - (getConfig().getInt("Z Reduce")-1);
								}
								if(p.getWorld().getBiome(p.getLocation().getBlockX(), p.getLocation().getBlockZ()).name().equalsIgnoreCase("desert")){
									thirst=thirst-(getConfig().getInt("Z Reduce")-1);
								}
							}
							// Clamping happens before messages, effects and damage, so all of them
							// see a value in 0..100.
							if(thirst>100){
								thirst=100;
							}
							if(thirst<0){
								thirst=0;
							}
							// Without Fast update, the bar and effects are refreshed here once per
							// drain period, using the new level before it is stored.
							if(!getConfig().getBoolean("Fast update")){
								SetProgress(p,thirst);
								for(String eilute : getConfig().getStringList("Effects")){
									String[] split = eilute.split("/");
									String[] nuoiki = split[0].split("-");
									int strenght;
									int nuo= Integer.parseInt(nuoiki[0]);
									int iki= Integer.parseInt(nuoiki[1]);
									if(iki>nuo){
										int nuo1 = nuo;
										nuo=iki;
										iki=nuo1;
									}
									strenght = Integer.parseInt(split[2]);
									if(iki<=thirst && thirst <= nuo){
										PotionEffectType effektas = null;
										try {
											effektas = PotionEffectType.getByName(split[1]);
										}catch (Exception ex){
											ex.printStackTrace();
											break;
										}
										if(p.hasPotionEffect(effektas)){
											p.removePotionEffect(effektas);
										}
										PotionEffect effect = new PotionEffect(effektas, (getConfig().getInt("X Seconds")*20)/100+3, strenght-1, false);
										p.addPotionEffect(effect);
									}
								}
							}
							// Each Messages entry is "level/text", and the text is sent only on a
							// period when the level lands exactly on that number; e.g. "50/..." is
							// not sent when a step of 5 takes the level from 52 to 47.
							for(String eilute : getConfig().getStringList("Messages")){
								String[] split = eilute.split("/");
								int nuo= Integer.parseInt(split[0]);
								if(thirst == nuo){
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', split[1]));
								}
							}
							// Deals 2 health points (one heart) every period while the level is 0,
							// in either mode.
							if(thirst == 0 && getConfig().getBoolean("Do damage on 0 percents")){
								p.damage(2.0);
							}
							// The new level is stored only after all of the above, so the fast
							// task keeps reading the previous value until this put.
							map.put("info"+p.getName(), thirst);
						}else{
							RemoveProgress(p);
						}
					}
				}
			}
		}, (getConfig().getInt("X Seconds")*20)/100, (getConfig().getInt("X Seconds")*20)/100);
	}
	/**
	 * Returns true when multiworld support is off, or when Worlds holds the exact world name or
	 * "*"; with support on and an empty list, no world matches.
	 */
	private boolean worldsupport(String world){
		boolean rado = false;
		if(getConfig().getBoolean("Enable Multiworld support")){
			List<String> worlds = getConfig().getStringList("Worlds");
			for(String world2 : worlds){
				if(world.equals(world2) || world2.equals("*")){
					rado = true;
				}
			}
		}else{
			rado = true;
		}
		return rado;
	}
	private boolean checkPlayer(Player player){
		// Only non-op players without ntd.disable and in survival are tracked and drained.
		return !player.isOp() && !player.hasPermission("ntd.disable") && player.getGameMode() == GameMode.SURVIVAL;
	}
	/**
	 * Boss bars are matched by whether their text contains the Message string, so the existing bar
	 * is updated instead of a new one being added on each call; progress is procentai/100, e.g. 45
	 * gives 0.45.
	 */
	private void SetProgress(Player player, int procentai){
		if(getConfig().getBoolean("Enable In BossBar progress")){
			boolean radobara = false;
			for(BossBar baras : BossBarAPI.getBossBars(player)){
				if(baras.getMessage().contains(getConfig().getString("Message"))){
					baras.setVisible(true);
					baras.setProgress(procentai/100.0F);
					radobara = true;
				}
			}
			if(!radobara) {
				BossBarAPI.addBar(player, new TextComponent(getConfig().getString("Message")),
		                    BossBarAPI.Color.BLUE,
		                    BossBarAPI.Style.PROGRESS, procentai/100.0F);
			}
		}
		if(getConfig().getBoolean("Enable In ScoreBoard progress")){
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			// A new scoreboard is built and assigned on every call, replacing whatever scoreboard
			// the player had.
			Scoreboard board = manager.getNewScoreboard();
			Objective objective = board.registerNewObjective("Thirst", "dummy");
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);
			objective.setDisplayName(ChatColor.GOLD + "Need To Drink");
			Score score = objective.getScore(ChatColor.GREEN+getConfig().getString("Message")+":");
			score.setScore(procentai);
			player.setScoreboard(board);
		}
	}
	private void RemoveProgress(Player player){
		if(getConfig().getBoolean("Enable In BossBar progress")){
			for(BossBar baras : BossBarAPI.getBossBars(player)){
				// Matching here ignores case, unlike SetProgress, and on a match every boss bar of
				// the player is removed, not only this one.
				if(baras.getMessage().toLowerCase().contains(getConfig().getString("Message").toLowerCase())){
					baras.removePlayer(player);
					BossBarAPI.removeAllBars(player);
				}
			}
		}
		if(getConfig().getBoolean("Enable In ScoreBoard progress")){
			Scoreboard board = player.getScoreboard();
			if(!board.equals("")){
				board.resetScores(ChatColor.GREEN+getConfig().getString("Message")+":");
			}
		}
	}
	//Player dead events
	@EventHandler
	public void onplayerdeath(PlayerDeathEvent event){
		// Resets the level to the configured value; the file keeps its old value until the next
		// quit or disable.
		if(event.getEntity() instanceof Player){
			this.map.put("info"+event.getEntity().getName(), getConfig().getInt("When player die refresh to"));
		}
	}
	//Config files
	private void registerConfig(){
		// Defaults from the bundled config are merged into the loaded config, and
		// saveDefaultConfig writes config.yml only when it is not already on disk.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}
	//Disable events
	public void onDisable(){
		// Saves each online player's level to UserData/<name>.yml, the same file onPlayerJoin
		// reads.
		for(Player p : getServer().getOnlinePlayers()){
			File userdata = new File(Bukkit.getServer().getPluginManager().getPlugin("BeldaLin").getDataFolder(), File.separator + "UserData");
			File f = new File(userdata, File.separator + p.getName()+".yml");
			FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);
			try{
				// load throws when the file is missing; the exception is printed and that player
				// is skipped.
				playerData.load(f);
				int thirst = map.get("info"+p.getName());
				playerData.set("Thirst", thirst);
				playerData.save(f);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
	}
	//Join events
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerJoin(PlayerJoinEvent event){
		// Runs at LOWEST priority, so it executes before other handlers of this event at higher
		// priorities.
		Player player = event.getPlayer();
		String playern = player.getName();
		File userdata = new File(Bukkit.getServer().getPluginManager().getPlugin("BeldaLin").getDataFolder(), File.separator + "UserData");
		File f = new File(userdata, File.separator + playern+".yml");
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);
		// The directories are created before the file, since createNewFile cannot create missing
		// parent folders.
		if(!Bukkit.getServer().getPluginManager().getPlugin("BeldaLin").getDataFolder().exists()){
			Bukkit.getServer().getPluginManager().getPlugin("BeldaLin").getDataFolder().mkdir();
		}
		if(!userdata.exists()){
			userdata.mkdir();
		}
		// A first-time player gets a file seeded with First time join, which the load below reads
		// back.
		if(!f.exists()){
			try {
				f.createNewFile();
				playerData.load(f);
				playerData.set("Thirst", getConfig().getInt("First time join"));
				playerData.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
		try {
			playerData.load(f);
			// Thirst is read as text and parsed, so the file must hold a whole number under that
			// key.
			String thirstText = playerData.getString("Thirst");
			int thirst =  Integer.parseInt(thirstText);
			getLogger().info("Adding Thirst from 'BeldaLin/UserData/"+playern+".yml' with '"+thirst+"'");
			// The display is shown from the file value right away rather than waiting for the next
			// task run.
			SetProgress(player, thirst);
			map.put("info"+player.getName(), thirst);
			playerData.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	//Leave events
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerLeave(PlayerQuitEvent event){
		// Copies the live level into the player's file, and the map entry stays in place after the
		// player leaves.
		Player player = event.getPlayer();
		String playern= player.getName();
		File userdata = new File(Bukkit.getServer().getPluginManager().getPlugin("BeldaLin").getDataFolder(), File.separator + "UserData");
		File f = new File(userdata, File.separator + playern+".yml");
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);
		try {
			playerData.load(f);
			int thirst = map.get("info"+player.getName());
			getLogger().info("Saving Thirst 'BeldaLin/UserData/"+playern+".yml' with '"+thirst+"'");
			map.put("info"+player.getName(), thirst);
			playerData.set("Thirst", thirst);
			playerData.save(f);
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	//Drink Events
	@EventHandler(priority=EventPriority.HIGH)
	public void onPlayerDrink(PlayerItemConsumeEvent event) {
		HumanEntity player = event.getPlayer();
		// Unlike the drain task, this does not call checkPlayer, so ops and non-survival players
		// also change their level by drinking.
		if(player instanceof Player) {
			if(worldsupport(player.getWorld().getName())){
				ItemStack item = event.getItem();
				// Each Items entry is "itemId/amount/message", matched against the numeric item
				// type id; every matching entry applies, so an id listed twice changes the level
				// twice.
				for(String eilute : this.getConfig().getStringList("Items")){
					String[] split = eilute.split("/");
					int sitasitem = Integer.parseInt(split[0]);
					int willadd =Integer.parseInt(split[1]);
					String zinute = split[2];
					if(item.getType().getId() == sitasitem){
						int thirst = map.get("info"+player.getName());
						// Drinks move the level toward fresh: up to at most 100, or in reverse mode down to at least 0.
						if(getConfig().getBoolean("Reverse mode")){
							thirst = thirst-willadd;
						}else{
							thirst = thirst+willadd;
						}
						if(thirst>100){
							thirst=100;
						}
						if(thirst<0){
							thirst=0;
						}
						// The message is sent and the map updated here, but the bar shows the new
						// level only on the next fast or drain task run.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', zinute));
						map.put("info"+player.getName(), thirst);
					}
				}
			}
		}
	}
}
