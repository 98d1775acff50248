package org.norlenix.servicechoicer.wizardPage;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog that shows the service library wizard.
 */
public class WizardDialogWDY extends WizardDialog {
	public WizardDialogWDY(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
