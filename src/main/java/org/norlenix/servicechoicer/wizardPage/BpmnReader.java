/*
 * Reads ServiceTask names and ids from a BPMN XML file through XPath. Each public query calls
 * initiateXpath, which parses the file again into the shared doc field and returns an XPath bound
 * to the bpmn and xsi prefixes. The query then runs a union expression over graphicalElements and
 * children nodes and collects the attribute values in document order.
 */
package org.norlenix.servicechoicer.wizardPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BpmnReader {

	private Document doc;
	/**
	 * Stores the parsed document in doc as a side effect, and the caller then evaluates against
	 * it. Namespace awareness is required so that the xsi:type predicate resolves through the
	 * namespace context.
	 */
	private XPath initiateXpath(String iFile) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();            
		domFactory.setNamespaceAware(true);
		//do not resolve external entities
		domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder	builder = domFactory.newDocumentBuilder();
		doc = builder.parse(new File(iFile));   
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		NamespaceContextInstance nsc = new NamespaceContextInstance();
		xpath.setNamespaceContext(nsc);      
		return xpath;
	}
	public List getServices(String iFile) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {	
		List<String> services = new ArrayList<String>();

		XPath xpath = initiateXpath(iFile);

		// The union matches ServiceTask elements under either element name, and XPath returns the
		// combined node set in document order.
		XPathExpression expr1 = xpath.compile("//graphicalElements[@xsi:type='bpmn:ServiceTask']/@name|" +
				"//children[@xsi:type='bpmn:ServiceTask']/@name");

		NodeList nodesNames = (NodeList) expr1.evaluate(doc, XPathConstants.NODESET);

		for(int i=0; i<nodesNames.getLength(); i++){
			String tempString = nodesNames.item(i).getNodeValue();
			services.add(tempString);
			System.out.println(tempString);		       		 
		} 
		return services;
	}

	public List getIDs(String iFile) throws SAXException, IOException, ParserConfigurationException, XPathExpressionException {
		List<String> IDs = new ArrayList<String>();

		XPath xpath = initiateXpath(iFile);
		XPathExpression expr1 = xpath.compile("//graphicalElements[@xsi:type='bpmn:ServiceTask']/@id|" +
				"//children[@xsi:type='bpmn:ServiceTask']/@id");
		NodeList nodesNames = (NodeList) expr1.evaluate(doc, XPathConstants.NODESET);
		for(int i=0; i<nodesNames.getLength(); i++){
			String tempString = nodesNames.item(i).getNodeValue();
			// Ids are deduplicated, while getServices keeps duplicate names. The two lists line up
			// by position only when each ServiceTask id occurs once.
			if(!IDs.contains(tempString))
				IDs.add(tempString); 
			System.out.println(tempString);
		} 

		return IDs;
	}
	private class NamespaceContextInstance implements NamespaceContext {   

		/**
		 * Any prefix other than bpmn or xsi maps to null.
		 */
		public String getNamespaceURI(String prefix) {   
			String uri = null;   
			if (prefix.equals("bpmn"))   
				uri = "http://bpmn.once.com.cn/bpmn";   
			else if (prefix.equals("xsi"))   
				uri = "http://www.w3.org/2001/XMLSchema-instance";   
			return uri;   
		}   

		// this method isn't necessary for XPath processing   
		public String getPrefix(String uri) {   
			return null;   
		}   

		// this method isn't necessary for XPath processing   
		public Iterator getPrefixes(String uri) {   
			return null;   
		}   

	} 


	/**
	 * Sample run that prints every service name found in a local file. Errors are only printed.
	 */
	public static void main(String[] args) {
		BpmnReader bReader = new BpmnReader();
		try {
			bReader.getServices("F:\\backup\\travelPlan.Bpmn");
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
