package org.bukkit;

// Stand-in for Bukkit's Material, with the numeric ids of a few items.
public enum Material {
	POTION(373), MILK_BUCKET(335), APPLE(260);
	private final int id;
	Material(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
}
