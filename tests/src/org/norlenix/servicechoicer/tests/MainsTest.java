/*
 * Runs each standalone program and reader class of the plug-in against files written under the
 * fixed paths those programs read, and against the service rows that loadRows puts in the database
 * before every test. Dialogs are driven by Fixture.when, which acts on a shell once it shows;
 * rethrow then raises any failure caught inside that action. The tabs helper turns the library
 * page of a wizard into sorted strings of the form type[services] that can be compared directly.
 */
package org.norlenix.servicechoicer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.norlenix.servicechoicer.tests.Fixture.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.junit.Before;
import org.junit.Test;
import org.norlenix.servicechoicer.BPMNreader.TempWizard;
import org.norlenix.servicechoicer.wizardPage.Attribute;
import org.norlenix.servicechoicer.wizardPage.BpmnReader;
import org.norlenix.servicechoicer.wizardPage.MySQLServiceFactory;
import org.norlenix.servicechoicer.wizardPage.ServiceEntity;
import org.norlenix.servicechoicer.wizardPage.ServiceFactory;
import org.norlenix.servicechoicer.wizardPage.ServiceXML;
import org.norlenix.servicechoicer.wizardPage.WizardDialogTemp;
import org.norlenix.servicechoicer.wizardPage.WizardDialogWDY;
import org.norlenix.servicechoicer.wizardPage.XMLAnalysis;
import org.norlenix.servicechoicer.wizardPage.test;

/**
 * The standalone programs, on files under their fixed names in the working directory.
 */
public class MainsTest {
	/**
	 * Fixed absolute paths that BpmnReader, XMLAnalysis and ServiceXML read; the tests write their
	 * own content to them.
	 */
	private static final String TRAVEL_PLAN = "F:\\backup\\travelPlan.Bpmn";
	private static final String SERVICE_DIALOG = "E:\\workspace\\eclipse-SDK-3.4\\wizardDialog\\META-INF\\ServiceDialog.xml";
	private static final List<String> TASKS = Arrays.asList("BookFlight", "BookHotel");

	/**
	 * Resets every service table before each test, so no test sees rows left by another.
	 */
	@Before
	public void setUp() throws Exception {
		loadRows();
	}

	@Test
	public void tempWizardShowsTasksAndRefusesFinish() throws Throwable {
		// TempWizard reads this fixed path, so the test's BPMN with tasks t1 and t2 has to be
		// written there before main runs.
		write("E:\\PrepareTest\\PrepareTest\\OnceSOASuite2\\OnceBPD\\workspace\\TravelPlan\\default.bpmn", BPMN);
		final boolean[] shown = new boolean[1];
		// The dialog is modal and main blocks until it closes, so the action is queued before main
		// is called.
		when(WizardDialog.class, shell -> {
			assertTrue(labels(shell).contains("BookFlight (t1)\nBookHotel (t2)\n"));
			press(shell, IDialogConstants.FINISH_LABEL);
			// Finish leaves the dialog open, which shows the wizard does not accept finishing.
			assertFalse(shell.isDisposed());
			shown[0] = true;
			shell.close();
		});
		TempWizard.main(null);
		rethrow();
		assertTrue(shown[0]);
	}

	private static List<String> tabs(Shell shell) {
		List<String> tabs = new ArrayList<String>();
		WizardDialog dialog = (WizardDialog) shell.getData();
		// Each tab of the current page's TabFolder becomes its text followed by the items of its
		// List, for example "hotel[H1, H2]".
		for (TabItem item : find(dialog.getCurrentPage().getControl(), TabFolder.class).get(0).getItems()) {
			tabs.add(item.getText() + Arrays.asList(find(item.getControl(),
					org.eclipse.swt.widgets.List.class).get(0).getItems()));
		}
		// Sorting makes the result independent of the order in which the tabs are laid out.
		tabs.sort(null);
		return tabs;
	}

	@Test
	public void testMainShowsTheServiceLibrary() throws Throwable {
		final Shell[] shown = new Shell[1];
		List<String> library = Arrays.asList("flight[F1, F2, F3]", "hotel[H1, H2]");
		when(WizardDialog.class, shell -> {
			assertEquals(library, tabs(shell));
			// The library has to appear the same on the second page as well.
			press(shell, IDialogConstants.NEXT_LABEL);
			assertEquals(library, tabs(shell));
			shown[0] = shell;
			press(shell, IDialogConstants.FINISH_LABEL);
		});
		test.main(null);
		rethrow();
		// Finish on this wizard disposes the shell, unlike TempWizard.
		assertTrue(shown[0].isDisposed());
	}

