package com.telnedex.iCar.SAICCar.ICar.ICar;

/**
 * The calculator data of a model, as the vehicle data carries it and the calculator page computes
 * from it: the guide price, the purchase-tax rate, the first year's insurance and the plate fee (in
 * yuan), and the yearly loan rate.
 */
public class ResCaculator {
    private long price;
    private double purchaseTaxRate;
    private long insurance;
    private long plateFee;
    private double loanRate;
}
