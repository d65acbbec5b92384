/*
 * Holds one downloadable variant of a video: a resolution label, its link and the video id, or,
 * through the second constructor, a link and a name. Fields that a constructor does not take stay
 * null.
 */
package com.alvonor.hd.downloader;

public class ItemResolution {
    private String resolution;
    private String link;
    private String idVideo;
    private String nameVideo;

    /**
     * FUn builds resolution as height, then "x", then width, so a height of 720 and a width of
     * 1280 give "720x1280".
     */
    public ItemResolution(String resolution, String link, String idVideo) {
        this.resolution = resolution;
        this.link = link;
        this.idVideo = idVideo;
    }

    public ItemResolution(String link, String nameVideo) {
        this.link = link;
        this.nameVideo = nameVideo;
    }
    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
    public String getIdVideo() {
        return idVideo;
    }

    public void setIdVideo(String idVideo) {
        this.idVideo = idVideo;
    }


    public void setNameVideo(String nameVideo) {
        this.nameVideo = nameVideo;
    }

    public String getNameVideo() {
        return nameVideo;
    }


}
