-- The service library that MySQLServiceFactory and the registry of META-INF/resource.properties read.
CREATE DATABASE IF NOT EXISTS wdy DEFAULT CHARACTER SET utf8mb4;
USE wdy;
-- column 2: the service name
CREATE TABLE IF NOT EXISTS tb_service_list (
  id INT AUTO_INCREMENT PRIMARY KEY,
  service_name VARCHAR(100) NOT NULL,
  service_type VARCHAR(100) NOT NULL
);
-- in each QoS table column 3 is the value and column 4 its condition
CREATE TABLE IF NOT EXISTS tb_execute_time (
  id INT AUTO_INCREMENT PRIMARY KEY, service_name VARCHAR(100) NOT NULL, qos DOUBLE, qos_condition VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS tb_price LIKE tb_execute_time;
CREATE TABLE IF NOT EXISTS tb_reputation LIKE tb_execute_time;
CREATE TABLE IF NOT EXISTS tb_successful_rate LIKE tb_execute_time;
