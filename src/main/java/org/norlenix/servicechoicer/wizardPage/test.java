/*
 * Opens the two-page service wizard backed by the MySQL factory in a new shell, with the page
 * width set to 800.
 */
package org.norlenix.servicechoicer.wizardPage;

import org.eclipse.swt.widgets.Shell;

public class test {

	public static void main(String[] args) {
		//生成mysql版本窗体
		ServiceFactory serviceFactory = new MySQLServiceFactory();
		WizardDialogWDY wizardDialog = 
				new WizardDialogWDY(new Shell(), new WizardDialogTemp(serviceFactory));
		wizardDialog.setPageSize(800, -1);
		wizardDialog.open();
	}
}
