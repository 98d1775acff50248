/*
 * Stand-in for the library org.once.serviceChoicer, which no registry serves: own code worked out
 * from the plug-in's calls, with only the members it needs.
 */
package org.once.serviceChoicer.input.qos.impl;

import org.once.serviceChoicer.input.qos.IQoSAttr;

public class QoSAttr implements IQoSAttr {
	private Type type;
	private double max;
	private double min;
	private double weight;

	public QoSAttr(Type type, double max, double min, double weight) {
		this.type = type;
		this.max = max;
		this.min = min;
		this.weight = weight;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public boolean accepts(double value) {
		return weight == 0 || (value >= min && value <= max);
	}

	/**
	 * Price and response time are better when lower: (max - v)/(max - min); successful rate and
	 * reputation are better when higher: (v - min)/(max - min).
	 */
	@Override
	public double weighted(double value) {
		if (weight == 0 || max == min) {
			return 0;
		}
		boolean lowerIsBetter = type == Type.Price || type == Type.ResponseTime;
		return weight * (lowerIsBetter ? max - value : value - min) / (max - min);
	}
}
