package org.telegram.ui.tools.stickerMaker.struct;

/** An image of a category, as fetch_images.php lists it: its id and its address. */
public class ImageObject {

    public int id;
    public String image;
}
