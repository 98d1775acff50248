/*
 * Stand-in for the library org.once.serviceChoicer, which no registry serves: own code worked out
 * from the plug-in's calls, with only the members it needs.
 */
package org.once.serviceChoicer.input.qos;

public interface IQoSAttrs extends Iterable<IQoSAttr> {
	void addQoSAttr(IQoSAttr attr);
}
