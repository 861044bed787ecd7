/*
 * Holds one filter option: its title and whether it is currently chosen. The no-argument
 * constructor leaves the title null and choiceState false, which is Java's default for a boolean
 * field.
 */
package com.zh.home.fliter.bean;

public class FliterLevelTwo {
    private String levelTwoTitle;
    private boolean choiceState;

    public FliterLevelTwo(String levelTwoTitle, boolean choiceState){
        this.levelTwoTitle = levelTwoTitle;
        this.choiceState = choiceState;
    }

    public FliterLevelTwo(){

    }

    public String getLevelTwoTitle() {
        return levelTwoTitle;
    }

    public void setLevelTwoTitle(String levelTwoTitle) {
        this.levelTwoTitle = levelTwoTitle;
    }

    public boolean getChoiceState() {
        return choiceState;
    }

    public void setChoiceState(boolean choiceState) {
        this.choiceState = choiceState;
    }
}
