/*
 * Stand-in for the auto-updater that the plug-in bundles: the update server can't be reached here,
 * so it logs the check it would make and contacts nothing.
 */
package me.main.moxieskills;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class Updater {
	public enum UpdateType {
		DEFAULT
	}

	public enum UpdateResult {
		NO_UPDATE
	}

	public Updater(Plugin plugin, String slug, File file, UpdateType type, boolean announce) {
		Logger.getLogger("Minecraft").info("[Updater] would check the update server for " + slug + " (" + type
				+ ") to replace " + file.getName() + "; not contacted");
	}

	public UpdateResult getResult() {
		return UpdateResult.NO_UPDATE;
	}
}
