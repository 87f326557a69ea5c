/*
 * Part of the stand-in server, standing in for a Minecraft server's plug-in class loader: it loads
 * one plug-in jar and holds what its plugin.yml declares.
 */
package standin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader extends URLClassLoader {
	/** The loader whose main class is being made; the JavaPlugin constructor takes it. */
	public static PluginLoader loading;
	public final StandInServer server;
	public final File file, dataFolder;
	public final String name;
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	final Map<String, Object> description;
	final List<String> depend = new ArrayList<String>();
	JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	PluginLoader(StandInServer server, File file, Map<String, Object> description) throws MalformedURLException {
		super(new URL[] { file.toURI().toURL() }, PluginLoader.class.getClassLoader());
		this.server = server;
		this.file = file;
		this.description = description;
		this.name = String.valueOf(description.get("name"));
		this.dataFolder = new File(file.getParentFile(), name);
		if (description.get("depend") instanceof List) {
			for (Object d : (List<Object>) description.get("depend")) {
				depend.add(String.valueOf(d));
			}
		}
		if (description.get("commands") instanceof Map) {
			for (Object c : ((Map<Object, Object>) description.get("commands")).keySet()) {
				commands.put(String.valueOf(c).toLowerCase(), new PluginCommand(String.valueOf(c)));
			}
		}
	}

	/** After the server's classes and its own jar, a plug-in sees the classes of the other plug-ins. */
	@Override
	protected Class<?> findClass(String className) throws ClassNotFoundException {
		try {
			return findOwn(className);
		} catch (ClassNotFoundException e) {
			for (PluginLoader other : server.loaders) {
				try {
					if (other != this) {
						return other.findOwn(className);
					}
				} catch (ClassNotFoundException e2) {
				}
			}
			throw e;
		}
	}

	private Class<?> findOwn(String className) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(className)) {
			Class<?> c = findLoadedClass(className);
			return c != null ? c : super.findClass(className);
		}
	}
}
