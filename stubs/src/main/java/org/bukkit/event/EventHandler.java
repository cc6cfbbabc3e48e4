package org.bukkit.event;

import java.lang.annotation.*;

// Stand-in for Bukkit's EventHandler: marks a listener method that takes one event.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	EventPriority priority() default EventPriority.NORMAL;
}
