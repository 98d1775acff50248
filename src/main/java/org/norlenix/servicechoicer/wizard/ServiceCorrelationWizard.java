/*
 * Runs a three-page wizard: category page, constraint page, then result table. On Finish it turns
 * the constraint page's numbers into four QoS attributes and hands the process the category page's
 * ID-to-type map. It then loads a UDDI candidate source from the bundle's
 * META-INF/resource.properties and solves the selection with ServiceChoicer. The chosen
 * candidates, the per-attribute values, the weighted normalised values and the total score appear
 * in an information dialog. An exception inside the lookup or solving is shown in an error dialog
 * and returns false.
 */
package org.norlenix.servicechoicer.wizard;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.once.serviceChoicer.ServiceChoicer;
import org.once.serviceChoicer.candidate.impl.UDDI;
import org.once.serviceChoicer.input.qos.IQoSAttr;
import org.once.serviceChoicer.input.qos.IQoSAttrs;
import org.once.serviceChoicer.input.qos.impl.QoSAttr;
import org.once.serviceChoicer.input.qos.impl.QoSAttrs;
import org.norlenix.servicechoicer.model.RestrictWizardModel;
import org.norlenix.servicechoicer.wizardPage.CategoryPage;
import org.norlenix.servicechoicer.wizardPage.GetServiceIdandType;
import org.norlenix.servicechoicer.wizardPage.TablePage;
import org.norlenix.servicechoicer.wizardPage.XMLAnalysis;

public class ServiceCorrelationWizard extends Wizard implements
		GetServiceIdandType {
	/**
	 * the page that can input service restriction condition
	 */
	private RestrictConditionPage resConPage;
	/**
	 * the page that can show the choose result
	 */
	private TablePage tablePage;

	private CategoryPage categoryPage;

	private org.once.serviceChoicer.input.process.impl.Process process;
	private String bpmnFilePath;

	/**
	 * new a ServiceCorrelationWizard
	 */
	public ServiceCorrelationWizard() {
		bpmnFilePath = XMLAnalysis.getBpmnFilePath();
	}

	/**
	 * new a ServiceCorrelationWizard
	 * 
	 * @param process
	 */
	public ServiceCorrelationWizard(
			org.once.serviceChoicer.input.process.impl.Process process) {
		this.process = process;
		bpmnFilePath = XMLAnalysis.getBpmnFilePath();
	}

	/**
	 * resConPage exists only after addPages has run, so call this after that. Call it before the
	 * page's controls are created if the boxes should show this model's text.
	 */
	public void setRestrictWizardModel(RestrictWizardModel model) {
		resConPage.setInitialValue(model);
	}

	/**
	 * add pages into this wizard
	 */
	@Override
	public void addPages() {
		// Pages are added in display order: category, then constraints, then the result table.
		categoryPage = new CategoryPage("CategoryPage", bpmnFilePath);
		resConPage = new RestrictConditionPage("RestrictCondition");
		tablePage = new TablePage("TablePage");
		addPage(categoryPage);
		addPage(resConPage);
		addPage(tablePage);
	}

	/**
	 * when the wizard come to last page, can finish is true!
	 */
	@Override
	public boolean canFinish() {
		// Earlier pages keep Finish disabled even when complete. On the table page the default
		// rule, that every page must be complete, still applies.
		if (getContainer().getCurrentPage() != tablePage) {
			return false;
		}
		return super.canFinish();
	}

	/**
	 * when press "Finish" button, begin to choose service
	 */
	@Override
	public boolean performFinish() {
		super.performCancel();

		// Each QoSAttr takes the maximum, then the minimum, then the weight, read from the d*
		// fields as the constraint page last parsed them.
		IQoSAttrs qosAttrs = new QoSAttrs();

		qosAttrs.addQoSAttr(new QoSAttr(IQoSAttr.Type.Price,
				resConPage.dPriMax, resConPage.dPriMin,
				resConPage.dPriProportion));
		qosAttrs.addQoSAttr(new QoSAttr(IQoSAttr.Type.ResponseTime,
				resConPage.dExeMax, resConPage.dExeMin,
				resConPage.dExeProportion));
		qosAttrs.addQoSAttr(new QoSAttr(IQoSAttr.Type.SuccessfulRate,
				resConPage.dSucMax, resConPage.dSucMin,
				resConPage.dSucProportion));
		qosAttrs.addQoSAttr(new QoSAttr(IQoSAttr.Type.Reputation,
				resConPage.dRepMax, resConPage.dRepMin,
				resConPage.dRepProportion));

		// These two calls run outside the try, so an exception from them does not reach the error
		// dialog below.
		process.generateeProcess();
		process.setServiceTypes(getIDandTypes());

		try {

			// Resolves the plugin bundle's root to a file-system URL so the properties file can be
			// opened as a File. If the file is missing, this returns false, keeps the wizard open
			// and reports only to the console.
			String path = FileLocator
					.toFileURL(
							Platform.getBundle("org.norlenix.serviceChoicer")
									.getEntry("")).getPath().toString();
			File file = new File(path, "/META-INF/resource.properties");
			if (!file.exists()) {
				System.out.println(file.getAbsolutePath());
				System.out.println("can not find the file.");
				return false;
			}

			UDDI uddi = new UDDI(file);

			ServiceChoicer c = new ServiceChoicer(process, qosAttrs, uddi);

			c.resolve();

			double obj = c.getScore();

			List<String> candidates = c.getSelectedCands();
			System.out.println("---------result----------");

			String result = "选择服务列表：\n";
			// Joins candidate names with ", " and ends with a blank line. For example, [A, B]
			// gives "A, B" followed by two newlines, while an empty list adds nothing.
			for (int i = 0; i < candidates.size(); i++) {
				result += candidates.get(i);
				if (i != candidates.size() - 1) {
					result += ", ";
				} else {
					result += "\n\n";
				}
			}
			result += "\n各属性值：\n";
			String _sprice = "price:" + c.getScore(IQoSAttr.Type.Price) + "\n";
			String _sresponse = "response time:"
					+ c.getScore(IQoSAttr.Type.ResponseTime) + "\n";
			String _ssucc = "successful rate:"
					+ c.getScore(IQoSAttr.Type.SuccessfulRate) + "\n";
			String _sreputation = "reputation:"
					+ c.getScore(IQoSAttr.Type.Reputation) + "\n";
			result += _sprice + _sresponse + _ssucc + _sreputation;
			System.out.println(result);

			result += "\n加权归一后的属性值:\n";
			String _qosprice = "price:"
					+ c.getQoSAttrValue(IQoSAttr.Type.Price) + "\n";
			String _qosresponse = "response time:"
					+ c.getQoSAttrValue(IQoSAttr.Type.ResponseTime) + "\n";
			String _qossucc = "successful rate:"
					+ c.getQoSAttrValue(IQoSAttr.Type.SuccessfulRate) + "\n";
			String _qosreputation = "reputation:"
					+ c.getQoSAttrValue(IQoSAttr.Type.Reputation) + "\n";
			result += _qosprice + _qosresponse + _qossucc + _qosreputation;

			result += "\n总分数:" + obj;
			System.out.println(result);
			MessageDialog.openInformation(null, "result", result);

			// The information dialog is modal, so true is returned only after the user dismisses
			// it, and then the wizard closes.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(null, "error", e.toString());
		}
		return false;
	}

	@Override
	public Map<String, String> getIDandTypes() {
		// The ID-to-type map comes straight from the category page, so it reflects that page's
		// state at the moment Finish is pressed.
		return categoryPage.getIDandTypes();
	}
}
