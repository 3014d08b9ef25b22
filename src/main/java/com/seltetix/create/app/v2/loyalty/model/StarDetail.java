package com.seltetix.create.app.v2.loyalty.model;

import android.graphics.drawable.Drawable;

/**
 * One star of a loyalty card: its picture and whether it is stamped (type 1) or not (type 0).
 */
public class StarDetail {

    private Drawable img;
    private int type;

    public Drawable getImg() {
        return img;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
