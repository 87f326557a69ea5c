/* Stand-in for Bukkit's JavaPlugin: a plug-in's main class, set up from the jar that loaded it. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

import standin.PluginLoader;

/**
 * Lacks Bukkit's config and logger.
 */
public abstract class JavaPlugin implements Plugin {
	private final PluginLoader loader;

	protected JavaPlugin() {
		loader = PluginLoader.loading;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return loader.server;
	}

	public File getDataFolder() {
		return loader.dataFolder;
	}

	protected File getFile() {
		return loader.file;
	}

	public PluginCommand getCommand(String name) {
		return loader.commands.get(name.toLowerCase());
	}

	public InputStream getResource(String name) {
		try {
			URLConnection c = new URL("jar:" + loader.file.toURI() + "!/" + name).openConnection();
			c.setUseCaches(false);
			return c.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		// Only the name; Bukkit adds the version.
		return loader.name;
	}
}
