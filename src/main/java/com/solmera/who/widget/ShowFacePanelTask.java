/*
 * Switches an InputLayout to its expression panel: it hides the add panel, shows and selects the
 * expression panel, and sets the expression image to the input icon.
 */
package com.solmera.who.widget;

import android.view.View;

import com.solmera.who.R;

class ShowFacePanelTask implements Runnable
{

    final InputLayout inputLayout;

    ShowFacePanelTask(InputLayout inputlayout)
    {
        inputLayout = inputlayout;
    }

    public void run()
    {
        inputLayout.addLayout.setVisibility(View.GONE);
        inputLayout.expressionLayout.setVisibility(View.VISIBLE);
        inputLayout.expressionLayout.setSelected(true);
        inputLayout.expressionImage.setImageResource(R.drawable.icon_input);
    }
}
