/*
 * Event object carrying the ColorBean a user picked, for delivery to whichever component handles
 * colour choices.
 */
package com.zh.common.event;

import com.zh.common.widget.colorpicker.ColorBean;

public class ChoiceColorEvent {

    private ColorBean colorBean;

    public ChoiceColorEvent(ColorBean colorBean) {
        this.colorBean=colorBean;
    }

    public ColorBean getColorBean() {
        return colorBean;
    }

    public void setColorBean(ColorBean colorBean) {
        this.colorBean = colorBean;
    }
}
