/*
 * Builds leaderboards of player skill levels and sends them to one online player as chat lines.
 * run, executed as a Runnable, picks the per-skill board when a skill name was given and the
 * total-level board otherwise. Both boards read Config.yml on each call to choose between
 * per-player YAML files under Data and the Moxie_SkillsData MySQL table. Each stored skill value
 * is a comma-separated string whose first field is the level. Scores are collected into a
 * name-to-score map, ordered highest first by sortByValues and cut to the requested count.
 */
package me.main.moxieskills.commands.player;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.api.MoxieSkillsAPI;
import me.main.moxieskills.data.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Hiscores implements Runnable {
    /**
     * The text "none" is the marker run checks to choose the total-level board instead of a single
     * skill.
     */
    String skill = "none";
    Integer total = 10;
    String playername = "default";
    /**
     * A null skillName keeps "none". total ends equal to totalCount on both sides of the check,
     * and a null totalCount throws when it is unboxed for the != comparison.
     */
    public Hiscores(String skillName, Integer totalCount, String playerName) {
        if (skillName != null) {
            skill = skillName;
        }
        if (totalCount != 10) {
            total = totalCount;
        }
        playername = playerName;
    }

    @Override
    public void run() {
        // The loop only rewrites skillName to its registered spelling for the header;
        // topSkillLevel receives the raw skill and does its own case-insensitive match.
        String skillName = skill;
        if (!skillName.equalsIgnoreCase("none")) {
            for (String name : MoxieSkillsAPI.getSkills()) {
                if (name.equalsIgnoreCase(skillName)) {
                    skillName = name;
                }
            }

            List<String> levels = topSkillLevel(total, skill);
            try {
                // Bukkit.getPlayer is looked up again for each line; if the player has gone
                // offline it yields null and the send throws, which the empty catch absorbs,
                // ending the output.
                Bukkit.getPlayer(playername).sendRawMessage(ChatColor.GREEN + "Top Moxie Hiscores - " + skillName);
                for (String name : levels) {
                    // Entries look like "# 1: Steve - 17.0", so splitting on ':' shows "# 1" in
                    // green and " Steve - 17.0" in gold.
                    String[] parts = name.split(":");
                    Bukkit.getPlayer(playername).sendRawMessage(ChatColor.GREEN + parts[0] + ":" + ChatColor.GOLD + parts[1]);
                }
            } catch (Exception e) {

            }
        } else {
            List<String> levels = topTotalLevel(total);
            try {
                Bukkit.getPlayer(playername).sendRawMessage(ChatColor.GREEN + "Top Moxie Hiscores");
                for (String name : levels) {
                    String[] parts = name.split(":");
                    Bukkit.getPlayer(playername).sendRawMessage(ChatColor.GREEN + parts[0] + ":" + ChatColor.GOLD + parts[1]);
                }
            } catch (Exception e) {

            }
        }
    }

    public static List<String> topTotalLevel(Integer total) {
        File nf = new File(MoxieSkills.datafolder, "Config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
        // Any Defaults.Data.Type other than yml, compared case-insensitively, takes the MySQL
        // branch.
        if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
            List<String> files = MoxieSkillsAPI.getPlayerFiles();
            HashMap<String, Double> stats = new HashMap<String, Double>();
            for (String file : files) {
                nf = new File(MoxieSkills.datafolder, "Data/" + file);
                cfg = YamlConfiguration.loadConfiguration(nf);
                ConfigurationSection sec = cfg.getConfigurationSection("Skills");
                Double lvl = 0.0;
                if (sec != null) {
                    // The toggle is looked up by the text before the first dot, while the map key
                    // drops the last four characters; for "Steve.yml" both give "Steve".
                    if (!MoxieSkillsAPI.isHiscoresToggled(file.split("\\.")[0])) {
                        for (String key : sec.getKeys(false)) {
                            String[] parts = cfg.getString("Skills." + key).split(",");
                            // Only the first comma field counts: Mining "12,340" and Fishing
                            // "5,10" sum to 17.0.
                            lvl += Double.parseDouble(parts[0]);
                        }
                        // A file with an empty Skills section is still ranked at 0.0; a file with
                        // no Skills section is left out.
                        stats.put(file.substring(0, file.length() - 4), lvl);
                    }
                }
            }
            Map<String, Double> list = sortByValues(stats);
            Integer i = 0;
            List<String> fin = new ArrayList<String>();
            for (Map.Entry<String, Double> entry : list.entrySet()) {
                // Output stops after total entries; a total of 0 gives an empty list, and a
                // negative total never matches, so every entry is kept.
                if (i.equals(total)) {
                    break;
                }
                fin.add("# " + (i + 1) + ": " + entry.getKey() + " - " + entry.getValue());
                i++;
            }
            return fin;
        } else {
            HashMap<String, Double> stats = new HashMap<String, Double>();
            MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
            try (Connection c = mysql.open()) {
                Statement st = c.createStatement();
                // Each name from getSkills is read as a column, so an unknown column makes
                // getString throw and ends the row loop.
                ResultSet rs = st.executeQuery("SELECT * FROM Moxie_SkillsData");
                while (rs.next()) {
                    Double sum = 0.0;
                    String[] parts;
                    Double value;
                    for (String s : MoxieSkillsAPI.getSkills()) {
                        // A SQL NULL or the text "null" counts as level 0 for that skill.
                        if (rs.getString(s) != null) {
                            if (!rs.getString(s).equalsIgnoreCase("null")) {
                                parts = rs.getString(s).split(",");
                                value = Double.parseDouble(parts[0]);
                                sum += value;
                            } else {
                                sum += 0;
                            }
                        } else {
                            sum += 0;
                        }
                    }
                    // Players with hiscores toggled are left out, as in the YML branch.
                    if (!MoxieSkillsAPI.isHiscoresToggled(rs.getString("Name"))) {
                        stats.put(rs.getString("Name"), sum);
                    }
                }
            } catch (Exception e1) {
                // After a failure the rows already read are still sorted and returned, so the
                // board can be partial or empty.
                e1.printStackTrace();
            }
            Map<String, Double> list = sortByValues(stats);
            Integer i = 0;
            List<String> fin = new ArrayList<String>();
            for (Map.Entry<String, Double> entry : list.entrySet()) {
                if (i.equals(total)) {
                    break;
                }
                fin.add("# " + (i + 1) + ": " + entry.getKey() + " - " + entry.getValue());
                i++;
            }
            return fin;
        }
    }

    /**
     * Returns null when skill matches no registered name; otherwise the name takes its registered
     * spelling, which is then used both as the YAML key Skills.<name> and as the column name.
     */
    public static List<String> topSkillLevel(Integer total, String skill) {
        Boolean check = false;
        for (String name : MoxieSkillsAPI.getSkills()) {
            if (name.equalsIgnoreCase(skill)) {
                skill = name;
                check = true;
                break;
            }
        }
        if (!check) {
            return null;
        }
        File nf = new File(MoxieSkills.datafolder, "Config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
        if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
            List<String> files = MoxieSkillsAPI.getPlayerFiles();
            HashMap<String, Double> stats = new HashMap<String, Double>();
            for (String file : files) {
                nf = new File(MoxieSkills.datafolder, "Data/" + file);
                cfg = YamlConfiguration.loadConfiguration(nf);
                ConfigurationSection sec = cfg.getConfigurationSection("Skills");
                Double lvl = 0.0;
                if (sec != null) {
                    // A file without the skill's entry is left out, as a NULL column is below.
                    if (!MoxieSkillsAPI.isHiscoresToggled(file.split("\\.")[0]) && cfg.getString("Skills." + skill) != null) {
                        String[] parts = cfg.getString("Skills." + skill).split(",");
                        lvl += Double.parseDouble(parts[0]);
                        // The score is that one skill's level alone, so "40,1200" gives 40.0.
                        stats.put(file.substring(0, file.length() - 4), lvl);
                    }
                }
            }
            Map<String, Double> list = sortByValues(stats);
            Integer i = 0;
            List<String> fin = new ArrayList<String>();
            for (Map.Entry<String, Double> entry : list.entrySet()) {
                if (i.equals(total)) {
                    break;
                }
                fin.add("# " + (i + 1) + ": " + entry.getKey() + " - " + entry.getValue());
                i++;
            }
            return fin;
        } else {
            HashMap<String, Double> stats = new HashMap<String, Double>();
            MySQL mysql = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
            try (Connection c = mysql.open()) {
                Statement st = c.createStatement();
                // skill has been matched against the known skill names above
                ResultSet rs = st.executeQuery("SELECT Name," + skill + " FROM Moxie_SkillsData");
                while (rs.next()) {
                    Double sum = 0.0;
                    // Rows whose column is NULL or "null" are not added at all, so unlike the
                    // total board they do not appear with 0.
                    if (rs.getString(skill) != null) {
                        if (!rs.getString(skill).equalsIgnoreCase("null")) {
                            String[] parts = rs.getString(skill).split(",");
                            Double value = Double.parseDouble(parts[0]);
                            sum += value;
                            if (!MoxieSkillsAPI.isHiscoresToggled(rs.getString("Name"))) {
                                stats.put(rs.getString("Name"), sum);
                            }
                        } else {
                            sum += 0;
                        }
                    } else {
                        sum += 0;
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Map<String, Double> list = sortByValues(stats);
            Integer i = 0;
            List<String> fin = new ArrayList<String>();
            for (Map.Entry<String, Double> entry : list.entrySet()) {
                if (i.equals(total)) {
                    break;
                }
                fin.add("# " + (i + 1) + ": " + entry.getKey() + " - " + entry.getValue());
                i++;
            }
            return fin;
        }
    }

    /**
     * Orders keys by value, highest first, in a TreeMap whose comparator reads values from the
     * input map, so that map must not change while the result is in use. Returning 1 on a tie
     * keeps both keys, which TreeMap would otherwise treat as one and drop; for {A=5, B=9, C=5}
     * the order is B, then A and C in the order the input iterates them. Because compare never
     * returns 0, get on the result finds nothing; the callers here only iterate it.
     */
    public static <K, V extends Comparable<V>> Map<K, V> sortByValues(Map<K, V> map) {
        Comparator<K> valueComparator = new Comparator<K>() {
            public int compare(K k1, K k2) {
                int compare = map.get(k2).compareTo(map.get(k1));
                if (compare == 0) return 1;
                else return compare;
            }
        };

        Map<K, V> sortedByValues = new TreeMap<K, V>(valueComparator);
        sortedByValues.putAll(map);
        return sortedByValues;
    }

}
