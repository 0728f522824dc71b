package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 积分变化表,记录某一员工的积分变化
 * 
 */
public class CreditExpense extends Parameter {
	
	/**
	 * Null until set; setEmployee stores whatever reference it is given.
	 */
	private Employee employee;
	private CreditExpType expType; //积分变化的说明;
	/**
	 * count starts at 1 and credit at 0, so a new record stands for one use that costs nothing
	 * until credit is set.
	 */
	private Integer count=1; //该次消费了几次
	/**
	 * Both are boxed Integers; passing null to either setter makes any later unboxing throw
	 * NullPointerException.
	 */
	private Integer credit=0; // 消费积分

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
	 * Get the expType.
	 *
	 * @return  the expType
	 */
	public CreditExpType getExpType() {
		return expType;
	}

	/**
	 * Set the expType. 
	 *
	 * @param expType   the expType to set
	 */
	public void setExpType(CreditExpType expType) {
		this.expType = expType;
	}

	/**
	 * Get the count.
	 *
	 * @return  the count
	 */
	public Integer getCount() {
		return count;
	}

	/**
	 * Set the count. 
	 *
	 * @param count   the count to set
	 */
	public void setCount(Integer count) {
		this.count = count;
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
