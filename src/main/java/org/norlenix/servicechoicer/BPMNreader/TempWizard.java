/*
 * Opens, from main, a wizard dialog holding only a CategoryPage that is given a fixed absolute
 * .bpmn path, so that page can be tried outside the workbench.
 */
package org.norlenix.servicechoicer.BPMNreader;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.norlenix.servicechoicer.wizardPage.CategoryPage;

public class TempWizard extends Wizard{
	CategoryPage categoryPage;
	@Override
	public void addPages() {
		
		String ifile = "E:\\PrepareTest\\PrepareTest\\OnceSOASuite2\\OnceBPD\\workspace\\TravelPlan\\default.bpmn";
		categoryPage = new CategoryPage("travelPlan",ifile);
		addPage(categoryPage);
	}

	@Override
	public boolean performFinish() {
		// Returning false means pressing Finish never closes the dialog.
		return false;
	}
	
	public static void main(String args[]){
		WizardDialog wizardDialog = new WizardDialog(new Shell(), new TempWizard());
		wizardDialog.setPageSize(800, -1);
		wizardDialog.open();
	}

}
