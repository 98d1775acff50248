/*
 * Builds a grid where the user types a weight, a maximum and a minimum for price, execution time,
 * success rate and reputation. Each edit copies all twelve boxes back into the model as trimmed
 * strings. It then parses the non-empty ones into the public d* fields, which the wizard reads on
 * Finish. After any edit the page is complete only when every non-empty box parses and the four
 * weights sum to 1. setInitialValue has to run before createControl for the boxes to show that
 * model's text.
 */
package org.norlenix.servicechoicer.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.norlenix.servicechoicer.model.RestrictWizardModel;

public class RestrictConditionPage extends WizardPage{

	// widget declare
	/**
	 * declare of LAbcdefg express Label
	 * declare of TAbcdefg express Text
	 * 
	 */
	Label LPrice;
	Label LExecuttime;
	Label LSuccessrate;
	Label LReputation;

	Label LProportion;
	Label LMax;
	Label LMin;
	Label LNone;

	Text TPriProportion;
	Text TPriMax;
	Text TPriMin;

	Text TExeProportion;
	Text TExeMax;
	Text TExeMin;

	Text TSucProportion;
	Text TSucMax;
	Text TSucMin;

	Text TRepProportion;
	Text TRepMax;
	Text TRepMin;
	
	/**
	 * Starts as a fresh default model, so without setInitialValue the boxes show the defaults,
	 * such as 0.5 for the price weight. After setInitialValue this is the caller's object, and
	 * every edit writes into that same object.
	 */
	private RestrictWizardModel model = new RestrictWizardModel();

	/**
	 * get the value(not text values)
	 * 
	 * declare of dAbcdefg numbers double
	 * 
	 */
	public double dPriProportion = (new Double(model.SPriProportion))
			.doubleValue();
	/**
	 * Field initializers run before any constructor body, so the d* values first come from the
	 * page's own default model. setInitialValue sets them from the new model.
	 */
	public double dPriMax = (new Double(model.SPriMax)).doubleValue();
	public double dPriMin = (new Double(model.SPriMin)).doubleValue();

	/**
	 * Each d* field keeps the last value that parsed. A box left empty does not change it.
	 */
	public double dExeProportion = (new Double(model.SExeProportion))
			.doubleValue();
	public double dExeMax = (new Double(model.SExeMax)).doubleValue();
	public double dExeMin = (new Double(model.SExeMin)).doubleValue();

	public double dSucProportion = (new Double(model.SSucProportion))
			.doubleValue();
	public double dSucMax = (new Double(model.SSucMax)).doubleValue();
	public double dSucMin = (new Double(model.SSucMin)).doubleValue();

	public double dRepProportion = (new Double(model.SRepProportion))
			.doubleValue();
	public double dRepMax = (new Double(model.SRepMax)).doubleValue();
	public double dRepMin = (new Double(model.SRepMin)).doubleValue();


	/**
	 * create a RestrictConditionPage
	 */
	protected RestrictConditionPage(String PageName) {
		super(PageName);
	}

	/**
	 * set the RestrictWizardModel
	 */
	public void setInitialValue(RestrictWizardModel model) {
		// Each string is parsed in turn. A non-numeric string throws NumberFormatException, so
		// fields before it are already updated and the ones after it are not.
		this.model = model;
		dPriProportion = (new Double(model.SPriProportion)).doubleValue();
		dPriMax = (new Double(model.SPriMax)).doubleValue();
		dPriMin = (new Double(model.SPriMin)).doubleValue();
		dExeProportion = (new Double(model.SExeProportion)).doubleValue();
		dExeMax = (new Double(model.SExeMax)).doubleValue();
		dExeMin = (new Double(model.SExeMin)).doubleValue();
		dSucProportion = (new Double(model.SSucProportion)).doubleValue();
		dSucMax = (new Double(model.SSucMax)).doubleValue();
		dSucMin = (new Double(model.SSucMin)).doubleValue();
		dRepProportion = (new Double(model.SRepProportion)).doubleValue();
		dRepMax = (new Double(model.SRepMax)).doubleValue();
		dRepMin = (new Double(model.SRepMin)).doubleValue();
	}

