/*
 * Builds a JFace table viewer whose column headers come from properties and whose widths come from
 * the parallel columnWeights list. Callers fill both lists and call setParent before
 * initiateService. The table sits in a bordered composite that spans 8 columns and 6 rows of the
 * parent's grid layout.
 */
package org.norlenix.servicechoicer.wizardPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ServiceTable {	
	private Composite parent;
	private String serviceName;
	private int columnNums;
	/**
	 * Column titles, whose toString values become the headers. They are paired by index with
	 * columnWeights.
	 */
	protected List properties = new ArrayList();
	/**
	 * Must hold at least as many entries as properties, or initiateService throws
	 * IndexOutOfBoundsException.
	 */
	protected List<Integer> columnWeights = new ArrayList<Integer>();
	protected TableViewer service;

	public void initiateService() {
		if(properties != null) {
		
		// Overwrites any value given through setColumnNums with the current number of properties.
		columnNums = properties.size();
		Composite rightComp = new Composite(parent, SWT.BORDER|SWT.SHADOW_IN);
		rightComp.setLayoutData(createGridData(GridData.FILL_BOTH, 8, 6));
		rightComp.setLayout(new FillLayout());
		
		service = new TableViewer(rightComp, SWT.NONE);
		
		final Table table = service.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		for(int i = 0;i < columnNums ; i++) {
			int weight = columnWeights.get(i);
			// Each weight serves both as the relative share of width and as the minimum width in
			// pixels.
			layout.addColumnData(new ColumnWeightData(weight,weight));
			new TableColumn(table,SWT.NONE).setText(properties.get(i).toString());
		}
		
		service.setContentProvider(new TableViewerContentProvider());
		service.setLabelProvider(new TableViewLabelProvider());
		}	
	}
	
	
	
	public Composite getParent() {
		return parent;
	}


	public void setParent(Composite parent) {
		this.parent = parent;
	}


	public String getServiceName() {
		return serviceName;
	}


	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}


	public Integer getColumnNums() {
		return columnNums;
	}


	public void setColumnNums(Integer columnNums) {
		this.columnNums = columnNums;
	}


	public List getProperties() {
		return properties;
	}


	/**
	 * Copies the elements into a new list and leaves columnWeights unchanged, so the caller keeps
	 * the weights matching.
	 */
	public void setProperties(List propertyList) {
		properties = new ArrayList();
		for(int i=0;i<propertyList.size();i++) {
			System.out.println(propertyList.get(i));
			properties.add(propertyList.get(i));
		}
	}
	
	private GridData createGridData(int style, int horizontalSpan, int verticalSpan) {
		GridData gridData = new GridData(style);
		gridData.horizontalSpan = horizontalSpan;
		gridData.verticalSpan = verticalSpan;
		return gridData;
	}
}
