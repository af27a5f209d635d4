/*
 * Kinds of record a log entry can point to; SolrAppender indexes getName(), so Other, with its
 * empty name, looks the same as no type.
 */
package com.priletia.log;

public enum RecordType {
	Candidate("Candidate"),
	Job("Job"),
	Contact("Contact"),
	Company("Company"),
	Activity("Activity"),
	CandidateNote("CandidateNote"),
	ContactNote("ContactNote"),
	CompanyNote("CompanyNote"),
	JobNote("JobNote"),
	Invoice("Invoice"),
	BillingRecord("BillingRecord"),
	PayRecord("PayRecord"),
	User("User"),
	Divachat("Divachat"),
	SupportChatbot("SupportChatbot"),
	ApplicantChatbot("ApplicantChatbot"),
	Other(""),
	;
	private String name;
	RecordType(String name) {
		this.name = name;
	}
	
	public String getName() { 
		return name;
	}
}
