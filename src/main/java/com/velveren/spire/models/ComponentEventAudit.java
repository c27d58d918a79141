/*
 * Holds one audit row per event a component receives, filled only through setters and persisted by
 * JPA to component_event_audit. The class has no getters, so code reads the stored values only
 * through queries on the table.
 */
package com.velveren.spire.models;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Audit record of an event a component has received, on table
 * component_event_audit, keyed by its event tracking id.
 */
@Entity
@Table(name = "component_event_audit")
public class ComponentEventAudit {

	/**
	 * Primary key, so a second row with the same event tracking id cannot be stored.
	 */
	@Id
	private Integer eventTrackingId;

	private Integer chamber;

	private String componentName;

	private Integer eventTypeCd;

	private Integer eventStatusCd;

	private Integer fromNode;

	/**
	 * TemporalType.DATE keeps only the calendar date and drops any time of day.
	 */
	@Temporal(TemporalType.DATE)
	private Date pickDate;

	private Integer routeCd;

	public void setEventTrackingId(final Integer eventTrackingId) {
		this.eventTrackingId = eventTrackingId;
	}

	public void setChamber(final Integer chamber) {
		this.chamber = chamber;
	}

	public void setComponentName(final String componentName) {
		this.componentName = componentName;
	}

	public void setEventTypeCd(final Integer eventTypeCd) {
		this.eventTypeCd = eventTypeCd;
	}

	public void setEventStatusCd(final Integer eventStatusCd) {
		this.eventStatusCd = eventStatusCd;
	}

	public void setFromNode(final Integer fromNode) {
		this.fromNode = fromNode;
	}

	public void setPickDate(final Date pickDate) {
		this.pickDate = pickDate;
	}

	public void setRouteCd(final Integer routeCd) {
		this.routeCd = routeCd;
	}
}
