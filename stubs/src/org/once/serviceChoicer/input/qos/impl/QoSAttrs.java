/*
 * Stand-in for the library org.once.serviceChoicer, which no registry serves: own code worked out
 * from the plug-in's calls, with only the members it needs.
 */
package org.once.serviceChoicer.input.qos.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.once.serviceChoicer.input.qos.IQoSAttr;
import org.once.serviceChoicer.input.qos.IQoSAttrs;

public class QoSAttrs implements IQoSAttrs {
	private List<IQoSAttr> attrs = new ArrayList<IQoSAttr>();

	@Override
	public void addQoSAttr(IQoSAttr attr) {
		attrs.add(attr);
	}

	@Override
	public Iterator<IQoSAttr> iterator() {
		return attrs.iterator();
	}
}
