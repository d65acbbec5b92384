package player;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the video site's player-config server, on loopback. The folder it is given holds
 * one subfolder per video id and, in it, one file per rendition named <width>x<height>.<ext>.
 * GET /video/<id>/config answers request.files.progressive with an entry per file, and
 * GET /video/<id>/<file> answers that file. An unknown id or file answers 404.
 */
public class PlayerConfigServer {
    private static final Pattern RENDITION = Pattern.compile("(\\d+)x(\\d+)\\..+");
    private final File folder;
    private final HttpServer server;

    public PlayerConfigServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/video/", this::answer);
        server.start();
    }

    /** The address to use in place of the real server's, without a trailing slash. */
    public String address() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/"); // "", "video", id, name
        File video = new File(folder, path.length == 4 ? path[2] : "");
        byte[] body = null;
        try {
            if (path.length == 4 && video.isDirectory() && path[3].equals("config")) {
                body = config(video).getBytes(StandardCharsets.UTF_8);
            } else if (path.length == 4 && new File(video, path[3]).isFile()) {
                body = Files.readAllBytes(new File(video, path[3]).toPath());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private String config(File video) throws JSONException {
        JSONArray progressive = new JSONArray();
        String[] names = video.list();
        Arrays.sort(names);
        for (String name : names) {
            Matcher rendition = RENDITION.matcher(name);
            if (rendition.matches()) {
                progressive.put(new JSONObject()
                        .put("url", address() + "/video/" + video.getName() + "/" + name)
                        .put("width", Integer.parseInt(rendition.group(1)))
                        .put("height", Integer.parseInt(rendition.group(2))));
            }
        }
        JSONObject files = new JSONObject().put("progressive", progressive);
        return new JSONObject().put("request", new JSONObject().put("files", files)).toString();
    }
}
