package org.norlenix.servicechoicer.wizardPage;

import java.util.ArrayList;
import java.util.List;

/**
 * One service of the library: its name, its type, its QoS attributes and, when read from the
 * service dialog XML, its further items.
 */
public class ServiceEntity {
	private String serviceName;
	private String serviceType;
	public List<Attribute> attributes = new ArrayList<Attribute>();
	public List<String> serviceItems = new ArrayList<String>();

	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
}
