/*
 * Holds one colour as a packed int, plus a flag for whether the palette entry is the selected one;
 * it is also the payload carried by ChoiceColorEvent.
 */
package com.zh.common.widget.colorpicker;

public class ColorBean {
    private boolean isChoice;
    private int colorValue;

    public ColorBean() {
    }

    public ColorBean(boolean isChoice, int colorValue) {
        this.isChoice = isChoice;
        this.colorValue = colorValue;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }


}
