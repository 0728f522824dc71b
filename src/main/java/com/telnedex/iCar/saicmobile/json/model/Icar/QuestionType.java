/*
 * Enumerates the three question kinds that Question.questionType can hold.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public enum QuestionType {
	singleSelect, multiSelect, essayQuestion
}
