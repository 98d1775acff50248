/*
 * Drives the wizard that the menu command opens, the way a user would: it opens an editor, runs
 * the command, and acts on the modal dialogs through Fixture.when. chooseServices goes through all
 * three pages, checks the task combos, the weight and range validation and the service table, then
 * presses Finish and returns the text of the result dialog. The finish tests then read the figures
 * out of that text and compare them with sums worked out from the service rows in Fixture.
 */
package org.norlenix.servicechoicer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.norlenix.servicechoicer.tests.Fixture.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.junit.Before;
import org.junit.Test;
import org.norlenix.servicechoicer.model.RestrictWizardModel;
import org.norlenix.servicechoicer.wizard.RestrictConditionPage;
import org.norlenix.servicechoicer.wizard.ServiceCorrelationWizard;
import org.norlenix.servicechoicer.wizardPage.XMLAnalysis;

/**
 * The menu command's wizard, driven as a user would.
 */
public class ServiceCorrelationWizardTest {
	private IProject project;
	private IWorkbenchPage page;

	@Before
	public void setUp() throws Exception {
		loadRows();
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("travelPlan");
		// The project and its files are created only when they are missing, so reruns reuse the
		// existing workspace.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		file("travel.Bpmn", BPMN);
		file("travel.txt", "travel");
		file("other.txt", "other");
		page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
		// Every test starts with no editor open, which is the state the "no editor" error relies
		// on.
		page.closeAllEditors(false);
	}

	private IFile file(String name, String text) throws Exception {
		IFile f = project.getFile(name);
		if (!f.exists()) {
			f.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		}
		return f;
	}

	private void runCommand(String editorFile) throws Throwable {
		if (editorFile != null) {
			IDE.openEditor(page, project.getFile(editorFile));
		}
		PlatformUI.getWorkbench().getService(IHandlerService.class)
				.executeCommand("org.norlenix.serviceChoicer.command", null);
		// Surfaces any failure that a queued dialog action caught while the command was running.
		rethrow();
	}

	private String errorFor(String editorFile) throws Throwable {
		final String[] message = new String[1];
		// The message dialog is modal, so the handler that reads and closes it has to be queued
		// before the command runs.
		when(MessageDialog.class, shell -> {
			message[0] = shell.getText() + ": " + labels(shell);
			shell.close();
		});
		runCommand(editorFile);
		return message[0];
	}

	@Test
	public void errorsWithoutEditorOrBpmn() throws Throwable {
		assertEquals("error: no editor\n", errorFor(null));
		assertEquals("error: there is no bpmn file\n", errorFor("other.txt"));
		// the wizard's own reading of the editor's BPMN shows the same dialog
		page.closeAllEditors(false);
		when(MessageDialog.class, Shell::close);
		// With no editor open, the constructor shows the same error dialog; closing that dialog
		// lets the constructor return.
		new XMLAnalysis();
		rethrow();
	}

	@Test
	public void restrictModelSetBeforeShowingIsRead() throws Throwable {
		IDE.openEditor(page, project.getFile("travel.txt"));
		ServiceCorrelationWizard wizard = new ServiceCorrelationWizard();
		wizard.addPages();
		RestrictWizardModel model = new RestrictWizardModel();
		model.SPriMax = "1.15";
		// The model is applied after addPages, and the restrict page's dPriMax then holds SPriMax
		// parsed as a double.
		wizard.setRestrictWizardModel(model);
		assertEquals(1.15, ((RestrictConditionPage) wizard.getPage("RestrictCondition")).dPriMax, 0);
	}

