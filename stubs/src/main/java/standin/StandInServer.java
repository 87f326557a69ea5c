/*
 * The stand-in server, standing in for a Minecraft server: it loads the plug-ins from
 * <folder>/plugins, keeps one world of blocks and entities and the players, hands events to the
 * listeners, runs the scheduler on ticks, keeps the services, and takes the console lines that
 * README.md lists. Everything it prints goes to one stream, a line each.
 */
package standin;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, World, PluginManager, ServicesManager, BukkitScheduler {
	private static StandInServer current;

	static {
		// The loggers' lines go to the output of the server that runs, as "[LEVEL] message".
		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers()) {
			root.removeHandler(h);
		}
		root.addHandler(new Handler() {
			public void publish(LogRecord r) {
				if (current != null) {
					current.print("[" + r.getLevel() + "] " + new SimpleFormatter().formatMessage(r)
							+ (r.getThrown() != null ? ": " + r.getThrown() : ""));
				}
				if (r.getThrown() != null) {
					r.getThrown().printStackTrace();
				}
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	private static final Logger log = Logger.getLogger("Minecraft");

	/** Services by their class, as plug-ins such as Vault register them. */
	public final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	final List<PluginLoader> loaders = new ArrayList<PluginLoader>();
	final Map<String, String> permissionDefaults = new HashMap<String, String>();
	private final File folder;
	private final PrintStream out;
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final List<StandInPlayer> online = new ArrayList<StandInPlayer>();
	private final Map<String, StandInBlock> blocks = new HashMap<String, StandInBlock>();
	private final List<StandInEntity> entities = new ArrayList<StandInEntity>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final List<Object[]> tasks = new ArrayList<Object[]>();
	private final List<Future<?>> async = new ArrayList<Future<?>>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});
	private long ticks;
	private int taskIds;

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("[Console] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	/** Loads every jar in plugins/ by its plugin.yml and enables them in depend order. */
	@SuppressWarnings("unchecked")
	public void start() {
		current = this;
		Bukkit.setServer(this);
		File dir = new File(folder, "plugins");
		dir.mkdirs();
		File[] jars = dir.listFiles((d, n) -> n.endsWith(".jar"));
		Arrays.sort(jars);
		List<PluginLoader> waiting = new ArrayList<PluginLoader>();
		for (File jar : jars) {
			try (JarFile j = new JarFile(jar)) {
				waiting.add(new PluginLoader(this, jar, (Map<String, Object>) new Yaml().load(j.getInputStream(j.getEntry("plugin.yml")))));
			} catch (Exception e) {
				log.severe("Could not load '" + jar + "': " + e);
			}
		}
		for (boolean progress = true; progress;) {
			progress = false;
			for (Iterator<PluginLoader> i = waiting.iterator(); i.hasNext();) {
				PluginLoader l = i.next();
				// Only depend is read; Bukkit also orders by softdepend and loadbefore.
				if (l.depend.stream().allMatch(d -> getPlugin(d) != null)) {
					i.remove();
					enable(l);
					progress = true;
				}
			}
		}
		for (PluginLoader l : waiting) {
			log.severe("Could not load '" + l.file.getName() + "': unknown dependency " + l.depend);
		}
		awaitAsync();
	}

	@SuppressWarnings("unchecked")
	private void enable(PluginLoader l) {
		log.info("[" + l.name + "] Enabling " + l.name + " v" + l.description.get("version"));
		if (l.description.get("permissions") instanceof Map) {
			for (Map.Entry<Object, Object> p : ((Map<Object, Object>) l.description.get("permissions")).entrySet()) {
				Object def = p.getValue() instanceof Map ? ((Map<Object, Object>) p.getValue()).get("default") : null;
				permissionDefaults.put(String.valueOf(p.getKey()), String.valueOf(def != null ? def : "op").toLowerCase());
			}
		}
		try {
			PluginLoader.loading = l;
			// Each plug-in is made and enabled before the next is made, and onLoad is never
			// called; Bukkit loads every plug-in first, then enables them.
			l.plugin = (org.bukkit.plugin.java.JavaPlugin) l.loadClass(String.valueOf(l.description.get("main")))
					.getDeclaredConstructor().newInstance();
			loaders.add(l);
			l.plugin.onEnable();
		} catch (Throwable e) {
			log.log(java.util.logging.Level.SEVERE, "Error occurred while enabling " + l.name, e);
		}
	}

	/** Disables the plug-ins in the reverse order of enabling. */
	public void stop() {
		List<PluginLoader> reverse = new ArrayList<PluginLoader>(loaders);
		Collections.reverse(reverse);
		for (PluginLoader l : reverse) {
			log.info("[" + l.name + "] Disabling " + l.name);
			try {
				l.plugin.onDisable();
			} catch (Throwable e) {
				log.log(java.util.logging.Level.SEVERE, "Error occurred while disabling " + l.name, e);
			}
		}
		awaitAsync();
		pool.shutdown();
	}

	/** Prints one line, colour codes removed. */
	synchronized void print(String line) {
		out.println(line.replaceAll("\u00A7.", ""));
		out.flush();
	}

	// Console

	/** Runs one console line; false once the line is "stop". */
	public boolean line(String line) {
		String[] w = line.trim().split(" +");
		if (w[0].isEmpty() || w[0].startsWith("#")) {
			return true;
		}
		if (w[0].equals("stop")) {
			return false;
		}
		try {
			run(line.trim(), w);
		} catch (Exception e) {
			print("[Server] could not run '" + line.trim() + "': " + e);
		}
		// Unlike a real server, every console line waits for all async tasks, so their output
		// comes before the next line runs.
		awaitAsync();
		return true;
	}

	private void run(String line, String[] w) {
		StandInPlayer p = w.length > 1 && !w[0].startsWith("/") ? player(w[1]) : null;
		switch (w[0]) {
		case "join":
			if (online.contains(p)) {
				throw new IllegalStateException(p.name + " is online");
			}
			p.location = new Location(this, 0, 64, 0, 0, 0);
			p.health = 20;
			online.add(p);
			callEvent(new PlayerJoinEvent(p));
			break;
		case "quit":
			callEvent(new PlayerQuitEvent(p));
			online.remove(p);
			break;
		case "op":
		case "deop":
			p.op = w[0].equals("op");
			break;
		case "perm":
			p.permissions.put(w[2], Boolean.parseBoolean(w[3]));
			break;
		case "as":
			dispatchCommand(p, line.substring(line.indexOf(w[2])));
			break;
		case "hold":
			p.inventory.slots[0] = new ItemStack(material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
			break;
		case "inv":
			print("[Inventory] " + p.name + ": " + p.inventory + "; experience " + p.totalExperience);
			break;
		case "money":
			economy().withdrawPlayer(p.name, economy().getBalance(p.name));
			economy().depositPlayer(p.name, Double.parseDouble(w[2]));
			break;
		case "balance":
			print("[Economy] " + p.name + ": " + economy().getBalance(p.name) + " " + economy().currencyNamePlural());
			break;
		case "block":
			setBlock(w, 1, material(w[4]));
			break;
		case "place":
			callEvent(new BlockPlaceEvent(setBlock(w, 2, material(w[5])), p));
			break;
		case "break":
			BlockBreakEvent breaking = new BlockBreakEvent(block(w, 2), p);
			callEvent(breaking);
			if (!breaking.isCancelled()) {
				setBlock(w, 2, Material.AIR);
			}
			break;
		case "kill":
			StandInEntity.Mob mob = mob(w[2], p.location);
			mob.killer = p;
			mob.lastDamageCause = new EntityDamageEvent(mob, w.length > 3 && w[3].equals("projectile")
					? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK, 20);
			callEvent(new EntityDeathEvent(mob));
			break;
		case "pvp":
			StandInPlayer victim = player(w[2]);
			victim.killer = p;
			victim.lastDamageCause = new EntityDamageEvent(victim, DamageCause.ENTITY_ATTACK, 20);
			callEvent(new PlayerDeathEvent(victim));
			victim.killer = null;
			break;
		case "fall":
			p.fallDistance = Float.parseFloat(w[2]);
			callEvent(new EntityDamageEvent(p, DamageCause.FALL, Double.parseDouble(w[3])));
			p.fallDistance = 0;
			break;
		case "hit":
			p.blocking = w.length > 3 && w[3].equals("blocking");
			callEvent(new EntityDamageByEntityEvent(mob(w[2], p.location), p, DamageCause.ENTITY_ATTACK, 1));
			p.blocking = false;
			break;
		case "tame":
			callEvent(new EntityTameEvent(mob(w[2], p.location), p));
			break;
		case "egg":
			callEvent(new PlayerEggThrowEvent(p, true, EntityType.valueOf(w[2].toUpperCase())));
			break;
		case "enchant":
			callEvent(new EnchantItemEvent(p, Integer.parseInt(w[2])));
			break;
		case "fish":
			callEvent(new PlayerFishEvent(p, w[2].equals("catch") ? PlayerFishEvent.State.CAUGHT_FISH
					: PlayerFishEvent.State.FAILED_ATTEMPT));
			break;
		case "take":
			take(p, InventoryType.valueOf(w[2].toUpperCase()), new ItemStack(material(w[3]), Integer.parseInt(w[4])),
					w.length > 5 && w[5].equals("shift"));
			break;
		case "click":
			Block clicked = w.length > 4 ? block(w, 2) : null;
			callEvent(new PlayerInteractEvent(p, clicked == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, clicked));
			break;
		case "sign":
			StandInBlock sign = block(w, 2);
			if (sign.getState() == sign) {
				sign = setBlock(w, 2, sign.type);
			} else {
				sign = setBlock(w, 2, Material.SIGN_POST);
			}
			String[] lines = Arrays.copyOf(line.split(" +", 6)[5].split("\\|", -1), 4);
			for (int i = 0; i < 4; i++) {
				lines[i] = lines[i] == null ? "" : lines[i];
			}
			SignChangeEvent change = new SignChangeEvent(sign, p, lines);
			callEvent(change);
			if (!change.isCancelled()) {
				sign.lines = change.getLines().clone();
			}
			print("[World] sign at " + sign.x + " " + sign.y + " " + sign.z + " reads: " + String.join("|", sign.lines));
			break;
		case "spawn":
			spawnEntity(new Location(this, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0),
					EntityType.valueOf(w[1].toUpperCase()));
			break;
		case "tp":
			p.location = new Location(this, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					w.length > 6 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0);
			break;
		case "tick":
			tick(w.length > 1 ? Long.parseLong(w[1]) : 1);
			break;
		default:
			if (!w[0].startsWith("/")) {
				throw new IllegalArgumentException("unknown line");
			}
			dispatchCommand(console, line.substring(1));
		}
	}

	/** A click on the result slot; a shift-click then moves the stack into the inventory. */
	private void take(StandInPlayer p, InventoryType type, ItemStack result, boolean shift) {
		callEvent(new InventoryClickEvent(p, () -> type, InventoryType.SlotType.RESULT, result, p.cursor, shift));
		if (shift) {
			p.inventory.addItem(result);
		} else if (p.cursor == null) {
			p.cursor = result;
		} else if (p.cursor.getType() == result.getType()
				&& p.cursor.getAmount() + result.getAmount() <= result.getType().getMaxStackSize()) {
			p.cursor.setAmount(p.cursor.getAmount() + result.getAmount());
		}
	}

	private StandInPlayer player(String name) {
		return players.computeIfAbsent(name, n -> new StandInPlayer(this, n));
	}

	private Material material(String name) {
		Material m = Material.matchMaterial(name);
		if (m == null) {
			throw new IllegalArgumentException("unknown material " + name);
		}
		return m;
	}

	private StandInEntity.Mob mob(String type, Location at) {
		return (StandInEntity.Mob) StandInEntity.create(this, EntityType.valueOf(type.toUpperCase()), at);
	}

	private Economy economy() {
		return (Economy) services.get(Economy.class);
	}

	private StandInBlock block(String[] w, int i) {
		return getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	private StandInBlock setBlock(String[] w, int i, Material type) {
		StandInBlock b = new StandInBlock(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]), type);
		blocks.put(b.x + " " + b.y + " " + b.z, b);
		return b;
	}

	List<StandInEntity> entitiesAndPlayers() {
		List<StandInEntity> all = new ArrayList<StandInEntity>(entities);
		all.addAll(online);
		return all;
	}

	// Server

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<StandInPlayer>(online);
	}

	public int broadcastMessage(String message) {
		print("[Broadcast] " + message);
		return online.size();
	}

	/** The online player of that name, else the one whose name starts with it, the shortest first. */
	public Player getPlayer(String name) {
		StandInPlayer found = null;
		for (StandInPlayer p : online) {
			if (p.name.equalsIgnoreCase(name)) {
				return p;
			}
			if (p.name.toLowerCase().startsWith(name.toLowerCase()) && (found == null || p.name.length() < found.name.length())) {
				found = p;
			}
		}
		return found;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] w = commandLine.trim().split(" +");
		for (PluginLoader l : loaders) {
			// Matches only the command names plugin.yml lists; Bukkit's command map also takes
			// aliases and the plugin:name form.
			PluginCommand command = l.commands.get(w[0].toLowerCase());
			if (command != null) {
				try {
					command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
				} catch (Throwable e) {
					log.log(java.util.logging.Level.SEVERE, "Unhandled exception executing command '" + commandLine
							+ "' in plugin " + l.name, e);
					sender.sendMessage("An internal error occurred while attempting to perform this command");
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	// World

	public StandInBlock getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new StandInBlock(x, y, z, Material.AIR));
	}

	public Entity spawnEntity(Location location, EntityType type) {
		StandInEntity e = StandInEntity.create(this, type, location);
		entities.add(e);
		print("[World] spawned " + e);
		return e;
	}

	// Plug-ins and events

	public Plugin getPlugin(String name) {
		for (PluginLoader l : loaders) {
			if (l.name.equals(name)) {
				return l.plugin;
			}
		}
		return null;
	}

	/**
	 * Each @EventHandler method takes the events of its parameter's type, in priority order; with
	 * ignoreCancelled, not those that a handler before it cancelled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only methods declared in the listener's own class count; Bukkit also takes the public
		// handler methods it inherits.
		for (Method m : listener.getClass().getDeclaredMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				handlers.add(new Object[] { h.priority(), listener, m, plugin, h.ignoreCancelled() });
			}
		}
		handlers.sort(Comparator.comparing(o -> (Comparable<Object>) o[0]));
	}

	public void callEvent(Event event) {
		for (Object[] h : new ArrayList<Object[]>(handlers)) {
			Method m = (Method) h[2];
			if (m.getParameterTypes()[0].isInstance(event)
					&& !((Boolean) h[4] && event instanceof Cancellable && ((Cancellable) event).isCancelled())) {
				try {
					m.invoke(h[1], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					log.log(java.util.logging.Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
							+ " to " + h[3], e.getCause() != null ? e.getCause() : e);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		// Holds one provider per service, so no choice by priority among several is made as in
		// Bukkit.
		return services.containsKey(service) ? new RegisteredServiceProvider<T>((T) services.get(service)) : null;
	}

	// Scheduler: a task is { id, runnable, next tick, period (0 runs once) }

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// A period of 0 or less runs the task once here; in Bukkit a repeating task with period 0
		// runs every tick.
		tasks.add(new Object[] { ++taskIds, task, ticks + Math.max(1, delay), period });
		return taskIds;
	}

	public synchronized void runTaskAsynchronously(Plugin plugin, Runnable task) {
		async.add(pool.submit(() -> {
			try {
				task.run();
			} catch (Throwable e) {
				log.log(java.util.logging.Level.SEVERE, "Exception in an async task of " + plugin, e);
			}
		}));
	}

	/** Advances n ticks, running each sync task that falls due, in the order they were scheduled. */
	public void tick(long n) {
		for (long i = 0; i < n; i++) {
			ticks++;
			for (Object[] t : new ArrayList<Object[]>(tasks)) {
				if ((long) t[2] == ticks) {
					if ((long) t[3] > 0) {
						t[2] = ticks + (long) t[3];
					} else {
						tasks.remove(t);
					}
					((Runnable) t[1]).run();
				}
			}
		}
	}

	/** Waits until every async task, and any that they start, has finished. */
	private void awaitAsync() {
		while (true) {
			Future<?> f;
			synchronized (this) {
				if (async.isEmpty()) {
					return;
				}
				f = async.remove(0);
			}
			try {
				f.get();
			} catch (Exception e) {
				log.severe("Async task failed: " + e);
			}
		}
	}
}
