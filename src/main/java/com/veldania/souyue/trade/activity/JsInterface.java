package com.veldania.souyue.trade.activity;

/**
 * The points wall's script bridge (named "ent" in its page). The wall's pages call nothing on it:
 * an offered app is fetched through the page's download link.
 */
class JsInterface {
}
