package com.nornerix.microbanking.model;

/** A banner: an http image URL, or the name of an asset image. */
public class FooterBannerDetail {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
