package com.velveren.spirebatch.slip.feeder.exception;

/**
 * Base exception class for database failures.
 */
public class DatabaseException extends RuntimeException {

	/**
	 * Constructor to accept exception message.
	 * 
	 * @param message
	 */
	public DatabaseException(final String message) {
		// Unchecked, unlike KafkaProducerException. The consumer test expects this type when a
		// slip publish fails.
		super(message);
	}

	/**
	 * Constructor to accept exception message and exception cause.
	 * 
	 * @param message
	 * @param cause
	 */
	public DatabaseException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
