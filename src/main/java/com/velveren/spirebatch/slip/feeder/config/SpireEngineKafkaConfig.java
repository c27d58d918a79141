/*
 * Defines a producer for the Spire engine. It starts from Spring Boot's producer settings but
 * replaces the bootstrap servers and client id with values from the spire-engine-producer
 * properties. This template can therefore send to a separate cluster under its own client id while
 * sharing every other producer setting.
 */
package com.velveren.spirebatch.slip.feeder.config;

import static org.apache.kafka.clients.producer.ProducerConfig.BOOTSTRAP_SERVERS_CONFIG;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.annotation.EnableKafka;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;

/**
 * Configuration for Spire engine Kafka template bean.
 */
@Configuration
@EnableKafka
public class SpireEngineKafkaConfig {

	/**
	 * Broker list for the Spire engine producer; it replaces the shared producer bootstrap servers
	 * in the factory below.
	 */
	@Value("${spring.kafka.spire-engine-producer.bootstrap-servers}")
	private String kafkaServer;

	@Value("${spring.kafka.spire-engine-producer.client-id}")
	private String clientId;

	@Autowired
	KafkaProperties kafkaProperties;

	/**
	 * To configure the default Kafka template bean.
	 * 
	 * @param kafkaProperties
	 * @return KafkaTemplate
	 */
	@Bean
	public KafkaTemplate<String, Object> spireEngineKafkaTemplate(final KafkaProperties kafkaProperties) {
		// The proxied bean call returns the shared spireEngineProducerFactory bean instead of
		// creating a new factory for each template.
		return new KafkaTemplate<>(spireEngineProducerFactory(kafkaProperties));
	}

	/**
	 * To configure the Kafka producer factory. Also configuring kafka server and
	 * client Id.
	 * 
	 * @param kafkaProperties
	 * @return ProducerFactory
	 */
	@Bean
	public ProducerFactory<String, Object> spireEngineProducerFactory(final KafkaProperties kafkaProperties) {
		final Map<String, Object> configMap = new HashMap<>(kafkaProperties.buildProducerProperties());
		// Put after the copy so these two entries override any bootstrap servers or client id in
		// the shared producer properties.
		configMap.put(BOOTSTRAP_SERVERS_CONFIG, kafkaServer);
		configMap.put(ProducerConfig.CLIENT_ID_CONFIG, clientId);
		return new DefaultKafkaProducerFactory<>(configMap);
	}
}
