package org.norlenix.servicechoicer.wizardPage;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The cells of a service table row: an Attribute's eight values and conditions.
 */
public class TableViewLabelProvider extends LabelProvider implements ITableLabelProvider {
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
	public String getColumnText(Object element, int columnIndex) {
		return ((Attribute) element).toDataList().get(columnIndex).toString();
	}
}
