package me.main.moxieskills.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.main.moxieskills.MoxieSkills;

/**
 * The MySQL store's settings, from Config.yml's Defaults.Data. Each open() gives a new connection,
 * which the caller closes.
 */
public class MySQL {
	private final String hostname;
	private final String port;
	private final String database;
	private final String user;
	private final String password;

	public MySQL(String hostname, String port, String database, String user, String password) {
		this.hostname = hostname;
		this.port = port;
		this.database = database;
		this.user = user;
		this.password = password;
	}

	/**
	 * A failure is logged and gives null, so callers fail on their first statement.
	 */
	public Connection open() {
		try {
			return DriverManager.getConnection("jdbc:mysql://" + hostname + ":" + port + "/" + database, user, password);
		} catch (SQLException e) {
			MoxieSkills.log.severe("MoxieSkills could not connect to MySQL: " + e.getMessage());
			return null;
		}
	}
}
