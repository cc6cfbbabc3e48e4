package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

// Stand-in for Bukkit's HumanEntity.
public interface HumanEntity extends CommandSender {
	String getName();
	World getWorld();
}
