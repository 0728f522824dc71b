package com.telnedex.iCar.saicmobile.view.swipemenulistview;

/**
 * 滑动 item  菜单创建类
 */

public interface SwipeMenuCreator {

    /**
     * Called with the menu so the implementation can add its entries to it.
     */
    void create(SwipeMenu menu);

}
