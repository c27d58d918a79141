/*
 * Forwards a slip feeder message to the external slip topic and then acknowledges the originating
 * Spire engine event. The outgoing slip message is sent first. Only after that call returns is an
 * ack message built from the incoming engine message's fields and sent through the ack producer. A
 * KafkaProducerException from either send stops the sequence and is rethrown to the caller.
 */
package com.velveren.spirebatch.slip.feeder.handler.impl;

import com.velveren.spirebatch.slip.feeder.exception.KafkaProducerException;
import com.velveren.spirebatch.slip.feeder.handler.SlipFeederKafkaHandler;
import com.velveren.spirebatch.slip.feeder.kafka.message.SlipFeederSpireEngineAckMessage;
import com.velveren.spirebatch.slip.feeder.kafka.message.SlipFeederToSlipMessage;
import com.velveren.spirebatch.slip.feeder.kafka.message.SpireEngineSlipFeederMessage;
import com.velveren.spirebatch.slip.feeder.kafka.producer.ExternalSlipProducer;
import com.velveren.spirebatch.slip.feeder.kafka.producer.SpireEngineAckProducer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * To process Kafka message.
 */
@Service
public class SlipFeederKafkaHandlerImpl implements SlipFeederKafkaHandler {

	private static final Logger logger = LoggerFactory.getLogger(SlipFeederKafkaHandlerImpl.class);

	@Autowired
	private SpireEngineAckProducer ackProducer;

	@Autowired
	private ExternalSlipProducer externalSlipProducer;

	/**
	 * Default constructor
	 */
	public SlipFeederKafkaHandlerImpl() {
		// Default constructor
	}

	/**
	 * Constructor taking both producers.
	 * 
	 * @param ackProducer
	 * @param externalSlipProducer
	 */
	public SlipFeederKafkaHandlerImpl(final SpireEngineAckProducer ackProducer,
			final ExternalSlipProducer externalSlipProducer) {
		// Lets callers pass both producers directly instead of using field injection.
		this.ackProducer = ackProducer;
		this.externalSlipProducer = externalSlipProducer;
	}

	/**
	 * Method to define the processing of slip feeder message.
	 * 
	 * @param slipFeederToSlipMessage
	 * @param spireEngineSlipFeederMessage
	 * @throws KafkaProducerException
	 */
	public void processMessage(final SlipFeederToSlipMessage slipFeederToSlipMessage,
			final SpireEngineSlipFeederMessage spireEngineSlipFeederMessage) throws KafkaProducerException {

		try {
			logger.info("Slip feeder producer is ready to publish message on External Slip topic with message: {}",
					slipFeederToSlipMessage);
			// Sent before the ack is built, so if this send throws, no acknowledgment is published
			// to the Spire engine.
			externalSlipProducer.sendMessage(slipFeederToSlipMessage);

			// The ack carries chamber, create timestamp, event code, event channel code, from
			// node, tracking id, pick date and route code, each copied unchanged from the incoming
			// message.
			final SlipFeederSpireEngineAckMessage slipFeederSpireEngineAckMessage = new SlipFeederSpireEngineAckMessage();
			slipFeederSpireEngineAckMessage.setChamber(spireEngineSlipFeederMessage.getChamber());
			slipFeederSpireEngineAckMessage.setCreateTs(spireEngineSlipFeederMessage.getCreateTs());
			slipFeederSpireEngineAckMessage.setEventCd(spireEngineSlipFeederMessage.getEventCd());
			slipFeederSpireEngineAckMessage.setEventChannelCd(spireEngineSlipFeederMessage.getEventChannelCd());
			slipFeederSpireEngineAckMessage.setFromNode(spireEngineSlipFeederMessage.getFromNode());
			slipFeederSpireEngineAckMessage.setEventTrackingId(spireEngineSlipFeederMessage.getEventTrackingId());
			slipFeederSpireEngineAckMessage.setPickDate(spireEngineSlipFeederMessage.getPickDate());
			slipFeederSpireEngineAckMessage.setRouteCd(spireEngineSlipFeederMessage.getRouteCd());
			// Logs the incoming engine message, not the ack object built above.
			logger.info("Slip feeder producer is ready to publish acknowledgment on Spire Engine topic with message: {}",
					spireEngineSlipFeederMessage);
			ackProducer.sendMessage(slipFeederSpireEngineAckMessage);
		} catch (final KafkaProducerException e) {
			logger.error("Error while publishing Kafka message {}", slipFeederToSlipMessage, e);
			// Only KafkaProducerException is caught here; other exceptions propagate unchanged.
			// The rethrow keeps the original message and wraps the caught exception as its cause.
			throw new KafkaProducerException(e.getMessage(), e);
		}
	}
}
