/*
 * A comparison category, known by the id that spots match.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

public class ResVehicleCategory {
    private Long categoryId;

    public Long getCategoryId() {
        return categoryId;
    }
}
