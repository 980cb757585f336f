/*
 * Holds one ad's strings for the list and for the screens a tap opens: three image URLs, short and
 * full names, contact phone, two category names, price, currency, condition and ad id. The adapter
 * builds one per ad from its parallel lists and keeps them in both its shown and full lists, so a
 * filtered row still carries all the data a tap needs.
 */
package com.welritec.antares;

public class SearchItem {
    /**
     * Image URLs may be null when the ad has no file in that slot.
     */
    public String image1Resource;
    public String image2Resource;
    public String image3Resource;
    public String shortResource;
    public String fullResource;
    /**
     * Matched by the adapter against the contacts list to show a name.
     */
    public String phoneResource;
    public String cat1Resource;
    public String cat2Resource;
    /**
     * An empty string makes the adapter show the free marker.
     */
    public String priceResource;
    public String currencyResource;
    public String neworusedResource;
    /**
     * Used to find the ad's original index in the adapter's adid list when editing.
     */
    public String idResource;

    /**
     * Arguments follow the field order, and the adapter passes them in exactly this order.
     */
    public SearchItem(String image1Resource, String image2Resource, String image3Resource, String shortResource, String fullResource, String phoneResource, String cat1Resource, String cat2Resource,String priceResource,String currencyResource,String neworusedResource, String idResource) {
        this.image1Resource = image1Resource;
        this.image2Resource = image2Resource;
        this.image3Resource = image3Resource;
        this.shortResource = shortResource;
        this.fullResource = fullResource;
        this.phoneResource = phoneResource;
        this.cat1Resource = cat1Resource;
        this.cat2Resource = cat2Resource;
        this.priceResource = priceResource;
        this.currencyResource = currencyResource;
        this.neworusedResource = neworusedResource;
        this.idResource = idResource;
    }

    public String getImage1Resource() {
        return image1Resource;
    }

    public String getImage2Resource() {
        return image2Resource;
    }

    public String getImage3Resource() {
        return image3Resource;
    }

    public String getShortResource() {
        return shortResource;
    }

    public String getFullResource() {
        return fullResource;
    }

    public String getPhoneResource() {
        return phoneResource;
    }

    public String getCat1Resource() {
        return cat1Resource;
    }

    public String getCat2Resource() {
        return cat2Resource;
    }

    public String getPriceResource() {
        return priceResource;
    }

    public String getCurrencyResource() {
        return currencyResource;
    }

    public String getNeworusedResource() {
        return neworusedResource;
    }

    public String getIdResource() {
        return idResource;
    }
}