	/**
	 * Walks the three pages with the given price maximum, presses Finish, with root locked out of
	 * the database when databaseDown, and returns the text of the dialog that follows.
	 */
	private String chooseServices(String priceMax, boolean databaseDown) throws Throwable {
		final String[] result = new String[1];
		Set<String> types = new HashSet<String>(Arrays.asList("flight", "hotel"));
		when(WizardDialog.class, shell -> {
			WizardDialog dialog = (WizardDialog) shell.getData();
			ServiceCorrelationWizard wizard = (ServiceCorrelationWizard) dialog.getCurrentPage().getWizard();
			// The wizard's shell is at least 800 pixels wide.
			assertTrue(shell.getSize().x >= 800);
			// page 1: a row per service task, every one on the first type until another is chosen
			assertTrue(labels(shell).contains("BookFlight (t1)\n"));
			assertTrue(labels(shell).contains("BookHotel (t2)\n"));
			List<Combo> combos = find(dialog.getCurrentPage().getControl(), Combo.class);
			assertEquals(2, combos.size());
			assertEquals(types, new HashSet<String>(Arrays.asList(combos.get(0).getItems())));
			String first = combos.get(0).getItem(0);
			assertEquals(Map.of("t1", first, "t2", first), wizard.getIDandTypes());
			// A programmatic select sends no Selection event, so click follows it to let the
			// wizard record the chosen type.
			combos.get(0).select(combos.get(0).indexOf("flight"));
			click(combos.get(0));
			combos.get(1).select(combos.get(1).indexOf("hotel"));
			click(combos.get(1));
			assertEquals(Map.of("t1", "flight", "t2", "hotel"), wizard.getIDandTypes());
			press(shell, IDialogConstants.NEXT_LABEL);

			// page 2: weight, max and min of price, execution time, success rate, reputation
			WizardPage restrict = (WizardPage) dialog.getCurrentPage();
			List<Text> texts = find(restrict.getControl(), Text.class);
			// Text fields come in threes of weight, max and min for each attribute: 0 to 2 are
			// price, 9 to 11 are reputation.
			assertEquals("0.5", texts.get(0).getText());
			texts.get(0).setText("x");
			assertEquals("请输入数值", restrict.getErrorMessage());
			texts.get(0).setText("0.4");
			// Lowering the price weight to 0.4 makes the weights no longer sum to 1, which blocks
			// the page.
			assertEquals("权值之和应该为1", restrict.getErrorMessage());
			assertFalse(restrict.isPageComplete());
			// Giving reputation weight 0.1 and max 5, and setting the price max, clears every
			// error.
			texts.get(9).setText("0.1");
			texts.get(10).setText("5");
			texts.get(1).setText(priceMax);
			assertNull(restrict.getErrorMessage());
			assertTrue(restrict.isPageComplete());
			// Finish is only offered once the services page has been reached.
			assertFalse(wizard.canFinish());
			press(shell, IDialogConstants.NEXT_LABEL);

			// page 3: a tab per type; another service's values and conditions fill the table
			TabFolder tabs = find(dialog.getCurrentPage().getControl(), TabFolder.class).get(0);
			List<String> tabTypes = new ArrayList<String>();
			for (TabItem item : tabs.getItems()) {
				tabTypes.add(item.getText());
			}
			assertEquals(types, new HashSet<String>(tabTypes));
			org.eclipse.swt.widgets.List services = find(tabs.getItem(0).getControl(),
					org.eclipse.swt.widgets.List.class).get(0);
			Table table = find(tabs.getItem(0).getControl(), Table.class).get(0);
			assertEquals(8, table.getColumnCount());
			// The table shows one row of eight cells, a value and a condition for each slot, and
			// it changes when another service is selected.
			assertEquals(row(services.getItem(0)), cells(table));
			services.select(1);
			click(services);
			assertEquals(row(services.getItem(1)), cells(table));
			assertTrue(wizard.canFinish());

			// finish: the chosen services and their figures
			when(MessageDialog.class, s -> {
				result[0] = labels(s);
				s.close();
			});
			// The result dialog is queued before Finish because it is modal; root is locked out
			// only for the Finish press and is always let back in.
			lockOut(databaseDown);
			try {
				press(shell, IDialogConstants.FINISH_LABEL);
			} finally {
				lockOut(false);
			}
			// When the database is down the wizard stays open, so it is closed here so that the
			// command can return.
			if (databaseDown) {
				assertFalse(shell.isDisposed());
				shell.close();
			}
		});
		runCommand("travel.txt");
		assertTrue("no result dialog", result[0] != null);
		return result[0];
	}

	private static List<String> cells(Table table) {
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			cells.add(table.getItem(0).getText(i));
		}
		return cells;
	}

	private static List<Double> figures(String result) {
		List<Double> figures = new ArrayList<Double>();
		// Takes every number that follows a colon, including exponent forms such as 1.0E-4, in the
		// order they appear.
		Matcher m = Pattern.compile(":(-?[0-9.]+(E-?[0-9]+)?)").matcher(result);
		while (m.find()) {
			figures.add(Double.valueOf(m.group(1)));
		}
		return figures;
	}

	@Test
	public void finishChoosesTheBestQualifyingServices() throws Throwable {
		String result = chooseServices("1.8", false);
		// F3 would score best, but its execution time 2400 is over the maximum 2300
		assertTrue(result, result.startsWith("选择服务列表：\nF2, H2\n"));
		// The first four figures are the aggregates of F2 and H2: price 1.4 + 1.1, time 800 +
		// 1000, the product of the success rates, and the mean reputation (4 + 2) / 2. The next
		// four are the weighted means, and the last is their total.
		double[] expected = { 2.5, 1800, 0.95 * 0.98, 3, 0.275, 0.21, (0.15 + 0.18) / 0.19 * 0.1, 0.06,
				0.275 + 0.21 + (0.15 + 0.18) / 0.19 * 0.1 + 0.06 };
		List<Double> figures = figures(result);
		assertEquals(result, expected.length, figures.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(result, expected[i], figures.get(i), 1e-9);
		}
	}

	@Test
	public void taskWithNoQualifyingServiceGetsNone() throws Throwable {
		// At price max 1.15, F1 (1.5) and F2 (1.4) are over the limit and F3 fails on time, so no
		// flight service is chosen and the price sum is H2's 1.1 alone.
		String result = chooseServices("1.15", false);
		assertTrue(result, result.startsWith("选择服务列表：\nH2\n"));
		assertEquals(1.1, figures(result).get(0), 1e-9);
	}

	@Test
	public void finishWithoutDatabaseShowsTheError() throws Throwable {
		String result = chooseServices("1.8", true);
		// The locked account's error from the database is shown in the dialog.
		assertTrue(result, result.contains("this account is locked"));
	}
}
