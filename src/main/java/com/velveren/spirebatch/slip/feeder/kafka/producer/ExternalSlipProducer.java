/*
 * Publishes SlipFeederToSlipMessage objects to the topic named by spring.kafka.producer.topic and
 * waits for the broker's result, so sendMessage returns only after the record is written. Any
 * failure is rethrown as KafkaProducerException. The no-arg constructor relies on field injection,
 * while the two-argument one takes the template and topic directly.
 */
package com.velveren.spirebatch.slip.feeder.kafka.producer;

import com.velveren.spirebatch.slip.feeder.exception.KafkaProducerException;
import com.velveren.spirebatch.slip.feeder.kafka.message.SlipFeederToSlipMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.stereotype.Component;
import org.springframework.util.concurrent.ListenableFuture;

@Component
public class ExternalSlipProducer {

    private static final Logger logger = LoggerFactory.getLogger(ExternalSlipProducer.class);

    @Autowired
    KafkaTemplate<String, Object> slipKafkaTemplate;

    @Value("${spring.kafka.producer.topic}")
    private String externalSlipProducerTopic;

    public ExternalSlipProducer() {
    }

    public ExternalSlipProducer(KafkaTemplate<String, Object> slipKafkaTemplate, String externalSlipProducerTopic) {
        this.slipKafkaTemplate = slipKafkaTemplate;
        this.externalSlipProducerTopic = externalSlipProducerTopic;
    }

    public void sendMessage(SlipFeederToSlipMessage message) throws KafkaProducerException {
        try {
            ListenableFuture<SendResult<String, Object>> listenableFuture = slipKafkaTemplate.send(externalSlipProducerTopic, message);
            // get() blocks the caller until the send completes, so a failed send surfaces here as
            // an exception rather than in a callback.
            logger.info("Published message successfully for slip: {}", listenableFuture.get().getRecordMetadata());
        } catch (NullPointerException | InterruptedException e) {
            // The interrupt flag is set for both caught types before wrapping, and the new
            // exception carries no cause.
            Thread.currentThread().interrupt();
            throw new KafkaProducerException("Error while publishing External Slip message to Kafka.");
        } catch (Exception e) {
            // Other failures, such as an ExecutionException from a rejected send, are logged with
            // the message and stack trace before wrapping.
            logger.info("Error while publishing External Slip message to Kafka: {}", message, e);
            throw new KafkaProducerException("Error while publishing External Slip message to Kafka.");
        }

    }
}
