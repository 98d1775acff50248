/*
 * Exposes a map from service id to chosen service type.
 */
package org.norlenix.servicechoicer.wizardPage;

import java.util.Map;

public interface GetServiceIdandType {
	public Map<String,String> getIDandTypes();
}
