// 替身：Taurus 框架的 DataBase，用 MariaDB 的 JDBC 驱动执行查询
// 连接取自系统属性 db.url、db.user、db.password
package com.taurus.core.plugin.database;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBase {

	public static DataBase use() {
		return new DataBase();
	}

	// 每行一个 TObject：列名对应列值
	public ITArray executeQueryByTArray(String sql) throws SQLException {
		JSONArray rows = new JSONArray();
		try (Connection connection = DriverManager.getConnection(System.getProperty("db.url"),
				System.getProperty("db.user"), System.getProperty("db.password"));
				Statement statement = connection.createStatement();
				ResultSet resultSet = statement.executeQuery(sql)) {
			ResultSetMetaData meta = resultSet.getMetaData();
			while (resultSet.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i), resultSet.getObject(i));
				}
				rows.put(row);
			}
		}
		return new TArray(rows);
	}
}
