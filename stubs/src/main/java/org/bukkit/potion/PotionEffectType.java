package org.bukkit.potion;

// Stand-in for Bukkit's PotionEffectType, with a few of its types.
public enum PotionEffectType {
	SPEED, SLOW, CONFUSION, WEAKNESS, POISON, BLINDNESS;
	public static PotionEffectType getByName(String name) {
		for (PotionEffectType type : values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}
}
