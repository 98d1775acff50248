package org.norlenix.servicechoicer.wizardPage;

import java.util.List;

/**
 * Supplies service types and services per type. getService uses its argument, not the serviceType
 * field.
 */
public abstract class ServiceFactory {
	String serviceType;
	
	public ServiceFactory(String serviceType) {
		this.serviceType = serviceType;
	}
	public ServiceFactory() {

	}
	public abstract List<ServiceEntity> getService(String serviceType);
	
	public abstract List<String> getServiceTypes();

	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
}
