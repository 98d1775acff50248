/*
 * Prepares a ServiceTable with eight columns: a QoS column and a condition column for each of four
 * attributes. The widths come from a twelfth of pageWidth in a ratio of 1 to 2, so a width of 600
 * gives weights 50 and 100.
 */
package org.norlenix.servicechoicer.wizardPage;

import org.eclipse.swt.widgets.Composite;

public class ServiceTables{

	private int pageWidth;

	protected ServiceTable services = new ServiceTable();

	
	public ServiceTables(int pageWidth) {
		int itemWidth = pageWidth/12;
		for(int i=0;i<4;i++){
			services.properties.add("QoS");
			services.columnWeights.add(itemWidth);
			services.properties.add("依赖条件");
			services.columnWeights.add(itemWidth*2);
		}
		
	}
	


	public void setParent(Composite com) {
		services.setParent(com);
	}
}
