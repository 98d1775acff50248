/*
 * Reads service types, and the services of each type with their four QoS values, from a MySQL
 * database. getServiceTypesFrDB gathers distinct service_type values. getService lists the service
 * names for a type, then queries four QoS tables per name to fill one Attribute. Both methods
 * share the con field, so calls on one instance must not overlap.
 */
package org.norlenix.servicechoicer.wizardPage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * MySQL-backed factory. Each query method opens a new connection through sqlInitiate and closes it
 * through sqlClose before it returns.
 */
public class MySQLServiceFactory extends ServiceFactory{

	private String driver = "com.mysql.jdbc.Driver";   
	private String url = "jdbc:mysql://localhost:3306";   
	private String user = "root";   
	private String password = "YOUR_DB_PASSWORD";  
	private Connection con;
	private String DBName = "wdy";

	public MySQLServiceFactory() {
		
	}
	@Override
	public List<String> getServiceTypes() {
		return getServiceTypesFrDB();
	}

	//get available service types from database
	public List<String> getServiceTypesFrDB(){
		PreparedStatement pst = null;
		ResultSet result = null;
		String sql = null;
		sqlInitiate();
		// The HashSet removes duplicate types, so the returned list order follows set iteration,
		// not row order.
		Set<String> serviceTypes = new HashSet<String>();
		List<String> typeList = new ArrayList<String>();
		// con is null when sqlInitiate failed on a new instance, and an empty list is returned
		// without closing anything.
		if (con == null) {
			return typeList;
		}

		sql = "SELECT service_type FROM "+DBName+".tb_service_list";
		try {
			pst = con.prepareStatement(sql);
			result = pst.executeQuery();
			while(result.next()) {
				System.out.println(result.getString(1));
				serviceTypes.add(result.getString(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			sqlClose();
		}

		for (String s : serviceTypes) {
			typeList.add(s);
		}
		return typeList;
	}

	@Override
	public List<ServiceEntity> getService(String serviceType) {

		PreparedStatement pst = null;   
		ResultSet rs1 = null;
		// Queries 1 to 4 feed Attribute slots 0 to 3 through index-1, in the same order as the
		// execution time, price, reputation and success rate tables.
		String[] sql = new String[5]; 
		int index=0; 
		ArrayList<String> services = new ArrayList<String> ();
		ArrayList<ServiceEntity> serviceList = new ArrayList<ServiceEntity>();

		sql[0] = "SELECT * FROM "+DBName+".tb_service_list WHERE service_type=?";
		sql[1] = "SELECT * FROM "+DBName+".tb_execute_time WHERE service_name=?";
		sql[2] = "SELECT * FROM "+DBName+".tb_price WHERE service_name=?";
		sql[3] = "SELECT * FROM "+DBName+".tb_reputation WHERE service_name=?";
		sql[4] = "SELECT * FROM "+DBName+".tb_successful_rate WHERE service_name=?";
		sqlInitiate();
		if (con == null) {
			return serviceList;
		}
		
		try {
			pst = con.prepareStatement(sql[0]);
			pst.setString(1, serviceType);
			rs1 = pst.executeQuery();
			//get servicesNameList from SQL database
			while(rs1.next()){	
				// Column 2 of tb_service_list is read as the service name.
				services.add(rs1.getString(2));
			}
			pst.close();
			//set services and attribute to serviceList
			for(String s:services) {
				ServiceEntity serviceTemp = new ServiceEntity();
				serviceTemp.setServiceName(s);
				serviceTemp.setServiceType(serviceType);
				Attribute attrTemp = new Attribute();
				for(index=1;index<5;index++) {
					pst = con.prepareStatement(sql[index]);
					pst.setString(1, s);
					rs1 = pst.executeQuery();
					// When several rows match, each overwrites the slot, so the last row wins.
					if(rs1.next()) {
						do {
							attrTemp.setQoS(index-1, rs1.getDouble(3));
							attrTemp.setCondition(index-1, rs1.getString(4));
						}while (rs1.next());
					}
					else {
						// A service with no row in a QoS table gets value 0 and condition
						// "default". Attribute.toDataList then shows that value as empty.
						attrTemp.setQoS(index-1, 0);
						attrTemp.setCondition(index-1,"default");
					}
					pst.close();
				}
				serviceTemp.attributes.add(attrTemp);
				serviceList.add(serviceTemp);
			}
			// On SQLException the finally block still closes the connection, and the partly filled
			// list is returned.
			return serviceList;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			sqlClose();
		}
		return serviceList;
	}

	/**
	 * On any failure the exception is printed and con keeps its previous value, which is null on a
	 * new instance.
	 */
	private void sqlInitiate() {
		try {   
			//load database driver class   
			Class.forName(driver);   
			//establish connection   
			con = DriverManager.getConnection(url, user, password);   
			if(!con.isClosed()){
				System.out.println("Connecting is successed! ");
			}
		} catch (Exception e) {   
			e.printStackTrace();   
		} 		
	}

	private void sqlClose() {
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints each type and the first QoS value and condition of every service of that type.
	 */
	public static void main(String[] args) {
		MySQLServiceFactory msf = new MySQLServiceFactory();
		
		List<String> type = msf.getServiceTypes();
		for(String s:type) {
			System.out.println(s);
			List<ServiceEntity> se = msf.getService(s);
			for(ServiceEntity e:se) {
				System.out.println(e.attributes.get(0).getQoS(0)+"  Condition:" + e.attributes.get(0).getCondition(0));
			} 
		}
		
	}

}
