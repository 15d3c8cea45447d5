/*
 * Holds one item's name, image URL and app URL for the image list; the no-argument constructor
 * leaves all three null, and the two-argument one leaves appURL null.
 */
package com.miterex.pnrstatus;

public class Aone_deve_ImageUploadInfo {

    public String imageName;

    public String imageURL;

    public String appURL;

    public Aone_deve_ImageUploadInfo() {

    }

    public Aone_deve_ImageUploadInfo(String name, String url) {
        this.imageName = name;
        this.imageURL = url;
    }

    public Aone_deve_ImageUploadInfo(String name, String url, String applicationURL){
        this.imageName = name;
        this.imageURL = url;
        this.appURL = applicationURL;
    }
    public String getImageName() {
        return imageName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getAppURL()
    {
        return appURL;
    }
}
