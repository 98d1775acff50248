package org.norlenix.servicechoicer.wizardPage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.xml.sax.SAXException;

/**
 * Wizard page where the user picks a service type for each service task in the BPMN file. The
 * result is exposed as an id-to-type map.
 */
public class CategoryPage extends WizardPage implements GetServiceIdandType{
	
	private String file;
	//a list contains the services' name in the BPMN file
	private List serviceList;
	//a list contains the services' ID in the BPMN file	
	private List IDList;
	//a list contains the service types from MySQL database
	private List<String> categories;
	//a map contains the Service-Type map calculated base on ID and service-type list with index 
	private Map<String,String> serviceCategoryMap;
	
	private List<Combo> comboList;
	
	public CategoryPage(String pageName, String iFile) {
		super(pageName);
		file = iFile;	
		serviceList = new ArrayList();
		categories = new ArrayList<String>();
		comboList = new ArrayList<Combo>();
		serviceCategoryMap = new HashMap<String,String>();
	}
	
	
	/**
	 * Parse and XPath errors are only printed. The lists then keep their earlier values, and
	 * IDList stays null.
	 */
	private void initiate(){
		BpmnReader bReader = new BpmnReader();
		try {
			//initiate the service list and ID list
			serviceList = bReader.getServices(file);
			IDList = bReader.getIDs(file);

			//set the service-type map, default type is first type in service type list
			MySQLServiceFactory sqlF = new MySQLServiceFactory();
			categories = sqlF.getServiceTypesFrDB();
			// At least one type is required, since an empty list makes get(0) throw
			// IndexOutOfBoundsException. Every id starts mapped to this first type, matching
			// combo.select(0) below.
			String tempType = categories.get(0);
			for(Object o:IDList) {
				serviceCategoryMap.put(o.toString(), tempType);
			}			
			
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
	@Override
	public void createControl(Composite parent) {
		initiate();
		
		setTitle("服务类型配置");
		setMessage("请选择各个服务的所属类型");

		System.out.println(parent.getClientArea());
		
		Composite group1 = new Composite(parent, SWT.NONE);
		group1.setLayout(new FillLayout());
		
		ScrolledComposite scrolledCom = new ScrolledComposite(group1, SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER); 
		
		Composite com1 = new Composite(scrolledCom,SWT.NONE);
		scrolledCom.setContent(com1);
		GridLayout com1Layout = new GridLayout(3,false);
		com1.setLayout(com1Layout);
		
		
		// i pairs the i-th name with the i-th id. This relies on both lists having the same length
		// and order.
		int i=0;
		for(Object o:serviceList) {
			Composite com2s = new Composite(com1,SWT.SHADOW_IN);
			com2s.setLayout(new GridLayout(1, false));
			com2s.setLayoutData(createGridData(GridData.FILL_HORIZONTAL, 1, 2));
					
			Label label = new Label(com2s,SWT.LEFT);
			label.setText(o + " (" +IDList.get(i) +")");
			label.setLayoutData(createGridData(GridData.FILL_HORIZONTAL, 1, 1));
			
			Combo combo = new Combo(com2s,SWT.CENTER|SWT.READ_ONLY);
			//set the data of combo is service type
			for(Object o2:categories) {
				combo.add(o2.toString());
				// Keyed by the type text, so each type string can be looked up on the combo.
				combo.setData(o2.toString(), o2);
			}
			// Index 0 matches the default type put in the map by initiate.
			combo.select(0);
			combo.addSelectionListener(new SelectionListenerIns());
			combo.setLayoutData(createGridData(GridData.FILL_HORIZONTAL, 1, 1));
			// A combo's position in comboList equals its service's position. The listener uses
			// that position to find the id.
			comboList.add(combo);
	
			i = i+1;
		}
		
		scrolledCom.setExpandHorizontal(true);
		scrolledCom.setExpandVertical(true);
		// Below 700 pixels of width, a horizontal scroll bar appears instead of the content
		// shrinking.
		scrolledCom.setMinWidth(700);
		scrolledCom.setMinHeight(-1);
		
		setControl(group1);
	}

	private class SelectionListenerIns implements SelectionListener{

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		public void widgetSelected(SelectionEvent e) {
			Combo comboTemp = (Combo)e.getSource();
			//get the Service ID by the sequence of the combo in the combo list
			int index1 = comboList.indexOf(comboTemp);
			//get the Type string by the selected index of the combo
			int index2 = comboTemp.getSelectionIndex();
			String id = IDList.get(index1).toString();
			//update the map
			serviceCategoryMap.remove(id);
			serviceCategoryMap.put(id, categories.get(index2));
			System.out.println(id+categories.get(index2)+"/n");
		}
	}
	
	private GridData createGridData(int style, int horizontalSpan, int verticalSpan) {
		GridData gridData = new GridData(style);
		gridData.horizontalSpan = horizontalSpan;
		gridData.verticalSpan = verticalSpan;
		return gridData;
	}


	/**
	 * Returns the live map, so selections made after this call still show up in it.
	 */
	@Override
	public Map<String, String> getIDandTypes() {
		return serviceCategoryMap;
	}
}
