package org.norlenix.servicechoicer.wizardPage;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of a service table: the service's Attribute list.
 */
public class TableViewerContentProvider implements IStructuredContentProvider {
	public Object[] getElements(Object inputElement) {
		return ((List) inputElement).toArray();
	}
}
