package com.denzcoskun.imageslider.models;

/** Stand-in for the image slider library: one slide, the URL of its image. */
public class SlideModel {
    private final String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
