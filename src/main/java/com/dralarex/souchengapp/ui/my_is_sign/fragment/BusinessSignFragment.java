/*
 * An empty BaseFragment whose initLogic binds no logic.
 */
package com.dralarex.souchengapp.ui.my_is_sign.fragment;

import com.dralarex.frame.freamwork.fragment.BaseFragment;

public class BusinessSignFragment extends BaseFragment{
    @Override
    protected void initLogic() {

    }


}
