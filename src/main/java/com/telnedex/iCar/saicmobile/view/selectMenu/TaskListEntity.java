package com.telnedex.iCar.saicmobile.view.selectMenu;

/**
 * The label tree of the course filter: a top-level label (the left list) and its children (the
 * right list), as GetLabels answers them.
 */
public class TaskListEntity {

	public static class LeftMenuEntity {
		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		/** A label under a top-level one; its code is what the course search filters by. */
		public static class TaskListDataEntity extends LeftMenuEntity {
		}
	}
}
