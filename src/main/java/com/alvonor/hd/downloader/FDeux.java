/*
 * Lists the files in the DownloadMp4 folder on external storage as rows with a video thumbnail and
 * file name, and opens a tapped file in an app that handles video/mp4. onCreateView builds the
 * list once, then registers the row click listener and the floating button listener, which both
 * rely on listView, fab1 and mContext being set there first. The button handler rebuilds the same
 * list from disk and also calls MainActivity's interstitial methods. The fields arrayList,
 * listView and txt_novideo are shared between the first build and each refresh.
 */
package com.alvonor.hd.downloader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class FDeux extends Fragment {
    ListView listView;
    FloatingActionButton fab1;
    /**
     * Backing list of the current adapter; each build starts a new one, so old entries are never
     * appended to.
     */
    ArrayList<LocalVideo> arrayList;
    TextView txt_novideo;
    Context context;
    /**
     * Set in onCreateView and used by the click handlers for views, resources and the adapter, so
     * those handlers only work after that call.
     */
    private MainActivity mContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    // Reloads the video library when the refresh button is clicked
    public void click_refresh(){
        fab1.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                //display interstitiel ad and then recall again the video list
                MainActivity.displayInterstitiel();
                MainActivity.requestInterstitiel(mContext);

                // A new list, so a second refresh does not show each file twice.
                arrayList = new ArrayList<LocalVideo>();
                listView = (ListView) mContext.findViewById(R.id.listView);
                // Empty by default, so a missing folder goes through the same length check as an
                // empty one.
                String[] list = new String[0];

                // The same folder that FUn.downloadVideo saves into, so new downloads appear after
                // a refresh.
                File directory = new File(Environment.getExternalStorageDirectory()+ File.separator +"DownloadMp4" + File.separator); //pointing to the folder we want to list
                if(directory.isDirectory())
                    list = directory.list();

                if (list.length == 0)
                {
                    // An empty adapter and the "no video" text, so deleted files are not still listed.
                    listView.setAdapter(new ListCstmAdapter(mContext,R.layout.list_row, arrayList));
                    txt_novideo.setVisibility(View.VISIBLE);
                }
                else {
                    for (int i = 0; i < list.length; i++) {
                        // The folder path ends in a separator, so adding a file name such as
                        // 123.mp4 gives the full path <storage>/DownloadMp4/123.mp4.
                        String urlVideo = Environment.getExternalStorageDirectory() + File.separator + "DownloadMp4" + File.separator;
                        BitmapFactory.decodeResource(mContext.getResources(), R.id.list_image);
                        // The result can be null for a file that cannot be decoded, and the list
                        // row then shows no image.
                        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(urlVideo + list[i], MediaStore.Video.Thumbnails.MINI_KIND);

                        // The full path is kept as url for opening on tap, and the bare name as
                        // the row title.
                        LocalVideo localvideo = new LocalVideo(urlVideo + list[i],thumb, list[i]);
                        Log.e("Video:" + i + " File name", list[i]);
                        arrayList.add(localvideo);
                        // Each pass sets an adapter over the same list, so the one set after the
                        // last pass shows every file.
                        ListCstmAdapter adapt = new ListCstmAdapter(mContext,R.layout.list_row, arrayList);
                        listView.setAdapter(adapt);

                    }
                    // INVISIBLE, not GONE, so the text keeps its place in the layout.
                    txt_novideo.setVisibility(View.INVISIBLE);
                }
                listView.setVisibility(View.VISIBLE);


            }
        });
    }
    //The ListListener is fired when the user clicks a video
    public void ListListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from ListCstmAdapter, so every item is a LocalVideo.
                LocalVideo localvideo = (LocalVideo) parent.getItemAtPosition(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The url is a plain file path, and the type is always video/mp4 whatever the
                // file's extension.
                intent.setDataAndType(Uri.parse(localvideo.getUrl()), "video/mp4");
                startActivity(intent);
            }
        });
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_two, container, false);
        fab1 = (FloatingActionButton) v.findViewById(R.id.fab1);
        mContext = (MainActivity) getActivity();

        arrayList = new ArrayList<LocalVideo>();

        listView = (ListView) v.findViewById(R.id.listView);

        txt_novideo = (TextView) v.findViewById(R.id.textView2);
        // Shown by default and hidden only when at least one file is listed, so a missing folder
        // and an empty folder both leave it visible.
        txt_novideo.setVisibility(View.VISIBLE);

        String[] list = new String[0];//to prevent crashing if the user has no video yet

        File directory = new File(Environment.getExternalStorageDirectory()+ File.separator +"DownloadMp4" + File.separator); //pointing to the folder we want to list
        if(directory.isDirectory())
            list = directory.list();

        if (list.length == 0)
        {
            /*do nothing*/
        }
        else {
            for (int i = 0; i < list.length; i++) {
                String urlVideo = Environment.getExternalStorageDirectory() + File.separator + "DownloadMp4" + File.separator;
                BitmapFactory.decodeResource(mContext.getResources(), R.id.list_image);
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(urlVideo + list[i], MediaStore.Video.Thumbnails.MINI_KIND);

                LocalVideo localvideo = new LocalVideo(urlVideo + list[i],thumb, list[i]);
                Log.e("Video:" + i + " File name", list[i]);
                arrayList.add(localvideo);
                ListCstmAdapter adapt = new ListCstmAdapter(mContext,R.layout.list_row, arrayList);
                listView.setAdapter(adapt);

            }
            txt_novideo.setVisibility(View.INVISIBLE);
        }
        listView.setVisibility(View.VISIBLE);
        // Registered last, after listView, fab1 and mContext are set, since both handlers use
        // them.
        ListListener();
        click_refresh();

        return v;
    }
}