	/**
	 * create the page
	 */
	public void createControl(Composite parent) {
		setTitle("约束条件指定");
		setMessage("请在文本框内输入您的要求");

		Composite topCom = new Composite(parent, SWT.NONE);
		topCom.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The grid has four columns: a row label, then weight, maximum and minimum. Widgets must
		// therefore be created row by row in exactly this order for each to land in its column.
		topCom.setLayout(new GridLayout(4, false));

		// One listener serves all twelve boxes, because every edit rereads the whole grid
		// whichever box changed.
		MyModifyListener listener = new MyModifyListener();

		// An empty label fills the top-left cell, so the three headers after it sit over the three
		// text columns.
		LNone = new Label(topCom, SWT.NONE);

		LProportion = new Label(topCom, SWT.NONE);
		LProportion.setText("权值");

		LMax = new Label(topCom, SWT.NONE);
		LMax.setText("最大");

		LMin = new Label(topCom, SWT.NONE);
		LMin.setText("最小");

		/*
		 * 价格
		 */
		LPrice = new Label(topCom, SWT.NONE);
		LPrice.setText("价格");

		TPriProportion = new Text(topCom, SWT.BORDER);
		TPriProportion.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TPriProportion.setText(model.SPriProportion);
		// The listener is added only after setText. Filling the box therefore does not run
		// validation, which would otherwise read text boxes that are not created yet.
		TPriProportion.addModifyListener(listener);

		TPriMax = new Text(topCom, SWT.BORDER);
		TPriMax.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TPriMax.setText(model.SPriMax);
		TPriMax.addModifyListener(listener);

		TPriMin = new Text(topCom, SWT.BORDER);
		TPriMin.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TPriMin.setText(model.SPriMin);
		TPriMin.addModifyListener(listener);

		/*
		 * 执行时间
		 */
		LExecuttime = new Label(topCom, SWT.NONE);
		LExecuttime.setText("执行时间");

		TExeProportion = new Text(topCom, SWT.BORDER);
		TExeProportion.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TExeProportion.setText(model.SExeProportion);
		TExeProportion.addModifyListener(listener);

		TExeMax = new Text(topCom, SWT.BORDER);
		TExeMax.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TExeMax.setText(model.SExeMax);
		TExeMax.addModifyListener(listener);

		TExeMin = new Text(topCom, SWT.BORDER);
		TExeMin.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TExeMin.setText(model.SExeMin);
		TExeMin.addModifyListener(listener);

		/*
		 * 成功率
		 */
		LSuccessrate = new Label(topCom, SWT.NONE);
		LSuccessrate.setText("成功率");

		TSucProportion = new Text(topCom, SWT.BORDER);
		TSucProportion.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TSucProportion.setText(model.SSucProportion);
		TSucProportion.addModifyListener(listener);

		TSucMax = new Text(topCom, SWT.BORDER);
		TSucMax.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TSucMax.setText(model.SSucMax);
		TSucMax.addModifyListener(listener);

		TSucMin = new Text(topCom, SWT.BORDER);
		TSucMin.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TSucMin.setText(model.SSucMin);
		TSucMin.addModifyListener(listener);

		/*
		 * 信誉
		 */
		LReputation = new Label(topCom, SWT.NONE);
		LReputation.setText("声望");

		TRepProportion = new Text(topCom, SWT.BORDER);
		TRepProportion.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TRepProportion.setText(model.SRepProportion);
		TRepProportion.addModifyListener(listener);

		TRepMax = new Text(topCom, SWT.BORDER);
		TRepMax.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TRepMax.setText(model.SRepMax);
		TRepMax.addModifyListener(listener);

		TRepMin = new Text(topCom, SWT.BORDER);
		TRepMin.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		TRepMin.setText(model.SRepMin);
		TRepMin.addModifyListener(listener);


		// Hands the grid to JFace as this page's control. The wizard dialog shows whatever control
		// is set here.
		this.setControl(topCom);
	}

