package org.norlenix.servicechoicer.wizardPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a BPMN XML file and collects the names of its service tasks.
 */
public class XMLAnalysis {
	/**
	 * 文件信息
	 */
	protected File file;
	protected Document doc;
	protected Element root;
	public XMLAnalysis() {
		//构建DocumentBuilderFactory
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		
		try {
			factory = DocumentBuilderFactory.newInstance();			
			//禁止加载外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Entity references are left as nodes rather than replaced by their text.
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			// With no active editor there is no file, and root stays null.
			file = getBpmnFile();
			if (file == null) {
				return;
			}
			doc = builder.parse(file);
			root = doc.getDocumentElement();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public XMLAnalysis(String iFile) {
		//构建DocumentBuilderFactory
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		
		try {
			factory = DocumentBuilderFactory.newInstance();			
			//禁止加载外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			file = new File(iFile);
			doc = builder.parse(file);
			root = doc.getDocumentElement();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expected shape: root, then its first element child, then a "lanes" element, then "children"
	 * elements whose xsi:type is "bpmn:ServiceTask". Names are returned in document order, or null
	 * when the file could not be read.
	 */
	public List<String> getServiceTypes()
	{
		if (root == null) {
			return null;
		}

		Node firstChild = root.getFirstChild();
		Node node = firstChild;
		NodeList childNodes = root.getChildNodes();			
		// Finds the first element child of root. If there is none, firstChild stays root's first
		// node.
		for (int i = 0 ; i < childNodes.getLength();i++) {
			if (node instanceof Element){
				firstChild = node;
				break;
			}
			node = node.getNextSibling();
		}
		
		//获取pool节点
		node = firstChild.getFirstChild();	
		// If no "lanes" element is found, childNodes still holds root's children.
		for (; node != null; node = node.getNextSibling()) {
			if (node instanceof Element && ((Element)node).getTagName().equals("lanes"))
			{
				firstChild = node;
				childNodes = node.getChildNodes();
				break;
			}
			
		}	
		
		//获取相关service信息

		List<String> serviceTypes = new ArrayList<String>();
		

		for (int i = 0; i < childNodes.getLength(); i++){
			node = childNodes.item(i);
			if(childNodes.item(i) instanceof Element)
			{

				boolean con2 = (((Element)node).getTagName().equals("children"));
				// The factory is not namespace-aware, so the attribute must literally be named
				// "xsi:type". A missing attribute yields an empty string, never null.
				String temp = ((Element)node).getAttribute("xsi:type");
				boolean con3 = temp.equals("bpmn:ServiceTask");
				if (con2){
					if (con3){
						String serviceName = ((Element)node).getAttribute("name");
						serviceTypes.add(serviceName);
					}
				}
				
			}
		}
		
		return serviceTypes;

	}

	/**
	 * 获取相应.Bpmn文件路径
	 * @return BpmnPath 返回String格式
	 */
	public static String getBpmnFilePath()
	{

		IFile f =null;
	    String name =null;
		// getting dgram file on the editor*********
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		IEditorPart editor = page.getActiveEditor();
		// Shows an error dialog and returns null when no editor is active.
		if (editor == null) {
			
			MessageDialog.openError(null, "error", "no editor");
			return null;
		}
		
		// getting diagram file on editor
		String fullname = editor.getTitle();

		// Assumes a file-based editor input; any other input throws ClassCastException.
		IFileEditorInput in = (IFileEditorInput) editor.getEditorInput();
		f = in.getFile();
		String fullPathStr = f.getLocation().toString();
		System.out.println(fullPathStr);
		// getting path to create service file
		// Location strings use "/" on every OS. For example, "/ws/p/a.x" gives "/ws/p".
		String path = fullPathStr.substring(0, fullPathStr.lastIndexOf("/"));
		// Removes the title's last extension, so "plan.x" gives "plan". A title with no dot stays whole.
		name = fullname.lastIndexOf(".") < 0 ? fullname : fullname.substring(0, fullname.lastIndexOf("."));	
		// Continuing the example, the result is "/ws/p/plan.Bpmn".
		String fPath = path + "/" + name + ".Bpmn";
		System.out.println("in XMLAnlysis:" + fPath);
		
		return fPath;
	}
	
	/**
	 * 获取路径对应相同的文件的.Bpmn文件
	 * @return BpmnFile 返回file
	 */
	public static File getBpmnFile()
	{
		String fPath  = XMLAnalysis.getBpmnFilePath();
		return fPath == null ? null : new File(fPath);
	}
	
	public static void main(String[] args) { 
		
		XMLAnalysis xml = new  XMLAnalysis("F:\\backup\\travelPlan.Bpmn");
		List<String> nameList = xml.getServiceTypes();
		
		if (nameList!=null){
			
			for (String s : nameList){
				System.out.println(s+ ";");
			}
		}
		else{
			System.out.println("none!");
		}
    }  
}
