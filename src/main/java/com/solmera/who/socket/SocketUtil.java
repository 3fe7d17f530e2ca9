/*
 * Helpers for the push connection: conversion between an int and 4 little-endian bytes for frame
 * length headers, and scheduling or cancelling a repeating AlarmManager start of a service with a
 * given action.
 */
package com.solmera.who.socket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class SocketUtil {
    public static byte[] intToBytes(int i) {
        byte[] targets = new byte[4];
        // Low byte first: 300 (0x12C) becomes 2C 01 00 00.
        targets[0] = (byte) (i & 0xff);
        targets[1] = (byte) ((i >> 8) & 0xff);
        targets[2] = (byte) ((i >> 16) & 0xff);
        targets[3] = (byte) (i >> 24 & 0xff);
        return targets;
    }

    public static int bytesToInt(byte[] bytes) {
        // Each shifted byte is masked so sign extension cannot set higher bits: 2C 01 00 00 gives
        // 300, and a top byte of 0x80 or more gives a negative int.
        int addr = bytes[0] & 0xFF;
        addr |= ((bytes[1] << 8) & 0xFF00);
        addr |= ((bytes[2] << 16) & 0xFF0000);
        addr |= ((bytes[3] << 24) & 0xFF000000);
        return addr;
    }

    /**
     * 使用{@link AlarmManager}定时调用服务
     */
    public static void scheduleService(Context context, int seconds, Class<?> serviceClass, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, serviceClass);
        i.setAction(action);
        // Request code 0, the same component and the same action make this PendingIntent match the
        // one cancelService builds.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Fires at once and then every seconds*1000 ms of elapsed time, waking the device; 30
        // gives 30000 ms.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), seconds * 1000, pendingIntent);
    }

    public static void cancelService(Context context, Class<?> serviceClass, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, serviceClass);
        i.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancels any alarm whose PendingIntent matches by component and action.
        alarmManager.cancel(pendingIntent);
    }
}
