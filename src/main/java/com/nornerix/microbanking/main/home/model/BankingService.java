/*
 * Getter-only record of a banking service's type, status and image URL, matching the keys StartApp
 * stores under BANKING_SERVICES.
 */
package com.nornerix.microbanking.main.home.model;

public class BankingService {
    private String type;
    private String status;
    private String imageUrl;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
