package com.branevan.page17_tab3.model;

import java.util.ArrayList;

import annotation.DataModel;

/**
 * The poets of page17_tab3.json, in the file's order.
 */
@DataModel
public final class TabData extends ArrayList<Poet> {
}
