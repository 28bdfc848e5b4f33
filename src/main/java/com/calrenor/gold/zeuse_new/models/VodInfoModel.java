package com.calrenor.gold.zeuse_new.models;

/** The movie info the detail screen shows. */
public class VodInfoModel {
    public String director, releasedate, cast, plot, youtube = "", duration, image, rating;

    public void setDirector(String director) {
        this.director = director;
    }
}
