/*
 * Holds one filter group: a title and its list of second-level options. The list reference is
 * stored as given, and the no-argument constructor leaves both fields null.
 */
package com.zh.home.fliter.bean;

import java.util.ArrayList;

public class FliterLevelOne {
    private String title;
    private ArrayList<FliterLevelTwo> list;

    public FliterLevelOne(String title, ArrayList<FliterLevelTwo> list){
        this.title = title;
        this.list = list;
    }

    public FliterLevelOne(){

    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<FliterLevelTwo> getList() {
        return list;
    }

    public void setList(ArrayList<FliterLevelTwo> list) {
        this.list = list;
    }
}