	@Test
	public void typeWithoutServicesShowsAnEmptyTable() throws Throwable {
		// A factory with one type and no services gives a single tab whose list is empty,
		// "none[]".
		ServiceFactory factory = new ServiceFactory() {
			public List<ServiceEntity> getService(String serviceType) {
				return new ArrayList<ServiceEntity>();
			}

			public List<String> getServiceTypes() {
				return Arrays.asList("none");
			}
		};
		final boolean[] shown = new boolean[1];
		when(WizardDialog.class, shell -> {
			assertEquals(Arrays.asList("none[]"), tabs(shell));
			shown[0] = true;
			shell.close();
		});
		new WizardDialogWDY(new Shell(), new WizardDialogTemp(factory)).open();
		rethrow();
		assertTrue(shown[0]);
	}

	@Test
	public void bpmnReaderListsServiceTasks() throws Exception {
		// The start event s0 is left out; only the service tasks are listed, in document order.
		write(TRAVEL_PLAN, BPMN);
		assertEquals(TASKS, new BpmnReader().getServices(TRAVEL_PLAN));
		assertEquals(Arrays.asList("t1", "t2"), new BpmnReader().getIDs(TRAVEL_PLAN));
	}

	@Test
	public void xmlAnalysisListsServiceTasksOfTheLane() throws Exception {
		write(TRAVEL_PLAN, BPMN);
		assertEquals(TASKS, new XMLAnalysis(TRAVEL_PLAN).getServiceTypes());
		// lanes as the pool's first child
		write(TRAVEL_PLAN, BPMN.replace("\n  <lanes>", "<lanes>"));
		assertEquals(TASKS, new XMLAnalysis(TRAVEL_PLAN).getServiceTypes());
	}

	@Test
	public void serviceXmlReadsTheShippedServiceDialog() throws Exception {
		// With the file gone, both the types and the entities come back as empty lists rather than
		// an error.
		new File(SERVICE_DIALOG).delete();
		ServiceXML missing = new ServiceXML();
		assertEquals(Arrays.asList(), missing.getServiceTypes());
		assertEquals(Arrays.asList(), missing.getServiceEntity(1));
		// Copies the XML that ships in the bundle's META-INF to the fixed path that ServiceXML
		// reads.
		File dir = new File(FileLocator.toFileURL(
				Platform.getBundle("org.norlenix.serviceChoicer").getEntry("")).getPath());
		write(SERVICE_DIALOG, new String(
				Files.readAllBytes(new File(dir, "META-INF/ServiceDialog.xml").toPath()), StandardCharsets.UTF_8));
		ServiceXML xml = new ServiceXML();
		assertEquals(Arrays.asList("订票", "酒店"), xml.getServiceTypes());
		List<ServiceEntity> hotels = xml.getServiceEntity(1);
		assertEquals(2, hotels.size());
		assertEquals("SeaHotel", hotels.get(1).getServiceName());
		assertEquals(Arrays.asList("800", "1.1"), hotels.get(1).serviceItems);
	}

	@Test
	public void mySqlFactoryReadsTypesAndServices() throws Exception {
		// Taking the server's connection count before and after shows the factory closes every
		// connection it opens.
		int connections = connections();
		MySQLServiceFactory factory = new MySQLServiceFactory();
		assertEquals(new HashSet<String>(Arrays.asList("flight", "hotel")),
				new HashSet<String>(factory.getServiceTypes()));
		List<ServiceEntity> hotels = factory.getService("hotel");
		assertEquals("H1", hotels.get(0).getServiceName());
		assertEquals("H2", hotels.get(1).getServiceName());
		// H1 has no reputation row, so slot 2 reads 0.0 and its condition reads "default".
		Attribute h1 = hotels.get(0).attributes.get(0);
		// slots: execution time, price, reputation (no row for H1), successful rate
		assertEquals(Arrays.asList(400.0, 1.6, 0.0, 0.85),
				Arrays.asList(h1.getQoS(0), h1.getQoS(1), h1.getQoS(2), h1.getQoS(3)));
		assertEquals(Arrays.asList("H1-0", "H1-1", "default", "H1-3"), Arrays.asList(h1.getCondition()));
		assertEquals(connections, connections());
	}

	@Test
	public void mySqlFactoryWithoutDatabaseGivesNothing() throws Exception {
		// The factory is built before root is locked out, so only its queries meet the refused
		// connection and both of them return empty lists.
		MySQLServiceFactory factory = new MySQLServiceFactory();
		lockOut(true);
		try {
			assertEquals(Arrays.asList(), factory.getServiceTypes());
			assertEquals(Arrays.asList(), factory.getService("hotel"));
		} finally {
			// Unlocking in finally keeps the tests that follow working even when an assertion
			// fails.
			lockOut(false);
		}
	}
}