	/**
	 *When TextBox changed ,get the value(not text values)
	 */
	private class MyModifyListener implements ModifyListener {
		public void modifyText(ModifyEvent e) {
			// Marks the page incomplete first, so an early return on a parse error leaves Next and
			// Finish disabled.
			setPageComplete(false);
			// All twelve boxes are copied, not only the edited one, so the model always mirrors
			// the whole grid.
			model.SPriProportion = TPriProportion.getText().trim();
			model.SPriMax = TPriMax.getText().trim();
			model.SPriMin = TPriMin.getText().trim();
			model.SExeProportion = TExeProportion.getText().trim();
			model.SExeMax = TExeMax.getText().trim();
			model.SExeMin = TExeMin.getText().trim();
			model.SSucProportion = TSucProportion.getText().trim();
			model.SSucMax = TSucMax.getText().trim();
			model.SSucMin = TSucMin.getText().trim();
			model.SRepProportion = TRepProportion.getText().trim();
			model.SRepMax = TRepMax.getText().trim();
			model.SRepMin = TRepMin.getText().trim();
			try {
				// An empty box is skipped and its d* value stays as it was. For example, clearing
				// "0.5" to type "0.6" keeps dPriProportion at 0.5 until the new digits are
				// entered.
				if (!model.SPriProportion.equals("")) {
					dPriProportion = (new Double(model.SPriProportion))
							.doubleValue();
				}
				if (!model.SPriMax.equals("")) {
					dPriMax = (new Double(model.SPriMax)).doubleValue();
				}
				if (!model.SPriMin.equals("")) {
					dPriMin = (new Double(model.SPriMin)).doubleValue();
				}

				if (!model.SExeProportion.equals("")) {
					dExeProportion = (new Double(model.SExeProportion))
							.doubleValue();
				}
				if (!model.SExeMax.equals("")) {
					dExeMax = (new Double(model.SExeMax)).doubleValue();
				}
				if (!model.SExeMin.equals("")) {
					dExeMin = (new Double(model.SExeMin)).doubleValue();
				}

				if (!model.SSucProportion.equals("")) {
					dSucProportion = (new Double(model.SSucProportion))
							.doubleValue();
				}
				if (!model.SSucMax.equals("")) {
					dSucMax = (new Double(model.SSucMax)).doubleValue();
				}
				if (!model.SSucMin.equals("")) {
					dSucMin = (new Double(model.SSucMin)).doubleValue();
				}

				if (!model.SRepProportion.equals("")) {
					dRepProportion = (new Double(model.SRepProportion))
							.doubleValue();
				}
				if (!model.SRepMax.equals("")) {
					dRepMax = (new Double(model.SRepMax)).doubleValue();
				}
				if (!model.SRepMin.equals("")) {
					dRepMin = (new Double(model.SRepMin)).doubleValue();
				}

			} catch (Exception exc) {
				// A parse failure stops here with the error message shown and the page incomplete.
				// Fields parsed before the bad box keep their new values.
				exc.printStackTrace();
				setErrorMessage("请输入数值");
				return;
			}
			// With the defaults, 0.5 + 0.3 + 0.2 + 0 gives 1.0 and completes the page. Changing
			// the price weight to 0.6 gives 1.1 and shows the error instead.
			double d = dPriProportion + dExeProportion + dSucProportion
					+ dRepProportion;
			System.out.println(d);
			// allow for floating point rounding in the sum of the weights
			if (Math.abs(d - 1) > 1e-9) {
				setErrorMessage("权值之和应该为1");
			} else {
				// Only this branch clears the message and completes the page, so weights that do
				// not sum to 1 keep the wizard from moving on.
				setErrorMessage(null);
				setPageComplete(true);
			}

		}

	}
}
