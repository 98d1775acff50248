package org.norlenix.servicechoicer.tests;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * The tests' BPMN process, service rows, and a way to act on the modal dialogs the jobs open.
 */
public class Fixture {
	static final String BPMN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<bpmn:BpmnDiagram xmlns:bpmn=\"http://bpmn.once.com.cn/bpmn\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n <pools>\n  <lanes>\n"
			+ "   <children xsi:type=\"bpmn:StartEvent\" id=\"s0\" name=\"start\"/>\n"
			+ "   <children xsi:type=\"bpmn:ServiceTask\" id=\"t1\" name=\"BookFlight\"/>\n"
			+ "   <children xsi:type=\"bpmn:ServiceTask\" id=\"t2\" name=\"BookHotel\"/>\n"
			+ "  </lanes>\n </pools>\n</bpmn:BpmnDiagram>\n";

	// the QoS tables in Attribute slot order
	static final String[] TABLES = { "tb_execute_time", "tb_price", "tb_reputation", "tb_successful_rate" };
	// name, type, then one value per table; null: no row
	static final Object[][] SERVICES = {
			{ "F1", "flight", 500.0, 1.5, 3.0, 0.9 },
			{ "F2", "flight", 800.0, 1.4, 4.0, 0.95 },
			{ "F3", "flight", 2400.0, 1.0, 5.0, 0.99 },
			{ "H1", "hotel", 400.0, 1.6, null, 0.85 },
			{ "H2", "hotel", 1000.0, 1.1, 2.0, 0.98 } };

	static Throwable failure;

	// root's session of the tests' own, left open so that root can be let in again
	private static Connection admin;

	private static Connection connect() throws Exception {
		Class.forName("com.mysql.cj.jdbc.Driver");
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/wdy", "root", "YOUR_DB_PASSWORD");
	}

	/**
	 * Locks root out of the database, as when it cannot be reached, or lets it in again.
	 */
	static void lockOut(boolean locked) throws Exception {
		admin.createStatement().execute("ALTER USER root@localhost ACCOUNT " + (locked ? "LOCK" : "UNLOCK"));
	}

	/**
	 * The server's count of open connections, once those just closed have left it.
	 */
	static int connections() throws Exception {
		Thread.sleep(500);
		ResultSet rs = admin.createStatement().executeQuery("SHOW STATUS LIKE 'Threads_connected'");
		rs.next();
		return rs.getInt(2);
	}

	static void loadRows() throws Exception {
		if (admin == null) {
			admin = connect();
		}
		try (Connection con = connect()) {
			con.createStatement().execute("DELETE FROM tb_service_list");
			for (String table : TABLES) {
				con.createStatement().execute("DELETE FROM " + table);
			}
			for (Object[] s : SERVICES) {
				PreparedStatement pst = con.prepareStatement(
						"INSERT INTO tb_service_list (service_name, service_type) VALUES (?, ?)");
				pst.setObject(1, s[0]);
				pst.setObject(2, s[1]);
				pst.execute();
				for (int i = 0; i < 4; i++) {
					if (s[i + 2] != null) {
						pst = con.prepareStatement("INSERT INTO " + TABLES[i]
								+ " (service_name, qos, qos_condition) VALUES (?, ?, ?)");
						pst.setObject(1, s[0]);
						pst.setObject(2, s[i + 2]);
						pst.setObject(3, s[0] + "-" + i);
						pst.execute();
					}
				}
			}
		}
	}

	/**
	 * The eight cells the service table shows for a service: value then condition per slot.
	 */
	static List<String> row(String service) {
		List<String> cells = new ArrayList<String>();
		for (Object[] s : SERVICES) {
			for (int i = 0; s[0].equals(service) && i < 4; i++) {
				cells.add(s[i + 2] == null ? "" : s[i + 2].toString());
				cells.add(s[i + 2] == null ? "default" : service + "-" + i);
			}
		}
		return cells;
	}

	/**
	 * Writes a file under a fixed name of a main, relative to the working directory.
	 */
	static void write(String name, String text) throws Exception {
		File file = new File(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		file.deleteOnExit();
	}

	/**
	 * Once a shell whose window is of the given type shows, acts on it; a failure is kept in
	 * failure and the shell closed.
	 */
	interface Action {
		void accept(Shell shell) throws Throwable;
	}

	static void when(Class<?> windowType, Action action) {
		Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			int tries = 100;

			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && windowType.isInstance(shell.getData())) {
						try {
							action.accept(shell);
						} catch (Throwable t) {
							failure = t;
							shell.close();
						}
						return;
					}
				}
				if (--tries > 0) {
					display.timerExec(100, this);
				}
			}
		});
	}

	static void rethrow() throws Throwable {
		Throwable t = failure;
		failure = null;
		if (t != null) {
			throw t;
		}
	}

	static void press(Shell shell, String label) {
		for (Button b : find(shell, Button.class)) {
			if (b.getText().equals(label)) {
				click(b);
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	static void click(Widget widget) {
		widget.notifyListeners(SWT.Selection, new Event());
	}

	static String labels(Control control) {
		String text = "";
		for (Label l : find(control, Label.class)) {
			text += l.getText().isEmpty() ? "" : l.getText() + "\n";
		}
		return text;
	}

	static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}
}
