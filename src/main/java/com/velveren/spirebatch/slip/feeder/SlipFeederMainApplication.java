/*
 * Boots the Spring application that consumes slip feeder messages and publishes onward. Component
 * scanning covers the io.strati packages and this application's sub-packages, JPA repositories
 * come only from the repository package, and entities come from the shared models package.
 */
package com.velveren.spirebatch.slip.feeder;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * The starter class to boot up the Slip Feeder application.
 */
@SpringBootApplication
@ComponentScan(basePackages = { "io.strati", "com.velveren.spirebatch.slip.feeder.*" })
@EnableJpaRepositories(basePackages = "com.velveren.spirebatch.slip.feeder.repository")
@EntityScan(basePackages = "com.velveren.spire.models")
public class SlipFeederMainApplication {
	public static void main(final String[] args) {
		SpringApplication.run(SlipFeederMainApplication.class, args);
	}
}
