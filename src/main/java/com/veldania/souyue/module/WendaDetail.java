package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpJsonResponse;

/** A question with its answers; no built screen reads its fields. */
public class WendaDetail {

    public WendaDetail(HttpJsonResponse json) {
    }
}
