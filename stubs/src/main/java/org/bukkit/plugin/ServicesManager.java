/* Stand-in for Bukkit's ServicesManager: services that plug-ins provide to each other. */
package org.bukkit.plugin;

public interface ServicesManager {
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
