/*
 * Builds MoxieSkills.SkillsXP, a map from each skill key to its own map of XP source names and XP
 * amounts. The amounts come from XPValues.yml, while whether a skill is loaded comes from its
 * enabled flag in Config.yml; Enchanting is the one branch that ignores that flag. Each top-level
 * key under Skills is matched by substring against a fixed chain of skill names, and the first
 * match decides how its entries are read. Most skills copy every entry of their section and turn
 * numeric item ids into Material names, while Constitution, Fishing, Agility and Smelting's anvil
 * entry map fixed YAML keys to fixed tokens. A skill's previous map is replaced, and keys that
 * match no name are ignored.
 */
package me.main.moxieskills.configuration;

import java.io.File;
import java.util.HashMap;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.api.MoxieSkillsAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds a single static loader and no state; its results go only into MoxieSkills.SkillsXP.
 */
public class LoadXPValues {
	/** Load in all XP values per skill into a hashmap to use later
	 * 
	 */
	public static void loadXPValues(){
		File nf = new File(MoxieSkills.datafolder, "XPValues.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
		// Config.yml is opened only for the Skills.<key>.enabled flags, so a skill that is present
		// in XPValues.yml but disabled in Config.yml is skipped.
		File nf2 = new File(MoxieSkills.datafolder, "Config.yml");
		FileConfiguration cfg2 = YamlConfiguration.loadConfiguration(nf2);
		// If XPValues.yml has no Skills section, nothing is loaded, and SkillsXP keeps whatever it
		// already held.
		ConfigurationSection sec = cfg.getConfigurationSection("Skills");
		if(sec != null){
			// Branch order matters because matching uses contains: a key such as AttackBonus still
			// reaches the Attack branch, and a key naming two skills goes to the earlier branch.
			for(String key : sec.getKeys(false)){
				//If skill is enabled, create a hashmap with all values in it
				//Numeric keys are item ids and get stored under their material name
				if(key.contains("Attack")){
					// A missing enabled flag reads as false, which leaves the skill out of
					// SkillsXP.
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						// Every direct entry of the skill's section becomes an XP source.
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key);
						HashMap<String, Double> xp = new HashMap<String, Double>();
						for(String entry : skillSection.getKeys(false)){
							// A numeric entry is an item id stored under its Material enum name;
							// an id with no material is skipped.
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							// For example, entries 5: 2.5 and STONE: 1.0 become the name returned
							// by Material.getMaterial(5) mapped to 2.5, and STONE mapped to 1.0.
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + "." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + "." + entry));
						}
						// put replaces the skill's previous map, so a reload does not merge old
						// and new entries.
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Strength")){
					// Strength uses the same whole-section copy as Attack.
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key);
						HashMap<String, Double> xp = new HashMap<String, Double>();
						for(String entry : skillSection.getKeys(false)){
							// Two ids that resolve to the same Material collapse into one entry,
							// and the one read later wins.
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							// A non-numeric entry is stored with its exact spelling and is not
							// converted to a Material name.
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + "." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + "." + entry));
						}
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Defence")){
					// Defence uses the same whole-section copy as Attack.
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key);
						HashMap<String, Double> xp = new HashMap<String, Double>();
						for(String entry : skillSection.getKeys(false)){
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + "." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + "." + entry));
						}
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Archery")){
					// Archery uses the same whole-section copy as Attack.
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key);
						HashMap<String, Double> xp = new HashMap<String, Double>();
						for(String entry : skillSection.getKeys(false)){
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + "." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + "." + entry));
						}
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Enchanting")){
					// Enchanting is loaded whether or not it is enabled in Config.yml, and only
					// its XPLevelCostRate entry is kept.
					HashMap<String, Double> xp = new HashMap<String, Double>();
					// A missing rate is stored as 0.0, Bukkit's default for getDouble.
					xp.put("XPLevelCostRate", cfg.getDouble("Skills." + key + "." + "XPLevelCostRate"));
					MoxieSkills.SkillsXP.put(key, xp);
				}
				else if(key.contains("Constitution")){
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						HashMap<String, Double> xp = new HashMap<String, Double>();
						// The config keys are renamed to fixed tokens: TamingWolf to WOLF,
						// TamingOcelot to OCELOT, and the two spawning keys to PASSIVE and
						// AGGRESSIVE; any other entries in the section are ignored.
						xp.put("WOLF", cfg.getDouble("Skills." + key + ".TamingWolf"));
						xp.put("OCELOT", cfg.getDouble("Skills." + key + ".TamingOcelot"));
						xp.put("PASSIVE", cfg.getDouble("Skills." + key + ".SpawningPassiveMob"));
						xp.put("AGGRESSIVE", cfg.getDouble("Skills." + key + ".SpawningAggressiveMob"));
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Crafting")){
					// Crafting, Mining, Cooking, Woodcutting and Herblore all use the same
					// whole-section copy as Attack.
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key);
						HashMap<String, Double> xp = new HashMap<String, Double>();
						for(String entry : skillSection.getKeys(false)){
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + "." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + "." + entry));
						}
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Mining")){
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key);
						HashMap<String, Double> xp = new HashMap<String, Double>();
						for(String entry : skillSection.getKeys(false)){
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + "." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + "." + entry));
						}
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Smelting")){
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						HashMap<String, Double> xp = new HashMap<String, Double>();
						// Smelting combines one fixed token, ANVIL read from AnvilUse, with the
						// entries of the FurnaceUse subsection.
						xp.put("ANVIL", cfg.getDouble("Skills." + key + ".AnvilUse"));
						//Furnace values
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key + ".FurnaceUse");
						// Only the children of FurnaceUse are copied, so AnvilUse is not read
						// twice; a furnace entry that yields the name ANVIL would overwrite the
						// anvil value.
						for(String entry : skillSection.getKeys(false)){
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							// The value paths here include .FurnaceUse, unlike the other section
							// copies.
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + ".FurnaceUse." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + ".FurnaceUse." + entry));
						}
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Fishing")){
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						HashMap<String, Double> xp = new HashMap<String, Double>();
						// Fishing keeps two fixed tokens: LINETHROW from LineThrow and CATCH from
						// Catch.
						xp.put("LINETHROW", cfg.getDouble("Skills." + key + ".LineThrow"));
						xp.put("CATCH", cfg.getDouble("Skills." + key + ".Catch"));
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Cooking")){
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						HashMap<String, Double> xp = new HashMap<String, Double>();
						// Cooking's item entries are read straight from Skills.<key>, with no
						// subsection as Smelting has.
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key);
						for(String entry : skillSection.getKeys(false)){
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + "." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + "." + entry));
						}
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Woodcutting")){
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						HashMap<String, Double> xp = new HashMap<String, Double>();
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key);
						for(String entry : skillSection.getKeys(false)){
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + "." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + "." + entry));
						}
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Agility")){
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						HashMap<String, Double> xp = new HashMap<String, Double>();
						// Agility stores a single rate under FallDistance, read from XPPerUnit.
						xp.put("FallDistance", cfg.getDouble("Skills." + key + ".XPPerUnit"));
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
				else if(key.contains("Herblore")){
					if(cfg2.getBoolean("Skills." + key + ".enabled")){
						// Herblore is the last branch, so a key that matches none of the names in
						// the chain is not stored at all.
						ConfigurationSection skillSection = cfg.getConfigurationSection("Skills." + key);
						HashMap<String, Double> xp = new HashMap<String, Double>();
						for(String entry : skillSection.getKeys(false)){
							if(MoxieSkillsAPI.isNumeric(entry) && Material.getMaterial(Integer.parseInt(entry)) == null)
								continue;
							if(MoxieSkillsAPI.isNumeric(entry))
								xp.put(Material.getMaterial(Integer.parseInt(entry)).toString(), cfg.getDouble("Skills." + key + "." + entry));
							else
								xp.put(entry, cfg.getDouble("Skills." + key + "." + entry));
						}
						MoxieSkills.SkillsXP.put(key, xp);
					}
				}
			}
		}
	}
}
