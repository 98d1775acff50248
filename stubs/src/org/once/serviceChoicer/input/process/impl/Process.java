/*
 * Stand-in for the library org.once.serviceChoicer, which no registry serves: own code worked out
 * from the plug-in's calls, with only the members it needs.
 */
package org.once.serviceChoicer.input.process.impl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.once.serviceChoicer.exception.ProcessException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A BPMN process: its service tasks and the service type chosen for each of them.
 */
public class Process {
	private Document doc;
	// service task id -> name, in document order
	private Map<String, String> serviceTasks = new LinkedHashMap<String, String>();
	// service task id -> service type
	private Map<String, String> serviceTypes = new HashMap<String, String>();

	public Process(File bpmnFile) throws ProcessException {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bpmnFile);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new ProcessException("can not read " + bpmnFile, e);
		}
	}

	/**
	 * Collects the elements whose xsi:type is bpmn:ServiceTask, in document order.
	 */
	public void generateeProcess() {
		serviceTasks.clear();
		NodeList elements = doc.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element e = (Element) elements.item(i);
			if (e.getAttribute("xsi:type").equals("bpmn:ServiceTask")) {
				serviceTasks.put(e.getAttribute("id"), e.getAttribute("name"));
			}
		}
	}

	public Map<String, String> getServiceTasks() {
		return serviceTasks;
	}

	public void setServiceTypes(Map<String, String> idsAndTypes) {
		serviceTypes = idsAndTypes;
	}

	public String getServiceType(String id) {
		return serviceTypes.get(id);
	}
}
