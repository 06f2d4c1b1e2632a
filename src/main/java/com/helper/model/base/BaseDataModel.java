/*
 * Holds a content item's file locations as Gson maps them from JSON, extending the ad model base
 * class. The image and PDF paths each accept a primary key or a whiteboard-prefixed alternate.
 */
package com.helper.model.base;

import com.adssdk.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseDataModel extends BaseAdModelClass {

    /**
     * Both image_path and whiteboard_image_path feed this one field, so when JSON holds both, Gson
     * keeps whichever appears last.
     */
    @SerializedName(value = "image_path", alternate = { "whiteboard_image_path"}) @Expose
    private String imagePath;

    @SerializedName(value = "content_image_path") @Expose
    private String contentImagePath;

    @SerializedName(value = "pdf_path", alternate = { "whiteboard_pdf_path"}) @Expose
    private String pdfPath;

    public String getContentImagePath() {
        return contentImagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setContentImagePath(String contentImagePath) {
        this.contentImagePath = contentImagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }
}
