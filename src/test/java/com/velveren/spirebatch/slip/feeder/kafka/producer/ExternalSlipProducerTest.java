/*
 * Checks that ExternalSlipProducer turns a failed send into its checked KafkaProducerException.
 * The KafkaTemplate is mocked, so no broker is needed.
 */
package com.velveren.spirebatch.slip.feeder.kafka.producer;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.velveren.spirebatch.slip.feeder.exception.KafkaProducerException;
import com.velveren.spirebatch.slip.feeder.kafka.message.SlipFeederToSlipMessage;

import org.apache.kafka.common.errors.TimeoutException;
import org.junit.jupiter.api.Test;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.util.concurrent.SettableListenableFuture;

class ExternalSlipProducerTest {

    @Test
    @SuppressWarnings("unchecked")
    void failedPublishComesOutAsKafkaProducerException() {
        KafkaTemplate<String, Object> template = mock(KafkaTemplate.class);
        // The future has already failed with a Kafka TimeoutException before it is returned, so
        // sendMessage sees the failure at once, without waiting on any broker.
        SettableListenableFuture<SendResult<String, Object>> failed = new SettableListenableFuture<>();
        failed.setException(new TimeoutException("broker unreachable"));
        when(template.send(any(String.class), any())).thenReturn(failed);

        ExternalSlipProducer producer = new ExternalSlipProducer(template, "external-slip");
        assertThrows(KafkaProducerException.class, () -> producer.sendMessage(new SlipFeederToSlipMessage()));
    }
}
