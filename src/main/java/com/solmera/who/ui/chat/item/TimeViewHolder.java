/*
 * Caches the time row's text view as the row's tag so it can be reused.
 */
package com.solmera.who.ui.chat.item;

import android.widget.TextView;

class TimeViewHolder {

	TextView timeText;
}
