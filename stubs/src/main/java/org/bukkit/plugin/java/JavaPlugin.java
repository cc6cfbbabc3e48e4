package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

// Stand-in for Bukkit's JavaPlugin: config.yml in the data folder, with the jar's config.yml as defaults.
public class JavaPlugin {
	private File dataFolder;
	private FileConfiguration config;
	// Called by the stand-in server before onEnable.
	public void init(File dataFolder) {
		this.dataFolder = dataFolder;
	}
	public File getDataFolder() {
		return dataFolder;
	}
	public Server getServer() {
		return Bukkit.getServer();
	}
	public Logger getLogger() {
		// A plain logger, without the plugin-name prefix that Bukkit's plugin logger adds.
		return Logger.getLogger(dataFolder.getName());
	}
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		YamlConfiguration defaults = new YamlConfiguration();
		// A missing config.yml resource fails here, while Bukkit then loads no defaults.
		try (InputStream in = getResource("config.yml")) {
			defaults.loadFromString(new String(in.readAllBytes(), "UTF-8"));
		} catch (IOException | InvalidConfigurationException e) {
			throw new IllegalStateException(e);
		}
		config.defaults = defaults;
	}
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getResource("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
	// A file packed in the plugin's jar.
	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}
	public void onEnable() {
	}
	public void onDisable() {
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
