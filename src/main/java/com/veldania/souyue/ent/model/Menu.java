package com.veldania.souyue.ent.model;

/** An entry of a shop's menu: {"name":"..","action":"clubCard"}. */
public class Menu {
    private String name;
    /**
     * Names the shop's page path: showMenuPage opens action + "/index".
     */
    private String action;

    public String getName() { return name; }
    public String getAction() { return action; }
}
