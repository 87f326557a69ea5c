/* Stand-in for Bukkit's Event: what the server hands to listeners' @EventHandler methods. */
package org.bukkit.event;

public abstract class Event {
}
