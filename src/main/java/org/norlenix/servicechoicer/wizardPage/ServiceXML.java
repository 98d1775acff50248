/*
 * Walks the DOM parsed once in the constructor. Element children of the root are types, and the
 * first element child of each type holds its name. Each service element under a type holds a
 * serviceName element and other element children, whose trimmed text becomes the service items.
 */
package org.norlenix.servicechoicer.wizardPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Reads service types and services from a fixed XML file. On a parse error the exception is
 * printed, root stays null and both lists come back empty.
 */
public class ServiceXML{
	protected File file;
	protected Document doc;
	protected Element root;
	
	public ServiceXML(){
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			file = new File("E:\\workspace\\eclipse-SDK-3.4\\wizardDialog\\META-INF\\ServiceDialog.xml"); //创建文件对象
			doc = builder.parse(file); //生成一个Document对象
			root = doc.getDocumentElement(); //得到根节点
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public List<String> getServiceTypes() {
		List<String> serviceTypes = new ArrayList<String>();
		if (root == null) {
			return serviceTypes;
		}
		Node current = root.getFirstChild();
		
		NodeList curList = root.getChildNodes();
		
		// current starts at child 0 and advances before each check, so only children 1 to n-1 are
		// examined.
		for(int j = 1; j < curList.getLength(); j++) {
			current = current.getNextSibling();
			 
			if(current instanceof Element) {
		  
				NodeList tempTypes = current.getChildNodes();
				Node child =tempTypes.item(0);

				// Skips to the first element child. If there is none, child becomes null and the
				// next call throws NullPointerException.
				while(!(child instanceof Element)) {
					child = child.getNextSibling();
				}
				// The element's first child must be a Text node, or the cast fails.
				Text childTex = (Text)child.getFirstChild();
				serviceTypes.add(childTex.getData().trim());
				System.out.println(childTex.getData());
			}
		}
		return serviceTypes;
	}
	public List<ServiceEntity> getServiceEntity(int typeIndex) {
		List<ServiceEntity> services = new ArrayList<ServiceEntity>();
		if (root == null) {
			return services;
		}
		NodeList tempTypes = root.getChildNodes();
		Node child = null;
		int j = 0;
		// Stops after counting typeIndex+1 elements. For example, with typeIndex 1 and children
		// [text, el, text, el], the loop ends at i=3 and child is the second element.
		for(int i = 0; i < tempTypes.getLength() && j <= typeIndex; i++) {
			child = tempTypes.item(i);

			if(child instanceof Element) {
				j = j+1;
			}
		}		
		
		//get the Type item
		NodeList tempTypes2 = child.getChildNodes();
		for(int j1 = 0; j1 < tempTypes2.getLength(); j1++) {
			
			child = tempTypes2.item(j1);
			
			// Only elements tagged service are read, and other children of the type are ignored.
			if(child instanceof Element && ((Element)child).getTagName().equals("service")){

				tempTypes = child.getChildNodes();
			
				ServiceEntity service = new ServiceEntity();
				
				for(int i = 0; i < tempTypes.getLength(); i++) {
					child = tempTypes.item(i);

					if(child instanceof Element) {
						//firstChild is child 0
						Text textNode = (Text)child.getFirstChild();
						
						// The serviceName tag sets the name, and every other element tag adds its
						// text to serviceItems in document order.
						if(((Element)child).getTagName().equals("serviceName")) {
							service.setServiceName(textNode.getData().trim());
							System.out.println(textNode.getData());
						}
						else {
							service.serviceItems.add(textNode.getData().trim());
							System.out.println(textNode.getData());
						}
					}
				}
				services.add(service);
			}
		}
		return services;
	}

	/**
	 * Prints the types, then the services of the type at index 1.
	 */
	public static void main(String[] args) {
		ServiceXML xml = new ServiceXML();
		xml.getServiceTypes();
		xml.getServiceEntity(1);
	}
}
