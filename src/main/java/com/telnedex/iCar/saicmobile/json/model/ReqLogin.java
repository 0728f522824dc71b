package com.telnedex.iCar.saicmobile.json.model;

import com.telnedex.iCar.saicmobile.json.model.Icar.Parameter;

/**
 * Adds a login password to the fields inherited from Parameter; pwd stays null until set.
 */
public class ReqLogin extends Parameter{
	
	String pwd;

	/**
	 * Get the pwd, login password.
	 *
	 * @return  the pwd
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * Set the pwd. 
	 *
	 * @param pwd   the pwd to set
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
