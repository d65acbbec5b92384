/*
 * Nested constants mirror paths through the player config JSON: request, then files, then a
 * progressive array whose objects hold url, height and width; and request, then files, then h264,
 * then mobile, hd or sd objects with the same three keys. VimeoJsonParser reads the progressive
 * path through these constants, while its h264 readers use string literals with the same values.
 */
package com.alvonor.hd.downloader;

public class JsonVimeoKey {
    public static final String REQUESTKEY = "request";

    public class Request {
        public static final String FILEKEY = "files";

        public class Files {
            public static final String H264KEY = "h264";
            /**
             * Names a JSON array, not an object, so it is read with getJSONArray.
             */
            public static final String PROGRESSIVE = "progressive";

            public class Progressive {
                public static final String URL = "url";
                public static final String HEIGHT = "height";
                public static final String WIDTH = "width";
            }

            /**
             * Keys of the h264 section; getVideoMobile and getVideoSd read the mobile and sd
             * entries.
             */
            public class H264 {
                public static final String MOBILEKEY = "mobile";
                public static final String HDKEY = "hd";
                public static final String SDKEY = "sd";

                public class Mobile {
                    public static final String HEIGHTKEY = "height";
                    public static final String WIDTHKEY = "width";
                    public static final String URLKEY = "url";
                }

                public class Hd {
                    public static final String HEIGHTKEY = "height";
                    public static final String WIDTHKEY = "width";
                    public static final String URLKEY = "url";
                }

                public class Sd {
                    public static final String HEIGHTKEY = "height";
                    public static final String WIDTHKEY = "width";
                    public static final String URLKEY = "url";
                }
            }
        }
    }
}
