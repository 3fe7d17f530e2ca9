/*
 * Each section stores a fixed pageSize, such as 15 for all and 8 for topic.
 */
package com.solmera.who.ui.anonywall;

/**
 * Wall section type
 */
enum WallSection {
    all(15),
    topic(8),
    anonylist(1),
    newMessage(2),
    banner(4);

    int pageSize;

    private WallSection(int pageSize) {
        this.pageSize = pageSize;
    }
}
