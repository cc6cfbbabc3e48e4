package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for Bukkit's PluginManager: the loaded plugins, and events handed to their listeners.
public class PluginManager {
	public final Map<String, JavaPlugin> plugins = new HashMap<>();
	public final List<Listener> listeners = new ArrayList<>();
	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// The plugin argument is not kept, unlike Bukkit, which ties each registration to its
		// plugin.
		listeners.add(listener);
	}
	// Calls each @EventHandler method that takes the event's type, in priority order.
	public void callEvent(Object event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					EventHandler handler = method.getAnnotation(EventHandler.class);
					if (handler != null && handler.priority() == priority && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isInstance(event)) {
						try {
							method.invoke(listener, event);
						} catch (InvocationTargetException e) {
							Bukkit.getServer().report(e.getCause());
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		}
	}
}
