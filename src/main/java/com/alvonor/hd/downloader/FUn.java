package com.alvonor.hd.downloader;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab with a web view for browsing the site. The button downloads the video on the current page
 * when its address is a plain numeric video page.
 */
public class FUn extends Fragment {
    public static String querySearch = ""; //Search key
	/**
	 * This is built once, when the class loads, from the empty querySearch. Changing querySearch
	 * later does not change this string.
	 */
	public static String URL_search= "http://www.vimeo.com/search/page:1/sort:relevance?q="+querySearch;
	/** Start of the player config address; runs and tests may point it at another server. */
	public static String URL_player = "https://player.vimeo.com";
    public static WebView mywebView;
    private String response;
    FloatingActionButton fab;
    private MainActivity mContext;
    ArrayList<ItemResolution> arrResolution;
    private JSONObject jsonObject;
    Context context;
	private String idVideo;
    private String urlConfig;
    private VimeoJsonParser jsonVimeoParser;
    private static ArrayList<HashMap<String, String>> arrayList;
    private String mFilePath;
    
	@Override
    public void onCreate(Bundle b) {
       super.onCreate(b);
    }

	@Override
    public void onPause() {
      super.onPause();
      // mywebView is static and set in onCreateView. These pause and resume calls assume the view
      // has already been created.
      mywebView.onPause();
    }

