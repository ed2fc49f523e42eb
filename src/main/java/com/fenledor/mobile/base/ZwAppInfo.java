/*
 * A plain settings holder for a Context and four string identifiers: game id, package, partner id
 * and ad mark. Setters store values unchanged with no checks. Three of the fields share names with
 * values ZwHttp posts as game_id, game_pkg and partner_id.
 */
package com.fenledor.mobile.base;

import android.content.Context;

/**
 * The game's settings read at init, copied into ZwBaseInfo.
 */
public class ZwAppInfo {
    /**
     * Holds whatever Context it is given, so passing an Activity keeps that Activity referenced
     * for as long as this object lives.
     */
    private Context ctx;
    private String game_id;
    private String game_pkg;
    private String partner_id;
    private String ad_mark;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_pkg() {
        return game_pkg;
    }

    public void setGame_pkg(String game_pkg) {
        this.game_pkg = game_pkg;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getAd_mark() {
        return ad_mark;
    }

    public void setAd_mark(String ad_mark) {
        this.ad_mark = ad_mark;
    }
}
