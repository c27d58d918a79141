package com.velveren.spirebatch.slip.feeder.exception;

/**
 * Exception class for failures while publishing Kafka messages.
 */
public class KafkaProducerException extends Exception {

	/**
	 * Constructor to accept exception message.
	 * 
	 * @param message
	 */
	public KafkaProducerException(final String message) {
		super(message);
	}

	/**
	 * Constructor to accept exception message and exception cause.
	 * 
	 * @param message
	 * @param cause
	 */
	public KafkaProducerException(final String message, final Throwable cause) {
		// Checked, so every caller of a publish must handle it. The producer test expects a failed
		// send to come out as this type.
		super(message, cause);
	}

}
