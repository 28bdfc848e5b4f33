package com.calrenor.gold.zeuse_new.models;

/** One episode of the series being played. */
public class MovieModel {
    public String id, image, title, type;
}
