/*
 * Turns each LocalVideo into a list_row view showing its thumbnail and file name; FDeux builds it
 * over its arrayList of files from the download folder.
 */
package com.alvonor.hd.downloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListCstmAdapter extends ArrayAdapter<LocalVideo> { 

  Context context;
  int resource;
  ArrayList<LocalVideo> localvideos;

  public ListCstmAdapter(Context context, int layoutResourceId,
		  ArrayList<LocalVideo> listitems) {
    super(context, layoutResourceId, listitems);
    this.context = context;
    // Keeps the same list object it was given, the one FDeux fills.
    this.localvideos = listitems;
    resource = layoutResourceId;
  }

  /**
   * A recycled convertView is reused when given, so inflation happens only for new rows, while
   * image and title are always set again because a recycled row still shows its previous item. A
   * null thumbnail leaves the row without an image.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) this.getContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_row, null, true);

    }

    LocalVideo localvideo = getItem(position);

    ImageView imageView = (ImageView) convertView.findViewById(R.id.list_image);
    imageView.setImageBitmap(localvideo.getImage());

    TextView textView = (TextView) convertView.findViewById(R.id.title);
    textView.setText(localvideo.getVideoname());

    return convertView;
  }

}
