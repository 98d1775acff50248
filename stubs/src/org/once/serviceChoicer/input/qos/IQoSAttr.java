/*
 * Stand-in for the library org.once.serviceChoicer, which no registry serves: own code worked out
 * from the plug-in's calls, with only the members it needs.
 */
package org.once.serviceChoicer.input.qos;

/**
 * One QoS constraint: a weight and the range [min, max] a service's value must lie in.
 */
public interface IQoSAttr {
	enum Type {
		Price, ResponseTime, SuccessfulRate, Reputation
	}

	Type getType();

	/**
	 * True when the weight is 0 or min <= value <= max.
	 */
	boolean accepts(double value);

	/**
	 * weight x normalised value; 0 when the weight is 0 or max = min.
	 */
	double weighted(double value);
}
