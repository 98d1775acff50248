/*
 * Holds four QoS values and a condition string for each of them, for one service, at indexes 0 to
 * 3. A shared name map turns one of four QoS names into that index through getIndex. toDataList
 * flattens the pairs into eight cells, each value followed by its condition.
 */
package org.norlenix.servicechoicer.wizardPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Attribute {
	private double QoS[] = new double[4];
	private String condition[] = new String[4];
	
	//maps a QoS name to its index in QoS and condition
	private static Map nameToIndex;
	public Attribute() {
		// nameToIndex is static, so each new Attribute replaces the shared map with a freshly
		// filled one.
		nameToIndex = new HashMap();
		MapInitiate();
	}
	private void MapInitiate() {
		nameToIndex.put("执行时间", 0);
		nameToIndex.put("价格", 1);
		nameToIndex.put("声望", 2);
		nameToIndex.put("成功率", 3);
	}
	public double getQoS(int i) {
		return QoS[i];
	}
	public void setQoS(double[] qos) {

		QoS = qos;
	}
	public void setQoS(int i,double qos) {

		QoS[i] = qos;
	}
	public String[] getCondition() {
		return condition;
	}
	public String getCondition(int i) {
		return condition[i];
	}
	public void setCondition(String[] cond) {
		condition = cond;
	}
	public void setCondition(int i ,String cond) {
		condition[i] = cond;
	}
	public int getIndex(String str) {
		// A name missing from the map makes get return null, and toString then throws
		// NullPointerException.
		return Integer.parseInt(nameToIndex.get(str).toString());
	}
	public List toDataList() {
		List dataList = new ArrayList();
		for(int i=0; i<4;i++) {
			// A QoS of exactly 0 counts as unset and shows as an empty string. For example, QoS
			// {2.5, 0, …} gives [2.5, cond0, "", cond1, …].
			if(QoS[i] != 0) {
				dataList.add(QoS[i]);
			}
			else {
				dataList.add("");
			}
			if(condition[i] != null) {
				dataList.add(condition[i]);
			}
			else {
				dataList.add("");
			}
		}
		return dataList;
	}
}
