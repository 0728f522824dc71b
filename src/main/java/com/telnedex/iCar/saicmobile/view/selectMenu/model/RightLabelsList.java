/*
 * Holds a list of TaskListEntity.LeftMenuEntity.TaskListDataEntity items through a plain setter
 * and getter; the stored reference is returned as given.
 */
package com.telnedex.iCar.saicmobile.view.selectMenu.model;

import com.telnedex.iCar.saicmobile.view.selectMenu.TaskListEntity;

import java.util.List;

public class RightLabelsList {
	private List<TaskListEntity.LeftMenuEntity.TaskListDataEntity> list;

	public void setList(List<TaskListEntity.LeftMenuEntity.TaskListDataEntity> list) {
		this.list = list;
	}

	public List<TaskListEntity.LeftMenuEntity.TaskListDataEntity> getList() {
		return list;
	}
}
