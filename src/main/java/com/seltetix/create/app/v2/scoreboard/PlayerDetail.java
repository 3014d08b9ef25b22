package com.seltetix.create.app.v2.scoreboard;

/**
 * One player of the score board (kept in the preferences, not sent to the server).
 */
public class PlayerDetail {

    private String player_name;
    private long player_score;

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public long getPlayer_score() {
        return player_score;
    }

    public void setPlayer_score(long player_score) {
        this.player_score = player_score;
    }
}
