/*
 * Stand-in for the library org.once.serviceChoicer, which no registry serves: own code worked out
 * from the plug-in's calls, with only the members it needs.
 */
package org.once.serviceChoicer.candidate.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.once.serviceChoicer.input.qos.IQoSAttr.Type;

/**
 * The service registry: a database whose connection (driver, url, user, password) the given
 * properties file names.
 */
public class UDDI {
	private static final Map<Type, String> TABLES = new EnumMap<Type, String>(Type.class);
	static {
		TABLES.put(Type.Price, "tb_price");
		TABLES.put(Type.ResponseTime, "tb_execute_time");
		TABLES.put(Type.SuccessfulRate, "tb_successful_rate");
		TABLES.put(Type.Reputation, "tb_reputation");
	}
	private Properties settings = new Properties();

	public UDDI(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			settings.load(in);
		}
	}

	/**
	 * The services of a type, by name, each with its four QoS values; a missing value counts 0.
	 */
	public Map<String, Map<Type, Double>> getServices(String serviceType)
			throws SQLException, ClassNotFoundException {
		Class.forName(settings.getProperty("driver"));
		Map<String, Map<Type, Double>> services = new LinkedHashMap<String, Map<Type, Double>>();
		try (Connection con = DriverManager.getConnection(settings.getProperty("url"),
				settings.getProperty("user"), settings.getProperty("password"))) {
			PreparedStatement pst = con.prepareStatement(
					"SELECT service_name FROM tb_service_list WHERE service_type=? ORDER BY id");
			pst.setString(1, serviceType);
			ResultSet rs = pst.executeQuery();
			while (rs.next()) {
				services.put(rs.getString(1), new EnumMap<Type, Double>(Type.class));
			}
			for (Map.Entry<Type, String> table : TABLES.entrySet()) {
				pst = con.prepareStatement("SELECT qos FROM " + table.getValue()
						+ " WHERE service_name=? ORDER BY id");
				for (Map.Entry<String, Map<Type, Double>> service : services.entrySet()) {
					pst.setString(1, service.getKey());
					rs = pst.executeQuery();
					double value = 0;
					// the last row wins, as in the wizard's service table
					while (rs.next()) {
						value = rs.getDouble(1);
					}
					service.getValue().put(table.getKey(), value);
				}
			}
		}
		return services;
	}
}
