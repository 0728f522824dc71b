/*
 * Three ratings from good to bad; ordinal() runs 0, 1, 2 in that order.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum CommentResult{
	good,
	normal,
	bad
}
