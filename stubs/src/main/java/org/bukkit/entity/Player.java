package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Biome;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

// Stand-in for a Bukkit player: the state that the stand-in server's actions set.
public class Player implements HumanEntity {
	private final String name;
	public boolean op;
	public boolean sprinting;
	public final Set<String> permissions = new HashSet<>();
	public GameMode gameMode = GameMode.SURVIVAL;
	public World world = new World("world", Biome.PLAINS);
	public double health = 20;
	public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private Scoreboard scoreboard = new Scoreboard();
	public Player(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public boolean isOp() {
		return op;
	}
	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}
	public World getWorld() {
		return world;
	}
	public Location getLocation() {
		return new Location();
	}
	public boolean isSprinting() {
		return sprinting;
	}
	public boolean hasPermission(String permission) {
		// An op lacks any permission not added here, while in Bukkit an op holds every
		// unregistered permission.
		return permissions.contains(permission);
	}
	public GameMode getGameMode() {
		return gameMode;
	}
	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.type(), effect);
		return true;
	}
	// At 0 health the player dies and respawns with full health.
	public void damage(double amount) {
		health -= amount;
		if (health <= 0) {
			Bukkit.getServer().getPluginManager().callEvent(new PlayerDeathEvent(this));
			health = 20;
		}
	}
	public Scoreboard getScoreboard() {
		return scoreboard;
	}
	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
