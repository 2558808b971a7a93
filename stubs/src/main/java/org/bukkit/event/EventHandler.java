// Stand-in for the server's org.bukkit.event.EventHandler (Bukkit API): kept at run time so a host can find handlers by reflection.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike Bukkit's annotation, this one has no priority or ignoreCancelled settings.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
