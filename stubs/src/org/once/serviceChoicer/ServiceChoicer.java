/*
 * Stand-in for the library org.once.serviceChoicer, which no registry serves: own code worked out
 * from the plug-in's calls, with only the members it needs.
 */
package org.once.serviceChoicer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.once.serviceChoicer.candidate.impl.UDDI;
import org.once.serviceChoicer.input.process.impl.Process;
import org.once.serviceChoicer.input.qos.IQoSAttr;
import org.once.serviceChoicer.input.qos.IQoSAttr.Type;
import org.once.serviceChoicer.input.qos.IQoSAttrs;

/**
 * Chooses one service per service task: among the registry's services of the task's type, those
 * meeting every weighted constraint, the one with the highest sum of weighted normalised values.
 */
public class ServiceChoicer {
	private Process process;
	private IQoSAttrs qosAttrs;
	private UDDI uddi;
	private List<String> selectedCands = new ArrayList<String>();
	private List<Map<Type, Double>> selectedValues = new ArrayList<Map<Type, Double>>();

	public ServiceChoicer(Process process, IQoSAttrs qosAttrs, UDDI uddi) {
		this.process = process;
		this.qosAttrs = qosAttrs;
		this.uddi = uddi;
	}

	/**
	 * A task with no qualifying candidate gets none.
	 */
	public void resolve() throws SQLException, ClassNotFoundException {
		selectedCands.clear();
		selectedValues.clear();
		for (String id : process.getServiceTasks().keySet()) {
			String best = null;
			double bestScore = 0;
			Map<String, Map<Type, Double>> candidates = uddi.getServices(process.getServiceType(id));
			for (Map.Entry<String, Map<Type, Double>> cand : candidates.entrySet()) {
				double score = weighted(cand.getValue(), null);
				if (qualifies(cand.getValue()) && (best == null || score > bestScore)) {
					best = cand.getKey();
					bestScore = score;
				}
			}
			if (best != null) {
				selectedCands.add(best);
				selectedValues.add(candidates.get(best));
			}
		}
	}

	private boolean qualifies(Map<Type, Double> values) {
		for (IQoSAttr attr : qosAttrs) {
			if (!attr.accepts(values.get(attr.getType()))) {
				return false;
			}
		}
		return true;
	}

	// the sum of weight x normalised value over the attributes of the type, or all when type is null
	private double weighted(Map<Type, Double> values, Type type) {
		double sum = 0;
		for (IQoSAttr attr : qosAttrs) {
			if (type == null || attr.getType() == type) {
				sum += attr.weighted(values.get(attr.getType()));
			}
		}
		return sum;
	}

	public List<String> getSelectedCands() {
		return selectedCands;
	}

	/**
	 * The chosen services' aggregate: the sum of price and of response time, the product of
	 * successful rate, the mean of reputation; 0 when nothing is chosen.
	 */
	public double getScore(Type type) {
		if (selectedValues.isEmpty()) {
			return 0;
		}
		double result = type == Type.SuccessfulRate ? 1 : 0;
		for (Map<Type, Double> values : selectedValues) {
			result = type == Type.SuccessfulRate ? result * values.get(type) : result + values.get(type);
		}
		return type == Type.Reputation ? result / selectedValues.size() : result;
	}

	/**
	 * The mean over the chosen services of weight x normalised value; 0 when nothing is chosen.
	 */
	public double getQoSAttrValue(Type type) {
		if (selectedValues.isEmpty()) {
			return 0;
		}
		double sum = 0;
		for (Map<Type, Double> values : selectedValues) {
			sum += weighted(values, type);
		}
		return sum / selectedValues.size();
	}

	public double getScore() {
		double sum = 0;
		for (Type type : Type.values()) {
			sum += getQoSAttrValue(type);
		}
		return sum;
	}
}
