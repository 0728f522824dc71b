/*
 * Holds a list of TaskListEntity.LeftMenuEntity items through a plain setter and getter, with no
 * copying or checks.
 */
package com.telnedex.iCar.saicmobile.view.selectMenu.model;

import com.telnedex.iCar.saicmobile.view.selectMenu.TaskListEntity;

import java.util.List;

public class LablseList {
	private List<TaskListEntity.LeftMenuEntity> list;

	public void setList(List<TaskListEntity.LeftMenuEntity> list) {
		this.list = list;
	}

	public List<TaskListEntity.LeftMenuEntity> getList() {
		return list;
	}
}
