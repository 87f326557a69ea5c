/*
 * Serves as the plugin's main class and holds all shared runtime state in public static maps,
 * which the loader classes, player boot-up and the listeners and commands read and fill. onEnable
 * prepares and upgrades the data files, loads config, skills, locale and XP values, boots players
 * who are already online, registers listeners and commands for enabled skills, and hooks the
 * economy and permission services. It then schedules a repeating cycle that saves every player,
 * replaces the maps with empty ones, reloads all data and boots players again. onDisable performs
 * the same save and wipe without reloading.
 */
package me.main.moxieskills;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import me.main.moxieskills.abilities.WandSwitching;
import me.main.moxieskills.commands.Base;
import me.main.moxieskills.commands.player.Ability;
import me.main.moxieskills.commands.player.Admin;
import me.main.moxieskills.commands.player.Info;
import me.main.moxieskills.commands.player.Mox;
import me.main.moxieskills.commands.player.Stats;
import me.main.moxieskills.commands.skills.Agility;
import me.main.moxieskills.commands.skills.Archery;
import me.main.moxieskills.commands.skills.Attack;
import me.main.moxieskills.commands.skills.Constitution;
import me.main.moxieskills.commands.skills.Cooking;
import me.main.moxieskills.commands.skills.Crafting;
import me.main.moxieskills.commands.skills.Defence;
import me.main.moxieskills.commands.skills.Enchant;
import me.main.moxieskills.commands.skills.Fishing;
import me.main.moxieskills.commands.skills.Herblore;
import me.main.moxieskills.commands.skills.Mining;
import me.main.moxieskills.commands.skills.Smelting;
import me.main.moxieskills.commands.skills.Strength;
import me.main.moxieskills.commands.skills.Woodcutting;
import me.main.moxieskills.configuration.Converter;
import me.main.moxieskills.configuration.LoadConfig;
import me.main.moxieskills.configuration.LoadXPValues;
import me.main.moxieskills.experience.AgilityXP;
import me.main.moxieskills.experience.ArcheryXP;
import me.main.moxieskills.experience.AttackXP;
import me.main.moxieskills.experience.ConstitutionXP;
import me.main.moxieskills.experience.CraftingXP;
import me.main.moxieskills.experience.DefenceXP;
import me.main.moxieskills.experience.EnchantXP;
import me.main.moxieskills.experience.FishingXP;
import me.main.moxieskills.experience.HerbloreXP;
import me.main.moxieskills.experience.MiningXP;
import me.main.moxieskills.experience.SmeltingXP;
import me.main.moxieskills.experience.StrengthXP;
import me.main.moxieskills.experience.WoodcuttingXP;
import me.main.moxieskills.language.LoadLocale;
import me.main.moxieskills.language.Messaging;
import me.main.moxieskills.player.JoinAndLeave;
import me.main.moxieskills.player.PlayerBootDown;
import me.main.moxieskills.player.PlayerBootUp;
import me.main.moxieskills.signs.SignSetup;
import me.main.moxieskills.sparevents.OtherEvents;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MoxieSkills extends JavaPlugin{
	/**
	 * Set at the start of onEnable, and again in swiper, so the other classes can build file paths
	 * from it. Everything that reads a file relies on it having been set first.
	 */
	public static File datafolder;
	public static Logger log;
	public static Economy economy;
	public static Permission permission;
	public static HashMap<String, String> LocaleList = new HashMap<String, String>(); // Locale :: PATH :: DATA

	/**
	 * Filled by LoadConfig.LoadConfigData. Reads such as get("EnableEconomy") unbox straight to
	 * boolean, so a key that was never put throws NullPointerException.
	 */
	public static HashMap<String, Boolean> DefaultSettings = new HashMap<String, Boolean>(); // Default :: PATH :: BOOLEAN
	
	public static HashMap<String, Date> PlayerDates = new HashMap<String, Date>();

	public static HashMap<String, Integer> PlayerKills = new HashMap<String, Integer>();

	public static HashMap<String, Integer> PlayerDeaths = new HashMap<String, Integer>();
	
	public static HashMap<String, String> SkillsDescriptions = new HashMap<String, String>();

	public static HashMap<String, Double> SkillsMultipliers = new HashMap<String, Double>();

	public static HashMap<String, Integer> SkillsMaxLevels = new HashMap<String, Integer>();

	public static HashMap<String, HashMap<String, Double>> SkillsXP = new HashMap<String, HashMap<String, Double>>(); // Skill Name :: PATH :: XP

	public static HashMap<String, HashMap<String, String>> PlayerSkillLevels = new HashMap<String, HashMap<String, String>>(); // Player Name :: Skill Name :: XP

	public static HashMap<String, HashMap<Integer, String>> SingleRewards = new HashMap<String, HashMap<Integer, String>>();
	public static HashMap<String, HashMap<Integer, String>> RecursiveRewards = new HashMap<String, HashMap<Integer, String>>();

	public static List<String> AbilitiesEnabled = new ArrayList<String>();
	public static HashMap<String, String> AbilitiesDescription = new HashMap<String, String>();
	public static HashMap<String, Double> PurchasableAbilities = new HashMap<String, Double>();
	/**
	 * Indexed by player name, as are PlayerSelectedAbility and PlayerSkillLevels. swiper doesn't
	 * replace this map, so its contents carry over through each save cycle.
	 */
	public static HashMap<String, List<String>> PlayerAbilities = new HashMap<String, List<String>>();
	public static HashMap<String, List<String>> AbilitiesCosts = new HashMap<String, List<String>>();
	public static HashMap<String, String> AbilitiesData = new HashMap<String, String>(); // AbilitieS :: DATA
	public static HashMap<Integer, List<String>> WandAbilities = new HashMap<Integer, List<String>>();
	
	public static HashMap<String, HashMap<Integer, String>> PlayerSelectedAbility = new HashMap<String, HashMap<Integer, String>>(); // Player Name :: WandID :: Ability

	public static HashMap<String, HashMap<String, Integer>> AbilitiesRequirements = new HashMap<String, HashMap<String, Integer>>();

	@Override
	public void onEnable() {
		log = Logger.getLogger("Minecraft");
		datafolder = getDataFolder(); //We set the data folder here so we don't have to keep calling/processing
		// This must run before the loaders, because they read the files it deploys and upgrades.
		FileAdmin();
		//YAML LOAD CONFIG
		LoadConfig.LoadConfigData();
		//UPDATE TO MYSQL
		runConverter();
		//Skills Data Load
		LoadConfig.LoadSkillsData();
		//Locale Load
		LoadLocale.LoadLocaleData();
		//XP Values Load
		LoadXPValues.loadXPValues();
		//Player loads
		for (Player p : Bukkit.getOnlinePlayers()) {
			// Players online at enable time get no join event, so they are booted here. This
			// happens after the loaders, since boot-up uses the loaded data.
			PlayerBootUp.bootUpPlayer(p);
		}

		//Plugin Setup
		setupListeners();
		commandregisters();
		// Economy is hooked only when the setting is true. Otherwise economy stays at its previous
		// value, which is null on first load.
		if(DefaultSettings.get("EnableEconomy")){
			setupEconomy();
		}
		// Permissions are always hooked. The boolean result is ignored, so permission is null when
		// no provider is registered.
		setupPermissions();
		//Best practice Metrics
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			// An IOException from Metrics only prints this line, and enabling continues.
			System.out.println("To opt out of PluginMetrics, find its folder in the 'plugins' folder!");
		}

		//Auto Updater
		if(DefaultSettings.get("AutoUpdate")){
			// BroadcastAutoSave, the flag that also controls the save-cycle messages, decides
			// whether this updater notice is broadcast.
			if(DefaultSettings.get("BroadcastAutoSave")){
				Bukkit.broadcastMessage(ChatColor.RED + "MoxieSkills Updater is running!");
			}
			Updater updater = new Updater(this, "moxieskills", this.getFile(),
					Updater.UpdateType.DEFAULT, true);
			// The result of getResult is discarded.
			updater.getResult();
		}
		//The Spin
		spinUp();
	}

	@Override
	public void onDisable() {
		//When the server stops, save all data!
		for (Player p : Bukkit.getOnlinePlayers()) {
			// Each online player is saved before swiper wipes the maps that hold their data.
			PlayerBootDown.bootDownPlayer(p);
		}
		swiper();
	}

	/**
	 * Reads the flag directly from Config.yml rather than from DefaultSettings. Converter runs off
	 * the main thread, so the loaders that follow in onEnable run while the conversion may still
	 * be in progress.
	 */
	private void runConverter() {
		File nf = new File(datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		if (cfg.getBoolean("Defaults.Data.UpdateYMLToMySQL")) {
			Bukkit.getServer().getScheduler().runTaskAsynchronously(this, new Converter());
		}
	}

	/**
	 * Reads Config.yml again for the enabled flags. The six general commands are always bound,
	 * while each skill command is bound only when its Skills.<name>.enabled is true; a disabled
	 * skill's command has no executor.
	 */
	private void commandregisters() {
		// Apply config
		File nf = new File(datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		getCommand("moxie").setExecutor(new Base(this));
		getCommand("mox").setExecutor(new Mox(this));
		getCommand("madmin").setExecutor(new Admin(this));
		getCommand("minfo").setExecutor(new Info(this));
		getCommand("mstats").setExecutor(new Stats(this));
		getCommand("ability").setExecutor(new Ability(this));
		
		// Commands Activation
		if (cfg.getBoolean("Skills.Attack.enabled"))
			getCommand("attack").setExecutor(new Attack());
		if (cfg.getBoolean("Skills.Strength.enabled"))
			getCommand("strength").setExecutor(new Strength());
		if (cfg.getBoolean("Skills.Defence.enabled"))
			getCommand("defence").setExecutor(new Defence());
		if (cfg.getBoolean("Skills.Archery.enabled"))
			getCommand("archery").setExecutor(new Archery());
		// The config key is Enchanting, but the executor class is Enchant. The same pairing
		// appears in setupListeners.
		if (cfg.getBoolean("Skills.Enchanting.enabled"))
			getCommand("enchanting").setExecutor(new Enchant());
		if (cfg.getBoolean("Skills.Herblore.enabled"))
			getCommand("herblore").setExecutor(new Herblore());
		if (cfg.getBoolean("Skills.Constitution.enabled"))
			getCommand("constitution").setExecutor(new Constitution());
		if (cfg.getBoolean("Skills.Crafting.enabled"))
			getCommand("crafting").setExecutor(new Crafting());
		if (cfg.getBoolean("Skills.Mining.enabled"))
			getCommand("mining").setExecutor(new Mining());
		if (cfg.getBoolean("Skills.Smelting.enabled"))
			getCommand("smelting").setExecutor(new Smelting());
		if (cfg.getBoolean("Skills.Fishing.enabled"))
			getCommand("fishing").setExecutor(new Fishing());
		if (cfg.getBoolean("Skills.Cooking.enabled"))
			getCommand("cooking").setExecutor(new Cooking());
		if (cfg.getBoolean("Skills.Woodcutting.enabled"))
			getCommand("woodcutting").setExecutor(new Woodcutting());
		if (cfg.getBoolean("Skills.Agility.enabled"))
			getCommand("agility").setExecutor(new Agility());
	}

	/**
	 * The four general listeners are always registered, and each XP listener only when its skill
	 * is enabled. The keys match those in commandregisters, so a new skill must be added in both
	 * places.
	 */
	private void setupListeners() {
		// Register all events necessary
		PluginManager pm = getServer().getPluginManager();
		File nf = new File(datafolder, "Config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		pm.registerEvents(new JoinAndLeave(), this);
		pm.registerEvents(new OtherEvents(this), this);
		pm.registerEvents(new SignSetup(), this);
		pm.registerEvents(new WandSwitching(), this);
		// Skills
		if (cfg.getBoolean("Skills.Agility.enabled"))
			pm.registerEvents(new AgilityXP(this), this);
		if (cfg.getBoolean("Skills.Archery.enabled"))
			pm.registerEvents(new ArcheryXP(this), this);
		if (cfg.getBoolean("Skills.Attack.enabled"))
			pm.registerEvents(new AttackXP(this), this);
		if (cfg.getBoolean("Skills.Constitution.enabled"))
			pm.registerEvents(new ConstitutionXP(this), this);
		if (cfg.getBoolean("Skills.Crafting.enabled"))
			pm.registerEvents(new CraftingXP(this), this);
		if (cfg.getBoolean("Skills.Defence.enabled"))
			pm.registerEvents(new DefenceXP(this), this);
		if (cfg.getBoolean("Skills.Enchanting.enabled"))
			pm.registerEvents(new EnchantXP(this), this);
		if (cfg.getBoolean("Skills.Fishing.enabled"))
			pm.registerEvents(new FishingXP(this), this);
		if (cfg.getBoolean("Skills.Mining.enabled"))
			pm.registerEvents(new MiningXP(this), this);
		if (cfg.getBoolean("Skills.Smelting.enabled"))
			pm.registerEvents(new SmeltingXP(this), this);
		if (cfg.getBoolean("Skills.Strength.enabled"))
			pm.registerEvents(new StrengthXP(this), this);
		if (cfg.getBoolean("Skills.Woodcutting.enabled"))
			pm.registerEvents(new WoodcuttingXP(this), this);
		if (cfg.getBoolean("Skills.Herblore.enabled"))
			pm.registerEvents(new HerbloreXP(this), this);
	}

	/**
	 * mkdir creates only the last directory level. Each default is copied only when its file is
	 * missing, which keeps user edits, and FileUpdater runs last so every file it loads exists.
	 */
	private void FileAdmin() {
		//Moxie Skills file opener
		if (!datafolder.exists())
			datafolder.mkdir();
		//COPY the default files onto the server data file
		//XP Values
		File namedfile = new File(datafolder, "XPValues.yml");
		if (!namedfile.exists())
			deployDefaultFile("XPValues.yml");
		//Locale
		namedfile = new File(datafolder, "Locale.yml");
		if (!namedfile.exists())
			deployDefaultFile("Locale.yml");
		//Config
		namedfile = new File(datafolder, "Config.yml");
		if (!namedfile.exists())
			deployDefaultFile("Config.yml");
		//Tools
		namedfile = new File(datafolder, "Tools.yml");
		if (!namedfile.exists())
			deployDefaultFile("Tools.yml");
		// Update outdated files
		FileUpdater.update();
	}

	/**
	 * Copies the named jar resource into the data folder in 1024-byte chunks until read returns 0
	 * or -1. Any exception, including a null resource reaching read, is caught and logged as
	 * "Could not save default file".
	 */
	private void deployDefaultFile(String name) {
		try {
			File target = new File(datafolder, name);
			InputStream source = this.getResource(name);
			// The target is checked again because this method can be called on its own. Either way
			// the source stream is closed.
			if (!target.exists()) {
				OutputStream output = new FileOutputStream(target);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = source.read(buffer)) > 0) {
					output.write(buffer, 0, len);
				}
				output.close();
			}
			source.close();
		} catch (Exception e) {
			log.info("Could not save default file");
		}
	}

	/**
	 * Assigns new empty maps instead of clearing the old ones, so a reference held elsewhere keeps
	 * the old contents. PlayerKills, PlayerDeaths and the ability maps other than
	 * PlayerSelectedAbility are not replaced.
	 */
	public void swiper() {
		//Clean up to save memory!
		datafolder = getDataFolder();
		SkillsDescriptions = new HashMap<String, String>();
		SkillsMultipliers = new HashMap<String, Double>();
		SkillsMaxLevels = new HashMap<String, Integer>();
		SkillsXP = new HashMap<String, HashMap<String, Double>>();
		PlayerSkillLevels = new HashMap<String, HashMap<String, String>>();
		PlayerDates = new HashMap<String, Date>();
		PlayerSelectedAbility = new HashMap<String, HashMap<Integer, String>>();
		SingleRewards = new HashMap<String, HashMap<Integer, String>>();
		RecursiveRewards = new HashMap<String, HashMap<Integer, String>>();
		LocaleList = new HashMap<String, String>();
		DefaultSettings = new HashMap<String, Boolean>();
	}

	/**
	 * Returns whether economy is non-null. If no provider is registered, economy keeps whatever
	 * value it already had.
	 */
	public boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(
				net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		return (economy != null);
	}

	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(
				net.milkbowl.vault.permission.Permission.class);
		if (permissionProvider != null) {
			permission = permissionProvider.getProvider();
		}
		return (permission != null);
	}

	/**
	 * The task runs on the main thread, first after 20 ticks and then every 12000 ticks. No other
	 * server handler runs between the wipe and the reboot, so none sees the empty maps.
	 */
	public void spinUp() {
		// Spin it!
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				try {
					// SPIN IS AS FOLLOWS: save all players, swipe the data, reload all data, and then put it all back
					// inform players
					File nf = new File(datafolder, "Config.yml");
					FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
					// The flag is read from Config.yml here because DefaultSettings is about to be
					// replaced. The closing message reads DefaultSettings again after the reload.
					if (cfg.getBoolean("Defaults.BroadcastAutoSave"))
						Bukkit.broadcastMessage(Messaging.moxiesaving());
					// save players
					for (Player p : Bukkit.getOnlinePlayers()) {
						PlayerBootDown.bootDownPlayer(p);
					}
					// This must stay after every player is saved. Wiping first would drop data
					// that has not been written.
					swiper();
					// reboot
					LoadConfig.LoadConfigData();
					// Only the loaders run again. Default files are not redeployed, FileUpdater
					// doesn't run and the converter is not restarted.
					LoadConfig.LoadSkillsData();
					LoadLocale.LoadLocaleData();
					LoadXPValues.loadXPValues();
					// reboot players
					for (Player p : Bukkit.getOnlinePlayers()) {
						PlayerBootUp.bootUpPlayer(p);
					}
					// inform players
					if (DefaultSettings.get("BroadcastAutoSave"))
						Bukkit.broadcastMessage(Messaging.moxiesaved());

				} catch (Exception e1) {
					// An exception skips the remaining steps of this cycle. If the wipe has
					// already happened, the maps stay empty until a later cycle, but the repeating
					// task stays scheduled.
					System.out.println("MoxieSkills is having a problem saving - reboot or save manually with /madmin save!");
					e1.printStackTrace();
				}
			}
			// 12000 ticks is a 10 minute auto save
		}, 20L, 12000L);
	}

}//End of entire plugin class
