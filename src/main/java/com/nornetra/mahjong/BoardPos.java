/*
 * One board slot: grid coordinates, a tile value that starts as empty, and three flags.
 */
package com.nornetra.mahjong;

public class BoardPos {
        public static final int empty = 999;
        public static final int filler = 998;
        int fx, fy, fz;
        int val = empty;
        boolean mx = false;
        boolean my = false;
        boolean open = false;
}
