/*
 * Links one employee to a named certificate file and a sign date; all three fields are null until
 * set, and the setters store the references as given.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.Date;

public class CertFile extends Parameter{
	private String certfileName;
	private Employee employee;
	private Date signdate;
	
	public Employee getEmployee() {
		return employee;
	}
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}
	public String getCertfileName() {
		return certfileName;
	}
	public void setCertfileName(String certfileName) {
		this.certfileName = certfileName;
	}
	public Date getSigndate() {
		return signdate;
	}
	public void setSigndate(Date signdate) {
		this.signdate = signdate;
	}
}
