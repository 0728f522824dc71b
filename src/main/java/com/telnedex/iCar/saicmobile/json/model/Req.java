package com.telnedex.iCar.saicmobile.json.model;

/**
 * Carries only the command name of a request; cmd stays null until setCmd is called.
 */
public class Req{
	String cmd;

	/**
	 * Get the cmd, request command.
	 *
	 * @return  the cmd
	 */
	public String getCmd() {
		return cmd;
	}

	/**
	 * Set the cmd.
	 *
	 * @param cmd   the cmd to set
	 */
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	
}
