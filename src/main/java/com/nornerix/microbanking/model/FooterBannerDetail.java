/*
 * Banner item from the banners endpoint; the adapter treats image as a URL or an asset path.
 */
package com.nornerix.microbanking.model;

public class FooterBannerDetail {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
