package com.solmera.who.ui.anonywall;

/**
* 悄悄墙列表类型
*/
enum AnonyListType {
    /**
     * The count is appended to the theme URL, so "all" requests end in "3" and "subject" requests
     * end in "1".
     */
    all(3), subject(1);
    int count;

    AnonyListType(int count) {
        this.count = count;
    }
}
