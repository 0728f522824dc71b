package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * Adds only a CommentsType to Parameter; type stays null until set.
 */
public class Comments extends Parameter{
	private CommentsType type;

	/**
	 * Get the type.
	 *
	 * @return  the type
	 */
	public CommentsType getType() {
		return type;
	}

	/**
	 * Set the type. 
	 *
	 * @param type   the type to set
	 */
	public void setType(CommentsType type) {
		this.type = type;
	}
}
