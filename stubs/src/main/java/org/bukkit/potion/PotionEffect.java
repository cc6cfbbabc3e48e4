package org.bukkit.potion;

// Stand-in for Bukkit's PotionEffect: a type, a duration in ticks and an amplifier.
public record PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
}
