/*
 * Stand-in for the library org.once.serviceChoicer, which no registry serves: own code worked out
 * from the plug-in's calls, with only the members it needs.
 */
package org.once.serviceChoicer.exception;

/**
 * Thrown when a BPMN file can not be read or parsed.
 */
public class ProcessException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProcessException(String message, Throwable cause) {
		super(message, cause);
	}
}
