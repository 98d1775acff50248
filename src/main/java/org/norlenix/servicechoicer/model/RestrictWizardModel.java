/*
 * Holds the four QoS constraints as text, each one a weight, a maximum and a minimum; the default
 * weights 0.5, 0.3, 0.2 and 0 sum to 1.
 */
package org.norlenix.servicechoicer.model;

public class RestrictWizardModel {
	public String SPriProportion = "0.5";
	public String SPriMax = "1.8";
	public String SPriMin = "1";
	public String SExeProportion = "0.3";
	public String SExeMax = "2300";
	public String SExeMin = "300";
	public String SSucProportion = "0.2";
	public String SSucMax = "0.99";
	public String SSucMin = "0.8";
	public String SRepProportion = "0";
	public String SRepMax = "0";
	public String SRepMin = "0";
}
