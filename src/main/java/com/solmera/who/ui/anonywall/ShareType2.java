/*
 * Lists three share targets: sina, wechat and wechatCircle.
 */
package com.solmera.who.ui.anonywall;

enum ShareType2 {
        sina,
        wechat,
        wechatCircle;
    }
