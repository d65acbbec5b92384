/*
 * Holds one listed video file: url is its full file path, opened on tap, videoname is the bare
 * file name shown as the title, and image is a thumbnail that may be null.
 */
package com.alvonor.hd.downloader;

import android.graphics.Bitmap;

public class LocalVideo {

	  private String url;
	  private String videoname;
	  private Bitmap image; 

	  public LocalVideo(String url, Bitmap image, String videoname) {

	    this.url = url;
	    this.image = image;
		this.videoname = videoname;
	    
	  }

	  public Bitmap getImage() {

	    return image;

	  }

	  public String getUrl() {
	    
		  return url;

	  }
	  
	  public String getVideoname() {
		    
		  return videoname;

	  }

	  public void setImage(Bitmap image) {

	    this.image = image;

	  }

	  public void setUrl(String url) {

	    this.url = url;

	  }
	  public void setVideoname(String videoname) {

		    this.videoname = videoname;

		  }
	}
