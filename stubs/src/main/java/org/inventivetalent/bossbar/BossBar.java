package org.inventivetalent.bossbar;

import java.util.ArrayList;
import org.bukkit.entity.Player;

// Stand-in for a BossBarAPI bar: its text, its progress (0..1) and whether it shows.
public class BossBar {
	private final String message;
	private float progress;
	private boolean visible = true;
	BossBar(String message, float progress) {
		this.message = message;
		this.progress = progress;
	}
	public String getMessage() {
		return message;
	}
	public float getProgress() {
		return progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public void removePlayer(Player player) {
		BossBarAPI.bars.getOrDefault(player, new ArrayList<>()).remove(this);
	}
}
