/*
 * Spring Data JPA repository for PickRequest rows, keyed by Long, which returns the pick requests
 * for one node, chamber and pick date.
 */
package com.velveren.spirebatch.slip.feeder.repository;

import com.velveren.spire.models.PickRequest;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Pick Request Repository
 * JPA repository created for Pick Request.
 */
@Repository
public interface PickRequestRepository extends JpaRepository<PickRequest, Long> {
	/**
	 * Positional markers follow argument order, not SQL order: ?1 is fromNodeId, ?2 chamber, ?3
	 * pickDate. Whole PickRequest rows come back.
	 */
	@Query(value = "select * from {h-schema}pick_request pr where chamber = ?2 and from_node = ?1 and pick_date = ?3", 
			nativeQuery = true)
	public List<PickRequest> findWarehouseOrderIds(Integer fromNodeId, Integer chamber, Date pickDate);
}