    @Override
    public void onResume() {
      super.onResume();
      mywebView.onResume();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }
    @Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		mContext = (MainActivity) getActivity();
		MainActivity.requestInterstitiel(mContext);
		View v = inflater.inflate(R.layout.fragment_one, container, false);
        mywebView = (WebView) v.findViewById(R.id.webView);
        mywebView.getSettings().setJavaScriptEnabled(true); //enable javascript
        String URL="http://www.vimeo.com/search/page:1/sort:relevance?q=essaouira";
        mywebView.loadUrl(URL);
        mywebView.setWebViewClient(new WebViewClient()
		{
			
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				Toast.makeText(mContext.getApplicationContext(), "Loading data. Please wait for a while. Thanks!", Toast.LENGTH_SHORT).show();
				super.onPageStarted(view, url, favicon);
			};
			public void onLoadResource(final WebView view,  final String url)
				{
					super.onLoadResource(view, url);
				}
			public void onPageFinished(final WebView view,  final String url)
				{
					super.onPageFinished(view, url);
				}
      
		});   
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   //check the current url
                   // if it match with the weblink form ex. https://vimeo.com/([0-9]+) we will calmly proceed (recall info) else, show info    
        		   //display interstitiel ad   
        		   MainActivity.displayInterstitiel();
        		   MainActivity.requestInterstitiel(mContext);
            	   String urlPage = mywebView.getUrl();    
            	   // matches() must match the whole address. A trailing query string or slash, or
            	   // the http scheme, therefore counts as not a video page.
            	   if(urlPage.matches("https://vimeo.com/([0-9]+)"))
            	   { 
                    	int pos = urlPage.lastIndexOf("/"); //index of last "slash" symbol to segregate the substring
                       idVideo = urlPage.substring(pos + 1);
                   	   Toast.makeText(mContext.getApplicationContext(), "Please wait for a moment! The Video is downloading",Toast.LENGTH_LONG).show(); 
                       getLinkVideo(idVideo); 
                   }
            	   
            	   else{ 
            		   Toast.makeText(mContext.getApplicationContext(), "Please choose a video first.",Toast.LENGTH_SHORT).show();   
            	   }                     
               }
           });
        return v;
	}
	
	// Fonction getLinkVideo : Get all videos link and then call the downloadVideo function to download
	 public void getLinkVideo(final String id) { 

	      new AsyncTask<Void, Void, ArrayList<ItemResolution>>() {

	            @Override
	            protected ArrayList<ItemResolution> doInBackground(Void... params) {
	                // GET URL 
	                urlConfig = URL_player + "/video/"+id+"/config"; //link configs video
	                // Put the config link and store data
	                LoadTaskData taskLoadData = new LoadTaskData();
	                // A fresh list on each run. A null response skips parsing, and the list stays empty.
	                arrResolution = new ArrayList<ItemResolution>();
	                response = taskLoadData.makeServiceCall(urlConfig, LoadTaskData.GET);
	                if (response != null) {
	                    try {
	                        jsonObject = new JSONObject(response);
	                        // Get all videos link
	                        jsonVimeoParser.prepare(jsonObject);
	                        jsonVimeoParser = jsonVimeoParser.getInstance();
	                        // getAllVideo returns null if the JSON has the wrong shape. The list then
	                        // stays empty.
	                        arrayList = jsonVimeoParser.getAllVideo();

	                        for (int i = 0; arrayList != null && i < arrayList.size(); i++) {
	                            String width = arrayList.get(i).get("width");
	                            String height = arrayList.get(i).get("height");
	                            // Built as height x width. For example, height "720" and width
	                            // "1280" give "720x1280".
	                            String resolution = height+"x"+width;

	                            String link = arrayList.get(i).get("url");
	                            arrResolution.add(new ItemResolution(resolution, link, id));

	                        }
	                    } catch (JSONException | IllegalAccessError e) { // the Error: no "request" object, so no parser
	                        e.printStackTrace();
	                    }
	                }
	                return arrResolution;
	            }

	            @Override
	            protected void onPostExecute(ArrayList<ItemResolution> result) {
	            	/* Here we recall downloadVideo function to download video */
	            	// result, not the shared field, which a later click's task may have replaced.
	            	if (result != null && !result.isEmpty()) {
	            		// Only the first entry is downloaded, in the order the config lists its
	            		// files, whatever its resolution.
	            		downloadVideo(result.get(0).getLink(), result.get(0).getIdVideo());
	            	}
	            	else {
	            		Toast.makeText(mContext.getApplicationContext(), "Sorry, this video could not be downloaded.", Toast.LENGTH_SHORT).show();
	            	}
	                super.onPostExecute(result);
	            } 
	 
	        }.execute(null, null, null);
	    }
	
	 /**
	  * Saves vid_url into DownloadMp4 as <id> plus an extension taken from the URL. The system
	  * DownloadManager runs the download and shows a notification when it ends.
	  */
	 public void downloadVideo(String vid_url, String vid_id)
	 {
	    try { 
	        	String mBaseFolderPath = Environment.getExternalStorageDirectory()+ File.separator +"DownloadMp4" + File.separator;
	           	if (!new File(mBaseFolderPath).exists()) {
	           		// mkdir creates only the last folder level. External storage itself must
	           		// already exist.
	           		new File(mBaseFolderPath).mkdir();
	           	}
	        // If the URL contains none of these extensions, mFilePath stays null and the request
	        // fails below, instead of reusing an earlier file's path.
	        mFilePath = null;
	        if(vid_url.contains(".mp4")){
	          // The base path already ends in a separator, so this gives a double slash, for
	          // example .../DownloadMp4//123.mp4.
	          mFilePath = "file://" + mBaseFolderPath + "/" +vid_id+".mp4";
	          }
	          else if(vid_url.contains(".3gp")){
	            mFilePath = "file://" + mBaseFolderPath + "/" +vid_id+".3gp";
	            }
	          else if(vid_url.contains(".avi")){
	          mFilePath = "file://" + mBaseFolderPath + "/" +vid_id+".avi";
	          }
	        Uri uri = Uri.parse(vid_url);

	        DownloadManager.Request req = new DownloadManager.Request(uri);
	        req.setDestinationUri(Uri.parse(mFilePath)); // file path to save video
	        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
	        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
	        dm.enqueue(req);

	    } catch (Exception e){
	    e.printStackTrace();
	    Toast.makeText(mContext.getApplicationContext(), "Sorry, this video could not be downloaded.", Toast.LENGTH_SHORT).show();
	    }
	 }
    
}
