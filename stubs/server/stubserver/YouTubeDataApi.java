/*
 * Stand-in for the YouTube Data API v3 (ApiClient.YOUTUBE_LIVE_API_URL, https://www.googleapis.com/youtube/v3/),
 * which can't be had here: GET /youtube/v3/search on the server stand-in's HTTP server answers, in the API's
 * search-list shape, a channel's videos of the data file ("youtube_live_videos") by channelId and eventType (live,
 * completed, upcoming), newest first, maxResults to a page with a nextPageToken while more are left. The key must
 * be the developer key of the data file. The app is pointed at it by the system property youtube.api.url (README).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class YouTubeDataApi {

    /** The path of the API below the server, as the app's setting names it. */
    static final String PATH = "/youtube/v3/";

    private YouTubeDataApi() {
    }

    static void register(CreateAppServer server) {
        JsonObject data = server.data();

        server.on(PATH + "search", request -> {
            if (!request.get("key").equals(data.get("youtube_developer_key").getAsString())) {
                throw new IllegalArgumentException("API key not valid. Please pass a valid API key.");
            }
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement video : Replies.where(data.getAsJsonArray("youtube_live_videos"), "channel_id", request.get("channelId"))) {
                String eventType = request.get("eventType");
                if (eventType.isEmpty() || video.getAsJsonObject().get("event_type").getAsString().equals(eventType)) {
                    videos.add(video.getAsJsonObject());
                }
            }
            videos.sort(Comparator.comparing((JsonObject video) -> video.get("published_at").getAsString()).reversed());
            int from = request.get("pageToken").isEmpty() ? 0 : Integer.parseInt(request.get("pageToken"));
            int size = request.get("maxResults").isEmpty() ? 5 : Integer.parseInt(request.get("maxResults"));
            JsonArray items = new JsonArray();
            for (JsonObject video : videos.subList(Math.min(from, videos.size()), Math.min(from + size, videos.size()))) {
                items.add(item(video));
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("totalResults", videos.size());
            pageInfo.addProperty("resultsPerPage", size);
            JsonObject reply = new JsonObject();
            reply.addProperty("kind", "youtube#searchListResponse");
            if (from + size < videos.size()) {
                reply.addProperty("nextPageToken", String.valueOf(from + size));
            }
            reply.add("pageInfo", pageInfo);
            reply.add("items", items);
            return reply;
        });
    }

    private static JsonObject item(JsonObject video) {
        String videoId = video.get("video_id").getAsString();
        JsonObject id = new JsonObject();
        id.addProperty("kind", "youtube#video");
        id.addProperty("videoId", videoId);
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("default", thumbnail(videoId, "default", 120, 90));
        thumbnails.add("medium", thumbnail(videoId, "mqdefault", 320, 180));
        thumbnails.add("high", thumbnail(videoId, "hqdefault", 480, 360));
        String eventType = video.get("event_type").getAsString();
        JsonObject snippet = new JsonObject();
        snippet.add("publishedAt", video.get("published_at"));
        snippet.add("channelId", video.get("channel_id"));
        snippet.add("title", video.get("title"));
        snippet.add("description", video.get("description"));
        snippet.add("thumbnails", thumbnails);
        snippet.add("channelTitle", video.get("channel_title"));
        snippet.addProperty("liveBroadcastContent", eventType.equals("completed") ? "none" : eventType);
        snippet.add("publishTime", video.get("published_at"));
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#searchResult");
        item.add("id", id);
        item.add("snippet", snippet);
        return item;
    }

    private static JsonObject thumbnail(String videoId, String name, int width, int height) {
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", "https://i.ytimg.com/vi/" + videoId + "/" + name + ".jpg");
        thumbnail.addProperty("width", width);
        thumbnail.addProperty("height", height);
        return thumbnail;
    }
}
