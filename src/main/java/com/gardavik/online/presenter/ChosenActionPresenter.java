/*
 * Binds a ChosenActionUi to the IPresenter base and issues no requests of its own.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;

public class ChosenActionPresenter extends IPresenter<ChosenActionPresenter.ChosenActionUi> {

    public interface ChosenActionUi extends UI {
    }

    public ChosenActionPresenter(ChosenActionUi ui) {
        super(ui);
    }

}
