/*
 * Handles the in-game /mox command for players. onCommand makes sure the sender is a player,
 * branches on the number of arguments and the first word, and calls one display method or one
 * toggle method. The toggle methods and MoxInfo reload Config.yml on every call, and its
 * Defaults.Data.Type value picks the store: "yml" means a per-player file Data/<name>.yml in the
 * plugin's data folder, and any other value means the Moxie_UserData table, reached through MySQL
 * with the host, port, database, user and pass keys. MoxSkills and MoxAbilities read the static
 * per-player maps on MoxieSkills, so they show what is in memory rather than what is stored.
 */
package me.main.moxieskills.commands.player;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.main.moxieskills.MoxieSkills;
import me.main.moxieskills.data.MySQL;
import me.main.moxieskills.language.Messaging;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Registered as a CommandExecutor. One instance answers every player and keeps no per-player state
 * between calls; the only field is the plugin reference.
 */
public class Mox implements CommandExecutor {

    /**
     * The plugin instance passed to the constructor. Its datafolder field is where every handler
     * finds Config.yml and the Data folder of per-player YAML files.
     */
    public MoxieSkills m;
    public Mox(MoxieSkills instance) {
        this.m = instance;
    }

    /**
     * Every path returns true, so Bukkit never falls back to printing the command's usage text.
     * Wrong input gets Messaging.incorrectargument() instead. Subcommand words match without
     * regard to case, so "/mox STATS" works like "/mox stats". The outer name check means nothing
     * happens if this executor is asked to handle any other command.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
        //Player Commands
        if (cmd.getName().equalsIgnoreCase("mox")) {
            // Every handler below reads data for a Player and sends messages to one, so console
            // senders are turned away before the cast.
            if(!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "Moxie cannot be used within the console!");
                return true;
            }

            Player p = (Player) sender;
            //If sender = Player, cast it to Player.
            if(args.length == 0) {
                // With no arguments the help list is shown, the same as "/mox help".
                MoxHelp(p);
                //If no command was put, display mox help.

            } else if(args.length == 1) {
                if(args[0].equalsIgnoreCase("help")) {
                    MoxHelp(p);
                    return true;
                } else if(args[0].equalsIgnoreCase("info")) {
                    MoxInfo(p);
                    return true;
                    //   /mox info - necessary permission: moxie.info
                } else if(args[0].equalsIgnoreCase("stats")) {
                    MoxSkills(p);
                    return true;
                    //   /mox stats - necessary permission: moxie.stats
                } else if(args[0].equalsIgnoreCase("abilities")) {
                    MoxAbilities(p);
                    return true;
                } else {
                    // Any other single word, for example "/mox stat", lands here and gets the
                    // incorrect-argument message.
                    p.sendMessage(Messaging.incorrectargument());
                } return true;


            } else if(args.length == 2) {
                // The only two-word form is "toggle <target>". The targets fw, abilities, hiscore
                // and xp each map to their own toggle method, and any other first or second word
                // gets the incorrect-argument reply.
                if(args[0].equalsIgnoreCase("toggle")) {
                    if(args[1].equalsIgnoreCase("fw")) {
                        FireWorkToggle(p);
                        return true;
                    } else if(args[1].equalsIgnoreCase("abilities")) {
                        AbilityUseToggle(p);
                        return true;
                    } else if(args[1].equalsIgnoreCase("hiscore")) {
                        HiscoreUseToggle(p);
                        return true;
                    } else if(args[1].equalsIgnoreCase("xp")) {
                        XPMessageToggle(p);
                        return true;
                    } else
                        p.sendMessage(Messaging.incorrectargument()); return true;
                } else
                    p.sendMessage(Messaging.incorrectargument()); return true;
            } else
                p.sendMessage(Messaging.incorrectargument()); return true;
        } return true;
    }

    /**
     * Sends a fixed list of help lines in this order. The text is written out here rather than
     * built from the dispatcher, so a new subcommand needs its own line added.
     */
    public void MoxHelp(Player p) {
        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Mox Help:");
        p.sendMessage("");
        p.sendMessage(ChatColor.DARK_GREEN + "/mox help " + ChatColor.GOLD + "- Displays this text.");
        p.sendMessage(ChatColor.DARK_GREEN + "/mox info " + ChatColor.GOLD + "- Display your info such as kills/deaths and playing time.");
        p.sendMessage(ChatColor.DARK_GREEN + "/mox stats " + ChatColor.GOLD + "- Displays your current level in the skills.");
        p.sendMessage(ChatColor.DARK_GREEN + "/mox abilities " + ChatColor.GOLD + "- Displays your currently unlocked abilities.");
        p.sendMessage(ChatColor.DARK_GREEN + "/mox toggle fw " + ChatColor.GOLD + "- Turn levelling fireworks on or off.");
        p.sendMessage(ChatColor.DARK_GREEN + "/mox toggle abilities " + ChatColor.GOLD + "- Turn ability use on or off.");
        p.sendMessage(ChatColor.DARK_GREEN + "/mox toggle xp " + ChatColor.GOLD + "- Turn levelling XP messages on or off.");
    }
    /**
     * Flips the player's FireworksEnabled flag in whichever store Config.yml selects and tells the
     * player the new state. It requires moxie.player.fireworks; without it only the permission
     * error is sent and nothing is read or written.
     */
    public void FireWorkToggle(Player p) {
        if (!p.hasPermission("moxie.player.fireworks")) {
            p.sendMessage(Messaging.permissionserror());
            return;
        }
        // Config.yml is loaded fresh on each call, so editing Defaults.Data.Type in the file
        // changes which store the next toggle uses.
        File nf = new File(m.datafolder, "Config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
        // "yml" in any letter case selects the per-player file. Any other value, such as "mysql",
        // takes the database branch.
        if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
            nf = new File(m.datafolder, "Data/" + p.getName() + ".yml");
            FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
            // Bukkit's getBoolean returns false for a missing key. A player with no
            // FireworksEnabled entry therefore counts as off, and the first toggle turns the flag
            // on.
            Boolean c = cf.getBoolean("FireworksEnabled");
            if (c == null) {
                c = false;
            }
            // The stored value is inverted: true becomes false and false becomes true. The message
            // reports the value just written, not the old one.
            if (c) {
                cf.set("FireworksEnabled", false);
                p.sendMessage(Messaging.togglefireworks(false));
            } else {
                cf.set("FireworksEnabled", true);
                p.sendMessage(Messaging.togglefireworks(true));
            }
            // Up to here only the in-memory configuration has changed; this save is what makes the
            // flip last. The player has already been told the new state, so if the save throws an
            // IOException the stack trace is printed but no further message is sent.
            try {
                cf.save(nf);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A new MySQL helper is built from the five connection keys on each call. No
            // connection is kept between commands.
            MySQL MySQL = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
            // try-with-resources closes the connection when the block ends, including when an
            // exception is thrown. The statements are created from this connection.
            try (Connection c = MySQL.open()) {
                // The player name is bound as a parameter. Only the table and column names are
                // literal SQL text.
                PreparedStatement st = c.prepareStatement("SELECT FireworksEnabled" + " FROM " + "Moxie_UserData" + " WHERE Name=?");
                st.setString(1, p.getName());
                ResultSet rs = st.executeQuery();
                rs.next();
                // JDBC getBoolean returns false for SQL NULL, so an unset column acts as off and
                // gets switched to true.
                Boolean c2 = rs.getBoolean("FireworksEnabled");
                if (c2 == null) {
                    c2 = false;
                }
                // The new value is written as a literal in the UPDATE and the row is matched by
                // Name. The message goes out only after executeUpdate returns, so when the query
                // or update fails the stack trace is printed and the player gets no reply.
                if (c2) {
                    PreparedStatement up = c.prepareStatement("UPDATE " + "Moxie_UserData" + " SET " + "FireworksEnabled=false" + " WHERE Name=?");
                    up.setString(1, p.getName());
                    up.executeUpdate();
                    p.sendMessage(Messaging.togglefireworks(false));
                } else {
                    PreparedStatement up = c.prepareStatement("UPDATE " + "Moxie_UserData" + " SET " + "FireworksEnabled=true" + " WHERE Name=?");
                    up.setString(1, p.getName());
                    up.executeUpdate();
                    p.sendMessage(Messaging.togglefireworks(true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Runs the same read, flip and write cycle as FireWorkToggle on the AbilitiesEnabled flag. It
     * requires moxie.player.abilitytoggle and reports the new state through
     * Messaging.toggleabilityuse.
     */
    public void AbilityUseToggle(Player p) {
        if(!p.hasPermission("moxie.player.abilitytoggle")) {
            p.sendMessage(Messaging.permissionserror());
            return;
        }
        File nf = new File(m.datafolder, "Config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
        // Same storage choice as the other toggles: "yml" in any letter case selects the player's
        // file, and any other value selects the database.
        if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
            nf = new File(m.datafolder, "Data/" + p.getName() + ".yml");
            FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
            // A missing AbilitiesEnabled key reads as false, so the first toggle enables
            // abilities.
            Boolean c = cf.getBoolean("AbilitiesEnabled");
            if(c == null) {
                c = false;
            }
            if(c == true) {
                cf.set("AbilitiesEnabled", false);
                p.sendMessage(Messaging.toggleabilityuse(false));
            } else {
                cf.set("AbilitiesEnabled", true);
                p.sendMessage(Messaging.toggleabilityuse(true));
            }
            // The save writes back the whole per-player file with the flipped AbilitiesEnabled
            // value; the other keys are kept as they were loaded.
            try {
                cf.save(nf);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            MySQL MySQL = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
            // The connection is closed when the block ends. A failure is only printed, and the
            // player gets no message.
            try (Connection c = MySQL.open()) {
                PreparedStatement st = c.prepareStatement("SELECT AbilitiesEnabled" + " FROM " + "Moxie_UserData" + " WHERE Name=?");
                st.setString(1, p.getName());
                ResultSet rs = st.executeQuery();
                rs.next();
                // An SQL NULL reads as false here, so the update writes true.
                Boolean c2 = rs.getBoolean("AbilitiesEnabled");
                if(c2 == null) {
                    c2 = false;
                }
                if(c2 == true) {
                    PreparedStatement up = c.prepareStatement("UPDATE " + "Moxie_UserData" + " SET " + "AbilitiesEnabled=false" + " WHERE Name=?");
                    up.setString(1, p.getName());
                    up.executeUpdate();
                    p.sendMessage(Messaging.toggleabilityuse(false));
                } else {
                    PreparedStatement up = c.prepareStatement("UPDATE " + "Moxie_UserData" + " SET " + "AbilitiesEnabled=true" + " WHERE Name=?");
                    up.setString(1, p.getName());
                    up.executeUpdate();
                    p.sendMessage(Messaging.toggleabilityuse(true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Runs the same read, flip and write cycle on the HiscoreToggle flag. It requires
     * moxie.player.hiscoretoggle and reports the new state through Messaging.togglehiscoreuse.
     */
    public void HiscoreUseToggle(Player p) {
        if(!p.hasPermission("moxie.player.hiscoretoggle")) {
            p.sendMessage(Messaging.permissionserror());
            return;
        }
        File nf = new File(m.datafolder, "Config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
        if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
            nf = new File(m.datafolder, "Data/" + p.getName() + ".yml");
            FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
            // A missing HiscoreToggle key reads as false, so the first toggle turns it on.
            Boolean c = cf.getBoolean("HiscoreToggle");
            if(c == null) {
                c = false;
            }
            if(c == true) {
                cf.set("HiscoreToggle", false);
                p.sendMessage(Messaging.togglehiscoreuse(false));
            } else {
                cf.set("HiscoreToggle", true);
                p.sendMessage(Messaging.togglehiscoreuse(true));
            }
            // The player has already been told the new hiscore state before this save. An
            // IOException only prints a stack trace.
            try {
                cf.save(nf);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            MySQL MySQL = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
            try (Connection c = MySQL.open()) {
                PreparedStatement st = c.prepareStatement("SELECT HiscoreToggle" + " FROM " + "Moxie_UserData" + " WHERE Name=?");
                st.setString(1, p.getName());
                ResultSet rs = st.executeQuery();
                rs.next();
                // An SQL NULL in HiscoreToggle reads as false, so the update writes true.
                Boolean c2 = rs.getBoolean("HiscoreToggle");
                if(c2 == null) {
                    c2 = false;
                }
                if(c2 == true) {
                    PreparedStatement up = c.prepareStatement("UPDATE " + "Moxie_UserData" + " SET " + "HiscoreToggle=false" + " WHERE Name=?");
                    up.setString(1, p.getName());
                    up.executeUpdate();
                    p.sendMessage(Messaging.togglehiscoreuse(false));
                } else {
                    PreparedStatement up = c.prepareStatement("UPDATE " + "Moxie_UserData" + " SET " + "HiscoreToggle=true" + " WHERE Name=?");
                    up.setString(1, p.getName());
                    up.executeUpdate();
                    p.sendMessage(Messaging.togglehiscoreuse(true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Runs the same read, flip and write cycle on the XPNotifications flag. It requires
     * moxie.player.xptoggle and reports the new state through Messaging.togglexpmessage.
     */
    public void XPMessageToggle(Player p) {
        if(!p.hasPermission("moxie.player.xptoggle")) {
            p.sendMessage(Messaging.permissionserror());
            return;
        }
        File nf = new File(m.datafolder, "Config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
        if (cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
            nf = new File(m.datafolder, "Data/" + p.getName() + ".yml");
            FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
            // A missing XPNotifications key reads as false, so the first toggle turns XP messages
            // on.
            Boolean c = cf.getBoolean("XPNotifications");
            if(c == null) {
                c = false;
            }
            if(c == true) {
                cf.set("XPNotifications", false);
                p.sendMessage(Messaging.togglexpmessage(false));
            } else {
                cf.set("XPNotifications", true);
                p.sendMessage(Messaging.togglexpmessage(true));
            }
            try {
                cf.save(nf);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            MySQL MySQL = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
            try (Connection c = MySQL.open()) {
                PreparedStatement st = c.prepareStatement("SELECT XPNotifications" + " FROM " + "Moxie_UserData" + " WHERE Name=?");
                st.setString(1, p.getName());
                ResultSet rs = st.executeQuery();
                rs.next();
                // An SQL NULL in XPNotifications reads as false, so the update writes true.
                Boolean c2 = rs.getBoolean("XPNotifications");
                if(c2 == null) {
                    c2 = false;
                }
                if(c2 == true) {
                    PreparedStatement up = c.prepareStatement("UPDATE " + "Moxie_UserData" + " SET " + "XPNotifications=false" + " WHERE Name=?");
                    up.setString(1, p.getName());
                    up.executeUpdate();
                    p.sendMessage(Messaging.togglexpmessage(false));
                } else {
                    PreparedStatement up = c.prepareStatement("UPDATE " + "Moxie_UserData" + " SET " + "XPNotifications=true" + " WHERE Name=?");
                    up.setString(1, p.getName());
                    up.executeUpdate();
                    p.sendMessage(Messaging.togglexpmessage(true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Collects kills, deaths, first and last login and total playing time from the selected store,
     * then prints them as one block. It requires moxie.info.
     */
    public void MoxInfo(Player p){
        if(!p.hasPermission("moxie.info")) {
            p.sendMessage(Messaging.permissionserror());
            return;
        }
        String n = p.getName();
        File nf = new File(m.datafolder, "Config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(nf);
        // These locals start with placeholder values and are overwritten by whichever branch runs.
        // The printout at the end uses only kills, deaths, KD, s1, s2 and the hour, minute and
        // second split.
        Date d1 = new Date();
        Date d2 = new Date();
        Long Milliseconds = 0L;
        Date d3 = new Date();
        Integer Hours = 0;
        Integer Minutes = 0;
        Integer Seconds = 0;
        Integer KD = 0;
        Integer kills = 0;
        Integer deaths = 0;
        String s1 = "";
        String s2 = "";
        if(cfg.getString("Defaults.Data.Type").equalsIgnoreCase("yml")) {
            nf = new File(m.getDataFolder(), "Data/" + p.getName() + ".yml");
            FileConfiguration cf = YamlConfiguration.loadConfiguration(nf);
            // In YAML the login times are stored as Date objects and cast back, then shown with
            // Date.toString(). The database branch reads the same columns as strings and prints
            // them unchanged.
            d1 = (Date) cf.get("FirstLogin");
            d2 = (Date) cf.get("LastLogin");
            s1 = d1.toString();
            s2 = d2.toString();
            Milliseconds = cf.getLong("PlayingTime");
            d3 = new Date();
            // The total is the stored PlayingTime plus the time since the session start kept in
            // MoxieSkills.PlayerDates under this name, so the figure includes the current session.
            Milliseconds = Milliseconds + (d3.getTime()-MoxieSkills.PlayerDates.get(p.getName()).getTime());
            // Splits the milliseconds into units. For example, 3,725,000 ms gives 1 hour; the
            // remaining 125,000 ms give 2 minutes; and the last 5,000 ms give 5 seconds.
            Hours = (int) (Milliseconds / 3600000);
            Minutes = (int) ((Milliseconds % 3600000) / 60000);
            Seconds = (int) (((Milliseconds % 3600000) % 60000) / 1000);
            KD = 0;
            kills = cf.getInt("Kills");
            deaths = cf.getInt("Deaths");
            // KD uses integer division, so 7 kills and 2 deaths give 3. The ratio stays 0 when
            // deaths is 0, which avoids dividing by zero.
            if (cf.getInt("Deaths") != 0) {
                KD = cf.getInt("Kills") / cf.getInt("Deaths");
            }
        }
        else {
            MySQL MySQL = new MySQL(cfg.getString("Defaults.Data.HostName"), cfg.getString("Defaults.Data.Port"), cfg.getString("Defaults.Data.Database"), cfg.getString("Defaults.Data.User"), cfg.getString("Defaults.Data.Pass"));
            try (Connection c = MySQL.open()) {
                // The whole row is selected because the login, playing-time and kill/death columns
                // are all needed from one read.
                PreparedStatement st = c.prepareStatement("SELECT "+"*"+" FROM " + "Moxie_UserData" + " WHERE Name=?");
                st.setString(1, p.getName());
                ResultSet rs = st.executeQuery();
                rs.next();
                s1 = rs.getString("FirstLogin");
                s2 = rs.getString("LastLogin");
                d3 = new Date();
                Milliseconds = rs.getLong("PlayingTime");
                // Same addition as in the YAML branch: the stored total plus the time since this
                // session started.
                Milliseconds = Milliseconds + (d3.getTime()-MoxieSkills.PlayerDates.get(p.getName()).getTime());
                Hours = (int) (Milliseconds / 3600000);
                Minutes = (int) ((Milliseconds % 3600000) / 60000);
                Seconds = (int) (((Milliseconds % 3600000) % 60000) / 1000);
                KD = 0;
                kills = rs.getInt("Kills");
                deaths = rs.getInt("Deaths");
                if (rs.getInt("Deaths") != 0) {
                    KD = rs.getInt("Kills") / rs.getInt("Deaths");
                }
            } catch (Exception e) {
                // On any failure the player gets a red error line and the method returns before
                // the info block, so placeholder values are never printed.
                e.printStackTrace();
                p.sendMessage(ChatColor.RED + "Could not read the player data!");
                return;
            }
        }
        p.sendMessage("");
        p.sendMessage(ChatColor.DARK_GREEN + "--- " + ChatColor.DARK_PURPLE + n + ChatColor.DARK_GREEN + " ---");
        p.sendMessage("");
        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "Info:");
        p.sendMessage("");
        p.sendMessage(ChatColor.DARK_GREEN + "Total Kills (Player): " + ChatColor.GOLD + kills);
        p.sendMessage(ChatColor.DARK_GREEN + "Total Deaths (Player): " + ChatColor.GOLD + deaths);

        // The ratio line is shown only when KD is nonzero. With 0 deaths, or with fewer kills than
        // deaths (1 kill and 2 deaths gives 0), it is left out.
        if(KD != 0) {
            p.sendMessage(ChatColor.DARK_GREEN + "Kill:Death Ratio: " + ChatColor.GOLD + KD);
        }
        p.sendMessage("");
        p.sendMessage(ChatColor.DARK_GREEN + "First Login: " + ChatColor.GOLD + s1);
        p.sendMessage(ChatColor.DARK_GREEN + "Last Login: " + ChatColor.GOLD + s2);
        p.sendMessage(ChatColor.DARK_GREEN + "Playing Time: " + ChatColor.GOLD + Hours + " hours, " + Minutes + " minutes, and " + Seconds + " seconds.");
    }
    /**
     * Prints level and XP for fourteen skills from the in-memory PlayerSkillLevels map, in a fixed
     * order, then the total level. It requires moxie.stats.
     */
    public void MoxSkills(Player p){
        if(!p.hasPermission("moxie.stats")) {
            p.sendMessage(Messaging.permissionserror());
            return;
        }
        String n = p.getName();
        // Collects each skill's level in display order so the total can be added up after the
        // list.
        List<Double> t = new ArrayList<Double>();
        p.sendMessage("");
        p.sendMessage(ChatColor.DARK_GREEN + "--- " + ChatColor.DARK_PURPLE + n + ChatColor.DARK_GREEN + " ---");
        p.sendMessage("");
        p.sendMessage(ChatColor.GOLD + "" + ChatColor.ITALIC + "Skills:");
        p.sendMessage("");

        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.ITALIC + "Skill: Level (xp)");

        String skill = "Attack";
        // Each skill entry is stored as "level,xp" text. For "5.0,120.5", lvl is 5.0 and shows as
        // 5 through intValue, which truncates, while xp shows in full as 120.5.
        String f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        String[] k = f.split(",");
        Double lvl = Double.parseDouble(k[0]);
        Double xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Attack: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Strength";
        // Same parse and display steps as the skill above; only the map key and the label change.
        // The fourteen blocks that follow repeat this pattern.
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Strength: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Defence";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Defence: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Archery";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Archery: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Constitution";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Constitution: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Agility";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Agility: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Cooking";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Cooking: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Crafting";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Crafting: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Enchanting";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Enchanting: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Fishing";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Fishing: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Herblore";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Herblore: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Mining";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Mining: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Smelting";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Smelting: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");

        skill = "Woodcutting";
        f = MoxieSkills.PlayerSkillLevels.get(p.getName()).get(skill);
        k = f.split(",");
        lvl = Double.parseDouble(k[0]);
        xp = Double.parseDouble(k[1]);
        t.add(lvl);
        p.sendMessage(ChatColor.DARK_GREEN + "Woodcutting: " + ChatColor.GOLD + lvl.intValue() + " " + ChatColor.ITALIC + "(" + xp + ")");
        p.sendMessage("");

        // The total is the sum of the raw double levels, truncated once at the end. Fourteen
        // skills at 1.0 give 14.
        Double d = 0d;
        // Adds up every collected level; the loop bound size()-1 with <= covers every index from 0
        // to the last.
        for(int i = 0; i <= t.size()-1; i++) {
            d = d + t.get(i);
        }
        p.sendMessage(ChatColor.GOLD + "Total Level: " + ChatColor.RED + d.intValue());
    }
    /**
     * Prints a header, then one indented line for each entry in this player's PlayerAbilities
     * list, in list order. An empty list prints only the header.
     */
    public void MoxAbilities(Player p) {
        p.sendMessage("");
        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.UNDERLINE + "Abilities for " + p.getName() + ":");
        p.sendMessage("");
        List<String> t = MoxieSkills.PlayerAbilities.get(p.getName());
        for(int i = 0; i < t.size(); i++) {
            p.sendMessage(ChatColor.GOLD + "  - " + t.get(i));
        }
    }
}
