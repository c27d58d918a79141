package com.velveren.spirebatch.slip.feeder.exception;

/**
 * Exception class for SQL constraint violation.
 */
public class SqlDuplicateConstraintException extends DatabaseException {

	/**
	 * Constructor to accept message with exception.
	 * 
	 * @param message
	 */
	public SqlDuplicateConstraintException(final String message) {
		// Keeps only a message; no underlying cause is attached.
		super(message);
	}

}
