/*
 * A two-page wizard of TablePages. The first page uses the injected factory and pagewidth. The
 * second uses TablePage's default MySQL factory and a width of 800. Finishing is only offered
 * while the second page is showing, and performFinish accepts every time.
 */
package org.norlenix.servicechoicer.wizardPage;

import org.eclipse.jface.wizard.Wizard;

public class WizardDialogTemp extends Wizard{
	private ServiceFactory serviceFactory;		
	private int pagewidth = 800;					//wizard页面宽度
	private TablePage indexPage;				

	private TablePage tablePage;
	
	public WizardDialogTemp(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}
	
	@Override
	public void addPages() {
		// pagewidth is read only here, so setPagewidth takes effect only if it is called before
		// addPages.
		indexPage = new TablePage("namePage", pagewidth, serviceFactory);
		tablePage = new TablePage("schoolPage");
		addPage(indexPage);
		addPage(tablePage);
	}

	@Override
	public boolean canFinish() {
		// This blocks finishing from the first page, even if every page reports itself complete.
		if (getContainer().getCurrentPage() != tablePage){
			return false;
		}
		return super.canFinish();
	}
	
	@Override
	public boolean performFinish() {
		return true;
	}
	
	public int getPagewidth() {
		return pagewidth;
	}

	public void setPagewidth(int pagewidth) {
		this.pagewidth = pagewidth;
	}
}
