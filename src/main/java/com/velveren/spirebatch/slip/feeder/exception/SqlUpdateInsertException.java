package com.velveren.spirebatch.slip.feeder.exception;

/**
 * Exception class to capture SQL exception if update or insert operations fail.
 */
public class SqlUpdateInsertException extends DatabaseException {

	/**
	 * Constructor to accept exception message and exception cause.
	 * 
	 * @param message
	 * @param cause
	 */
	public SqlUpdateInsertException(final String message, final Throwable cause) {
		// Keeps the original cause, so the repository failure stays in the stack trace.
		super(message, cause);
	}

}
