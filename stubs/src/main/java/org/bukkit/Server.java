package org.bukkit;

import java.io.*;
import java.util.*;
import org.bukkit.block.Biome;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.*;
import org.inventivetalent.bossbar.BossBar;
import org.inventivetalent.bossbar.BossBarAPI;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit server: loads the plugin that plugin.yml names and takes typed actions, one a line.
public class Server {
	public final PrintStream out;
	final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<?, ?> commands;
	private final Map<?, ?> description;
	private final File folder;
	private JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public boolean isOp() {
			return true;
		}
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}
	};
	// Loads the plugin with its data folder in root/plugins and enables it.
	public Server(File root, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		folder = new File(root, "plugins/" + description.get("name"));
		enable();
	}
	// Makes a new instance of the plugin and enables it, as a start or a reload does.
	private void enable() throws Exception {
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(folder);
		pluginManager.plugins.put(folder.getName(), plugin);
		plugin.onEnable();
	}
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(System.getProperty("user.dir")), new PrintStream(System.out, true, "UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		do {
			line = in.readLine();
		} while (server.run(line == null ? "stop" : line));
	}
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	public BukkitScheduler getScheduler() {
		return scheduler;
	}
	public Collection<Player> getOnlinePlayers() {
		// A snapshot copy of the players, unlike Bukkit, which returns a live read-only view.
		return new ArrayList<>(players.values());
	}
	// Prints on one line what the plugin threw; the server goes on.
	public void report(Throwable e) {
		out.println("[error] " + e);
	}
	// Takes one action; false once the server has stopped.
	public boolean run(String line) {
		String[] a = line.trim().split(" +");
		Player p = players.get(a.length > 1 ? a[1] : "");
		try {
			if (a[0].startsWith("/")) {
				command(console, a);
			} else if (a.length > 1 && a[1].startsWith("/")) {
				command(players.get(a[0]), Arrays.copyOfRange(a, 1, a.length));
			} else switch (a[0]) {
				case "" -> { }
				case "stop" -> {
					try {
						plugin.onDisable();
					} catch (RuntimeException e) {
						report(e);
					}
					return false;
				}
				case "reload" -> {
					plugin.onDisable();
					pluginManager.listeners.clear();
					scheduler.tasks.clear();
					enable();
				}
				case "join" -> {
					players.put(a[1], new Player(a[1]));
					pluginManager.callEvent(new PlayerJoinEvent(players.get(a[1]), null));
				}
				case "quit" -> {
					pluginManager.callEvent(new PlayerQuitEvent(p));
					players.remove(a[1]);
				}
				case "op" -> p.op = Boolean.parseBoolean(a[2]);
				case "perm" -> p.permissions.add(a[2]);
				case "mode" -> p.gameMode = GameMode.valueOf(a[2]);
				case "sprint" -> p.sprinting = Boolean.parseBoolean(a[2]);
				case "world" -> p.world = new World(a[2], Biome.valueOf(a[3]));
				case "eat" -> pluginManager.callEvent(new PlayerItemConsumeEvent(p, new ItemStack(Material.valueOf(a[2]))));
				case "die" -> p.damage(p.health);
				case "tick" -> {
					for (int i = 0; i < Integer.parseInt(a[1]); i++) {
						tick();
					}
				}
				case "show" -> show(p);
				default -> out.println("Unknown action: " + a[0]);
			}
		} catch (Exception e) {
			report(e);
		}
		return true;
	}
	private void command(CommandSender sender, String[] a) {
		String name = a[0].substring(1).toLowerCase();
		if (commands.containsKey(name)) {
			// Any permission that plugin.yml gives a command goes unchecked here, unlike Bukkit,
			// which tests it before the plugin sees the command.
			plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(a, 1, a.length));
		} else {
			out.println("Unknown command: " + name);
		}
	}
	// Effects run down first, then the tasks that are due run.
	private void tick() {
		for (Player p : players.values()) {
			for (PotionEffect e : new ArrayList<>(p.effects.values())) {
				if (e.duration() <= 1) {
					p.effects.remove(e.type());
				} else {
					p.effects.put(e.type(), new PotionEffect(e.type(), e.duration() - 1, e.amplifier(), false));
				}
			}
		}
		scheduler.tick();
	}
	private void show(Player p) {
		String name = "[show " + p.getName() + "] ";
		out.println(name + "health " + p.health);
		for (PotionEffect e : p.effects.values()) {
			out.println(name + "effect " + e.type() + " " + e.amplifier() + " " + e.duration());
		}
		for (BossBar bar : BossBarAPI.getBossBars(p)) {
			out.println(name + "bossbar " + bar.getMessage() + " " + bar.getProgress() + " " + bar.isVisible());
		}
		for (Objective o : p.getScoreboard().objectives) {
			if (o.slot == DisplaySlot.SIDEBAR) {
				out.println(name + "sidebar " + o.displayName);
				o.scores.forEach((entry, score) -> out.println(name + "score " + entry + " " + score));
			}
		}
	}
}
