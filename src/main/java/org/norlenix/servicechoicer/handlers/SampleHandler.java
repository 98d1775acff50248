package org.norlenix.servicechoicer.handlers;

import java.io.File;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.once.serviceChoicer.exception.ProcessException;
import org.norlenix.servicechoicer.model.RestrictWizardModel;
import org.norlenix.servicechoicer.wizard.ServiceCorrelationWizard;

/**
 * Command handler that opens ServiceCorrelationWizard for the .Bpmn file beside the active
 * editor's file.
 */
public class SampleHandler extends AbstractHandler {
	RestrictWizardModel model = new RestrictWizardModel();

	/**
	 * These values go only into this instance's model. execute() is static and cannot read it, so
	 * they never reach the wizard.
	 */
	public SampleHandler() {
		model.SPriProportion = "0";
		model.SPriMax = "0";
		model.SPriMin = "0";
		model.SExeProportion = "0";
		model.SExeMax = "0";
		model.SExeMin = "0";
		model.SSucProportion = "0";
		model.SSucMax = "0";
		model.SSucMin = "0";
		model.SRepProportion = "0";
		model.SRepMax = "0";
		model.SRepMin = "0";
	}

	public void setRestrictWizardModel(RestrictWizardModel model) {
		this.model = model;
	}

	/**
	 * the command has been executed, so extract extract the needed information
	 * from the application context.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		return execute();
	}

	/**
	 * Needs an active editor whose input is an IFileEditorInput. Any other input fails the cast
	 * below with ClassCastException.
	 */
	public static Object execute() {
		IWorkbench workbench = PlatformUI.getWorkbench();// 这是获取当前整个ecpsie的工作台
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();// 这是获取当前的窗口window
		IWorkbenchPage page = window.getActivePage();// 这是获取当前的活动窗口
		IEditorPart editor = page.getActiveEditor();// 这是获取当前活动窗口的某个插件
		if (editor == null) {
			MessageDialog.openError(null, "error", "no editor");
			return null;
		}

		String fullname = editor.getTitle();

		IFileEditorInput in = (IFileEditorInput) editor.getEditorInput();

		IFile f = in.getFile();
		String fullPathStr = f.getLocation().toString(); // 全路径

		System.out.println(fullPathStr);

		// getLocation() paths always use '/', so '/' is searched here rather than File.separator.
		// This gives the editor file's folder.
		String path = fullPathStr.substring(0, fullPathStr.lastIndexOf("/"));
		// Strips the extension from the title, e.g. "default.bpmn" -> "default". A title without
		// '.' stays whole.
		String fName = fullname.lastIndexOf(".") < 0 ? fullname : fullname.substring(0, fullname.lastIndexOf("."));

		// The ".Bpmn" spelling must match the file name on case-sensitive file systems.
		String fPath = path + "/" + fName + ".Bpmn";

		File bpmnFile = new File(fPath);

		if (!bpmnFile.exists()) {
			MessageDialog.openError(window.getShell(), "error",
					"there is no bpmn file");
			return null;
		} else {
			// A ProcessException is shown in an error dialog; no wizard opens and null is returned.
			try {
				org.once.serviceChoicer.input.process.impl.Process process = new org.once.serviceChoicer.input.process.impl.Process(
						bpmnFile);

				ServiceCorrelationWizard wizard = new ServiceCorrelationWizard(
						process);
				WizardDialog dialog = new WizardDialog(null, wizard);
				dialog.setPageSize(800, -1);
				dialog.open();

			} catch (ProcessException e) {
				e.printStackTrace();
				MessageDialog.openError(window.getShell(), "error", e.getMessage());
			}

		}
		return null;
	}
}
