/*
 * Supplies fixed sample data in place of a real store. It reports three type names. Every
 * getService call builds a new list of three services named type + ":serviceName" + row, each with
 * three identical attributes. Each attribute has the QoS array {0.4, 0.5, 0.6, 0.7} and four
 * condition strings.
 */
package org.norlenix.servicechoicer.wizardPage;

import java.util.ArrayList;
import java.util.List;

public class TestServiceFactory extends ServiceFactory {
	public TestServiceFactory(String serviceType) {
		super(serviceType);
	}

	/**
	 * The empty string is passed as the type to the superclass.
	 */
	public TestServiceFactory() {
		super("");
	}

	@Override
	public List<ServiceEntity> getService(String serviceType) {
		List<ServiceEntity> list = new ArrayList<ServiceEntity>();
		// 行
		for (int i = 0; i < 3; i++) {
			ServiceEntity service = new ServiceEntity();
			service.setServiceName(serviceType + ":serviceName" + i);
			// 列
			for (int j = 0; j < 3; j++) {
				Attribute attribute = new Attribute();
				double[] qoS = { 0.4, 0.5, 0.6, 0.7 };
				// Each string is the type, the condition number and the row. For type "T" and row
				// 1, this gives "T11", "T21", "T31" and "T41".
				String[] condition = { serviceType + "1" + i, serviceType + "2" + i,
						serviceType + "3" + i, serviceType + "4" + i };
				attribute.setQoS(qoS);
				attribute.setCondition(condition);
				service.attributes.add(attribute);
			}
			list.add(service);
		}
		return list;
	}

	@Override
	public List<String> getServiceTypes() {
		List<String> serviceTypes = new ArrayList<String>();
		serviceTypes.add("服务类型1");
		serviceTypes.add("服务类型2");
		serviceTypes.add("服务类型3");
		return serviceTypes;
	}
}
