package com.telnedex.iCar.RongWeiCar;

import android.content.Context;

import com.telnedex.iCar.R;

/**
 * The Roewe model covers of the chooser: the MG chooser's adapter with this module's six models,
 * in BaseConfig.carType order, so position % 6 is the model.
 */
public class Adapter_Home extends com.telnedex.iCar.SAICCar.Adapter_Home {
    public Adapter_Home(Context context) {
        super(context, new int[] {R.drawable.cover1, R.drawable.cover2, R.drawable.cover3, R.drawable.cover4,
                R.drawable.cover5, R.drawable.cover6}, BaseConfig.carType);
    }

    @Override
    protected int coverWidth() {
        return BaseConfig.wm_wight / 2;
    }

    @Override
    protected int coverHeight() {
        return BaseConfig.wm_hight / 2;
    }
}
