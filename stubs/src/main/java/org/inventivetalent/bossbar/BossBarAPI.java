package org.inventivetalent.bossbar;

import java.util.*;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.entity.Player;

// Stand-in for the BossBarAPI plug-in: boss bars kept per player.
public class BossBarAPI {
	public enum Color { BLUE }
	public enum Style { PROGRESS }
	static final Map<Player, List<BossBar>> bars = new HashMap<>();
	public static List<BossBar> getBossBars(Player player) {
		return new ArrayList<>(bars.getOrDefault(player, List.of()));
	}
	public static BossBar addBar(Player player, BaseComponent message, Color color, Style style, float progress) {
		BossBar bar = new BossBar(message.toPlainText(), progress);
		bars.computeIfAbsent(player, p -> new ArrayList<>()).add(bar);
		return bar;
	}
	public static void removeAllBars(Player player) {
		bars.remove(player);
	}
}
