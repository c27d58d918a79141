/*
 * Spring Data JPA repository for ComponentEventAudit rows, keyed by Integer, which looks up audit
 * rows by event tracking id and sets their status code with one native update.
 */
package com.velveren.spirebatch.slip.feeder.repository;

import com.velveren.spire.models.ComponentEventAudit;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Component Event Audit Repository
 * JPA repository created for Component Event Audit.
 */
@Repository
public interface ComponentEventAuditRepository extends JpaRepository<ComponentEventAudit, Integer> {
	/**
	 * Runs in bulk, so clearAutomatically empties the persistence context afterwards and later
	 * reads reload the new status; the result is the count of rows changed, as every row with that
	 * tracking id is updated.
	 */
	@Modifying(clearAutomatically = true)
	@Query(value = "UPDATE {h-schema}component_event_audit set event_status_cd= :eventStatus where event_tracking_id "
			+ "= :eventTrackingId ", nativeQuery = true)
	Integer updateEventTrackingStatus(Integer eventStatus, Integer eventTrackingId);

	/**
	 * Spring Data builds this query from the method name; it returns an empty list when nothing
	 * matches.
	 */
	List<ComponentEventAudit> findByEventTrackingId(Integer eventTrackingId);
}
