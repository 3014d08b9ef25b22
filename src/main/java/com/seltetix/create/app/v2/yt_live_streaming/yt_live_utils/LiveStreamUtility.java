package com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils;

import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import java.util.ArrayList;

/**
 * Helpers of the YouTube live module.
 */
public class LiveStreamUtility {

    /**
     * @return the videos of a channel search answer, one SeparateDataModel per item (video id, title,
     * description, publish time and high thumbnail)
     */
    public static ArrayList<SeparateDataModel> getVideoList(ChannelVideoListModel channelVideoListModel) {
        ArrayList<SeparateDataModel> videoList = new ArrayList<>();
        for (ChannelVideoListModel.Item item : channelVideoListModel.getItems()) {
            SeparateDataModel video = new SeparateDataModel();
            video.setVideoId(item.getId().getVideoId());
            ChannelVideoListModel.Snippet snippet = item.getSnippet();
            video.setTitle(snippet.getTitle());
            video.setDescription(snippet.getDescription());
            video.setTime(snippet.getPublishedAt());
            video.setThumbUrl(snippet.getThumbnails().getHigh().getUrl());
            videoList.add(video);
        }
        return videoList;
    }
}
