/* Stand-in for Bukkit's ConfigurationSection: a level of a configuration tree, read and written by '.'-separated paths. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
	/** The keys of this section in file order; with deep true also the nested paths, joined with '.'. */
	Set<String> getKeys(boolean deep);

	/** The value at the path, relative to this section; a nested map comes back as a section; null when absent. */
	Object get(String path);

	/** The value as text; null when absent or a section. */
	String getString(String path);

	/** The number's int value; 0 when absent or not a number. */
	int getInt(String path);

	/** The number's long value; 0 when absent or not a number. */
	long getLong(String path);

	/** The number's double value; 0 when absent or not a number. */
	double getDouble(String path);

	/** The boolean; false when absent or not a boolean. */
	boolean getBoolean(String path);

	/** A fresh mutable list of the items as text, nulls skipped; empty when absent or not a list. */
	List<String> getStringList(String path);

	/** The section at the path; null when absent or not a section. */
	ConfigurationSection getConfigurationSection(String path);

	/** Sets the value, creating sections on the way; null removes the key. */
	void set(String path, Object value);
}
