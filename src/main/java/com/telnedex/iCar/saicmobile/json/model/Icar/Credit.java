package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 员工积分表，与员工有一对一的关系
 * 
 * 
 */
public class Credit extends Parameter {
	private Employee employee;//与员工是一对一的关系

	/**
	 * A boxed Integer that starts at 0. It becomes null only if setCredit(null) is called, and
	 * unboxing it then throws NullPointerException.
	 */
	private Integer credit = 0; //员工积分
	
	

	/**
	 * Get the employee.
	 *
	 * @return  the employee
	 */
	public Employee getEmployee() {
		return employee;
	}

	/**
	 * Set the employee. 
	 *
	 * @param employee   the employee to set
	 */
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	/**
	 * Get the credit.
	 *
	 * @return  the credit
	 */
	public Integer getCredit() {
		return credit;
	}

	/**
	 * Set the credit. 
	 *
	 * @param credit   the credit to set
	 */
	public void setCredit(Integer credit) {
		this.credit = credit;
	}

}
