package stubs;

import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * Local stand-in for the Kafka cluster: starts one real Kafka broker (with its
 * ZooKeeper) on localhost:9092 through spring-kafka-test, and waits until
 * stopped. For running the Slip Feeder on this machine only.
 */
public class LocalKafkaBroker {

	public static void main(final String[] args) throws Exception {
		final EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1).kafkaPorts(9092);
		broker.afterPropertiesSet();
		System.out.println("Kafka broker listening on " + broker.getBrokersAsString());
		Thread.currentThread().join();
	}
}
