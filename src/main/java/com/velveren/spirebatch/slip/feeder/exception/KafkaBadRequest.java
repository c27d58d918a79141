package com.velveren.spirebatch.slip.feeder.exception;

/**
 * Exception class for any bad request
 */
public class KafkaBadRequest extends RuntimeException {

	/**
	 * @param message
	 */
	public KafkaBadRequest(final String message) {
		// Unchecked, so it needs no throws clause on callers.
		super(message);
	}

}
