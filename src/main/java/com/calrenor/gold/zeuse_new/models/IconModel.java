package com.calrenor.gold.zeuse_new.models;

/** One icon of the home carousel: its number in the icon array and its place. */
public class IconModel {
    private int number, pos;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
