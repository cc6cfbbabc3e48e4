package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// Stand-in for Bukkit's PlayerItemConsumeEvent.
public class PlayerItemConsumeEvent extends PlayerEvent {
	private final ItemStack item;
	public PlayerItemConsumeEvent(Player player, ItemStack item) {
		super(player);
		this.item = item;
	}
	/**
	 * Gives the stored stack itself; Bukkit gives a copy.
	 */
	public ItemStack getItem() {
		return item;
	}
}
