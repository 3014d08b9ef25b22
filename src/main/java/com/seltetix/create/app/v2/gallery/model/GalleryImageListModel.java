/*
 * Gson-mapped image gallery response with no status field. Info holds the gallery_layout string
 * and the gallery list of ZoomImageModel entries, which starts empty; info itself stays null when
 * the key is absent.
 */
package com.seltetix.create.app.v2.gallery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * Answer of POST /imageGallery.
 */
public class GalleryImageListModel {

    @SerializedName("info")
    @Expose
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {

        /**
         * Kept as the raw string; nothing here maps it to a layout.
         */
        @SerializedName("gallery_layout")
        @Expose
        private String galleryLayout;
        @SerializedName("gallery")
        @Expose
        private ArrayList<ZoomImageModel> gallery = new ArrayList<ZoomImageModel>();

        public String getGalleryLayout() {
            return galleryLayout;
        }

        public ArrayList<ZoomImageModel> getGallery() {
            return gallery;
        }
    }
}
